/*
 * A LinearLayout that logs every layout pass and holds a FloatButtonView reference given through
 * setmFloatButtonView.
 */
package com.eldatia.gamesdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.eldatia.gamesdk.util.SDKLog;

public class FloatLayout  extends LinearLayout {
    private String TAG = "FloatLayout";
    public FloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private FloatButtonView mFloatButtonView;

    public void setmFloatButtonView(FloatButtonView mFloatButtonView) {
        this.mFloatButtonView = mFloatButtonView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Logs at error level on every layout pass, giving the changed flag and the left and right
        // bounds.
        SDKLog.e("onLayout","---"+changed+";l="+l+";r="+r);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Passes the visibility change straight to LinearLayout with no added behaviour.
        super.onWindowVisibilityChanged(visibility);
    }
}
