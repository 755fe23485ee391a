/*
 * Wires a CabFragment to its inflated layout. The constructor stores sixteen views into the
 * fragment's fields. It also attaches a debounced click listener to seven of them, and each
 * listener forwards to onViewClicked. Those seven views are also kept in private fields so that
 * unbind() can detach their listeners after it clears the fragment's fields.
 */
package com.lantelor.mooerstudio.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantelor.mooerstudio.R;
import com.lantelor.mooerstudio.customeview.CustomeSwich;
import com.lantelor.mooerstudio.customeview.SlidingView;

public class CabFragment_ViewBinding implements Unbinder {
  private CabFragment target;

  /**
   * These references exist only so that unbind() can remove the click listeners, since the
   * fragment's own fields are nulled first.
   */
  private View tvListTubeView;
  private View relDownView;
  private View tvListModelView;
  private View relDown2View;
  private View tvListMicView;
  private View relDown3View;
  private View viewHideView;

  @UiThread
  public CabFragment_ViewBinding(final CabFragment target, View source) {
    this.target = target;

    target.cSwichCab = Utils.findRequiredViewAsType(source, R.id.cSwich_cab, "field 'cSwichCab'", CustomeSwich.class);
    target.tvTextTube = Utils.findRequiredViewAsType(source, R.id.tv_text_tube, "field 'tvTextTube'", TextView.class);
    View view;
    // A lookup followed by a cast replaces the single typed lookup, because the same untyped view
    // is needed again as the click source. The description names both the field and the method for
    // the error message when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_list_tube, "field 'tvListTube' and method 'onViewClicked'");
    target.tvListTube = Utils.castView(view, R.id.tv_list_tube, "field 'tvListTube'", TextView.class);
    tvListTubeView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled. A
    // quick double tap therefore reaches onViewClicked once, and p0 is the tapped view, whose id
    // picks the switch case.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // relDown gets the same handler as tvListTube. onViewClicked maps both ids to the tube list.
    view = Utils.findRequiredView(source, R.id.rel_down, "field 'relDown' and method 'onViewClicked'");
    target.relDown = Utils.castView(view, R.id.rel_down, "field 'relDown'", RelativeLayout.class);
    relDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTextModel = Utils.findRequiredViewAsType(source, R.id.tv_text_model, "field 'tvTextModel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_list_model, "field 'tvListModel' and method 'onViewClicked'");
    target.tvListModel = Utils.castView(view, R.id.tv_list_model, "field 'tvListModel'", TextView.class);
    tvListModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_down2, "field 'relDown2' and method 'onViewClicked'");
    target.relDown2 = Utils.castView(view, R.id.rel_down2, "field 'relDown2'", RelativeLayout.class);
    relDown2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTextMic = Utils.findRequiredViewAsType(source, R.id.tv_text_mic, "field 'tvTextMic'", TextView.class);
    target.ivCabXlr = Utils.findRequiredViewAsType(source, R.id.iv_cabXlr, "field 'ivCabXlr'", ImageView.class);
    target.ivCabPut = Utils.findRequiredViewAsType(source, R.id.iv_cabPut, "field 'ivCabPut'", ImageView.class);
    // tvListMic and relDown3 (below) are paired the same way, both opening the mic list.
    view = Utils.findRequiredView(source, R.id.tv_list_mic, "field 'tvListMic' and method 'onViewClicked'");
    target.tvListMic = Utils.castView(view, R.id.tv_list_mic, "field 'tvListMic'", TextView.class);
    tvListMicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_down3, "field 'relDown3' and method 'onViewClicked'");
    target.relDown3 = Utils.castView(view, R.id.rel_down3, "field 'relDown3'", RelativeLayout.class);
    relDown3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.slidingCEdge = Utils.findRequiredViewAsType(source, R.id.sliding_c_edge, "field 'slidingCEdge'", SlidingView.class);
    target.slidingDistance = Utils.findRequiredViewAsType(source, R.id.sliding_distance, "field 'slidingDistance'", SlidingView.class);
    target.slidingBias = Utils.findRequiredViewAsType(source, R.id.sliding_bias, "field 'slidingBias'", SlidingView.class);
    // viewHide is declared as a plain View, so it is stored without a cast.
    view = Utils.findRequiredView(source, R.id.view_hide, "field 'viewHide' and method 'onViewClicked'");
    target.viewHide = view;
    viewHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Throws if called twice. It nulls the fragment's fields first and then removes every listener
   * it attached, since each listener captures target.
   */
  @Override
  @CallSuper
  public void unbind() {
    CabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind() fail at the check above, before it can touch
    // the nulled fields.
    this.target = null;

    target.cSwichCab = null;
    target.tvTextTube = null;
    target.tvListTube = null;
    target.relDown = null;
    target.tvTextModel = null;
    target.tvListModel = null;
    target.relDown2 = null;
    target.tvTextMic = null;
    target.ivCabXlr = null;
    target.ivCabPut = null;
    target.tvListMic = null;
    target.relDown3 = null;
    target.slidingCEdge = null;
    target.slidingDistance = null;
    target.slidingBias = null;
    target.viewHide = null;

    // Detaching the listeners stops any surviving view from calling onViewClicked on a fragment
    // whose fields are now null.
    tvListTubeView.setOnClickListener(null);
    tvListTubeView = null;
    relDownView.setOnClickListener(null);
    relDownView = null;
    tvListModelView.setOnClickListener(null);
    tvListModelView = null;
    relDown2View.setOnClickListener(null);
    relDown2View = null;
    tvListMicView.setOnClickListener(null);
    tvListMicView = null;
    relDown3View.setOnClickListener(null);
    relDown3View = null;
    viewHideView.setOnClickListener(null);
    viewHideView = null;
  }
}
