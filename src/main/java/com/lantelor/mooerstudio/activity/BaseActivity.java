/*
 * Any activity built on this class has the finish receiver registered for exactly the span from
 * onCreate to onDestroy. A broadcast of ACTION_FINISH then reaches every live instance, and each
 * subclass decides in receiverFinish what to do with it.
 */
package com.lantelor.mooerstudio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities. While an activity lives it listens for the finish broadcast and
 * hands it to receiverFinish().
 */
public abstract class BaseActivity extends FragmentActivity {
    public static final String ACTION_FINISH = "com.lantelor.mooerstudio.FINISH";
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            receiverFinish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes after super.onCreate so the activity is set up before any broadcast
        // can arrive.
        registerReceiver(finishReceiver, new IntentFilter(ACTION_FINISH));
    }

    @Override
    protected void onDestroy() {
        // This must pair with the registration in onCreate, because unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    abstract void receiverFinish();
}
