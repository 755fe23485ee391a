/*
 * Runs the main editing screen: three fragments (boost, pre, cab) share one container, with a MIDI
 * panel and dialogs for saving, options, version, capture and Bluetooth device choice. Edits made
 * on screen write into static byte buffers held in MyApplication and send the whole buffer through
 * MyApplication.bleUtils. Incoming bytes reach readResponse, are handed to BLEUtils, and
 * handleData later runs changData, which parses frames from MyApplication.byteList with the shared
 * cursor MyApplication.dataPo and copies payloads into those same buffers before refreshing views.
 * onCreate builds every view and dialog first and only then calls requestPermission, so BLEUtils
 * exists only once the Bluetooth and location checks pass.
 */
package com.lantelor.mooerstudio.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.inuker.bluetooth.library.search.SearchResult;
import com.lantelor.mooerstudio.MyApplication;
import com.lantelor.mooerstudio.R;
import com.lantelor.mooerstudio.Utils.DimenUtils;
import com.lantelor.mooerstudio.Utils.HexUtils;
import com.lantelor.mooerstudio.Utils.ResourcesUtil;
import com.lantelor.mooerstudio.Utils.SystemUtil;
import com.lantelor.mooerstudio.adapter.BluetoothListAdapter;
import com.lantelor.mooerstudio.adapter.CabAdapter;
import com.lantelor.mooerstudio.adapter.PCNOAdapter;
import com.lantelor.mooerstudio.bluetooth.BLEUtils;
import com.lantelor.mooerstudio.bluetooth.BluetoothCallback;
import com.lantelor.mooerstudio.customeview.CabPoPuWindow;
import com.lantelor.mooerstudio.customeview.ChannelView;
import com.lantelor.mooerstudio.customeview.InputNumPopupWindow;
import com.lantelor.mooerstudio.customeview.MidiListView;
import com.lantelor.mooerstudio.customeview.MidiOutListView;
import com.lantelor.mooerstudio.customeview.TextViewVertical;
import com.lantelor.mooerstudio.customeview.TriangleView;
import com.lantelor.mooerstudio.fragment.BoostFragment;
import com.lantelor.mooerstudio.fragment.CabFragment;
import com.lantelor.mooerstudio.fragment.PreFragment;

import java.util.ArrayList;

/**
 * Acts as the BluetoothCallback for BLEUtils, so connection, scan and data events from the
 * Bluetooth layer arrive in the callback methods below. It also handles every click from the tab
 * bar and tool buttons in one onClick switch.
 */
public class MainActivity extends BaseActivity implements BluetoothCallback, View.OnClickListener {
    @BindView(R.id.lin_contant)     LinearLayout      linContant;
    @BindView(R.id.tv_boost)        TextView          tvBoost;
    @BindView(R.id.tv_pre)          TextView          tvPre;
    @BindView(R.id.tv_cab)          TextView          tvCab;
    @BindView(R.id.tv_bypass)       TextView          tvBypass;
    @BindView(R.id.tv_midi_pre)     TextView          tvMidi;
    /**
     * Channel picker whose clicks are pushed to all three fragments and sent to the device in
     * channelByte[5].
     */
    @BindView((R.id.channelView))
            ChannelView       channelView;
    @BindView(R.id.tv_capture_pre)  TextView          tvCapture;
    @BindView(R.id.trv1)            TriangleView      trv1;
    @BindView(R.id.trv2)            TriangleView      trv2;
    @BindView(R.id.lin_boom_pre)    LinearLayout      linBoom;
    @BindView(R.id.relMidi)         RelativeLayout    relMidi;
    @BindView(R.id.tv_save_pre)     TextView          tvSave;
    @BindView(R.id.tv_option_pre)   TextView          tvOption;
    @BindView(R.id.midi_in)         MidiListView      midiIn;
    @BindView(R.id.midi_out)        MidiOutListView   midiOut;
    @BindView(R.id.linMidi)         LinearLayout      linMidi;
    @BindView(R.id.tvVertical)      TextViewVertical  tvVertical;
    @BindView(R.id.tv_fxloop_swich_pre)
    public TextView           tvFXswich;
    @BindView(R.id.tv_fxloop_series_pre)
            TextView          tvFXseries;
    @BindView(R.id.viewMidi)        View              viewMidi;

    /**
     * The three fragments are created once in onCreate and then only shown or hidden, so their
     * state lasts across tab switches; selectFrag reads their popup fields directly.
     */
    private BoostFragment         boostFragment = null;
    private PreFragment           preFragment   = null;
    private CabFragment           cabFragment   = null;
    private FragmentManager       fm            = null;
    /**
     * Shared with bluetoothListAdapter, so every add or clear here must be followed by
     * notifyDataSetChanged before the list dialog reflects it.
     */
    public  ArrayList<SearchResult> bluetoothList = new ArrayList<>();
    private ImageView             ivPre;
    public  ProgressDialog        progressDialog ;
    public  Dialog                captureDialog;
    /**
     * Lists scan results; dismissing it by any route stops the scan and clears isDevice.
     */
    private Dialog                bluetoothDialog;
    /**
     * Becomes true once the user taps a device in the list, which stops later scan results from
     * reopening the list dialog; the Device option resets it to false.
     */
    private boolean               isSelected     = false;
    private AnimationDrawable     animationDrawable;
    /**
     * Reused by both the save and option dialogs, so only the last one opened can be dismissed
     * through this field.
     */
    private Dialog                dialog;
    private BluetoothListAdapter  bluetoothListAdapter;
    private Dialog                versionDialog;
    private CabPoPuWindow         channelPop;
    /**
     * Records which MIDI field opened the current popup: 1 input channel, 2 input program, 3 input
     * program's channel, 4 output channel, 5 output channel slot, 6 output program. createPop's
     * click handler branches on it.
     */
    private int mideType = 0;
    /**
     * Output channel slot chosen in the type-5 popup; output programs are stored at midiByte[136 +
     * channelPos], so slots 0 to 23 cover indices 136 to 159.
     */
    private int channelPos = 0;
    /**
     * Input program chosen in the PC number popup; its channel index is stored at midiByte[6 +
     * pcnoPos], so programs 0 to 127 cover indices 6 to 133.
     */
    private int pcnoPos = 0;
    /**
     * Selected tab as 1 boost, 2 pre or 3 cab; onResume reapplies it to the triangle dividers.
     */
    private int tri = 1;
    private InputNumPopupWindow numPopupWindow;
    /**
     * Seventeen labels; the chosen position is written as the value, so 0 to 15 mean channels 1 to
     * 16 and 16 means omni.
     */
    private String[] midiInCH = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","omni"};
    private String[] midiOutCH = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16"};
    /**
     * Twenty-four labels, twelve plain and the same twelve with BST; the position in this array is
     * the value stored in midiByte, so 0 is A1 and 12 is A1 BST.
     */
    private String[] midiChannel = {"A1","A2","A3","A4","B1","B2","B3","B4","C1","C2","C3","C4","A1 BST","A2 BST","A3 BST","A4 BST","B1 BST","B2 BST","B3 BST","B4 BST","C1 BST","C2 BST","C3 BST","C4 BST"};
    /**
     * True while a user-started scan from the Option dialog runs, which turns off auto-connect to
     * the saved address and forces the list dialog to show.
     */
    public boolean isDevice = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before any fragment is added, so fragments created below can use the shared
        // ResourcesUtil.
        MyApplication.resourcesUtil=new ResourcesUtil(this);
        Log.i("MainActivity","Android系统版本号："+ SystemUtil.getSystemVersion());
        ButterKnife.bind(this);
        // On KitKat and later, a gray view the height of the status bar is laid over the content
        // so the bar area keeps a colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            addStatusBarView();
        }
        // On Lollipop and later the content is drawn under a transparent status bar; on KitKat the
        // translucent-status flag is ORed into the existing window flags instead.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        boostFragment = new BoostFragment();
        preFragment = new PreFragment();
        cabFragment = new CabFragment();
        fm = getSupportFragmentManager();
        // All three fragments go into the same container in one transaction, and selectFrag(0)
        // then hides pre and cab so boost is the first tab seen.
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.lin_contant, boostFragment);
        transaction.add(R.id.lin_contant, preFragment);
        transaction.add(R.id.lin_contant, cabFragment);
        transaction.commit();
        selectFrag(0);
        tvBoost.setOnClickListener(this);
        tvPre.setOnClickListener(this);
        tvCab.setOnClickListener(this);
        tvBypass.setOnClickListener(this);
        tvCapture.setOnClickListener(this);
        tvMidi.setOnClickListener(this);
        viewMidi.setOnClickListener(this);
        linMidi.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvOption.setOnClickListener(this);
        tvFXswich.setOnClickListener(this);
        tvFXseries.setOnClickListener(this);
        // Shown elsewhere while a bulk read is running; changData dismisses it when a 0x90, 0x97
        // or 0xE1 frame arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        View v = getLayoutInflater().inflate(R.layout.dialog_capture,null);
        captureDialog = new Dialog(this);
        captureDialog.setContentView(v);
        captureDialog.setCanceledOnTouchOutside(false);
        // Any key event while the capture dialog is up, whether press or release, closes the
        // activity; returning false leaves the event unconsumed.
        captureDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                finish();
                return false;
            }
        });
        // Each input field first records mideType and then opens a popup, because the popup click
        // handlers read mideType to know which midiByte slot to write.
        midiIn.setMidiClickListener(new MidiListView.MIDIClickListener() {
            @Override
            public void onClikLister(TextView tv, int type) {
                switch (type){
                    case MidiListView.MIDE_CH_TYPE:
                        mideType = 1;
                        createPop(tv,midiInCH);
                        break;
                    case MidiListView.PCNO_TYPE:
                        mideType = 2;
                        // Type 0 tells createPop2 the list is for the input side, where picking a
                        // program only selects it for display.
                        createPop2(tv,0);
                        break;
                    case MidiListView.CHANNEL_TYPE:
                        mideType = 3;
                        createPop(tv,midiChannel);
                        break;
                }
            }
        });
        // Output fields react only while midiOut.isOut is true; otherwise taps on them do nothing.
        midiOut.setMidiClickListener(new MidiOutListView.MIDIClickListener() {
            @Override
            public void onClikLister(TextView tv, int type) {
                if (midiOut.isOut) {
                    switch (type) {
                        case MidiOutListView.MIDE_CH_TYPE:
                            mideType = 4;
                            createPop(tv, midiOutCH);
                            break;
                        case MidiOutListView.PCNO_TYPE:
                            mideType = 6;
                            createPop2(tv, 1);
                            break;
                        case MidiOutListView.CHANNEL_TYPE:
                            mideType = 5;
                            createPop(tv, midiChannel);
                            break;
                    }
                }
            }

            // The THRU/OUT switch is stored in midiByte[134] and sent like every other MIDI field.
            @Override
            public void onOut(int n) {
                MyApplication.midiByte[134] = (byte) n;
                if(MyApplication.bleUtils != null)
                    MyApplication.bleUtils.sendData(MyApplication.midiByte);
            }
        });
        // A channel tap reloads all three fragments from that channel in mode 0 before the channel
        // number is sent, so the screen changes even with no device attached.
        channelView.setOnChannelClickListener(new ChannelView.OnChannelClickListener() {
            @Override
            public void onChannelClick(int channel) {
                if(boostFragment != null)
                    boostFragment.update(channel, 0);
                if(preFragment != null)
                    preFragment.update(channel, 0);
                if(cabFragment   != null)
                    cabFragment.update(channel, 0);
                MyApplication.channelByte[5] = (byte) channel;
                if(MyApplication.bleUtils != null)
                    MyApplication.bleUtils.sendData(MyApplication.channelByte);
            }
        });
        View view = getLayoutInflater().inflate(R.layout.dialog_list_bluetooth,null);
        ivPre = view.findViewById(R.id.iv_process);
        ListView lv = view.findViewById(R.id.lv_bluetooth);
        bluetoothListAdapter = new BluetoothListAdapter(this,bluetoothList);
        lv.setAdapter(bluetoothListAdapter);
        // Picking a device dismisses the list (whose dismiss listener stops the scan), connects to
        // it, and empties the receive buffer and cursor so frames from the new device are parsed
        // from a clean start.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bluetoothDialog.dismiss();
                MyApplication.bleUtils.mOnBluetootListener.connectBluetooth(bluetoothList.get(position));
                isSelected = true;
                MyApplication.byteList.clear();
                MyApplication.dataPo = 0;
            }
        });
        bluetoothDialog = new Dialog(this);
        bluetoothDialog.setTitle("BLUETOOTH DEVICES");
        bluetoothDialog.setContentView(view);
        bluetoothDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MyApplication.bleUtils.mOnBluetootListener.stopScan();
                isDevice = false;
            }
        });
        // Four frames of 200 ms each give an 800 ms looping spinner behind ivPre, started when the
        // list dialog opens and stopped in stopLoading.
        animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.process1), 200);
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.process2), 200);
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.process3), 200);
        animationDrawable.addFrame(getResources().getDrawable(R.mipmap.process4), 200);
        // 设置是否只播放一次false表示循环播放
        animationDrawable.setOneShot(false);
        ivPre.setBackground(animationDrawable);
        tvVertical.setText("CHANNEL");
        // Must stay last in onCreate, since the Bluetooth callbacks it can trigger use the
        // dialogs, adapter and views built above.
        requestPermission();
    }
    @Override
    void receiverFinish() {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        finish();
        return false;
    }
    private void addStatusBarView() {
        // The added view spans the full width and getStatusBarHeight() in height; on a device
        // without that system dimension the height is 0.
        View view = new View(this);
        view.setBackgroundColor(getResources().getColor(R.color.gray));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight());
        ViewGroup decorView = findViewById(android.R.id.content);
        decorView.addView(view, params);
    }

    private int getStatusBarHeight() {
        // getIdentifier returns 0 when the platform does not define status_bar_height, which is
        // why only positive ids are read.
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        return resourceId > 0 ? getResources()
                .getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Shows fragment 0 boost, 1 pre or 2 cab and hides the other two; any other value commits an
     * empty transaction. The method then closes every open dialog and popup and the MIDI panel, so
     * nothing from the previous tab stays on screen.
     */
    private void selectFrag(int frag) {
        FragmentTransaction transaction = fm.beginTransaction();
        switch (frag) {
            case 0:
                if (boostFragment != null) {
                    transaction.show(boostFragment);
                }
                if (preFragment != null) {
                    transaction.hide(preFragment);
                }
                if (cabFragment != null) {
                    transaction.hide(cabFragment);
                }
                break;
            case 1:
                if (preFragment != null) {
                    transaction.show(preFragment);
                }
                if (cabFragment != null) {
                    transaction.hide(cabFragment);
                }
                if (boostFragment != null) {
                    transaction.hide(boostFragment);
                }
                break;
            case 2:
                if (cabFragment != null) {
                    transaction.show(cabFragment);
                }
                if (preFragment != null) {
                    transaction.hide(preFragment);
                }
                if (boostFragment != null) {
                    transaction.hide(boostFragment);
                }
                break;
        }
        transaction.commit();
        if(dialog!= null)
            dialog.dismiss();
        if(versionDialog!= null)
            versionDialog.dismiss();
        // These reads go straight through boostFragment, cabFragment and preFragment, so
        // selectFrag must only run after onCreate has created all three.
        if(boostFragment.cabPoPuWindow != null)
            boostFragment.cabPoPuWindow.hide();
        if(boostFragment.dialog != null)
            boostFragment.dialog.dismiss();
        if(cabFragment.tubePoPuWindow != null)
            cabFragment.tubePoPuWindow.hide();
        if(cabFragment.modelPoPuWindow != null)
            cabFragment.modelPoPuWindow.hide();
        if(cabFragment.micPoPuWindow != null)
            cabFragment.micPoPuWindow.hide();
        if(preFragment.cabPoPuWindow != null)
            preFragment.cabPoPuWindow.hide();
        if(channelPop != null)
            channelPop.hide();


        relMidi.setVisibility(View.GONE);
        tvMidi.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the divider colours for the current tab, then, once data has been read from
        // the device, refreshes the channel, FX routing, bypass colour and capture state from the
        // shared buffers.
        resetTriColor(tri);
        if(MyApplication.isGetData) {
            channelView.setChannel(MyApplication.CH_NUM);
            // FXByte[5] of 1 shows A/B at 16sp and any other value Serial at 14sp, matching the
            // 0x95 frame handler and the FX series button.
            if (MyApplication.FXByte[5] == 1) {
                tvFXseries.setText("A/B");
                tvFXseries.setTextSize(16);
            }else{
                tvFXseries.setText("Serial");
                tvFXseries.setTextSize(14);
            }
            if (MyApplication.bypassByte[5] == 0)
                tvBypass.setTextColor(getResources().getColor(R.color.white));
            else
                tvBypass.setTextColor(getResources().getColor(R.color.slidColor));
            setTone();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the enable-Bluetooth prompt from requestPermission. A cancel closes the app.
        if (requestCode == 1313) {
            // A cancelled 1313 request finishes the activity.
            switch (resultCode) {
                case RESULT_CANCELED:
                finish();
                break;
            }
        }
        // Request 1 is the enable-Bluetooth prompt started in requestPermission. When it was
        // cancelled the activity finishes; any other result builds a fresh BLEUtils and checks the
        // adapter again.
        if (requestCode == 1 && resultCode == RESULT_CANCELED) {
            finish();
        }else{
            MyApplication.bleUtils = new BLEUtils(this, this);
            MyApplication.bleUtils.isBluetoothOpen();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the connection through the listener only happens when both the helper and its
        // listener exist.
        if(MyApplication.bleUtils != null)
        if(MyApplication.bleUtils.mOnBluetootListener != null)
            MyApplication.bleUtils.mOnBluetootListener.release();
    }

    /**
     * Shows the information in a toast, refreshes the connection indicator on the boost tab and
     * always dismisses the capture dialog.
     */
    @Override
    public void showInformation(String information) {
        Toast.makeText(this, information, Toast.LENGTH_SHORT).show();
        // The indicator is changed only when the boost fragment, its text view, the BLE helper and
        // its listener all exist; isConnect then picks blue with connected text or gray with
        // disconnected text.
        if(boostFragment != null)
        if(boostFragment.tvBlue != null)
        if(MyApplication.bleUtils != null)
        if(MyApplication.bleUtils.mOnBluetootListener != null)
            if(MyApplication.bleUtils.mOnBluetootListener.isConnect) {
                boostFragment.ivBlue.setBackgroundResource(R.mipmap.bluetooth_blue);
                boostFragment.tvBlue.setText(getResources().getString(R.string.statue_connected));
                boostFragment.tvBlue.setTextColor(getResources().getColor(R.color.text_bluetooth_blue));
            }else {
                boostFragment.ivBlue.setBackgroundResource(R.mipmap.bluetooth_gray);
                boostFragment.tvBlue.setText(getResources().getString(R.string.statue_disconnected));
                boostFragment.tvBlue.setTextColor(getResources().getColor(R.color.text_bluetooth_gray));
            }
        captureDialog.dismiss();
        Log.e("---captureDialog--","captureDialog");
    }

    @Override
    public void toastMessage(String message) {

    }

    @Override
    public void readResponse(byte[] bytes) {
        HexUtils.printHexString(bytes);
        if (MyApplication.bleUtils != null) {
            if (MyApplication.bleUtils.mOnBluetootListener != null
                    && MyApplication.bleUtils.mOnBluetootListener.deviceName != null
                    && MyApplication.bleUtils.mOnBluetootListener.deviceName.equals("PREAMP LIVE")) {
                MyApplication.bleUtils.recieveData1(bytes);
            } else {
                MyApplication.bleUtils.recieveData(bytes);
            }

        }
    }

    @Override
    public void handleData() {
        changData();
    }

    @Override
    public void connected() {
        if(boostFragment != null)
        if(boostFragment.tvBlue != null) {
            boostFragment.ivBlue.setBackgroundResource(R.mipmap.bluetooth_blue);
            boostFragment.tvBlue.setText(getResources().getString(R.string.statue_connected));
            boostFragment.tvBlue.setTextColor(getResources().getColor(R.color.text_bluetooth_blue));
        }
    }

    @Override
    public void disconnected() {
        if(boostFragment != null)
        if(boostFragment.tvBlue != null) {
            boostFragment.ivBlue.setBackgroundResource(R.mipmap.bluetooth_gray);
            boostFragment.tvBlue.setText(getResources().getString(R.string.statue_disconnected));
            boostFragment.tvBlue.setTextColor(getResources().getColor(R.color.text_bluetooth_gray));
        }
        captureDialog.dismiss();
        MyApplication.toneByte[5] = (byte) 0x00;
    }
    /**
     * Loop guard for changData: true while the buffer may hold a full frame, false when the parser
     * must wait for more bytes.
     */
    boolean isLen = true;
    /**
     * Frames are AA 55, two length bytes, DataLen bytes starting with a command byte, then a
     * two-byte CRC, high byte first, so each frame is DataLen + 6 bytes. The loop walks byteList
     * from dataPo, handles one command per frame, and leaves dataPo on the first byte it could not
     * yet use.
     */
    private void changData() {
        isLen = true;
        while (MyApplication.dataPo < MyApplication.byteList.size()&&isLen) {
            if (HexUtils.byteToInt(MyApplication.byteList.get(MyApplication.dataPo)) == 0xAA) {
                Log.e("www","-----0xAA");
                MyApplication.dataPo++;
                // A 0xAA without a following 0x55 leaves dataPo on that next byte, and the next
                // pass tests it afresh as a header start. So a sequence like AA AA 55 still syncs
                // on the second 0xAA. A 0xAA that ends the buffer waits on itself for more bytes.
                if (MyApplication.dataPo == MyApplication.byteList.size()) {
                    MyApplication.dataPo--;
                    isLen = false;
                } else if (HexUtils.byteToInt(MyApplication.byteList.get(MyApplication.dataPo)) == 0x55){
                    // At least the two length bytes must follow the 0x55; otherwise dataPo steps
                    // back onto the 0xAA and parsing waits for more data.
                    if(MyApplication.dataPo+2<MyApplication.byteList.size()) {
                        Log.e("www", "-----0x55");
                        MyApplication.dataPo++;
                        // Only the byte at dataPo survives the 0xff mask, so DataLen is taken from
                        // the first length byte and lies between 0 and 255.
                        int DataLen = (MyApplication.byteList.get(MyApplication.dataPo + 1)<<8 | MyApplication.byteList.get(MyApplication.dataPo))&0xff;
                        MyApplication.dataPo++;
                        // The whole frame must be buffered. With the 0xAA at index p, dataPo is p
                        // + 3 here and the last CRC byte sits at p + DataLen + 5; for DataLen 3
                        // the buffer must hold at least 9 bytes.
                        if(MyApplication.dataPo + DataLen + 2<MyApplication.byteList.size()){
                            Log.e("www","-----DataLen"+DataLen);
                            if(CRCcheck(DataLen)) {
                                MyApplication.dataPo++;
                                Log.e("www", "-----CRCcheck");
                                // dataPo now points at the command byte, the first of the DataLen
                                // counted bytes, so most handlers read DataLen - 1 payload bytes
                                // after it.
                                if (HexUtils.byteToInt(MyApplication.byteList.get(MyApplication.dataPo)) == 0x90) {
                                    MyApplication.dataPo++;
                                    String ss = "";
                                    for (int i = 0; i < DataLen - 1; i++) {
                                        // Payload goes into ampByte from index 5; bytes beyond the
                                        // array are read and skipped but still advance dataPo.
                                        if (i + 5 < MyApplication.ampByte.length)
                                            MyApplication.ampByte[i + 5] = MyApplication.byteList.get(MyApplication.dataPo);
                                        ss = ss + HexUtils.printHexString(MyApplication.byteList.get(MyApplication.dataPo));
                                        MyApplication.dataPo++;
                                    }
                                    Log.e("www", "-----cabFragment--ss--" + ss + "----isLoopTemp" + MyApplication.isLoopTemp + "-----MyApplication.ampByte==" + MyApplication.ampByte[15]+"num=====" + MyApplication.CH_NUM);

                                    // When the received ampByte[15] equals
                                    // MyApplication.isLoopTemp the pre tab is brought forward
                                    // before it reloads; otherwise only the fragment reloads, and
                                    // the tab stays where it is.
                                    if (MyApplication.isLoopTemp == MyApplication.ampByte[15]) {
                                        if (preFragment != null) {
                                            resetBg();
                                            tvPre.setBackgroundResource(R.color.main_color);
                                            tvPre.setTextColor(Color.BLACK);
                                            selectFrag(1);
                                            tri = 2;
                                            resetTriColor(tri);
                                            preFragment.update(MyApplication.CH_NUM, 1);
                                        }
                                    }else{
                                        preFragment.update(MyApplication.CH_NUM, 1);
                                    }
                                    // A 0x90 frame ends the bulk read: the progress dialog closes
                                    // and the buffer and cursor are reset, which also ends the
                                    // while loop.
                                    progressDialog.dismiss();
                                    MyApplication.byteList.clear();
                                    MyApplication.dataPo = 0;
                                } else if (HexUtils.byteToInt(MyApplication.byteList.get(MyApplication.dataPo)) == 0x91) {
                                    // 0x91 copies DataLen bytes into the cab buffer of the current
                                    // channel (dataList[CH_NUM]) from index 5, then switches to
                                    // the cab tab and loads that entry into it (mode 0).
                                    MyApplication.dataPo++;
                                    String ss = "";
                                    for (int i = 0; i < DataLen; i++) {
                                        if (i + 5 < MyApplication.dataList.get(MyApplication.CH_NUM).cabByte.length)
                                            MyApplication.dataList.get(MyApplication.CH_NUM).cabByte[i + 5] = MyApplication.byteList.get(MyApplication.dataPo);
                                        ss = ss + MyApplication.byteList.get(MyApplication.dataPo) + " ";
                                        MyApplication.dataPo++;
                                    }
                                    if (cabFragment != null) {
                                        resetBg();
                                        tvCab.setBackgroundResource(R.color.main_color);
                                        tvCab.setTextColor(Color.BLACK);
                                        selectFrag(2);
                                        tri = 3;
                                        resetTriColor(tri);
                                        cabFragment.update(MyApplication.CH_NUM, 0);
                                    }
                                    MyApplication.byteList.clear();
                                    MyApplication.dataPo = 0;
                                } else if (HexUtils.byteToInt(MyApplication.byteList.get(MyApplication.dataPo)) == 0x92) {
                                    // The tone length byte mirrors DataLen into toneByte[2] before
                                    // the payload is copied from index 5, and setTone then applies
                                    // the capture dialog and button state. The buffer is not
                                    // cleared, so later frames in it are still parsed.
                                    MyApplication.dataPo++;
                                    MyApplication.toneByte[2] = (byte) DataLen;
                                    int i = 0;
                                    while (i < DataLen) {
                                        if (i + 5 < MyApplication.toneByte.length)
                                            MyApplication.toneByte[i + 5] = MyApplication.byteList.get(MyApplication.dataPo);
                                        i++;
                                        MyApplication.dataPo++;
                                    }
                                    setTone();
                                }else if (HexUtils.byteToInt(MyApplication.byteList.get(MyApplication.dataPo)) == 0x93) {
                                    MyApplication.dataPo++;
                                    // Copies DataLen - 1 bytes into midiByte[5] through
                                    // midiByte[DataLen + 3], then refreshes both MIDI panels from
                                    // the buffer.
                                    int i = 5;
                                    while (i < DataLen + 4) {
                                        if (i < MyApplication.midiByte.length)
                                            MyApplication.midiByte[i ] = MyApplication.byteList.get(MyApplication.dataPo);
                                        i++;
                                        MyApplication.dataPo++;
                                    }
                                    setMIDI_Value();
                                }else if(HexUtils.byteToInt(MyApplication.byteList.get(MyApplication.dataPo)) == 0x94){
                                    // A single value byte: 0 shows bypass as off in white,
                                    // anything else as on in the highlight colour. dataPo stays on
                                    // that byte, and the next pass skips it.
                                    MyApplication.dataPo++;
                                    int bypassValue = MyApplication.byteList.get(MyApplication.dataPo);
                                    MyApplication.bypassByte[5] = MyApplication.byteList.get(MyApplication.dataPo);
                                    if(bypassValue == 0)
                                        tvBypass.setTextColor(getResources().getColor(R.color.white));
                                    else
                                        tvBypass.setTextColor(getResources().getColor(R.color.slidColor));
                                }else if(HexUtils.byteToInt(MyApplication.byteList.get(MyApplication.dataPo)) == 0x95) {
                                    MyApplication.dataPo++;
                                    MyApplication.FXByte[5] = MyApplication.byteList.get(MyApplication.dataPo);
                                    if(MyApplication.byteList.get(MyApplication.dataPo) == 1) {
                                        tvFXseries.setText("A/B");
                                        tvFXseries.setTextSize(16);
                                    }else{
                                        tvFXseries.setText("Serial");
                                        tvFXseries.setTextSize(14);
                                    }
                                }else if(HexUtils.byteToInt(MyApplication.byteList.get(MyApplication.dataPo)) == 0x96) {
                                    // Two bytes fill CAB_SIM[5] and CAB_SIM[6]; the cab tab is
                                    // then shown and reloaded in mode 1.
                                    MyApplication.dataPo++;
                                    MyApplication.CAB_SIM[5] = MyApplication.byteList.get(MyApplication.dataPo);
                                    MyApplication.dataPo++;
                                    MyApplication.CAB_SIM[6] = MyApplication.byteList.get(MyApplication.dataPo);
                                    if (cabFragment != null) {
                                        resetBg();
                                        tvCab.setBackgroundResource(R.color.main_color);
                                        tvCab.setTextColor(Color.BLACK);
                                        selectFrag(2);
                                        tri = 3;
                                        resetTriColor(tri);
                                        cabFragment.update(MyApplication.CH_NUM, 1);
                                    }
                                }else if(HexUtils.byteToInt(MyApplication.byteList.get(MyApplication.dataPo)) == 0x97) {
                                    MyApplication.dataPo++;
                                    String ss = "";
                                    int i = 0;
                                    // Fills boostByte from index 5 with DataLen - 1 bytes, then
                                    // clears the buffer and switches to the boost tab; resetting
                                    // dataPo to 0 on an empty list also ends the loop.
                                    while (i < (DataLen- 1)) {
                                        if (i + 5 < MyApplication.boostByte.length)
                                            MyApplication.boostByte[i + 5] = MyApplication.byteList.get(MyApplication.dataPo);
                                        ss = ss + HexUtils.printHexString(MyApplication.byteList.get(MyApplication.dataPo));
                                        i++;
                                        MyApplication.dataPo++;
                                    }
                                    progressDialog.dismiss();
                                    MyApplication.byteList.clear();
                                    if(boostFragment != null) {
                                        resetBg();
                                        tvBoost.setBackgroundResource(R.color.main_color);
                                        tvBoost.setTextColor(Color.BLACK);
                                        selectFrag(0);
                                        tri =1;
                                        resetTriColor(tri);
                                        boostFragment.update(MyApplication.CH_NUM, 1);
                                    }
                                    MyApplication.dataPo = 0;
                                } else if (HexUtils.byteToInt(MyApplication.byteList.get(MyApplication.dataPo)) == 0xE0) {
                                    MyApplication.dataPo++;
                                    // The channel byte is read unsigned here, so only channels
                                    // that index dataList get their buffers written; the payload
                                    // is still stepped over either way.
                                    int ch = HexUtils.byteToInt(MyApplication.byteList.get(MyApplication.dataPo));
                                    boolean knownCh = ch >= 0 && ch < MyApplication.dataList.size();
                                    MyApplication.dataPo++;
                                    String ss = "";
                                    int i = 0;
                                    while (i < DataLen) {
                                        // Payload positions map into the stored channel: 0 to 12
                                        // go to ampByte[5..17], 15 to 24 to cabByte[5..14] and 41
                                        // to 54 to boostByte[5..18]. For example position 20 lands
                                        // in cabByte[10] and position 41 in boostByte[5]; all
                                        // other positions are skipped.
                                        if (knownCh && i >= 0 && i < 13)//PRE 13 bytes
                                            MyApplication.dataList.get(ch).ampByte[i + 5] = MyApplication.byteList.get(MyApplication.dataPo);
                                        else if (knownCh && i >= 15 && i < 25)//CAB 10 bytes
                                            MyApplication.dataList.get(ch).cabByte[i - 10] = MyApplication.byteList.get(MyApplication.dataPo);
                                        else if (knownCh && i >= 41 && i < 55) {//BOOST 14 bytes
                                            MyApplication.dataList.get(ch).boostByte[i - 36] = MyApplication.byteList.get(MyApplication.dataPo);
                                            ss = ss + HexUtils.printHexString(MyApplication.byteList.get(MyApplication.dataPo));
                                        }
                                        i++;
                                        MyApplication.dataPo++;
                                    }
                                    // Marks that stored channel data exists, which lets onResume
                                    // refresh the screen from the shared buffers.
                                    MyApplication.isGetData = true;
                                    Log.e("www", "ch" + ch + "----0xE0---" + ss);
                                } else if (HexUtils.byteToInt(MyApplication.byteList.get(MyApplication.dataPo)) == 0xE1) {
                                    MyApplication.dataPo++;
                                    // The channel byte is signed here; values outside dataList are
                                    // ignored, but the progress dialog still closes.
                                    int ch = MyApplication.byteList.get(MyApplication.dataPo);
                                    if (ch >= 0 && ch < MyApplication.dataList.size()) {
                                        channelView.setChannel(MyApplication.byteList.get(MyApplication.dataPo));
                                        if(boostFragment != null)
                                            boostFragment.update(MyApplication.byteList.get(MyApplication.dataPo), 0);
                                        if(preFragment != null)
                                            preFragment.update(MyApplication.byteList.get(MyApplication.dataPo), 0);
                                        if(cabFragment != null)
                                            cabFragment.update(MyApplication.byteList.get(MyApplication.dataPo), 0);
                                    }
                                    progressDialog.dismiss();
                                } else if(HexUtils.byteToInt(MyApplication.byteList.get(MyApplication.dataPo)) == 0xE2){
                                    MyApplication.dataPo++;
                                    // A valid channel becomes CH_NUM, and the live amp, cab and
                                    // boost buffers are copied into that channel's stored entry,
                                    // the same copy the Save dialog does. The buffer, cursor and
                                    // open dialog are reset whatever the channel was.
                                    int ch = MyApplication.byteList.get(MyApplication.dataPo);
                                    if (ch >= 0 && ch < MyApplication.dataList.size()) {
                                        MyApplication.CH_NUM = MyApplication.byteList.get(MyApplication.dataPo);
                                        for (int i = 0; i < MyApplication.ampByte.length; i++) {
                                            MyApplication.dataList.get(MyApplication.CH_NUM).ampByte[i] = MyApplication.ampByte[i];
                                        }
                                        for (int i = 0; i < MyApplication.cabByte.length; i++) {
                                            MyApplication.dataList.get(MyApplication.CH_NUM).cabByte[i] = MyApplication.cabByte[i];
                                        }
                                        for (int i = 0; i < MyApplication.boostByte.length; i++) {
                                            MyApplication.dataList.get(MyApplication.CH_NUM).boostByte[i] = MyApplication.boostByte[i];
                                        }
                                    }
                                    MyApplication.byteList.clear();
                                    if (dialog != null)
                                        dialog.dismiss();
                                    MyApplication.dataPo = 0;
                                }else if(HexUtils.byteToInt(MyApplication.byteList.get(MyApplication.dataPo)) == 0xE4){
                                    MyApplication.dataPo++;
                                    int ch = MyApplication.byteList.get(MyApplication.dataPo);
                                    // Skips the channel byte and the two bytes after it. DataLen -
                                    // 5 name bytes follow, and zero or negative bytes become
                                    // spaces. A non-blank name is stored as channel + 1 and a dot,
                                    // so channel 2 named AB gives modelName[32] = "3. AB".
                                    MyApplication.dataPo += 3;
                                    StringBuffer buffer = new StringBuffer();
                                    int i = 0;
                                    while (i < DataLen - 5) {
                                        int code = MyApplication.byteList.get(MyApplication.dataPo);
                                        if(code <= 0)
                                            buffer.append(' ');
                                        else
                                            buffer.append((char) code);
                                        i++;
                                        MyApplication.dataPo++;
                                    }
                                    String preNa =  buffer.toString().trim();
                                    if(!preNa.equals("") && ch >= 0 && 30 + ch < MyApplication.modelName.length)
                                        MyApplication.modelName[30 + ch] = ch + 1 + ". " + preNa;

                                }else if(HexUtils.byteToInt(MyApplication.byteList.get(MyApplication.dataPo)) == 0xE6){
                                    MyApplication.dataPo++;
                                    int bypassValue = MyApplication.byteList.get(MyApplication.dataPo);
                                    Log.e("www", "-----b-" + bypassValue);
                                    // 0 drops the Bluetooth connection and warns with a long
                                    // toast; any other value sends mcuByte to the device.
                                    if (bypassValue==0){
                                        MyApplication.bleUtils.mOnBluetootListener.release();
                                        tvBypass.setTextColor(getResources().getColor(R.color.white));
                                        Toast.makeText(this,getResources().getString(R.string.no_bypass),Toast.LENGTH_LONG).show();
                                    }else{
                                        tvBypass.setTextColor(getResources().getColor(R.color.slidColor));
                                        MyApplication.bleUtils.sendData(MyApplication.mcuByte);
                                    }
                                }else if(HexUtils.byteToInt(MyApplication.byteList.get(MyApplication.dataPo)) == 0xE9){
                                    MyApplication.dataPo++;
                                    int ch = MyApplication.byteList.get(MyApplication.dataPo);
                                    MyApplication.dataPo++;
                                    int file = MyApplication.byteList.get(MyApplication.dataPo);
                                    MyApplication.dataPo++;
                                    // File type 1 carries a preset name of DataLen - 3 bytes,
                                    // stored in preName[50 + ch] with a 1-based prefix; other file
                                    // types have their payload stepped over so the cursor lands
                                    // after it.
                                    if(file == 1) {//preset
                                        StringBuffer buffer = new StringBuffer();
                                        int i = 0;
                                        while (i < DataLen - 3) {
                                            int code = MyApplication.byteList.get(MyApplication.dataPo);
                                            if (code == 0)
                                                buffer.append(' ');
                                            else
                                                buffer.append((char) code);
                                            i++;
                                            MyApplication.dataPo++;
                                        }
                                        String preNa = buffer.toString().trim();
                                        if(!preNa.equals("") && ch >= 0 && 50 + ch < MyApplication.preName.length)
                                            MyApplication.preName[50 + ch] = ch + 1 + ". " + preNa;
                                    }else{
                                        MyApplication.dataPo += DataLen - 3;
                                    }
                                }
                            }else{
                                // On a CRC mismatch the cursor moves to the command byte, so the
                                // scan for the next 0xAA resumes inside the rejected frame.
                                MyApplication.dataPo++;
                            }
                        }else {
                            // The frame is incomplete: dataPo moves back from p + 3 to the 0xAA at
                            // p so the whole frame is re-read once more bytes arrive.
                            MyApplication.dataPo -= 3;
                            isLen = false;
                        }
                    }else{
                        MyApplication.dataPo --;
                        isLen =false;
                    }
                }
            }else{
                // Bytes outside a frame are skipped one at a time until a 0xAA is found.
                MyApplication.dataPo++;
            }
        }
    }

    /**
     * Computes a table-driven CCITT CRC-16 starting from 0 over DataLen + 2 bytes, from the first
     * length byte (dataPo - 1) to the last counted byte. It complements the result and compares it
     * with the two bytes after the frame body, high byte first. dataPo must sit on the second
     * length byte when it is called.
     */
    private boolean CRCcheck(int DataLen) {
        short CheckResult = 0;
        short FrameCheck =0;
        FrameCheck = (short) (HexUtils.byteToInt(MyApplication.byteList.get(MyApplication.dataPo+DataLen+1))<<8);
        FrameCheck = (short) (HexUtils.byteToInt(MyApplication.byteList.get(MyApplication.dataPo+DataLen+2))|FrameCheck);
        int dataPoTemp =MyApplication.dataPo-1;
        for (int len = DataLen + 2; len > 0; len--) {
            // The & 0xff mask keeps the table index in 0 to 255 even though Byte values and the
            // short shift are sign-extended, and the short cast drops bits shifted past 16.
            CheckResult = (short) ((CheckResult << 8) ^
                BLEUtils.ccitt_table[((CheckResult >> 8) ^ MyApplication.byteList.get(dataPoTemp)) & 0xff]);
            dataPoTemp++;
        }
        // XOR with all ones cast to short is a bitwise complement of the 16-bit result.
        CheckResult = (short) (CheckResult ^ 0xFFFFFFFF);
        return FrameCheck==CheckResult;
    }
    @Override
    public void showBluetoothList(SearchResult device) {
        // New named devices are added. If no user-started scan is running and the address matches
        // the saved deviceMac, the list is cleared, the scan stopped and that device connected at
        // once. Entries already present, as SearchResult.equals decides, and unnamed devices are
        // skipped.
        if(!bluetoothList.contains(device)&&device.device.getName()!=null) {
            bluetoothList.add(device);
            if (!isDevice&&MyApplication.bleUtils.mOnBluetootListener.sp.getString("deviceMac", "").equals(device.getAddress())) {
                if(bluetoothList.contains(device)) {
                    bluetoothList.clear();
                    MyApplication.bleUtils.mOnBluetootListener.stopScan();
                    MyApplication.bleUtils.mOnBluetootListener.connectBluetooth(device);
                }
            }
        }
        // The list dialog is shown for a user-started scan or when no address has been saved yet,
        // but not once a device has been picked; the adapter is refreshed so new entries appear.
        if(isDevice||MyApplication.bleUtils.mOnBluetootListener.sp.getString("deviceMac", "").equals("")) {
            if (!isSelected) {
                if (!bluetoothDialog.isShowing()) {
                    this.bluetoothDialog.show();
                    ivPre.setVisibility(View.VISIBLE);
                    animationDrawable.start();
                }
            }
            bluetoothListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void stopLoading() {
        animationDrawable.stop();
        ivPre.setVisibility(View.GONE);
    }

    private void setMIDI_Value(){
        // Input channel values below 16 are shown 1-based, so 9 shows 10; 16 and above show omni.
        int inch = MyApplication.midiByte[5];
        if(inch < 16)
            midiIn.setChVa(String.valueOf(inch+1));
        else
            midiIn.setChVa("omni");
        // midiByte[6] holds the channel for program 0; it is shown only when it indexes
        // midiChannel, so 13 shows A2 BST.
        int channelIdx = MyApplication.midiByte[6];
        if(channelIdx >= 0 && channelIdx < midiChannel.length)
            midiIn.setChannelVa(midiChannel[channelIdx]);
        midiIn.setPcnoVa("0");
        // Output state lives at 134 for the switch, 135 for the channel (shown only below 16) and
        // 136 for the program of slot 0.
        midiOut.setSwichVa(MyApplication.midiByte[134]);
        int outch = MyApplication.midiByte[135];
        if(outch < 16)
            midiOut.setChVa(String.valueOf(outch+1));
        midiOut.setPcnoVa(String.valueOf(MyApplication.midiByte[136]));
        // The output panel starts on A1, matching the program read from midiByte[136], and the
        // input panel on program 0; the popups edit those slots.
        midiOut.setChannelVa(midiChannel[0]);
        // Both slots return to 0 so later popups edit midiByte[6] and midiByte[136], the values
        // just shown.
        channelPos = 0;
        pcnoPos = 0;
    }
    /**
     * toneByte[5] of 1 shows the capture dialog and 0 hides it. toneByte[9] of 0 greys out and
     * disables the capture button. Otherwise the button is enabled and toneByte[10] picks its
     * colour.
     */
    private void setTone(){
        int tone = MyApplication.toneByte[5];
        // Tone values other than 0 and 1 leave the capture dialog as it is.
        if(tone == 1)
            captureDialog.show();
        else  if(tone == 0)
            captureDialog.dismiss();


        int have = MyApplication.toneByte[9];
        if(have==0) {
            tvCapture.setBackgroundResource(R.color.minor_color);
            tvCapture.setClickable(false);
        }
        else{
            tvCapture.setClickable(true);
            int use = MyApplication.toneByte[10];
            if(use==0){
                tvCapture.setBackgroundResource(R.color.main_color);
            }else{
                tvCapture.setBackgroundResource(R.color.slidColor);
            }
        }
    }
    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        // The tab buttons share one sequence: clear all tab colours, highlight the chosen one,
        // swap fragments, recolour the dividers and reload the fragment from CH_NUM in mode 1.
        switch (v.getId()){
            case R.id.tv_boost:
                resetBg();
                tvBoost.setBackgroundResource(R.color.main_color);
                tvBoost.setTextColor(Color.BLACK);
                selectFrag(0);
                tri =1;
                resetTriColor(tri);
                if(boostFragment != null) {
                    boostFragment.update(MyApplication.CH_NUM, 1);
                }
                break;
            case R.id.tv_pre:
                resetBg();
                tvPre.setBackgroundResource(R.color.main_color);
                tvPre.setTextColor(Color.BLACK);
                selectFrag(1);
                tri = 2;
                resetTriColor(tri);
                if(preFragment != null) {
                    preFragment.update(MyApplication.CH_NUM, 1);
                }
                break;
            case R.id.tv_cab:
                resetBg();
                tvCab.setBackgroundResource(R.color.main_color);
                tvCab.setTextColor(Color.BLACK);
                selectFrag(2);
                tri = 3;
                resetTriColor(tri);
                if(cabFragment != null) {
                    cabFragment.update(MyApplication.CH_NUM, 1);
                }
                break;
            case R.id.tv_bypass:
                // Flips bypassByte[5] between 0 and 1 and recolours the button before sending, so
                // the screen changes even without a BLE helper.
                int by = MyApplication.bypassByte[5];
                if(by ==0){
                    tvBypass.setTextColor(getResources().getColor(R.color.slidColor));
                    MyApplication.bypassByte[5] = 1;
                    if(MyApplication.bleUtils != null)
                        MyApplication.bleUtils.sendData(MyApplication.bypassByte);
                }else{
                    tvBypass.setTextColor(getResources().getColor(R.color.white));
                    MyApplication.bypassByte[5] = 0;
                    if(MyApplication.bleUtils != null)
                        MyApplication.bleUtils.sendData(MyApplication.bypassByte);
                }
                break;
            case R.id.tv_capture_pre:
                // Flips toneByte[10] and sends the whole toneByte; the colours match setTone,
                // highlight for 1 and main colour for 0.
                int use = MyApplication.toneByte[10];
                if(use==0){
                    tvCapture.setBackgroundResource(R.color.slidColor);
                    MyApplication.toneByte[10] = 1;
                }else{
                    tvCapture.setBackgroundResource(R.color.main_color);
                    MyApplication.toneByte[10] = 0;
                }
                if(MyApplication.bleUtils != null)
                    MyApplication.bleUtils.sendData(MyApplication.toneByte);
                break;
            case R.id.tv_midi_pre:
                // Toggles the MIDI panel; the viewMidi area and every tab change close it.
                if(relMidi.getVisibility()==View.VISIBLE) {
                    relMidi.setVisibility(View.GONE);
                    tvMidi.setTextColor(getResources().getColor(R.color.white));
                }
                else {
                    relMidi.setVisibility(View.VISIBLE);
                    tvMidi.setTextColor(getResources().getColor(R.color.slidColor));
                }
                break;
            case R.id.viewMidi:
                relMidi.setVisibility(View.GONE);
                tvMidi.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.tv_save_pre:
                showSaveDialog();
                break;
            case R.id.tv_option_pre:
                showOptionDialog();
                break;
            case R.id.tv_fxloop_swich_pre:
                // The current label, not a stored flag, decides the new state: OFF turns into ON
                // with ampByte[15] = 1, anything else back to OFF with 0. The whole amp buffer is
                // then sent.
                if(tvFXswich.getText().toString().equals("OFF")) {
                    tvFXswich.setBackgroundResource(R.color.slidColor);
                    tvFXswich.setText("ON");
                    MyApplication.ampByte[15] = 1;
                    if(MyApplication.bleUtils != null)
                        MyApplication.bleUtils.sendData(MyApplication.ampByte);
                }else{
                    tvFXswich.setBackgroundResource(R.color.main_color);
                    tvFXswich.setText("OFF");
                    MyApplication.ampByte[15] = 0;
                    if(MyApplication.bleUtils != null)
                        MyApplication.bleUtils.sendData(MyApplication.ampByte);
                }
                break;
            case R.id.tv_fxloop_series_pre:
                // Same label-driven toggle for FX routing: Serial becomes A/B with FXByte[5] = 1,
                // and the other direction writes 0.
                if(tvFXseries.getText().toString().equals("Serial")) {
                    tvFXseries.setText("A/B");
                    tvFXseries.setTextSize(16);
                    MyApplication.FXByte[5] = 1;
                    if(MyApplication.bleUtils != null)
                        MyApplication.bleUtils.sendData(MyApplication.FXByte);
                }else{
                    tvFXseries.setText("Serial");
                    tvFXseries.setTextSize(14);
                    MyApplication.FXByte[5] = 0;
                    if(MyApplication.bleUtils != null)
                        MyApplication.bleUtils.sendData(MyApplication.FXByte);
                }
                break;
        }
    }

    /**
     * Greys all three tab buttons so the caller can highlight exactly one.
     */
    private void resetBg(){
        tvBoost.setBackgroundResource(R.color.minor_color);
        tvPre.setBackgroundResource(R.color.minor_color);
        tvCab.setBackgroundResource(R.color.minor_color);
        tvPre.setTextColor(getResources().getColor(R.color.select_on));
        tvCab.setTextColor(getResources().getColor(R.color.select_on));
        tvBoost.setTextColor(getResources().getColor(R.color.select_on));
    }

    /**
     * The two triangle views sit between the three tabs; each index colours the sides touching the
     * selected tab: trv1 left for 1, trv1 right and trv2 left for 2, trv2 right for 3. Other
     * values leave them unchanged.
     */
    private void resetTriColor(int triIndex) {
        switch (triIndex) {
            case 1:
                trv1.setLeftColor(getResources().getColor(R.color.main_color));
                trv1.setRightColor(getResources().getColor(R.color.minor_color));
                trv2.setLeftColor(getResources().getColor(R.color.minor_color));
                trv2.setRightColor(getResources().getColor(R.color.minor_color));
                break;
            case 2:
                trv1.setLeftColor(getResources().getColor(R.color.minor_color));
                trv1.setRightColor(getResources().getColor(R.color.main_color));
                trv2.setLeftColor(getResources().getColor(R.color.main_color));
                trv2.setRightColor(getResources().getColor(R.color.minor_color));
                break;
            case 3:
                trv1.setLeftColor(getResources().getColor(R.color.minor_color));
                trv1.setRightColor(getResources().getColor(R.color.minor_color));
                trv2.setLeftColor(getResources().getColor(R.color.minor_color));
                trv2.setRightColor(getResources().getColor(R.color.main_color));
                break;
        }
    }
    private void createPop(final TextView tv, final String[] micData) {
        // The popup is anchored to the tapped field, as wide as it and 200 high; it replaces
        // channelPop so selectFrag can close the latest one.
        channelPop = new CabPoPuWindow(MainActivity.this, tv, R.layout.cab_list,tv.getWidth(),200);
        channelPop.setmViewWidth((int) DimenUtils.pxTodp(MainActivity.this,tv.getWidth()));
        ListView mMicListView = channelPop.getContentView().findViewById(R.id.cab_list);//和xml布局文件中的ListView的id保持一致
        CabAdapter cabAdapter = new CabAdapter(MainActivity.this, micData);
        String name = tv.getText().toString().trim();
        // The row whose label equals the field's text starts selected; an empty field selects row
        // 0, and unmatched text keeps the adapter's own default.
        if(!name.equals("")) {
            for (int i = 0; i < micData.length; i++) {
                if (name.equals(micData[i])) {
                    cabAdapter.selected = i;
                    break;
                }
            }
        }else{
            cabAdapter.selected=0;
        }
        mMicListView.setAdapter(cabAdapter);
        mMicListView.setSelection(cabAdapter.selected);
        cabAdapter.setOnViewClicklistener(new CabAdapter.OnViewClicklistener() {
            @Override
            public void onClick(int position) {
                // The field text always changes, but a midiByte slot is written only when a BLE
                // helper exists. Type 1 stores the input channel at 5, type 3 the channel for the
                // current program at 6 + pcnoPos, and type 4 the output channel at 135, each
                // followed by a send.
                channelPop.hide();
                tv.setText(micData[position]);
                if(MyApplication.bleUtils != null) {
                    if(mideType==1){
                        MyApplication.midiByte[5] = (byte) position;
                        MyApplication.bleUtils.sendData(MyApplication.midiByte);
                    }else if(mideType ==3){
                        MyApplication.midiByte[6+pcnoPos] = (byte) position;
                        MyApplication.bleUtils.sendData(MyApplication.midiByte);
                    } else if(mideType ==4){
                        MyApplication.midiByte[135] = (byte) position;
                        MyApplication.bleUtils.sendData(MyApplication.midiByte);
                    }
                    else if(mideType ==5){
                        channelPos = position;
                        midiOut.tvPcnoV.setText(""+MyApplication.midiByte[position+136]);
                    }
                }
            }
        });
        channelPop.show();
    }
    private void createPop2(final TextView tv, final int type) {
        channelPop = new CabPoPuWindow(MainActivity.this, tv, R.layout.cab_list,tv.getWidth(),200);
        channelPop.setmViewWidth((int) DimenUtils.pxTodp(MainActivity.this,tv.getWidth()));
        ListView mMicListView = channelPop.getContentView().findViewById(R.id.cab_list);//和xml布局文件中的ListView的id保持一致
        // Offers programs 0 to 127, preselecting the one equal to the field's text.
        PCNOAdapter pcnoAdapter = new PCNOAdapter(MainActivity.this,128);
        String name = tv.getText().toString().trim();
        if(!name.equals("")) {
        for(int i=0;i<128;i++) {
                if (name.equals(""+i)) {
                    pcnoAdapter.selected = i;
                    break;
                }
            }
        }else{
            pcnoAdapter.selected=0;
        }
        mMicListView.setAdapter(pcnoAdapter);
        mMicListView.setSelection(pcnoAdapter.selected);
        pcnoAdapter.setOnViewClicklistener(new PCNOAdapter.OnViewClicklistener() {
            @Override
            public void onClick(int position) {
                channelPop.hide();
                tv.setText(""+position);
                // On the input side the chosen program becomes pcnoPos and the channel mapped to
                // it is shown without sending; on the output side the program is stored for the
                // current slot at 136 + channelPos and sent.
                if (type ==0){
                    pcnoPos = position;
                    int channelIdx = MyApplication.midiByte[6+pcnoPos];
                    if(channelIdx >= 0 && channelIdx < midiChannel.length)
                        midiIn.tvChannelV.setText(midiChannel[channelIdx]);
                }else {
                    MyApplication.midiByte[136+channelPos] = (byte)position;
                    if(MyApplication.bleUtils != null) {
                        MyApplication.bleUtils.sendData(MyApplication.midiByte);
                    }
                }
            }
        });
        channelPop.show();
    }
    private void showSaveDialog(){
        View view   =   getLayoutInflater().inflate(R.layout.dialog_save,null);
        TextView tvSure = view.findViewById(R.id.tv_sure);
        TextView tvCancle = view.findViewById(R.id.tv_cancel);
        // Opening save sets the save button to the highlight colour until the dialog is dismissed.
        dialog = new Dialog(this);
        dialog.setTitle("SAVE");
        dialog.setContentView(view);
        dialog.show();
        tvSave.setTextColor(getResources().getColor(R.color.slidColor));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tvSave.setTextColor(getResources().getColor(R.color.main_color));
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming copies the live amp, cab and boost buffers into the stored entry for
                // CH_NUM, then sends saveByte with the channel number in index 5.
                for (int i = 0; i < MyApplication.ampByte.length; i++) {
                    MyApplication.dataList.get(MyApplication.CH_NUM).ampByte[i] = MyApplication.ampByte[i];
                }
                for (int i = 0; i < MyApplication.cabByte.length; i++) {
                    MyApplication.dataList.get(MyApplication.CH_NUM).cabByte[i] = MyApplication.cabByte[i];
                }
                for (int i = 0; i < MyApplication.boostByte.length; i++) {
                    MyApplication.dataList.get(MyApplication.CH_NUM).boostByte[i] = MyApplication.boostByte[i];
                }
                MyApplication.saveByte[5]= (byte) MyApplication.CH_NUM;
                if(MyApplication.bleUtils != null)
                    MyApplication.bleUtils.sendData(MyApplication.saveByte);
                dialog.dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    private void showOptionDialog(){
        View view   =   getLayoutInflater().inflate(R.layout.dialog_option,null);
        TextView tvVersion = view.findViewById(R.id.tv_version);
        TextView tvDevice = view.findViewById(R.id.tv_device);
        dialog = new Dialog(this);
        dialog.setTitle("OPTION");
        dialog.setContentView(view);
        dialog.show();
        tvOption.setTextColor(getResources().getColor(R.color.slidColor));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tvOption.setTextColor(getResources().getColor(R.color.main_color));
            }
        });
        // Version opens the version dialog and closes this one; Device restarts discovery.
        tvVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVersionDialog();
                dialog.dismiss();
            }
        });
        tvDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The list is emptied, isSelected cleared and isDevice set so results show in
                    // the list dialog instead of auto-connecting; the current connection is
                    // released before the new scan starts.
                    if (MyApplication.bleUtils != null) {
                        bluetoothList.clear();
                        isSelected = false;
                        isDevice = true;
                        MyApplication.bleUtils.isBluetoothOpen();
                        MyApplication.bleUtils.mOnBluetootListener.release();
                        MyApplication.bleUtils.mOnBluetootListener.startScan();
                    }
                dialog.dismiss();
            }
        });
    }
    private void showVersionDialog(){
        View view   =   getLayoutInflater().inflate(R.layout.dialog_version,null);
        TextView tvVersion = view.findViewById(R.id.tv_version);
        versionDialog = new Dialog(this);
        versionDialog.setTitle("VERSION");
        versionDialog.setContentView(view);
        versionDialog.show();
        // If the package lookup throws NameNotFoundException, the label shows Version: with
        // nothing after it.
        try{
            PackageInfo packageInfo = getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            tvVersion.setText("Version:" + packageInfo.versionName);
        }catch (PackageManager.NameNotFoundException e) {
            tvVersion.setText("Version:");
        }
    }

    /**
     * Builds a keypad popup: c clears the field, ok closes the popup and sends midiByte, and a
     * digit is appended to the field's text. A result of 128 or more is ignored, so typing 1, 2, 8
     * stops at 12.
     */
    private void showNumPopWindow(final TextView tv) {
        numPopupWindow = new InputNumPopupWindow(MainActivity.this);
        numPopupWindow.setOnSetValueClickListener(new InputNumPopupWindow.OnSetValueClickListener() {
            @Override
            public void onSetValue(String value) {
                if(value.equals("c")) {
                    tv.setText("");
                }else if(value.equals("ok"))
                {
                    numPopupWindow.mPopupWindow.dismiss();
                    if(MyApplication.bleUtils != null) {
                        MyApplication.bleUtils.sendData(MyApplication.midiByte);
                    }
                }
                else {
                    int num = Integer.parseInt(tv.getText().toString()+value);
                    if(num < 128) {
                        tv.setText(""+num);
                        // Values go to midiByte[6 + channelPos] when mideType is below 4 and to
                        // midiByte[19 + channelPos] otherwise.
                        if (mideType < 4)
                            MyApplication.midiByte[6 + channelPos] = (byte) num;
                        else
                            MyApplication.midiByte[19 + channelPos] = (byte) num;
                    }
                }
            }
        });
    }
    private void requestPermission(){
        // Without BLE support or a Bluetooth adapter the activity closes at once and BLEUtils is
        // never created.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "No bluetooth!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        BluetoothManager mBluetoothManager = (BluetoothManager)
                getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not supported!", Toast.LENGTH_SHORT).show();
            finish();
        }else{
            // Asks to turn Bluetooth on with request code 1; onActivityResult creates BLEUtils
            // unless that request was cancelled.
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 1);
            }
            int   hasAccessFinePermission = ActivityCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION);
            Log.e("www","蓝牙requestPermission--"+hasAccessFinePermission);
            // Without fine location the four permissions are requested under code 110 and BLEUtils
            // is created in onRequestPermissionsResult. With it already granted BLEUtils is
            // created here, which can be in addition to the one built after the enable prompt.
            if(hasAccessFinePermission!=PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN},
                        110);
            }else {
                MyApplication.bleUtils = new BLEUtils(this, this);
                MyApplication.bleUtils.isBluetoothOpen();
            }
        }
    }


    /**
     * Builds an intent that opens this app's system settings page: the details action for
     * Gingerbread and later, the older settings screen for Froyo and earlier.
     * FLAG_ACTIVITY_NEW_TASK lets it start from any Context.
     */
    public static Intent getAppDetailSettingIntent(Context context){
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return localIntent;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 110:
            {
                // Only the first result, fine location, is checked. A grant starts BLEUtils; a
                // refusal shows a toast and opens the app's settings page while this activity
                // stays open.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("www", "蓝牙管理初始化");
                    MyApplication.bleUtils = new BLEUtils(this, this);
                    MyApplication.bleUtils.isBluetoothOpen();
                }else{
                    Toast.makeText(this, "No location permission!Setting!", Toast.LENGTH_SHORT).show();
                    Log.e("www", "蓝牙管理初始化--false");
                    Intent intent = getAppDetailSettingIntent(this);
                    startActivity(intent);
                }
                break;
            }
        }
    }

}
