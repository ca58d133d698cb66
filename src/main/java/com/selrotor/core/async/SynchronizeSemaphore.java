/*
 * Parks and wakes threads on one monitor object: doWait blocks the caller on lock, and doNotify
 * wakes one waiting thread. Object.notify keeps no record, so a doNotify that runs before the
 * matching doWait is lost, and the waiter then blocks until its timeout or another notify. An
 * interruption is passed to CaughtExceptionManager and the wait returns early instead of throwing.
 * Loading the class fills charTable, which deriveString reads, and constructs one Logger.
 */
package com.selrotor.core.async;

import com.selrotor.core.Exceptions.CaughtExceptionManager;
import com.selrotor.core.log.Logger;

import java.io.UnsupportedEncodingException;

public class SynchronizeSemaphore implements ISynchronized {
    public static char[] charTable;
    /**
     * All waiting and notifying synchronizes on this object; it is public, so outside code that
     * locks it shares the same monitor.
     */
    public final Object lock = new Object();

    static {
        initCharTable();
        new Logger();
    }

    @Override // com.selrotor.core.async.ISynchronized
    public void doNotify() {
        synchronized (this.lock) {
            this.lock.notify();
        }
    }

    @Override // com.selrotor.core.async.ISynchronized
    public void doWait(long timeout) throws UnsupportedEncodingException {
        synchronized (this.lock) {
            try {
                this.lock.wait(timeout);
            } catch (InterruptedException e) {
                // Catching InterruptedException clears the thread's interrupt status, and nothing
                // here sets it again.
                CaughtExceptionManager.handleException(e);
                deriveString("", new int[]{}, true).intern();
                e.getMessage();
            }
        }
    }

    @Override // com.selrotor.core.async.ISynchronized
    public void doWait() throws UnsupportedEncodingException {
        synchronized (this.lock) {
            try {
                this.lock.wait();
            } catch (InterruptedException e) {
                CaughtExceptionManager.handleException(e);
                deriveString("", new int[]{}, false).intern();
                e.getMessage();
            }
        }
    }

    /**
     * scratch must hold at least four ints: table offset, slice length, adjustment, and rotation.
     * When str is given, each output char is twice the table char, plus one if the matching byte
     * is 1, minus the previous output char; slice [5,3] with bytes [1,0] gives 11, then 6-11,
     * which wraps to 65531. The result is then rotated right by scratch[3] (abcd becomes dabc for
     * 1), reversed when processFlag is set, and lowered by scratch[2] when that value is positive.
     */
    public static String deriveString(String str, int[] scratch, boolean processFlag) throws UnsupportedEncodingException {
        // Extract processing parameters from scratch
        int tableOffset = scratch[0];
        int tableLength = scratch[1];
        int numAdjustments = scratch[2];
        int paramExtra = scratch[3];

        char[] derived;

        byte[] input = str != null ? str.getBytes("") : null;

        char[] tableSlice = new char[tableLength];
        System.arraycopy(charTable, tableOffset, tableSlice, 0, tableLength);

        if (input != null) {
            derived = new char[tableLength];
            char prev = 0;
            for (int i = 0; i < tableLength; i++) {
                if (input[i] == 1) {
                    derived[i] = (char) (tableSlice[i] * 2 + 1 - prev);
                } else {
                    derived[i] = (char) (tableSlice[i] * 2 - prev);
                }
                prev = derived[i];
            }
        } else {
            derived = tableSlice;
        }

        if (paramExtra > 0) {
            char[] rotated = new char[tableLength];
            System.arraycopy(derived, 0, rotated, paramExtra, tableLength - paramExtra);
            System.arraycopy(derived, tableLength - paramExtra, rotated, 0, paramExtra);
            derived = rotated;
        }

        if (processFlag) {
            char[] temp = new char[tableLength];
            for (int i = 0; i < tableLength; i++) {
                temp[i] = derived[(tableLength - 1) - i];
            }
            derived = temp;
        }

        if (numAdjustments > 0) {
            for (int i = 0; i < tableLength; i++) {
                derived[i] -= scratch[2];
            }
        }

        return new String(derived);
    }

    public static void initCharTable() {
        charTable = new char[]{
        };
    }
}
