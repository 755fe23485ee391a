/*
 * Connects PreFragment's annotated view fields to views in its inflated layout and clears them
 * again. The constructor looks up each id in the source view with the expected type; unbind
 * detaches the target and nulls the same fields, and may run only once per binding.
 */
package com.lantelor.mooerstudio.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantelor.mooerstudio.R;
import com.lantelor.mooerstudio.customeview.SlidingView;

public class PreFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being filled; set to null on unbind so that a repeated unbind can be detected.
   */
  private PreFragment target;

  @UiThread
  public PreFragment_ViewBinding(PreFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, naming
    // the quoted field in the message.
    target.tvListPre = Utils.findRequiredViewAsType(source, R.id.tv_list_pre, "field 'tvListPre'", TextView.class);
    target.relDownPre = Utils.findRequiredViewAsType(source, R.id.rel_down_pre, "field 'relDownPre'", RelativeLayout.class);
    target.slidingVol = Utils.findRequiredViewAsType(source, R.id.sliding_vol, "field 'slidingVol'", SlidingView.class);
    target.slidingBass = Utils.findRequiredViewAsType(source, R.id.sliding_bass, "field 'slidingBass'", SlidingView.class);
    target.slidingMid = Utils.findRequiredViewAsType(source, R.id.sliding_mid, "field 'slidingMid'", SlidingView.class);
    target.slidingTreble = Utils.findRequiredViewAsType(source, R.id.sliding_treble, "field 'slidingTreble'", SlidingView.class);
    target.slidingPreNG = Utils.findRequiredViewAsType(source, R.id.sliding_preNG, "field 'slidingPreNG'", SlidingView.class);
    target.slidingPostNG = Utils.findRequiredViewAsType(source, R.id.sliding_postNG, "field 'slidingPostNG'", SlidingView.class);
    target.slidingGain = Utils.findRequiredViewAsType(source, R.id.sliding_gain, "field 'slidingGain'", SlidingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreFragment target = this.target;
    // A null target means unbind already ran, so a repeated call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the bound fields are cleared; mView, unbinder and cabPoPuWindow keep their values.
    target.tvListPre = null;
    target.relDownPre = null;
    target.slidingVol = null;
    target.slidingBass = null;
    target.slidingMid = null;
    target.slidingTreble = null;
    target.slidingPreNG = null;
    target.slidingPostNG = null;
    target.slidingGain = null;
  }
}
