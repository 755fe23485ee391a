/*
 * The MIDI output row: the same three tappable fields as MidiListView plus a THRU/OUT
 * CustomeSwich. The switch's value sets isOut and the field backgrounds: 0 gives white fields and
 * isOut true, and 1 gives gray fields and isOut false. A user toggle also reports the value
 * through MIDIClickListener.onOut. setSwichVa applies the same state from code without calling
 * onOut, because CustomeSwich.setValue does not notify its listener.
 */
package com.lantelor.mooerstudio.customeview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantelor.mooerstudio.R;

public class MidiOutListView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    public TextView tvPcnoV, tvChannelV;
    private TextView tvCh;
    public CustomeSwich customeSwich;
    MIDIClickListener midiClickListener;
    /**
     * True while the switch is at 0, the position where the switch displays OUT.
     */
    public boolean isOut = true;


    public MidiOutListView(Context context) {
        super(context);
    }

    public MidiOutListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MidiOutListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {


        View mView = LayoutInflater.from(mContext).inflate(R.layout.custome_midi_out, null);
        tvPcnoV = mView.findViewById(R.id.tv_pcnoV);
        tvChannelV = mView.findViewById(R.id.tv_channelV);
        tvCh = mView.findViewById(R.id.tv_ch);
        customeSwich = mView.findViewById(R.id.cSwich_midiout);
        addView(mView);
        // CustomeSwich shows leftText when its thumb is on the right (value 1) and rightText when
        // it is on the left (value 0), so value 1 reads THRU and value 0 reads OUT.
        customeSwich.setLeftText("THRU");
        customeSwich.setRightText("OUT");
        // Keeps the switch track orange in both positions, so the field backgrounds carry the
        // on/off cue.
        customeSwich.setYelloBg(true);
        tvCh.setOnClickListener(this);
        tvPcnoV.setOnClickListener(this);
        tvChannelV.setOnClickListener(this);
        customeSwich.setSendDataListener(new CustomeSwich.SendDataListener() {
            @Override
            public void onSend(int value) {

                // This is the same styling as setSwichVa, so the two blocks must change together.
                if (value == 0) {
                    tvCh.setBackgroundResource(R.drawable.prelist_white_bg);
                    tvPcnoV.setBackgroundResource(R.drawable.prelist_white_bg);
                    tvChannelV.setBackgroundResource(R.drawable.prelist_white_bg);

                    isOut = true;
                } else {
                    tvCh.setBackgroundResource(R.drawable.prelist_gray_bg);
                    tvPcnoV.setBackgroundResource(R.drawable.prelist_gray_bg);
                    tvChannelV.setBackgroundResource(R.drawable.prelist_gray_bg);

                    isOut = false;
                }
                // Called on every user toggle; midiClickListener must already be set.
                midiClickListener.onOut(value);


            }
        });
    }


    /**
     * Unlike MidiListView, these setters only change the labels and keep no copy of the value.
     */
    public void setChVa(String mCh) {
        this.tvCh.setText(mCh);
    }

    public void setPcnoVa(String mPcno) {
        this.tvPcnoV.setText(mPcno);
    }

    public void setChannelVa(String mChannel) {
        this.tvChannelV.setText(mChannel);
    }

    public void setSwichVa(int mSwichVa) {
        // setValue lays out the thumb but fires no onSend, so the styling below is repeated here.
        customeSwich.setValue(mSwichVa);

        if (mSwichVa == 0) {
            tvCh.setBackgroundResource(R.drawable.prelist_white_bg);
            tvPcnoV.setBackgroundResource(R.drawable.prelist_white_bg);
            tvChannelV.setBackgroundResource(R.drawable.prelist_white_bg);
            isOut = true;
        } else {
            tvCh.setBackgroundResource(R.drawable.prelist_gray_bg);
            tvPcnoV.setBackgroundResource(R.drawable.prelist_gray_bg);
            tvChannelV.setBackgroundResource(R.drawable.prelist_gray_bg);

            isOut = false;
        }

    }

    /**
     * These are the same codes as MidiListView's, passed as type to onClikLister.
     */
    public final static int MIDE_CH_TYPE = 1;
    public final static int PCNO_TYPE = 2;
    public final static int CHANNEL_TYPE = 3;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ch:
                midiClickListener.onClikLister(tvCh, MIDE_CH_TYPE);
                break;
            case R.id.tv_pcnoV:
                midiClickListener.onClikLister(tvPcnoV, PCNO_TYPE);
                break;
            case R.id.tv_channelV:
                midiClickListener.onClikLister(tvChannelV, CHANNEL_TYPE);
                break;
        }
    }

    public void setMidiClickListener(MIDIClickListener midiClickListener) {
        this.midiClickListener = midiClickListener;
    }

    public interface MIDIClickListener {
        public void onClikLister(TextView mText, int type);

        public void onOut(int value);
    }
}
