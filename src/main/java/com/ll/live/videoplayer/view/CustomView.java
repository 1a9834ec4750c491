/*
 * Overlay layout for a video player, showing a title, a subtitle line, an avatar and like, collect
 * and follow controls. Every constructor inflates the same child layout through initView, which
 * wires the clickable children to this view's onClick. Taps are passed on to the
 * CustomViewListener given to setCustomViewListener and are dropped while none is set. setData
 * fills everything from a PlayerBean, and the onShow methods later update single parts. Like,
 * collect and view counts of 10000 or more are shown in units of ten thousand, with one decimal
 * and a "w" suffix.
 */
package com.ll.live.videoplayer.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ll.live.R;
import com.ll.live.constant.Global;
import com.ll.live.util.GlideUtil;
import com.ll.live.videoplayer.PlayerBean;
import com.ll.live.videoplayer.listener.CustomViewListener;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CustomView extends RelativeLayout implements View.OnClickListener {
    private TextView mLookAllTv, mLikeNumTv, mCollectNumTv, mCareNumTv, mNameTv, mNumTv;
    private ImageView mAvatarIv;
    private CustomViewListener mCustomViewListener;

    public CustomView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CustomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated with no parent, so its root layout attributes are not applied
        // against this view; it is then added as a child.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_video_player_custom, null);
        addView(inflate);
        mLookAllTv = inflate.findViewById(R.id.tv_VPT_lookAll);
        mNameTv = inflate.findViewById(R.id.tv_VPT_dramaName);
        mNumTv = inflate.findViewById(R.id.tv_VPT_dramaNum);
        mLikeNumTv = inflate.findViewById(R.id.tv_VPT_like);
        mCollectNumTv = inflate.findViewById(R.id.tv_VPT_collect);
        mCareNumTv = inflate.findViewById(R.id.tv_VPT_care);
        mAvatarIv = inflate.findViewById(R.id.iv_VPT_avatar);
        // mNameTv and mNumTv get no click handler, so onClick never sees them.
        mLookAllTv.setOnClickListener(this);
        mLikeNumTv.setOnClickListener(this);
        mAvatarIv.setOnClickListener(this);
        mCollectNumTv.setOnClickListener(this);
        mCareNumTv.setOnClickListener(this);
    }

    public void setData(PlayerBean playerBean, boolean openLookAll) {
        mNameTv.setText(playerBean.name);
        // A view count of zero or less drops the "| N人看过" suffix and shows the content alone.
        if (playerBean.seeNum > 0) {
            String seeNum = "" + playerBean.seeNum;
            if (playerBean.seeNum >= 10000) {
                // Example: 123456 / 10000 = 12.3456, rounded half-up to one place gives 12.3,
                // shown as "12.3w"; 9999 stays "9999".
                BigDecimal divide = new BigDecimal(playerBean.seeNum).divide(new BigDecimal(10000), 1, RoundingMode.HALF_UP);
                seeNum = divide.toString() + "w";
            }
            mNumTv.setText(playerBean.content + " | " + seeNum + "人看过");
        } else {
            mNumTv.setText(playerBean.content);
        }
        GlideUtil.loadUrl(playerBean.avatar, mAvatarIv);
        // When openLookAll is false, only the like text and state are refreshed; the visibility of
        // the look-all and like views stays as an earlier call left it.
        if (openLookAll) {
            mLookAllTv.setVisibility(VISIBLE);
            mLikeNumTv.setVisibility(GONE);
        } else {
            onShowLike(playerBean.isLike, playerBean.likeNum);
        }
        // Stores the item id on the collect view, so a listener that receives only the View can
        // read it through getTag.
        mCollectNumTv.setTag(playerBean.id);
        onShowCollect(playerBean.isCollect, playerBean.collectNum);
        // Young mode hides collect and avatar after they are filled; nothing in setData makes them
        // visible again when the mode is off.
        if (Global.isYoungMode()) {
            mCollectNumTv.setVisibility(GONE);
            mAvatarIv.setVisibility(GONE);
        }
    }

    public void setCustomViewListener(CustomViewListener customViewListener) {
        this.mCustomViewListener = customViewListener;
    }

    @Override
    public void onClick(View v) {
        // Each branch matches the clicked view by identity and does nothing when no listener is
        // set.
        if (v == mLookAllTv) {
            if (mCustomViewListener != null)
                mCustomViewListener.onLookAllClick(v);
        } else if (v == mLikeNumTv) {
            if (mCustomViewListener != null)
                mCustomViewListener.onLikeClick(v);
        } else if (v == mCollectNumTv) {
            if (mCustomViewListener != null)
                mCustomViewListener.onCollectClick(v);
        } else if (v == mAvatarIv) {
            if (mCustomViewListener != null)
                mCustomViewListener.onAvatarClick(v);
        } else if (v == mCareNumTv) {
            if (mCustomViewListener != null)
                mCustomViewListener.onCareClick(v);
        }
    }

    public void onShowLookAll() {
        mLookAllTv.setVisibility(VISIBLE);
    }

    /**
     * Uses the same 10000-to-"w" rounding as setData; isLike becomes the view's selected state.
     */
    public void onShowLike(boolean isLike, int likeNum) {
        String likeText = "" + likeNum;
        if (likeNum >= 10000) {
            BigDecimal divide = new BigDecimal(likeNum).divide(new BigDecimal(10000), 1, RoundingMode.HALF_UP);
            likeText = divide.toString() + "w";
        }
        mLikeNumTv.setText(likeText);
        mLikeNumTv.setSelected(isLike);
    }

    /**
     * Uses the same rounding as onShowLike, and isCollect sets the selected state of the collect
     * view.
     */
    public void onShowCollect(boolean isCollect, int collectNum) {
        String collectText = "" + collectNum;
        if (collectNum >= 10000) {
            BigDecimal divide = new BigDecimal(collectNum).divide(new BigDecimal(10000), 1, RoundingMode.HALF_UP);
            collectText = divide.toString() + "w";
        }
        mCollectNumTv.setText(collectText);
        mCollectNumTv.setSelected(isCollect);
    }

    public void onShowAvatar(String url) {
        // The context is cast to Activity, so this throws ClassCastException if the view was built
        // with any other context.
        GlideUtil.onLoadCircle((Activity) getContext(), url, mAvatarIv);
    }

    public void onShowCare(String text) {
        mCareNumTv.setText(text);
    }

    /**
     * Both lines are overwritten with raw text, without setData's view-count formatting.
     */
    public void onShowVideoName_Num(String name, String num) {
        mNameTv.setText(name);
        mNumTv.setText(num);
    }

    /**
     * Returns the collect view, which carries the item id tag set in setData.
     */
    public TextView getCollectNumTv() {
        return mCollectNumTv;
    }
}
