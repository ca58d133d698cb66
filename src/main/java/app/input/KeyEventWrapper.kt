/*
 * Wraps a KeyEvent so that equals, hashCode and toString all defer to the wrapped native event.
 */
package app.input

import android.view.KeyEvent

class KeyEventWrapper(@JvmField val nativeKeyEvent: KeyEvent) {
    override fun equals(other: Any?): Boolean =
        other is KeyEventWrapper && nativeKeyEvent == other.nativeKeyEvent

    override fun hashCode() = nativeKeyEvent.hashCode()

    override fun toString() = "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
}
