/*
 * Shows the tone screen layout and closes itself when BaseActivity invokes receiverFinish.
 */
package com.lantelor.mooerstudio.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lantelor.mooerstudio.R;

public class ToneActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tone);
    }

    @Override
    void receiverFinish() {
        finish();
    }
}
