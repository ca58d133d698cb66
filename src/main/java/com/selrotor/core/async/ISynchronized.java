/*
 * Contract for a wake-up signal: one side waits, with or without a timeout, and another side
 * notifies it.
 */
package com.selrotor.core.async;

import java.io.UnsupportedEncodingException;

public interface ISynchronized {
    void doNotify();

    void doWait() throws UnsupportedEncodingException;

    void doWait(long timeout) throws UnsupportedEncodingException;
}
