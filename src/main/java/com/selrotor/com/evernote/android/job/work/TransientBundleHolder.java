package com.selrotor.com.evernote.android.job.work;

import android.os.Bundle;
import android.util.SparseArray;

/**
 * A simple holder to keep data in memory. Do not store too much data here.
 */
public final class TransientBundleHolder {


    public static SparseArray<Bundle> bundles = new SparseArray<>();

    public static synchronized void putBundle(int jobId, Bundle bundle) {
        bundles.put(jobId, bundle);
    }

    public static synchronized Bundle getBundle(int jobId) {
        return bundles.get(jobId);
    }

    public static synchronized void cleanUpBundle(int jobId) {
        bundles.remove(jobId);
    }


}
