/*
 * Keeps one lazily created, process-wide queue of callbacks that wait for an interstitial to end.
 * runCallback copies and clears the list before calling each callback in order, and a callback
 * that throws is logged without stopping the ones after it.
 */
package com.ads.control.vendors;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds the callbacks waiting for an interstitial to end; each runs once.
 */
public class CallbackHelp {
    public static String TAG = "CallbackHelp";
    private static CallbackHelp instance = null;

    public static CallbackHelp getInstance() {
        if (instance == null) instance = new CallbackHelp();
        return instance;
    }

    private final List<Callable<Void>> callbacks = new ArrayList<>();

    public void addNewCallback(Callable<Void> cb) {
        // Null callbacks are dropped here, so runCallback never has to test for them.
        if (cb != null) callbacks.add(cb);
    }

    /**
     * Runs the queued callbacks in order and empties the queue first, so a callback that queues
     * another one does not run it here.
     */
    public void runCallback() {
        List<Callable<Void>> pending = new ArrayList<>(callbacks);
        callbacks.clear();
        for (Callable<Void> cb : pending) {
            try {
                cb.call();
            } catch (Exception e) {
                Log.e(TAG, "callback failed: " + e.getMessage());
            }
        }
    }
}
