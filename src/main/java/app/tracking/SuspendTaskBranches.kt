// Moved out of SuspendTask.kt, where R8 had merged it with the tracking notification: kind 3
// (session state), which waits in build/left-out.txt (group 4) for its service, while the
// notification and kind 10 (the floating speed window's size) join the build.
package app.tracking

import session.RefreshReason
import session.SessionRepository
import session.SessionState

// Kind 3.
fun emitSessionState(receiver: Any?, value: Any?) {
                val this_ = receiver as SessionRepository
                this_.state = value as SessionState
                // The state is stored before the refresh that reads its id.
                SessionRepository.refresh(this_, value.info.id, RefreshReason.GENERAL)
}
