/*
 * A fragment with a slider for border thickness that broadcasts the chosen value. The slider works
 * in half units: updateProgress halves an incoming value before showing it, and the listener
 * doubles the slider value into BORDER_RATIO before sending, so both ends use the same scale.
 * progress holds the last value sent, which stops repeated callbacks with the same value from
 * broadcasting again.
 */
package com.raldator.wallpaper.fragment;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.raldator.wallpaper.widget.range.RangeSeekBar;
import com.p7d9.mks.s4o9.R;

import com.raldator.wallpaper.base.BaseFragment;
import com.raldator.wallpaper.widget.range.OnRangeChangedListener;

import java.util.ArrayList;
import java.util.List;

public class BorderThicknessFragment extends BaseFragment {

    @BindView(R.id.seekBar)
    public RangeSeekBar seekBar;
    public List<Integer> stepDrawables;
    public int progress = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_border_thickness;
    }

    /**
     * Ignores 0 and negative values. Integer division applies, so 9 becomes 4, and the listener
     * would later send 8.
     */
    public void updateProgress(int progress) {
        if (progress > 0) {
            this.progress = progress / 2;
            // progress is updated first, so if setProgress triggers the listener, it sees equal
            // values and sends nothing.
            seekBar.setProgress(this.progress);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        seekBar.setIndicatorTextDecimalFormat("0");
        stepDrawables = new ArrayList<>();
        stepDrawables.add(R.drawable.shape_progress_one);
        stepDrawables.add(R.drawable.shape_progress_one);
        stepDrawables.add(R.drawable.shape_progress_one);
        stepDrawables.add(R.drawable.shape_progress_one);
        stepDrawables.add(R.drawable.shape_progress_one);
        // Five entries, all the same drawable, one for each step.
        seekBar.setStepsDrawable(stepDrawables);
        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // The cast truncates the float, so 3.7 becomes 3.
                int currProgress = (int) min;
                if (progress != currProgress) {
                    progress = currProgress;
                    Intent intent = new Intent();
                    // Doubled back to the receiver's scale, so slider value 3 sends 6.
                    intent.putExtra("BORDER_RATIO", progress * 2);
                    intent.setAction("graphic_screenshot_cut_border_thickness");
                    // An implicit broadcast: any receiver registered for this action string gets
                    // it.
                    getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
    }
}
