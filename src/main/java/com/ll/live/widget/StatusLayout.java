/*
 * A FrameLayout that wraps content and can cover it with an icon-and-hint panel, then uncover it.
 * show builds the panel on first use, fills it, stores the retry listener and raises the panel
 * above all children. showComplete drops the listener and hides the panel. When a listener is
 * stored, a tap on the panel first uncovers the content and then calls onRetry.
 */
package com.ll.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

/**
 *    desc   : 状态布局：包住内容，可盖上一层空数据或出错（点击重试）的提示
 */
public final class StatusLayout extends FrameLayout {

    private LinearLayout mStatusView;
    private ImageView mIconView;
    private TextView mHintView;
    /**
     * Set by show and cleared by showComplete; while it is null, taps on the panel do nothing but
     * are still absorbed.
     */
    private OnRetryListener mListener;

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 盖上提示层；listener 不为空时点击提示层重试
     */
    public void show(@DrawableRes int icon, CharSequence hint, OnRetryListener listener) {
        if (mStatusView == null) {
            createStatusView();
        }
        mIconView.setImageResource(icon);
        mHintView.setText(hint);
        mListener = listener;
        // Raised on every show so the panel stays above content children that were added after it
        // was created.
        mStatusView.bringToFront();
        mStatusView.setVisibility(VISIBLE);
    }

    /**
     * 去掉提示层，露出内容
     */
    public void showComplete() {
        mListener = null;
        if (mStatusView != null) {
            mStatusView.setVisibility(GONE);
        }
    }

    private void createStatusView() {
        Context context = getContext();
        mStatusView = new LinearLayout(context);
        mStatusView.setOrientation(LinearLayout.VERTICAL);
        mStatusView.setGravity(Gravity.CENTER);
        mStatusView.setBackgroundColor(Color.WHITE);
        // 挡住下面的内容
        mStatusView.setClickable(true);
        mStatusView.setOnClickListener(view -> {
            // Copied to a local first, because showComplete below clears the field before onRetry
            // runs.
            OnRetryListener listener = mListener;
            if (listener == null) {
                return;
            }
            showComplete();
            listener.onRetry(this);
        });

        // A 120 dp icon; the hint's top padding is an eighth of this, about 15 dp.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
                getResources().getDisplayMetrics());
        mIconView = new ImageView(context);
        mStatusView.addView(mIconView, new LinearLayout.LayoutParams(size, size));

        mHintView = new TextView(context);
        mHintView.setTextColor(Color.parseColor("#999999"));
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHintView.setGravity(Gravity.CENTER);
        mHintView.setPadding(0, size / 8, 0, 0);
        mStatusView.addView(mHintView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(mStatusView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public interface OnRetryListener {

        /**
         * 点击了重试
         */
        void onRetry(StatusLayout layout);
    }
}
