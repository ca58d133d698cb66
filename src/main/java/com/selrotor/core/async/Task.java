/*
 * Base for a unit of work that yields an R from execute, identified by an integer token and
 * optionally bound to an IContext. updateStatus keeps the timing: Pending resets startTime,
 * Running marks runningStart, and either finished status computes totalTime from startTime and
 * runDuration from runningStart. Running must be reported before a finished status, or runDuration
 * is measured from zero.
 */
package com.selrotor.core.async;

import com.selrotor.core.util.IContext;
import com.selrotor.core.util.Status;

public abstract class Task<R> extends ICallback<R> {
    public IContext context;
    public final int token;
    public Status taskStatus;
    public long runDuration;
    public long runningStart;
    public long startTime;
    public long totalTime;

    public abstract R execute();

    public Task(int token) {
        this(token, null);
    }

    public Task(int token, IContext context) {
        this.token = token;
        this.context = context;
        // startTime begins at construction, so totalTime counts from creation unless Pending is
        // reported later.
        this.taskStatus = Status.Initialize;
        this.startTime = System.currentTimeMillis();
    }

    public int getToken() {
        return this.token;
    }

    public void setContext(IContext context) {
        this.context = context;
    }

    public IContext getContextSdk() {
        return this.context;
    }

    public final void updateStatus(Status status) {
        this.taskStatus = status;
        long currentTimeMillis = System.currentTimeMillis();
        if (status == Status.FinishedSuccessfully || status == Status.FinishedWithError) {
            this.totalTime = currentTimeMillis - this.startTime;
            this.runDuration = currentTimeMillis - this.runningStart;
        }
        if (status == Status.Pending) {
            this.startTime = currentTimeMillis;
        } else if (status == Status.Running) {
            this.runningStart = currentTimeMillis;
        }
    }

    public Status getTaskStatus() {
        return this.taskStatus;
    }

    public final long getRunDuration() {
        return this.runDuration;
    }

    public final long getTotalTime() {
        return this.totalTime;
    }

}
