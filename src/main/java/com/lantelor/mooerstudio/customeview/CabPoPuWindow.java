/*
 * Wraps a PopupWindow that inflates a given layout and shows it below an anchor view. Size is
 * fixed when the window is built in the constructor. The default 150 by 200 is treated as dp,
 * while the five-argument form takes the width in pixels but still converts the height from dp.
 */
package com.lantelor.mooerstudio.customeview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.lantelor.mooerstudio.Utils.DimenUtils;

public class CabPoPuWindow {
    private Context mContext;
    private PopupWindow  mPopupWindow;
    private View mDownView,mContenView;
    private  int mViewWidth=150,mViewHight=200;

    public CabPoPuWindow(Context context, View downView, int layoutId) {
        mContext=context;
        mDownView=downView;
        newPopupWindow(layoutId, 1);
    }
    public CabPoPuWindow(Context context, View downView, int layoutId,int width,int hight) {
        mContext=context;
        mDownView=downView;
        mViewWidth=width;
        mViewHight=hight;
        newPopupWindow(layoutId,2);
    }
    /**
     * 设置窗口大小
     */
    public void setmViewWidth(int mViewWidth) {
        this.mViewWidth= mViewWidth;
    }
    public void setmViewHight(int hight) {
        this.mViewHight= hight;
    }
    /**
     * type 1 passes the width through DimenUtils.dpTopx, and type 2 uses it as given. Height
     * always goes through dpTopx, so new CabPoPuWindow(ctx, v, id, 400, 300) yields width 400 and
     * height dpTopx(300).
     */
    private void newPopupWindow(int layoutId,int type){
        mPopupWindow = new PopupWindow(mContext);
        if(type==2) {
            mPopupWindow.setWidth(mViewWidth);
        }else{
            mPopupWindow.setWidth((int) DimenUtils.dpTopx(mContext,mViewWidth));
        }
        mPopupWindow.setHeight((int)DimenUtils.dpTopx(mContext,mViewHight));
        // An empty ColorDrawable gives the window a transparent background.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mContenView = LayoutInflater.from(mContext).inflate(layoutId,null);
        mPopupWindow.setContentView(mContenView);
    }
    /**
     * 获取窗口的内容视图
     */
    public View getContentView(){
        return mContenView;
    }
    /**
     * 隐藏窗口
     */
    public void hide() {
        mPopupWindow.dismiss();
    }
    /**
     * 在指定view的下方显示
     *
     */
    public void show() {
        mPopupWindow.showAsDropDown(mDownView);
    }

}
