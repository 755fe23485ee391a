/*
 * Fills the view fields of a BoostFragment from an inflated layout and later clears them. The
 * constructor looks up each view by its resource id inside source and stores it in the matching
 * field of target. unbind() releases those references so the fragment stops holding views once its
 * layout is gone. The binding must be built once per inflated view and unbound once, in that
 * order.
 */
package com.lantelor.mooerstudio.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantelor.mooerstudio.R;
import com.lantelor.mooerstudio.customeview.CustomeSwich;
import com.lantelor.mooerstudio.customeview.SlidingView;

public class BoostFragment_ViewBinding implements Unbinder {
  private BoostFragment target;

  /**
   * Each lookup throws if the id is absent from source or the view is not of the requested class,
   * so a layout mismatch fails at bind time. The description string only feeds that error message.
   */
  @UiThread
  public BoostFragment_ViewBinding(BoostFragment target, View source) {
    this.target = target;

    target.ivBlue = Utils.findRequiredViewAsType(source, R.id.iv_bluetooth, "field 'ivBlue'", ImageView.class);
    target.tvBlue = Utils.findRequiredViewAsType(source, R.id.tv_blue, "field 'tvBlue'", TextView.class);
    target.linBTooth = Utils.findRequiredViewAsType(source, R.id.lin_blueTooth, "field 'linBTooth'", LinearLayout.class);
    target.tvListBoost = Utils.findRequiredViewAsType(source, R.id.tv_list_boost, "field 'tvListBoost'", TextView.class);
    target.relDownBoost = Utils.findRequiredViewAsType(source, R.id.rel_down_boost, "field 'relDownBoost'", RelativeLayout.class);
    target.cSwichPre = Utils.findRequiredViewAsType(source, R.id.cSwich_pre, "field 'cSwichPre'", CustomeSwich.class);
    target.cSwichBoost = Utils.findRequiredViewAsType(source, R.id.cSwich_boost, "field 'cSwichBoost'", CustomeSwich.class);
    target.slidingGain = Utils.findRequiredViewAsType(source, R.id.sliding_gain, "field 'slidingGain'", SlidingView.class);
    target.slidingBass = Utils.findRequiredViewAsType(source, R.id.sliding_bass, "field 'slidingBass'", SlidingView.class);
    target.slidingMid = Utils.findRequiredViewAsType(source, R.id.sliding_mid, "field 'slidingMid'", SlidingView.class);
    target.slidingTreble = Utils.findRequiredViewAsType(source, R.id.sliding_treble, "field 'slidingTreble'", SlidingView.class);
    target.slidingLevel = Utils.findRequiredViewAsType(source, R.id.sliding_level, "field 'slidingLevel'", SlidingView.class);
  }

  /**
   * Calling unbind() a second time throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    BoostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that any later unbind() hits the "already cleared"
    // check above.
    this.target = null;

    // After these assignments the fragment's view fields are null, so fragment code that touches
    // them must not run until the fragment is bound again.
    target.ivBlue = null;
    target.tvBlue = null;
    target.linBTooth = null;
    target.tvListBoost = null;
    target.relDownBoost = null;
    target.cSwichPre = null;
    target.cSwichBoost = null;
    target.slidingGain = null;
    target.slidingBass = null;
    target.slidingMid = null;
    target.slidingTreble = null;
    target.slidingLevel = null;
  }
}
