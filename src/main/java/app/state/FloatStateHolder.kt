/*
 * Keeps one float in a chain of snapshot records whose head is held in record. Reads go through
 * Snapshots.readable, and writes pick an overwritable record under Snapshots.lock, then report the
 * change with notifyWrite. Generic getValue and setValue, the setter callback and parceling all
 * route through the float accessors.
 */
package app.state

import android.os.Parcel
import android.os.Parcelable
import animation.CallbackLambda
import app.lambda.GlobalSnapshotHandle
import app.lambda.MutableSnapshotState
import app.lambda.SnapshotHandle
import app.lambda.SnapshotRecord
import app.lambda.Snapshots
import app.lambda.StateObjectBase

class FloatStateHolder(f: Float) : StateObjectBase(), Parcelable, MutableSnapshotState, MutableStateHolder,
    AnimatedFloatState {
    @JvmField
    var record: FloatRecord

    init {
        val snapshot = Snapshots.currentSnapshot()
        // The first record is tagged with the id of whichever snapshot is current at construction.
        val firstRecord = FloatRecord(snapshot.snapshotId(), f)
        // Outside the global snapshot, chain an extra record with id 1.
        if (snapshot !is GlobalSnapshotHandle) {
            firstRecord.next = FloatRecord(1, f)
        }
        record = firstRecord
    }

    public override fun getFirstRecord(): SnapshotRecord {
        return record
    }

    // Accepts the merge only when both records hold the same value.
    override fun mergeRecords(
        previous: SnapshotRecord?,
        current: SnapshotRecord,
        applied: SnapshotRecord
    ): SnapshotRecord? {
        val a = current as FloatRecord
        val b = applied as FloatRecord
        // For example, current 0.5 and applied 0.5 returns current, while 0.5 against 0.7 returns
        // null.
        return if (a.value == b.value) current else null
    }

    public override fun getPolicy(): SnapshotPolicy {
        return EmptyComposerValue.f
    }

    public override fun describeContents(): Int {
        return 0
    }

    public override fun setFirstRecord(value: SnapshotRecord) {
        record = value as FloatRecord
    }

    public override fun getValue(): Any {
        return getFloatValue()
    }

    fun getFloatValue(): Float {
        return (Snapshots.readable(record, this) as FloatRecord).value
    }

    // Writes into a writable record and notifies observers; equal values are skipped.
    fun setFloatValue(f: Float) {
        // This cheap check runs before taking the lock, so writing 1.0 over 1.0 never touches the
        // record chain or notifies anyone.
        val current = Snapshots.current(record) as FloatRecord
        if (current.value == f) {
            return
        }
        val first = record
        val snapshot: SnapshotHandle
        // The snapshot is read inside the lock along with the record choice, so the record written
        // matches the snapshot later passed to notifyWrite.
        synchronized(Snapshots.lock) {
            snapshot = Snapshots.currentSnapshot()
            val floatRecord = Snapshots.overwritable(
                first,
                this,
                snapshot,
                current,
            ) as FloatRecord
            floatRecord.value = f
        }
        // Notification happens after the lock is released.
        Snapshots.notifyWrite(snapshot, this)
    }

    public override fun setValue(o: Any?) {
        // Any Number is accepted; for example, Int 3 becomes 3.0f, and a non-Number throws
        // ClassCastException.
        setFloatValue((o as Number).toFloat())
    }

    override fun provideSetter(): (Any?) -> Unit {
        return CallbackLambda(this, 5)
    }

    override fun toString(): String {
        return "MutableFloatState(value=" + (Snapshots.current(record) as FloatRecord).value + ")@" + hashCode()
    }

    public override fun writeToParcel(parcel: Parcel, i: Int) {
        // Only the current float is written, read through the snapshot like any other read.
        parcel.writeFloat(getFloatValue())
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FloatStateHolder> = StateParcelCreator(0)
    }
}
