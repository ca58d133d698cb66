/*
 * Adapts an input to what the delegate expects, chosen by kind. Most kinds only cast; kind 1 wraps
 * a SqliteStatement in a StatementRecord, and kinds above 12 wrap an ARGB colour in a
 * PaintProvider.
 */
package app.permission

import app.drawing.Drawable2
import app.graphics.ColorConversions
import app.graphics.PaintProvider
import app.records.StatementRecord
import app.snapshots.Snapshot
import app.snapshots.SnapshotIdSet
import app.snapshots.SnapshotRegistry
import app.sqlite.SqliteStatement
import app.types.Unit
import functions.UnaryFunction

class ForwardingCallback(val delegate: UnaryFunction, val kind: Int) : UnaryFunction {
    /**
     * The Boolean and Float kinds and kind 1 drop the delegate's result and return Unit, while
     * kinds 4, 5 and the else branch return it. A null input fails the cast for every kind.
     */
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> { delegate.invoke(input as Boolean) }
            1 -> { delegate.invoke(StatementRecord(input as SqliteStatement)) }
            2, 6, 7, 8, 9, 10, 11, 12 -> { delegate.invoke(input as Boolean) }
            3 -> { delegate.invoke(input as Float) }
            4 -> {
                val snapshot = delegate.invoke(input as SnapshotIdSet) as Snapshot
                // Register the new snapshot's id as open.
                synchronized(SnapshotRegistry.lock) {
                    SnapshotRegistry.openIds = SnapshotRegistry.openIds.set(snapshot.snapshotId())
                }
                return snapshot
            }

            5 -> { return delegate.invoke(input as Long) }
            else -> {
                val color = ColorConversions.fromArgb(input as Int)
                return delegate.invoke(PaintProvider(color)) as Drawable2
            }
        }
        return Unit.INSTANCE
    }
}
