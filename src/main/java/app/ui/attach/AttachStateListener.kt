/*
 * Ties resources held by target to a view's window attachment, casting target to the type its kind
 * implies. Kinds 0 and 1 act only on detach, removing a global layout listener and then this
 * listener. Kind 2 adds accessibility listeners on attach and removes them on detach. Kind 3
 * disposes a session view on detach, and kind 4 cancels a scheduled task on detach. Any other kind
 * registers component callbacks on attach and unregisters them on detach.
 */
package app.ui.attach

import android.view.View
import app.scheduling.ScheduledTask
import app.sessions.AccessibilityHolder
import app.sessions.SessionView
import callbacks.ComponentCallbackHolder
import luo.gpstracker.R
import sequence.AncestorSequences
import viewtree.ParentStep

// One listener shared by several kinds of target; kind selects how target is handled.
class AttachStateListener(
    val target: Any,
    val kind: Int
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        when (kind) {
            0, 1, 3, 4 -> {}
            2 -> {
                val holder = target as AccessibilityHolder
                holder.enabledServices = holder.accessibilityManager.getEnabledAccessibilityServiceList(-1)
                holder.accessibilityManager.addAccessibilityStateChangeListener(holder.stateListener)
                holder.accessibilityManager.addTouchExplorationStateChangeListener(holder.touchListener)
            }
            else -> {
                val holder = target as ComponentCallbackHolder
                val context = view.getContext()
                // The registered flag stops repeated attaches from registering the same callbacks
                // twice; detach clears it, so a later attach registers again.
                if (!holder.registered) {
                    context.getApplicationContext().registerComponentCallbacks(holder.callbacks)
                    holder.registered = true
                }
            }
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        when (kind) {
            0 -> {
                val treeObserverHolder = target as TreeObserverHolder
                // A null observer skips removal, but the listener still detaches itself below.
                if (treeObserverHolder.treeObserver != null) {
                    // A ViewTreeObserver that is no longer alive throws when used, so the view's
                    // current observer replaces it first.
                    if (!treeObserverHolder.treeObserver!!.isAlive) {
                        treeObserverHolder.treeObserver = view.getViewTreeObserver()
                    }
                    treeObserverHolder.treeObserver!!.removeGlobalOnLayoutListener(treeObserverHolder.globalLayoutListener)
                }
                // Removing itself makes this a one-shot cleanup that later attach cycles no longer
                // reach.
                view.removeOnAttachStateChangeListener(this)
            }
            1 -> {
                val layoutObserverHolder = target as LayoutObserverHolder
                if (layoutObserverHolder.treeObserver != null) {
                    if (!layoutObserverHolder.treeObserver!!.isAlive) {
                        layoutObserverHolder.treeObserver = view.getViewTreeObserver()
                    }
                    layoutObserverHolder.treeObserver!!.removeGlobalOnLayoutListener(layoutObserverHolder.globalLayoutListener)
                }
                view.removeOnAttachStateChangeListener(this)
            }
            2 -> {
                val accessibilityHolder = target as AccessibilityHolder
                // Drops any pending runnable so it cannot run after detach, then undoes both
                // registrations made on attach.
                accessibilityHolder.handler.removeCallbacks(accessibilityHolder.pendingRunnable)
                accessibilityHolder.accessibilityManager.removeAccessibilityStateChangeListener(accessibilityHolder.stateListener)
                accessibilityHolder.accessibilityManager.removeTouchExplorationStateChangeListener(accessibilityHolder.touchListener)
            }
            3 -> {
                val sessionView = target as SessionView
                var isPoolingContainer = false
                // Stops at the first View whose pooling-container tag is true; a missing or
                // non-Boolean tag counts as false, so the flag ends true only if some ancestor set
                // it.
                for (parent in AncestorSequences.of(ParentStep.INSTANCE, sessionView.parent)) {
                    if (parent is View) {
                        val valueOf = parent.getTag(R.id.is_pooling_container_tag) as? Boolean
                        isPoolingContainer = valueOf ?: false
                        if (isPoolingContainer) {
                            break
                        }
                    }
                }
                // Views inside a pooling container are disposed by the container itself
                if (!isPoolingContainer) {
                    sessionView.dispose()
                }
            }
            4 -> {
                // Removed first, so this listener cancels the task at most once.
                view.removeOnAttachStateChangeListener(this)
                (target as ScheduledTask).cancel(null)
            }
            else -> {
                val componentCallbackHolder = target as ComponentCallbackHolder
                val context = view.getContext()
                if (componentCallbackHolder.registered) {
                    context.getApplicationContext().unregisterComponentCallbacks(componentCallbackHolder.callbacks)
                    componentCallbackHolder.registered = false
                }
            }
        }
    }
}
