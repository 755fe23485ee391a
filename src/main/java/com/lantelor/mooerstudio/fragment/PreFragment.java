/*
 * Lets the user edit seven amp values and a preset choice, storing each in the shared
 * MyApplication.ampByte array and sending the whole array through MyApplication.bleUtils after
 * each change. Each slider writes to one fixed slot, and the popup list writes the chosen preset
 * index to slot 5. update redraws the sliders, the preset label and MainActivity's FX switch from
 * that array, first loading it from dataList when type is 0. Views are bound in onCreateView
 * before initView and update touch them, and they are released in onDestroyView.
 */
package com.lantelor.mooerstudio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lantelor.mooerstudio.MyApplication;
import com.lantelor.mooerstudio.R;
import com.lantelor.mooerstudio.activity.MainActivity;
import com.lantelor.mooerstudio.adapter.CabAdapter;
import com.lantelor.mooerstudio.customeview.CabPoPuWindow;
import com.lantelor.mooerstudio.customeview.SlidingView;

public class PreFragment extends Fragment {
	
	private View mView;
    /**
     * Handle returned by ButterKnife.bind; onDestroyView unbinds through it, which nulls the bound
     * view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_list_pre)
    TextView tvListPre;
    @BindView(R.id.rel_down_pre)
    RelativeLayout relDownPre;
    @BindView(R.id.sliding_vol)
    SlidingView slidingVol;
    @BindView(R.id.sliding_bass)
    SlidingView slidingBass;
    @BindView(R.id.sliding_mid)
    SlidingView slidingMid;
    @BindView(R.id.sliding_treble)
    SlidingView slidingTreble;
    @BindView(R.id.sliding_preNG)
    SlidingView slidingPreNG;
    @BindView(R.id.sliding_postNG)
    SlidingView slidingPostNG;
    @BindView(R.id.sliding_gain)
    SlidingView slidingGain;
    /**
     * A new popup replaces this field on every arrow click, and the item listener hides whichever
     * instance the field holds at that moment.
     */
    public CabPoPuWindow cabPoPuWindow;

    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fargment_pre, container, false);
        unbinder = ButterKnife.bind(this,mView);
        initView();
		return mView;
	}

    /**
     * Gives each slider a label, a top value of 31 and a listener that stores the value in its own
     * ampByte slot and sends the full array. Since values stay at or below 31, the byte cast
     * leaves them unchanged: VOL at 20 sets ampByte[6] to 20 before sending.
     */
    private void initView() {
        slidingVol.setTextName("VOL");
        slidingVol.setMaxValue(31);
        slidingVol.setSendDataListener(new SlidingView.SendDataListener() {
            @Override
            public void onSend(int data) {
                //音量
                MyApplication.ampByte[6] = (byte) data;
                // Sending is skipped while there is no BLE helper, but the new value stays in
                // ampByte and goes out with the next send.
                if (MyApplication.bleUtils != null) {
                    MyApplication.bleUtils.sendData(MyApplication.ampByte);
                }
            }
        });

        slidingBass.setTextName("BASS");
        slidingBass.setMaxValue(31);
        slidingBass.setSendDataListener(new SlidingView.SendDataListener() {
            @Override
            public void onSend(int data) {
                MyApplication.ampByte[7] = (byte) data;
                if (MyApplication.bleUtils != null) {
                    MyApplication.bleUtils.sendData(MyApplication.ampByte);
                }
            }
        });

        slidingMid.setTextName("MID");
        slidingMid.setMaxValue(31);
        slidingMid.setSendDataListener(new SlidingView.SendDataListener() {
            @Override
            public void onSend(int data) {
                MyApplication.ampByte[8] = (byte) data;
                if (MyApplication.bleUtils != null) {
                    MyApplication.bleUtils.sendData(MyApplication.ampByte);
                }
            }
        });

        slidingTreble.setTextName("TREBLE");
        slidingTreble.setMaxValue(31);
        slidingTreble.setSendDataListener(new SlidingView.SendDataListener() {
            @Override
            public void onSend(int data) {
                MyApplication.ampByte[9] = (byte) data;
                if (MyApplication.bleUtils != null) {
                    MyApplication.bleUtils.sendData(MyApplication.ampByte);
                }
            }
        });
        slidingGain.setTextName("GAIN");
        slidingGain.setMaxValue(31);
        slidingGain.setSendDataListener(new SlidingView.SendDataListener() {
            @Override
            public void onSend(int data) {
                MyApplication.ampByte[10] = (byte) data;
                if (MyApplication.bleUtils != null) {
                    MyApplication.bleUtils.sendData(MyApplication.ampByte);
                }
            }
        });
        slidingPostNG.setTextName("POST NG");
        slidingPostNG.setMaxValue(31);
        slidingPostNG.setSendDataListener(new SlidingView.SendDataListener() {
            @Override
            public void onSend(int data) {
                // POST NG and PRE NG use slots 16 and 17, not the run 6 to 10 used by the other
                // sliders.
                MyApplication.ampByte[16] = (byte) data;
                if (MyApplication.bleUtils != null) {
                    MyApplication.bleUtils.sendData(MyApplication.ampByte);
                }
            }
        });
        slidingPreNG.setTextName("PRE NG");
        slidingPreNG.setMaxValue(31);
        slidingPreNG.setSendDataListener(new SlidingView.SendDataListener() {
            @Override
            public void onSend(int data) {
                MyApplication.ampByte[17] = (byte) data;
                if (MyApplication.bleUtils != null) {
                    MyApplication.bleUtils.sendData(MyApplication.ampByte);
                }
            }
        });
        //点击箭头
        relDownPre.setOnClickListener(new View.OnClickListener() {
            // Builds a fresh popup anchored to tvListPre, as wide as that label and 300 tall,
            // listing preName with the current preset highlighted.
            @Override
            public void onClick(View view) {
                //创建popWindow

                cabPoPuWindow = new CabPoPuWindow(getContext(), tvListPre, R.layout.cab_list, tvListPre.getWidth(), 300);
                View cabView = cabPoPuWindow.getContentView();
                ListView mCabListView = cabView.findViewById(R.id.cab_list);
                CabAdapter mCabAdapter = new CabAdapter(getContext(), MyApplication.preName);

                // An empty label highlights row 0; otherwise the first preName entry equal to the
                // trimmed text is chosen, and with no match selected is left as the adapter set
                // it.
                String name = tvListPre.getText().toString().trim();
                if (!(name.equals(""))) {
                    for (int i = 0; i < MyApplication.preName.length; i++) {
                        if (name.equals(MyApplication.preName[i])) {
                            mCabAdapter.selected = i;
                            break;
                        }
                    }
                } else {
                    mCabAdapter.selected = 0;
                }
                mCabAdapter.setOnViewClicklistener(new CabAdapter.OnViewClicklistener() {
                    @Override
                    public void onClick(int n) {

                        cabPoPuWindow.hide();
                        tvListPre.setText(MyApplication.preName[n]);
                        // The row index n becomes the preset byte in slot 5, which update later
                        // uses to look up the label in preName.
                        MyApplication.ampByte[5] = (byte) n;

                        if (MyApplication.bleUtils != null) {

                            MyApplication.bleUtils.sendData(MyApplication.ampByte);
                        }
                    }
                });
                mCabListView.setAdapter(mCabAdapter);
                mCabListView.setSelection(mCabAdapter.selected);
                cabPoPuWindow.show();
            }
        });


        // Type 0 reloads ampByte from the current channel in dataList, replacing any values not
        // stored there before the sliders are drawn.
        update(MyApplication.CH_NUM, 0);
    }

	/**
	 * Runs on both hide and show, and redraws from ampByte as it stands (type 1) without reloading
	 * it from dataList.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
        update(MyApplication.CH_NUM, 1);
	}

	@Override
	public void onStart() {
		super.onStart();

	}

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * With type 0 it records n as CH_NUM and copies dataList entry n's bytes over ampByte one by
     * one; other types skip that and only redraw. For example update(2, 0) loads channel 2, while
     * update(2, 1) just refreshes the views.
     */
    public void update(int n, int type) {
        Log.e("www", "prefragment");
        Log.e("www", "--cMyApplication.CH_NUM--" + MyApplication.CH_NUM + "--n--" + n);
        if (type == 0) {
            Log.e("www", "--change--");
            MyApplication.CH_NUM = n;
            for (int i = 0; i < MyApplication.ampByte.length; i++){
                MyApplication.ampByte[i] = MyApplication.dataList.get(n).ampByte[i];
            }
        }

        // A slider's frame width is taken from MyApplication.framewith only while it is still 0,
        // so a width already set is kept on later calls.
        if (slidingVol.getFrameWidth() == 0)
            slidingVol.setFrameWidth(MyApplication.framewith);
        if (slidingBass.getFrameWidth() == 0)
            slidingBass.setFrameWidth(MyApplication.framewith);
        if (slidingMid.getFrameWidth() == 0)
            slidingMid.setFrameWidth(MyApplication.framewith);
        if (slidingTreble.getFrameWidth() == 0)
            slidingTreble.setFrameWidth(MyApplication.framewith);
        if (slidingGain.getFrameWidth() == 0)
            slidingGain.setFrameWidth(MyApplication.framewith);
        if (slidingPostNG.getFrameWidth() == 0)
            slidingPostNG.setFrameWidth(MyApplication.framewith);
        if (slidingPreNG.getFrameWidth() == 0)
            slidingPreNG.setFrameWidth(MyApplication.framewith);


        slidingVol.setmLeft(MyApplication.ampByte[6]);
        slidingBass.setmLeft(MyApplication.ampByte[7]);
        slidingMid.setmLeft(MyApplication.ampByte[8]);
        slidingTreble.setmLeft(MyApplication.ampByte[9]);
        slidingGain.setmLeft(MyApplication.ampByte[10]);
        slidingPostNG.setmLeft(MyApplication.ampByte[16]);
        slidingPreNG.setmLeft(MyApplication.ampByte[17]);
        // Slot 5 holds the preset index used to pick the label text from preName.
        int d = MyApplication.ampByte[5];
        Log.e("www", "d----" + d);
        tvListPre.setText(MyApplication.preName[d]);


        // Exactly 1 in slot 15 shows MainActivity's FX switch as ON with slidColor, any other
        // value as OFF; the cast needs the fragment attached to a MainActivity.
        if (MyApplication.ampByte[15] == 1) {
            ((MainActivity)getActivity()).tvFXswich.setBackgroundResource(R.color.slidColor);
            ((MainActivity)getActivity()).tvFXswich.setText("ON");
        } else {
            ((MainActivity)getActivity()).tvFXswich.setBackgroundResource(R.color.main_color);
            ((MainActivity)getActivity()).tvFXswich.setText("OFF");
        }
        // The slot 15 value is copied into isLoopTemp on every refresh.
        MyApplication.isLoopTemp = MyApplication.ampByte[15];

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; a second unbind throws IllegalStateException from the binding
        // class.
        unbinder.unbind();
    }


}
