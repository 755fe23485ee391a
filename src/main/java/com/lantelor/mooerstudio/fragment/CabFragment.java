/*
 * Shows the cab settings screen and keeps it in step with the shared byte array
 * MyApplication.cabByte. Each slider, switch or list choice writes one byte of that array and then
 * sends the whole array through MyApplication.bleUtils when it is set. update() first copies a
 * channel's stored bytes into cabByte, when asked to, and then repaints every control from cabByte
 * and from MyApplication.CAB_SIM. The tube, model and mic lists open in CabPoPuWindow popups that
 * are built anew on each click. State shared with the rest of the app includes cabByte, CH_NUM,
 * dataList, modelName, CAB_SIM and framewith.
 */
package com.lantelor.mooerstudio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lantelor.mooerstudio.MyApplication;
import com.lantelor.mooerstudio.R;
import com.lantelor.mooerstudio.Utils.CabData;
import com.lantelor.mooerstudio.adapter.CabAdapter;
import com.lantelor.mooerstudio.customeview.CabPoPuWindow;
import com.lantelor.mooerstudio.customeview.CustomeSwich;
import com.lantelor.mooerstudio.customeview.SlidingView;

public class CabFragment extends Fragment {

    private View view;
    Unbinder unbinder;
    @BindView(R.id.cSwich_cab)
    CustomeSwich cSwichCab;
    @BindView(R.id.tv_text_tube)
    TextView tvTextTube;
    @BindView(R.id.tv_list_tube)
    TextView tvListTube;
    /**
     * Opens the same list as the text next to it.
     */
    @BindView(R.id.rel_down)
    RelativeLayout relDown;
    @BindView(R.id.tv_text_model)
    TextView tvTextModel;
    @BindView(R.id.tv_list_model)
    TextView tvListModel;
    @BindView(R.id.rel_down2)
    RelativeLayout relDown2;
    @BindView(R.id.tv_text_mic)
    TextView tvTextMic;
    @BindView(R.id.iv_cabXlr)
    ImageView ivCabXlr;
    @BindView(R.id.iv_cabPut)
    ImageView ivCabPut;
    @BindView(R.id.tv_list_mic)
    TextView tvListMic;
    @BindView(R.id.rel_down3)
    RelativeLayout relDown3;
    @BindView(R.id.sliding_c_edge)
    SlidingView slidingCEdge;
    @BindView(R.id.sliding_distance)
    SlidingView slidingDistance;
    @BindView(R.id.sliding_bias)
    SlidingView slidingBias;
    /**
     * Each popup field is reassigned whenever its list is opened. The row click listener reads the
     * field to hide the popup that is currently showing.
     */
    public CabPoPuWindow micPoPuWindow;
    public CabPoPuWindow tubePoPuWindow;
    public CabPoPuWindow modelPoPuWindow;
    @BindView(R.id.view_hide)
    View viewHide;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_cab, container, false);
        // Binding has to happen before initData(), because initData dereferences the bound sliders
        // and switch.
        unbinder = ButterKnife.bind(this, view);

        initData();
        return view;
    }

    private void initData() {

        //左滑
        slidingCEdge.setTextName("C-EDGE");
        // A ceiling of 31 keeps every slider value within a signed byte, so the (byte) casts below
        // lose nothing.
        slidingCEdge.setMaxValue(31);
        slidingCEdge.setSendDataListener(new SlidingView.SendDataListener() {
            @Override
            public void onSend(int value) {
                // Byte 11 holds C-EDGE. The whole array is sent, so each send also repeats every
                // other cab field. When bleUtils is null the value stays in cabByte and goes out
                // with the next send.
                MyApplication.cabByte[11] = (byte) value;
                if (MyApplication.bleUtils != null) {
                    MyApplication.bleUtils.sendData(MyApplication.cabByte);
                }
            }
        });

        //左滑
        slidingDistance.setTextName("DISTANCE");
        slidingDistance.setMaxValue(31);
        slidingDistance.setSendDataListener(new SlidingView.SendDataListener() {
            @Override
            public void onSend(int value) {
                // Byte 12 holds DISTANCE.
                MyApplication.cabByte[12] = (byte) value;
                if (MyApplication.bleUtils != null) {
                    MyApplication.bleUtils.sendData(MyApplication.cabByte);
                }
            }
        });
        //左滑
        slidingBias.setTextName("BIAS");
        slidingBias.setMaxValue(31);
        slidingBias.setSendDataListener(new SlidingView.SendDataListener() {
            @Override
            public void onSend(int value) {
                // Byte 7 holds BIAS.
                MyApplication.cabByte[7] = (byte) value;
                if (MyApplication.bleUtils != null) {
                    MyApplication.bleUtils.sendData(MyApplication.cabByte);
                }
            }
        });
        cSwichCab.setSendDataListener(new CustomeSwich.SendDataListener() {
            @Override
            public void onSend(int value) {
                // Byte 5 holds the cab on/off state. update() reads this same byte back into the
                // switch.
                MyApplication.cabByte[5] = (byte) value;
                if (MyApplication.bleUtils != null) {
                    MyApplication.bleUtils.sendData(MyApplication.cabByte);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound fields are null afterwards, so update() and the popup methods need a fresh
        // onCreateView first.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The labels are reapplied on every start. They are not set in onCreateView.
        cSwichCab.setLeftText("ON");
        cSwichCab.setRightText("OFF");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs on both hide and show. Type 1 repaints from the current cabByte for the
        // current channel without reloading from dataList.
        update(MyApplication.CH_NUM, 1);
    }

    /**
     * Each list has two click targets, the value text and the row beside it, and both open the
     * same popup. view_hide is routed here but has no case, so a tap on it does nothing in this
     * method.
     */
    @OnClick({R.id.tv_list_tube, R.id.rel_down, R.id.tv_list_model, R.id.rel_down2, R.id.tv_list_mic, R.id.rel_down3, R.id.view_hide})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_list_tube:
            case R.id.rel_down:
                showTube();
                break;
            case R.id.tv_list_model:
            case R.id.rel_down2:
                showMadelPop();
                break;
            case R.id.tv_list_mic:
            case R.id.rel_down3:
                showMic();
                break;
        }
    }

    //type 0--重新读取   1--重新显示界面数据
    public void update(int chNum, int type) {
        // CH_NUM is stored first so that a later onHiddenChanged refresh uses this channel.
        MyApplication.CH_NUM = chNum;
        Log.e("www", "---type--" + type);
        if (type == 0) {//需要重新读取参数
            // The copy goes element by element, which keeps the same cabByte array object that
            // every listener sends. The channel's stored array must be at least as long as
            // cabByte.
            for (int i = 0; i < MyApplication.cabByte.length; i++) {
                MyApplication.cabByte[i] = MyApplication.dataList.get(chNum).cabByte[i];
            }
        }

        //左滑
        if (slidingBias.getFrameWidth() == 0) {
            slidingBias.setFrameWidth(MyApplication.framewith);
        }
        if (slidingDistance.getFrameWidth() == 0) {
            slidingDistance.setFrameWidth(MyApplication.framewith);
        }
        if (slidingCEdge.getFrameWidth() == 0) {
            slidingCEdge.setFrameWidth(MyApplication.framewith);
        }
        cSwichCab.setValue(MyApplication.cabByte[5]);
        String[] tu = getResources().getStringArray(R.array.TUBE);
        Log.e("www", "---MyApplication.cabByte[6]--" + MyApplication.cabByte[6]);
        // Byte 6 is an index into the TUBE string array. A value at or past the array's length
        // falls back to the first entry; for example, with 4 entries a stored 7 shows tu[0].
        if (MyApplication.cabByte[6] < tu.length) {
            tvListTube.setText(tu[MyApplication.cabByte[6]]);
        } else {
            tvListTube.setText(tu[0]);
        }
        slidingBias.setmLeft(MyApplication.cabByte[7]);
        // Byte 8 indexes modelName. Models 0 to 29 hide the overlay view_hide, and 30 and above
        // show it and make it clickable. For example, 29 hides it and 30 shows it.
        tvListModel.setText(MyApplication.modelName[MyApplication.cabByte[8]]);
        if (MyApplication.cabByte[8] < 30) {
            viewHide.setVisibility(View.GONE);
            viewHide.setClickable(false);
        } else {
            viewHide.setVisibility(View.VISIBLE);
            viewHide.setClickable(true);
        }

        String[] mic = getResources().getStringArray(R.array.MIC);
        // Byte 9 indexes the MIC string array.
        tvListMic.setText(mic[MyApplication.cabByte[9]]);

        //左滑
        slidingCEdge.setmLeft(MyApplication.cabByte[11]);
        //左滑
        slidingDistance.setmLeft(MyApplication.cabByte[12]);

        // The two indicator images read CAB_SIM[5] and CAB_SIM[6], not cabByte. 0 shows the off
        // image and any other value shows the on image.
        int xrl = MyApplication.CAB_SIM[5];
        if (xrl == 0) {
            ivCabXlr.setBackgroundResource(R.mipmap.swich_off);
        } else {
            ivCabXlr.setBackgroundResource(R.mipmap.swich_on);
        }

        int put = MyApplication.CAB_SIM[6];
        if (put == 0) {
            ivCabPut.setBackgroundResource(R.mipmap.swich_off);
        } else {
            ivCabPut.setBackgroundResource(R.mipmap.swich_on);
        }
    }

    /**
     * Builds a popup anchored under tvListMic and fills it with CabData.cabMic. The row that
     * matches the current text is preselected, and a chosen row writes its position into byte 9
     * and sends the array.
     */
    private void showMic() {
        micPoPuWindow = new CabPoPuWindow(getActivity(),
                tvListMic, R.layout.cab_list);
        final ListView mMicListView = micPoPuWindow
                .getContentView().findViewById(R.id.cab_list);
        //初始化 cab 数据
        final String[] micData = CabData.cabMic(getContext());
        final CabAdapter cabAdapter = new CabAdapter(getContext(), micData);
        // The trimmed text is compared with each entry, and the first exact match becomes the
        // selection. Empty text selects row 0. Non-empty text with no match leaves the adapter's
        // own initial selection.
        String name = tvListMic.getText().toString().trim();
        if (!name.equals("")) {
            for (int i = 0; i < micData.length; i++) {
                if (name.equals(micData[i])) {
                    cabAdapter.selected = i;
                    break;
                }
            }
        } else {
            cabAdapter.selected = 0;
        }
        cabAdapter.setOnViewClicklistener(new CabAdapter.OnViewClicklistener() {
            @Override
            public void onClick(int position) {
                // The stored index is the row position, so it matches how update() reads byte 9
                // back through the MIC array.
                micPoPuWindow.hide();
                tvListMic.setText(micData[position]);
                MyApplication.cabByte[9] = (byte) position;
                if (MyApplication.bleUtils != null) {
                    MyApplication.bleUtils.sendData(MyApplication.cabByte);
                }
            }
        });
        mMicListView.setAdapter(cabAdapter);
        // Scrolls the list so the preselected row is in view when the popup opens.
        mMicListView.setSelection(cabAdapter.selected);
        micPoPuWindow.show();
    }

    /**
     * Follows the same pattern as showMic, anchored to tvListTube with CabData.cabTube rows. A
     * choice writes its position into byte 6, which update() reads through the TUBE array.
     */
    private void showTube() {
        tubePoPuWindow = new CabPoPuWindow(getContext(),
                tvListTube, R.layout.cab_list);
        final ListView mCabListView = tubePoPuWindow
                .getContentView().findViewById(R.id.cab_list);
        //初始化 cab 数据
        final String[] cabdata = CabData.cabTube(getContext());
        final CabAdapter mCabAdapter = new CabAdapter(getContext(), cabdata);
        String name = tvListTube.getText().toString().trim();
        if (!name.equals("")) {
            for (int i = 0; i < cabdata.length; i++) {
                if (name.equals(cabdata[i])) {
                    mCabAdapter.selected = i;
                    break;
                }
            }
        } else {
            mCabAdapter.selected = 0;
        }
        mCabAdapter.setOnViewClicklistener(new CabAdapter.OnViewClicklistener() {
            @Override
            public void onClick(int position) {
                tubePoPuWindow.hide();
                tvListTube.setText(cabdata[position]);
                MyApplication.cabByte[6] = (byte) position;
                if (MyApplication.bleUtils != null) {
                    MyApplication.bleUtils.sendData(MyApplication.cabByte);
                }
            }
        });
        mCabListView.setAdapter(mCabAdapter);
        mCabListView.setSelection(mCabAdapter.selected);
        tubePoPuWindow.show();

    }

    /**
     * Uses the wider CabPoPuWindow constructor, with the width of tvListModel and a height of 300,
     * and lists MyApplication.modelName.
     */
    private void showMadelPop() {
        modelPoPuWindow = new CabPoPuWindow(getContext(), tvListModel,
                R.layout.cab_list, tvListModel.getWidth(), 300);
        final ListView mModelListView = modelPoPuWindow
                .getContentView().findViewById(R.id.cab_list);
        final CabAdapter mModelAdapter = new CabAdapter(getContext(), MyApplication.modelName);
        String name = tvListModel.getText().toString().trim();
        if (!name.equals("")) {
            for (int i = 0; i < MyApplication.modelName.length; i++) {
                if (name.equals(MyApplication.modelName[i])) {
                    mModelAdapter.selected = i;
                    break;
                }
            }
        } else {
            mModelAdapter.selected = 0;
        }
        mModelAdapter.setOnViewClicklistener(new CabAdapter.OnViewClicklistener() {
            @Override
            public void onClick(int position) {
                modelPoPuWindow.hide();
                tvListModel.setText(MyApplication.modelName[position]);
                // Byte 8 takes the row position directly, so row positions and modelName indices
                // must stay aligned.
                MyApplication.cabByte[8] = (byte) position;
                if (MyApplication.bleUtils != null) {
                    MyApplication.bleUtils.sendData(MyApplication.cabByte);
                }
                // This repeats update()'s threshold of 30, so the overlay changes at once instead
                // of waiting for the next repaint.
                if (position < 30) {
                    viewHide.setVisibility(View.GONE);
                    viewHide.setClickable(false);
                } else {
                    viewHide.setVisibility(View.VISIBLE);
                    viewHide.setClickable(true);
                }
            }
        });
        mModelListView.setAdapter(mModelAdapter);
        mModelListView.setSelection(mModelAdapter.selected);
        modelPoPuWindow.show();
    }
}
