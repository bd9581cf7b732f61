/*
 * Records a view's on-screen rectangle, carries it between components as a Parcelable, and turns
 * it back into FrameLayout params that place a view at the same spot. newInstance takes the
 * snapshot, the Parcel constructor and writeToParcel move the four ints in one fixed order, and
 * genInitLayoutParams rebuilds size and margins from them.
 */
package com.raldator.wallpaper.bean;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;

import app.reward.ScreenUtil;

public class AnchorInfo implements Parcelable {
    public static final Parcelable.Creator<AnchorInfo> CREATOR = new Parcelable.Creator<AnchorInfo>() {
        @Override
        public AnchorInfo createFromParcel(Parcel source) {
            return new AnchorInfo(source);
        }

        @Override
        public AnchorInfo[] newArray(int size) {
            return new AnchorInfo[size];
        }
    };
    public int left;
    public int top;
    public int width;
    public int height;

    public AnchorInfo() {
    }


    // parcel 的数据应该和writeToParcel方法内的写入顺序一致
    public AnchorInfo(Parcel in) {
        this.left = in.readInt();
        this.top = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.left);
        dest.writeInt(this.top);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Reads screen coordinates and the current size, so the view should already be laid out;
     * before layout, width and height are 0.
     */
    public static AnchorInfo newInstance(View view) {
        AnchorInfo anchorInfo = new AnchorInfo();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        anchorInfo.left = location[0];
        anchorInfo.top = location[1];
        anchorInfo.width = view.getWidth();
        anchorInfo.height = view.getHeight();
        return anchorInfo;
    }

    public FrameLayout.LayoutParams genInitLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.leftMargin = left;
        // Below KITKAT the status bar height is subtracted from the screen y, so top 300 with a 75
        // px bar gives a top margin of 225; from KITKAT on, the screen y is used unchanged.
        layoutParams.topMargin = ScreenUtil.getSdkVersion() >= Build.VERSION_CODES.KITKAT ? top : top - ScreenUtil.statusBarHeight;
        return layoutParams;
    }
}
