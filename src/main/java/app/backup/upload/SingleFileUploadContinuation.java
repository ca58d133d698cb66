/*
 * Resumption object for SingleFileUploadWorker.doWork, holding the worker, the step label and the
 * last result; resuming hands it back to doWork.
 */
package app.backup.upload;

import app.coroutine2.ContinuationImpl;

import luo.gpstracker.backup.googledrive.worker.backup.SingleFileUploadWorker;

public final class SingleFileUploadContinuation extends ContinuationImpl {
    public final SingleFileUploadWorker worker;
    public Object result;
    public int label;

    public SingleFileUploadContinuation(SingleFileUploadWorker worker, ContinuationImpl continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is set while the lower bits still hold the step, and doWork receives both.
        this.label |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
