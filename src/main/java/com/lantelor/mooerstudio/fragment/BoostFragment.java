/*
 * Drives the boost effect screen: an on/off switch, a pre/post switch, five tone sliders with
 * range 0 to 31, and a popup list of types. Each control writes its setting into the shared
 * MyApplication.boostByte array and, when bleUtils exists, sends the whole array over Bluetooth.
 * prePost, mirrored from byte 6, picks which half of the array the sliders and list use: bytes 13
 * to 18 with the boostPost names when 0, bytes 7 to 12 with the boostPre names otherwise. update
 * loads a channel's array from dataList or reuses the current one, then pushes its values back
 * into the controls; it runs when the view is built, when pre/post changes and when the hidden
 * state changes. A dialog connects, scans or disconnects Bluetooth depending on the connection
 * state.
 */
package com.lantelor.mooerstudio.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lantelor.mooerstudio.MyApplication;
import com.lantelor.mooerstudio.R;
import com.lantelor.mooerstudio.adapter.CabAdapter;
import com.lantelor.mooerstudio.customeview.CabPoPuWindow;
import com.lantelor.mooerstudio.customeview.CustomeSwich;
import com.lantelor.mooerstudio.customeview.SlidingView;

public class BoostFragment extends Fragment {

    private View view;
    @BindView(R.id.cSwich_boost)
    CustomeSwich cSwichBoost;
    @BindView(R.id.cSwich_pre)
    CustomeSwich cSwichPre;
    @BindView(R.id.sliding_gain)
    SlidingView slidingGain;
    @BindView(R.id.sliding_level)
    SlidingView slidingLevel;
    @BindView(R.id.sliding_bass)
    SlidingView slidingBass;
    @BindView(R.id.sliding_mid)
    SlidingView slidingMid;
    @BindView(R.id.sliding_treble)
    SlidingView slidingTreble;
    @BindView(R.id.rel_down_boost)
    RelativeLayout relDownBoost;
    @BindView(R.id.tv_list_boost)
    TextView tvListBoost;
    public CabPoPuWindow cabPoPuWindow;
    @BindView(R.id.lin_blueTooth)
    public LinearLayout linBTooth;
    @BindView(R.id.iv_bluetooth)
    public ImageView ivBlue;
    @BindView(R.id.tv_blue)
    public TextView tvBlue;

    public Dialog dialog;
    Unbinder unbinder;
    /**
     * 0 selects the post bytes and names; any other value selects the pre ones.
     */
    private int prePost = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_boost, container, false);
        if (view != null) {
            // This bind fills the bound fields before initView uses them; the Unbinder kept for
            // onDestroyView comes from the second bind below.
            ButterKnife.bind(this, view);
            initView();
        }
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void initView() {
        linBTooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBluetoothDialog();
            }
        });
        cSwichPre.setYelloBg(true);
        cSwichPre.setSendDataListener(new CustomeSwich.SendDataListener() {
            @Override
            public void onSend(int value) {
                // After storing and sending the new mode, update with type 1 reloads the sliders
                // and list from the other half of the current array without rereading dataList.
                MyApplication.boostByte[6] = (byte) value;
                prePost = value;
                if (MyApplication.bleUtils != null)
                    MyApplication.bleUtils.sendData(MyApplication.boostByte);
                update(MyApplication.CH_NUM,1);
            }
        });
        cSwichBoost.setSendDataListener(new CustomeSwich.SendDataListener() {
            @Override
            public void onSend(int value) {
                // Byte 5 carries the on/off state; no other control changes here.
                MyApplication.boostByte[5] = (byte) value;
                if (MyApplication.bleUtils != null)
                    MyApplication.bleUtils.sendData(MyApplication.boostByte);
            }
        });
        slidingGain.setTextName("GAIN");
        // The minimum stays at the slider's default of 0.
        slidingGain.setMaxValue(31);
        slidingGain.setSendDataListener(new SlidingView.SendDataListener() {
            @Override
            public void onSend(int value) {
                // Each slider writes one byte chosen by prePost, and its pre byte sits 6 below its
                // post byte: gain 14 or 8, level 15 or 9, bass 16 or 10, mid 17 or 11, treble 18
                // or 12.
                if (prePost == 0)
                    MyApplication.boostByte[14] = (byte) value;
                else
                    MyApplication.boostByte[8] = (byte) value;
                // The whole array is sent on each change, not only the changed byte; with no
                // bleUtils the change is kept only in memory.
                if (MyApplication.bleUtils != null)
                    MyApplication.bleUtils.sendData(MyApplication.boostByte);
            }
        });
        slidingLevel.setTextName("LEVEL");
        slidingLevel.setMaxValue(31);
        slidingLevel.setSendDataListener(new SlidingView.SendDataListener() {
            @Override
            public void onSend(int value) {
                if (prePost == 0)
                    MyApplication.boostByte[15] = (byte) value;
                else
                    MyApplication.boostByte[9] = (byte) value;
                if (MyApplication.bleUtils != null)
                    MyApplication.bleUtils.sendData(MyApplication.boostByte);
            }
        });
        slidingBass.setTextName("BASS");
        slidingBass.setMaxValue(31);
        slidingBass.setSendDataListener(new SlidingView.SendDataListener() {
            @Override
            public void onSend(int value) {
                if (prePost == 0)
                    MyApplication.boostByte[16] = (byte) value;
                else
                    MyApplication.boostByte[10] = (byte) value;
                if (MyApplication.bleUtils != null)
                    MyApplication.bleUtils.sendData(MyApplication.boostByte);
            }
        });
        slidingMid.setTextName("MID");
        slidingMid.setMaxValue(31);
        slidingMid.setSendDataListener(new SlidingView.SendDataListener() {
            @Override
            public void onSend(int value) {
                if (prePost == 0)
                    MyApplication.boostByte[17] = (byte) value;
                else
                    MyApplication.boostByte[11] = (byte) value;
                if (MyApplication.bleUtils != null)
                    MyApplication.bleUtils.sendData(MyApplication.boostByte);
            }
        });
        slidingTreble.setTextName("TREBLE");
        slidingTreble.setMaxValue(31);
        slidingTreble.setSendDataListener(new SlidingView.SendDataListener() {
            @Override
            public void onSend(int value) {
                if (prePost == 0)
                    MyApplication.boostByte[18] = (byte) value;
                else
                    MyApplication.boostByte[12] = (byte) value;
                if (MyApplication.bleUtils != null)
                    MyApplication.bleUtils.sendData(MyApplication.boostByte);
            }
        });
        relDownBoost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on each click, as wide as the type label and 300 px high.
                cabPoPuWindow = new CabPoPuWindow(getContext(), tvListBoost, R.layout.cab_list, tvListBoost.getWidth(), 300);
                ListView mCabListView = cabPoPuWindow.getContentView().findViewById(R.id.cab_list);
                CabAdapter mCabAdapter;
                if (prePost == 0)
                    mCabAdapter = new CabAdapter(getContext(), MyApplication.boostPost);
                else
                    mCabAdapter = new CabAdapter(getContext(), MyApplication.boostPre);
                // Preselects the entry matching the current label; an empty label selects 0, and a
                // label matching no entry leaves the adapter's own initial selection.
                String name = tvListBoost.getText().toString().trim();
                if (!name.equals("")) {
                    if (prePost == 0) {
                        for (int i = 0; i < MyApplication.boostPost.length; i++) {
                            if (name.equals(MyApplication.boostPost[i])) {
                                mCabAdapter.selected = i;
                                break;
                            }
                        }
                    } else {
                        for (int i = 0; i < MyApplication.boostPre.length; i++) {
                            if (name.equals(MyApplication.boostPre[i])) {
                                mCabAdapter.selected = i;
                                break;
                            }
                        }
                    }
                } else {
                    mCabAdapter.selected = 0;
                }
                mCabAdapter.setOnViewClicklistener(new CabAdapter.OnViewClicklistener() {
                    @Override
                    public void onClick(int position) {
                        // The chosen list position is stored as the type byte, 13 for post or 7
                        // for pre, and sent.
                        cabPoPuWindow.hide();
                        if (prePost == 0) {
                            tvListBoost.setText(MyApplication.boostPost[position]);
                            MyApplication.boostByte[13] = (byte) (position);
                        } else {
                            tvListBoost.setText(MyApplication.boostPre[position]);
                            MyApplication.boostByte[7] = (byte) (position);
                        }
                        Log.e("www", "---position--" + position);
                        if (MyApplication.bleUtils != null)
                            MyApplication.bleUtils.sendData(MyApplication.boostByte);
                    }
                });
                mCabListView.setAdapter(mCabAdapter);
                // Scrolls the list so the preselected entry is visible.
                mCabListView.setSelection(mCabAdapter.selected);
                cabPoPuWindow.show();
            }
        });
        // Type 0 copies the current channel's stored bytes into boostByte before filling the
        // controls.
        update(MyApplication.CH_NUM,0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hiding and showing, with type 1, so the controls are refreshed from the
        // current array without reloading the channel.
        update(MyApplication.CH_NUM,1);
    }

    private void showBluetoothDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_save, null);
        TextView tvSure = view.findViewById(R.id.tv_sure);
        TextView tvCancle = view.findViewById(R.id.tv_cancel);
        TextView tvMesg = view.findViewById(R.id.tv_mesg);
        // All three checks are needed before reading isConnect; otherwise the dialog offers to
        // connect.
        if (MyApplication.bleUtils != null && MyApplication.bleUtils.mOnBluetootListener != null && MyApplication.bleUtils.mOnBluetootListener.isConnect) {
            tvMesg.setText(getResources().getString(R.string.bluetooch_disconnect));
            tvSure.setText(getResources().getString(R.string.button_disconnecting));
        } else {
            tvMesg.setText(getResources().getString(R.string.bluetooch_open));
            tvSure.setText(getResources().getString(R.string.button_connecting));
        }
        dialog = new Dialog(getActivity());
        dialog.setTitle("BULETOOTH");
        dialog.setContentView(view);
        dialog.show();
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connected: release. Listener present but not connected: scan. No listener:
                // initialise Bluetooth. No bleUtils: nothing happens. The dialog is dismissed in
                // every case.
                if (MyApplication.bleUtils != null) {
                    if (MyApplication.bleUtils.mOnBluetootListener != null) {
                        if (MyApplication.bleUtils.mOnBluetootListener.isConnect) {
                            MyApplication.bleUtils.mOnBluetootListener.release();
                        } else {
                            MyApplication.bleUtils.mOnBluetootListener.startScan();
                        }
                    } else {
                        MyApplication.bleUtils.initBlueTooth();
                    }
                }
                dialog.dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * NUM indexes dataList and becomes the current channel. Only type 0 reloads boostByte, copying
     * it element by element, so the stored array must be at least as long; any other type reuses
     * the array as it is.
     */
    public void update(int NUM,int type) {
        MyApplication.CH_NUM = NUM;
        Log.e("www", "---type--" + type);
        if (type == 0)
            for (int i = 0; i < MyApplication.boostByte.length; i++) {
                MyApplication.boostByte[i] = MyApplication.dataList.get(NUM).boostByte[i];
            }
        // Gain's measured frame width is kept once in MyApplication.framewith and seeded into any
        // slider still at 0, so setmLeft below can convert values to pixels at once; if the width
        // is still 0, each slider defers the placement to its own onLayout.
        if (MyApplication.framewith == 0) MyApplication.framewith = slidingGain.getFrameWidth();
        if (slidingLevel.getFrameWidth() == 0) slidingLevel.setFrameWidth(MyApplication.framewith);
        if (slidingBass.getFrameWidth() == 0) slidingBass.setFrameWidth(MyApplication.framewith);
        if (slidingMid.getFrameWidth() == 0) slidingMid.setFrameWidth(MyApplication.framewith);
        if (slidingTreble.getFrameWidth() == 0)
            slidingTreble.setFrameWidth(MyApplication.framewith);
        if (slidingGain.getFrameWidth() == 0) slidingGain.setFrameWidth(MyApplication.framewith);
        cSwichBoost.setValue(MyApplication.boostByte[5]);
        // prePost is set here, before setmLeft, and decides which set later slider sends write to.
        prePost = MyApplication.boostByte[6];
        cSwichPre.setValue(prePost);
        if (prePost == 0) {
            // The type byte is checked only against the list length; a larger value leaves the
            // label unchanged.
            int d = MyApplication.boostByte[13];
            Log.e("www", "---d--" + d);
            if (d < MyApplication.boostPost.length) tvListBoost.setText(MyApplication.boostPost[d]);
            // setmLeft takes the raw byte and converts it to a thumb position using the slider's
            // maxValue of 31.
            slidingGain.setmLeft(MyApplication.boostByte[14]);
            slidingLevel.setmLeft(MyApplication.boostByte[15]);
            slidingBass.setmLeft(MyApplication.boostByte[16]);
            slidingMid.setmLeft(MyApplication.boostByte[17]);
            slidingTreble.setmLeft(MyApplication.boostByte[18]);
        } else {
            int d = MyApplication.boostByte[7];
            Log.e("www", "---ed--" + d);
            if (d < MyApplication.boostPre.length) tvListBoost.setText(MyApplication.boostPre[d]);
            slidingGain.setmLeft(MyApplication.boostByte[8]);
            slidingLevel.setmLeft(MyApplication.boostByte[9]);
            slidingBass.setmLeft(MyApplication.boostByte[10]);
            slidingMid.setmLeft(MyApplication.boostByte[11]);
            slidingTreble.setmLeft(MyApplication.boostByte[12]);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Switch labels are set again each time the fragment starts.
        cSwichPre.setLeftText("PRE");
        cSwichPre.setRightText("POST");
        cSwichBoost.setLeftText("ON");
        cSwichBoost.setRightText("OFF");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings from the second bind in onCreateView.
        if (unbinder != null)
            unbinder.unbind();
    }
}
