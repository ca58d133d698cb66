/*
 * Holds the suspended state of BatchRestoreWorker.restore: result and label are kept between
 * calls, and invokeSuspend re-enters restore with this same object.
 */
package app.backup.drive;

import luo.gpstracker.backup.googledrive.worker.restore.BatchRestoreWorker;

public final class BatchRestoreContinuation extends mh.c_2 {
    public Object result;
    public int label;
    public final BatchRestoreWorker worker;

    public BatchRestoreContinuation(BatchRestoreWorker batchRestoreWorker, mh.c_2 continuation) {
        super(continuation);
        this.worker = batchRestoreWorker;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Sets the sign bit and keeps the low bits, so label 2 becomes Integer.MIN_VALUE + 2.
        this.label |= Integer.MIN_VALUE;
        return this.worker.restore(this);
    }
}
