/*
 * Flow-layout container for search labels: each string becomes an inflated label view placed left
 * to right, wrapping to a new row when the next one would overflow the width. setData builds plain
 * labels whose taps go to onClick. setDataDel builds selected labels with a visible delete icon
 * whose taps go to onDel. Both pass the string and its list index. onMeasure sizes the container
 * from row widths and heights, and onLayout regroups the children into rows before placing them.
 */
package com.ll.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ll.live.R;

import java.util.ArrayList;
import java.util.List;

public class LabelView extends LinearLayout {
    private Context context;

    /**
     * This stays null until setOnLabelItemClickListener is called. Taps before then are ignored
     * because both click handlers check for null.
     */
    private OnLabelItemClickListener onLabelItemClickListener;

    private int textColor = R.color.text_gray_999;
    private float textSize = 12;
    private int marginLeft = 10;
    private int marginRight = 10;
    private int marginTop = 10;
    private int marginBottom = 0;
    private int paddingLeft = 15;
    private int paddingRight = 15;
    private int paddingTop = 5;
    private int paddingBottom = 5;

    /**
     * 存储所有的View
     */
    private List<List<View>> mAllViews = new ArrayList<List<View>>();
    /**
     * 每一行的高度
     */
    private List<Integer> mLineHeight = new ArrayList<Integer>();

    public LabelView(Context context) {
        super(context);
        init(context);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public void setData(List<String> list) {
        // Clearing first makes each call replace the current labels instead of appending to them.
        // An empty list leaves the view with no children.
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // The click handler captures this loop index, so callbacks report positions in the
            // list passed here.
            createTextView(i, list.get(i));
        }
        invalidate();
    }

    public void setDataDel(List<String> list) {
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            createTextViewDel(i, list.get(i));
        }
        invalidate();
    }


    public void createTextView(final int position, final String str) {
        // Inflating with a null root discards the item layout's root layout params, which is why
        // explicit WRAP_CONTENT params are set below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_label, null);
        TextView text = view.findViewById(R.id.tv_label_item);
        text.setText(str);

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Only right and bottom margins are set, giving a dp_12 gap after each label and below
        // each row. onMeasure and onLayout both count these margins in child sizes.
        layoutParams.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dp_12), context.getResources().getDimensionPixelOffset(R.dimen.dp_12));
        view.setLayoutParams(layoutParams);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLabelItemClickListener != null) {
                    onLabelItemClickListener.onClick(str, position);
                }
            }
        });

        addView(view);
    }

    public void createTextViewDel(final int position, final String str) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_label, null);
        final TextView text = view.findViewById(R.id.tv_label_item);
        final ImageView img = view.findViewById(R.id.iv_label_item_del);
        LinearLayout layoutBg = view.findViewById(R.id.layout_label_item);

        // Unlike createTextView, this variant shows the delete icon, marks the background selected
        // and recolors the text, so delete-mode labels look different from plain ones.
        img.setVisibility(View.VISIBLE);
        layoutBg.setSelected(true);

        text.setText(str);
        text.setTextColor(context.getResources().getColor(R.color.text_gray_666));

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dp_12), context.getResources().getDimensionPixelOffset(R.dimen.dp_12));
        view.setLayoutParams(layoutParams);

        // 点击标签时回调删除
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLabelItemClickListener != null) {
                    onLabelItemClickListener.onDel(str, position);
                }
            }
        });

        addView(view);
    }

    public void clearAllViews() {
        removeAllViews();
    }

    public void setOnLabelItemClickListener(OnLabelItemClickListener onLabelItemClickListener) {
        this.onLabelItemClickListener = onLabelItemClickListener;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTvMargins(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
    }


    public void setTvPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }


    public interface OnLabelItemClickListener {
        void onClick(String str, int position);

        void onDel(String str, int position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measurewidth tracks the widest finished row, and measureheight is the sum of the
        // finished rows' heights.
        int measurewidth = 0;
        int measureheight = 0;
        // 获取viewGroup的宽和高
        int widthspecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightspecSize = MeasureSpec.getSize(heightMeasureSpec);
        // 获得控件的模式
        int widthSpecModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecModel = MeasureSpec.getMode(heightMeasureSpec);

        int childCount = getChildCount();

        /**
         * 计算宽度和高度
         */
        int childMargin, childHeight, childWidth;
        // rowsum and tempheight hold the width and the tallest child of the row currently being
        // filled.
        int rowsum = 0;
        int tempheight = 0;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            // 得到margin值
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            childMargin = params.leftMargin + params.rightMargin;
            childWidth = view.getMeasuredWidth() + childMargin;
            childHeight = view.getMeasuredHeight() + params.topMargin + params.bottomMargin;

            // Example: width 300 with three children each 120 wide and 40 tall. The first two fill
            // a 240-wide row. The third wraps, closing row one (240 by 40) and starting row two at
            // 120, so the last-child step yields 240 by 80. A first child wider than the row also
            // takes this branch, adding a row of height 0.
            if (rowsum + childWidth > widthspecSize) {
                // 换行：记录上一行宽度并累计高度
                measurewidth = Math.max(rowsum, measurewidth);
                measureheight += tempheight;
                // 开始下一行累计
                tempheight = childHeight;
                rowsum = childWidth;
            } else {
                // 行最大高度
                tempheight = Math.max(tempheight, childHeight);
                // 积累宽度
                rowsum += childWidth;
            }
            // No wrap ever closes the final row, so it is folded in here. With no children neither
            // branch runs, and the content size stays 0 by 0.
            if (i == childCount - 1) {
                measurewidth = Math.max(measurewidth, rowsum);
                // 累计高度
                measureheight += tempheight;
            }
        }
        // EXACTLY specs use the given size; AT_MOST and UNSPECIFIED use the content size summed
        // above.
        setMeasuredDimension(widthSpecModel == MeasureSpec.EXACTLY ? widthspecSize : measurewidth,
                heightSpecModel == MeasureSpec.EXACTLY ? heightspecSize : measureheight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 清空显示数据
        mAllViews.clear();
        mLineHeight.clear();
        // 当前ViewGroup的宽度
        int width = getWidth();

        int lineWidth = 0; // 行内控件总宽度
        int maxHeight = 0; // 行内控件最大高度
        List<View> lineViews = new ArrayList<View>(); // 每一行的所有的views
        // Rows are regrouped with the same wrap rule as onMeasure, now tested against getWidth().
        // When that equals the measured width, the grouping matches the measured rows. Visibility
        // is not checked here, so GONE children still count toward row width.
        int childCount = getChildCount();
        // 获取各个子View
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) view
                    .getLayoutParams();
            // 获取按照系统标准计算UI的宽度和高度
            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();
            // 如果已经需要换行
            if (childWidth + params.leftMargin + params.rightMargin + lineWidth > width) {
                // 保存这行所有的子View的高度
                mLineHeight.add(maxHeight);
                // 保存这一行的所有View的Views
                mAllViews.add(lineViews);
                // 开启新的一行
                lineWidth = 0;
                // An oversized first child leaves an empty row of height 0 ahead of it, which adds
                // no vertical offset.
                maxHeight = 0;
                lineViews = new ArrayList<View>();
            }
            lineWidth += childWidth + params.leftMargin + params.rightMargin;
            maxHeight = Math.max(maxHeight, childHeight + params.topMargin
                    + params.bottomMargin);

            lineViews.add(view);
        }
        // The loop never closes the last row, so it is added here. With no children, this adds one
        // empty row of height 0.
        mLineHeight.add(maxHeight);
        mAllViews.add(lineViews);

        // 遍历子View计算位置并动态设置并告知子View在ViewGroup中的坐标
        int left = 0;
        int top = 0;
        // 得到行数
        int lineNum = mAllViews.size();
        for (int i = 0; i < lineNum; i++) {
            // 每个行拥有的View
            lineViews = mAllViews.get(i);

            maxHeight = mLineHeight.get(i);
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // GONE children are not positioned and do not advance left.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // 计算每个View的左、上、右、下
                int left_tv = left + lp.leftMargin;
                int top_tv = top + lp.topMargin;
                int right = left_tv + child.getMeasuredWidth();
                int bottom = top_tv + child.getMeasuredHeight();
                // 进行子view在容器中的定位。
                child.layout(left_tv, top_tv, right, bottom);

                // left advances by the child's width plus both margins, matching the widths summed
                // when the rows were grouped.
                left += child.getMeasuredWidth() + lp.rightMargin
                        + lp.leftMargin;
            }
            // Each row restarts at the left edge and moves down by its tallest child, margins
            // included.
            left = 0;
            top += maxHeight;
        }
    }

}
