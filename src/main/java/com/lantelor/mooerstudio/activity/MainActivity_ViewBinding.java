/*
 * Binds MainActivity's view fields to views found in a layout and later clears them. The
 * constructor looks up each required view by id under a root view, checks its type and stores it
 * in the matching target field. unbind sets every one of those fields back to null and drops the
 * target, so the activity no longer holds its views. Construction must come after the activity's
 * content is set, since all lookups run at once, and unbind may run only once.
 */
package com.lantelor.mooerstudio.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantelor.mooerstudio.R;
import com.lantelor.mooerstudio.customeview.ChannelView;
import com.lantelor.mooerstudio.customeview.MidiListView;
import com.lantelor.mooerstudio.customeview.MidiOutListView;
import com.lantelor.mooerstudio.customeview.TextViewVertical;
import com.lantelor.mooerstudio.customeview.TriangleView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it becomes null once unbind has run, which is how a
   * second unbind is detected.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so a view anywhere in the activity's window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has a
    // different type, so the layout must contain every id listed here.
    target.tvPre = Utils.findRequiredViewAsType(source, R.id.tv_pre, "field 'tvPre'", TextView.class);
    target.tvCab = Utils.findRequiredViewAsType(source, R.id.tv_cab, "field 'tvCab'", TextView.class);
    target.tvBoost = Utils.findRequiredViewAsType(source, R.id.tv_boost, "field 'tvBoost'", TextView.class);
    target.tvBypass = Utils.findRequiredViewAsType(source, R.id.tv_bypass, "field 'tvBypass'", TextView.class);
    target.tvCapture = Utils.findRequiredViewAsType(source, R.id.tv_capture_pre, "field 'tvCapture'", TextView.class);
    target.tvFXswich = Utils.findRequiredViewAsType(source, R.id.tv_fxloop_swich_pre, "field 'tvFXswich'", TextView.class);
    target.tvFXseries = Utils.findRequiredViewAsType(source, R.id.tv_fxloop_series_pre, "field 'tvFXseries'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save_pre, "field 'tvSave'", TextView.class);
    target.tvMidi = Utils.findRequiredViewAsType(source, R.id.tv_midi_pre, "field 'tvMidi'", TextView.class);
    target.tvOption = Utils.findRequiredViewAsType(source, R.id.tv_option_pre, "field 'tvOption'", TextView.class);
    target.trv1 = Utils.findRequiredViewAsType(source, R.id.trv1, "field 'trv1'", TriangleView.class);
    target.trv2 = Utils.findRequiredViewAsType(source, R.id.trv2, "field 'trv2'", TriangleView.class);
    target.linContant = Utils.findRequiredViewAsType(source, R.id.lin_contant, "field 'linContant'", LinearLayout.class);
    target.linMidi = Utils.findRequiredViewAsType(source, R.id.linMidi, "field 'linMidi'", LinearLayout.class);
    target.linBoom = Utils.findRequiredViewAsType(source, R.id.lin_boom_pre, "field 'linBoom'", LinearLayout.class);
    target.midiIn = Utils.findRequiredViewAsType(source, R.id.midi_in, "field 'midiIn'", MidiListView.class);
    target.midiOut = Utils.findRequiredViewAsType(source, R.id.midi_out, "field 'midiOut'", MidiOutListView.class);
    target.relMidi = Utils.findRequiredViewAsType(source, R.id.relMidi, "field 'relMidi'", RelativeLayout.class);
    target.channelView = Utils.findRequiredViewAsType(source, R.id.channelView, "field 'channelView'", ChannelView.class);
    // viewMidi is a plain View field, so only its presence is checked, not its class.
    target.viewMidi = Utils.findRequiredView(source, R.id.viewMidi, "field 'viewMidi'");
    target.tvVertical = Utils.findRequiredViewAsType(source, R.id.tvVertical, "field 'tvVertical'", TextViewVertical.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Guards against a second unbind: target is set to null just below, so a repeat call reaches
    // this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPre = null;
    target.tvCab = null;
    target.tvBoost = null;
    target.tvBypass = null;
    target.tvCapture = null;
    target.tvFXswich = null;
    target.tvFXseries = null;
    target.tvSave = null;
    target.tvMidi = null;
    target.tvOption = null;
    target.trv1 = null;
    target.trv2 = null;
    target.linContant = null;
    target.linMidi = null;
    target.linBoom = null;
    target.midiIn = null;
    target.midiOut = null;
    target.relMidi = null;
    target.channelView = null;
    target.viewMidi = null;
    target.tvVertical = null;
  }
}
