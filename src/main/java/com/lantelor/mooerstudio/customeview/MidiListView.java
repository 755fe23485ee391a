/*
 * A row of three tappable MIDI fields, inflated from a layout, that stores a string value for each
 * and shows it in the matching TextView. Tapping a field does not edit it. Instead, onClick
 * forwards the tapped TextView and a type code to MIDIClickListener, which decides what to do. The
 * listener must be set before the first tap because it is called without a null check.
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

public class MidiListView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    /**
     * These are public so callers can change the text directly; doing so does not update pcnoVa or
     * channelVa.
     */
    public TextView tvPcnoV, tvChannelV;
    private TextView tvCh;
    private String chVa;
    private String pcnoVa;
    private String channelVa;
    MIDIClickListener midiClickListener;


    public MidiListView(Context context) {
        super(context);
    }

    public MidiListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MidiListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        // With a null root, the inflated row is added as a child with default layout params.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.custome_midi_in, null);
        tvPcnoV = mView.findViewById(R.id.tv_pcnoV);
        tvChannelV = mView.findViewById(R.id.tv_channelV);
        tvCh = mView.findViewById(R.id.tv_ch);
        addView(mView);
        tvCh.setOnClickListener(this);
        tvPcnoV.setOnClickListener(this);
        tvChannelV.setOnClickListener(this);
    }


    /**
     * Returns the last string passed to setChVa, which can differ from the label if its text was
     * changed another way.
     */
    public String getChVa() {
        return chVa;
    }

    public void setChVa(String mCh) {
        chVa=mCh;
        this.tvCh.setText(mCh);
    }

    public String getPcnoVa() {
        return pcnoVa;
    }

    public void setPcnoVa(String mPcno) {
        this.pcnoVa=mPcno;
        this.tvPcnoV.setText(mPcno);
    }

    public String getChannelVa() {
        return channelVa;
    }

    public void setChannelVa(String mChannel) {
        this.channelVa=mChannel;
        this.tvChannelV.setText(mChannel);
    }

    /**
     * Passed as type to onClikLister; they name the tapped field.
     */
    public final static int MIDE_CH_TYPE = 1;
    public final static int PCNO_TYPE = 2;
    public final static int CHANNEL_TYPE = 3;

    @Override
    public void onClick(View v) {
        // Clicks from views with other ids fall through and nothing is reported.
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
    }
}
