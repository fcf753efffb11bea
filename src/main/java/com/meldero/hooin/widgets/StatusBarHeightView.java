/*
 * Reserves room for the system status bar, whose height is read from the platform's
 * status_bar_height dimension and taken as 0 below KitKat. The sbhv_height_mode attribute picks
 * how this is done. In mode 0, the default and also the case when no attributes are given, the
 * view is exactly that tall at whatever width it is offered. In mode 1 the view keeps normal
 * measuring but adds the height as top padding, so children sit below the status bar.
 */
package com.meldero.hooin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meldero.hooin.R;

/**
 * <p>
 *    只是做高度支撑类
 *    该控件高度等同手机状态栏高度
 * <p/>
 */
public class StatusBarHeightView extends LinearLayout{
    private int statusBarHeight;

    private int heightMode;

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    private void initAttrs(@Nullable AttributeSet attrs) {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // If the dimension is not found, the height stays 0.
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            statusBarHeight = 0;
        }

        if (attrs != null){
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
            heightMode = typedArray.getInt(R.styleable.StatusBarHeightView_sbhv_height_mode, 0);
            typedArray.recycle();
        }

        // Applied once here; a later setPadding call replaces it.
        if (heightMode == 1){
            setPadding(getPaddingLeft(),statusBarHeight,getPaddingRight(),getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the children and the offered height.
        if (heightMode == 0){
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusBarHeight);
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
