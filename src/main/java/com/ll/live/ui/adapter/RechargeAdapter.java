/*
 * Lists recharge packages from RechargeListApi and marks one of them as chosen. Callers store the
 * chosen package id with setSelectId, and onBindView compares each item's id with it to pick a red
 * or gray background. A selected position is also kept, but binding reads only the id, and the
 * position is just stored and returned.
 */
package com.ll.live.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.app.AppAdapter;
import com.ll.live.http.api.RechargeListApi;

public class RechargeAdapter extends AppAdapter<RechargeListApi.RechargeBean> {
    private String mSelectId;
    /**
     * -1 means no position has been stored yet.
     */
    private int mSelectPosition = -1;

    public void setSelectId(String selectId) {
        mSelectId = selectId;
    }

    public void setSelectPosition(int selectPosition) {
        mSelectPosition = selectPosition;
    }

    public String getSelectId() {
        return mSelectId;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public RechargeAdapter(Context context) {
        super(context);
    }

    @NonNull @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private TextView mTvAmount;
        private TextView mTvDou;
        private TextView mTvDouCount;
        private RelativeLayout mRlContent;
        private TextView mTvPreferential;

        private ViewHolder() {
            super(R.layout.item_recharge_list);
            initView();
        }

        @Override public void onBindView(int position) {
            RechargeListApi.RechargeBean item = getItem(position);
            mTvAmount.setText(AppUtil.formatNotPoint(item.getPackagePrice()));
            // A zero bonus leaves the bonus label empty and shows only the base amount. Otherwise
            // both are shown: packageNum 100 with packageGive 20 gives "送20Y豆" and "100+20Y豆".
            if (item.getPackageGive() == 0) {
                mTvDou.setText("");
                mTvDouCount.setText(item.getPackageNum() + "Y豆");

            } else {
                mTvDou.setText("送" + item.getPackageGive() + "Y豆");
                mTvDouCount.setText(item.getPackageNum() + "+" + item.getPackageGive() + "Y豆");

            }
            // TextUtils.equals treats two nulls as equal, so while no id is selected an item with
            // a null id is highlighted.
            if (TextUtils.equals(mSelectId, item.getId())) {
                mRlContent.setBackgroundResource(R.drawable.bg_blance_red);
            } else {
                mRlContent.setBackgroundResource(R.drawable.bg_blance_gray);
            }
            // The offer badge shows only when packageOdds is exactly 1.
            mTvPreferential.setVisibility(item.getPackageOdds() == 1 ? View.VISIBLE : View.GONE);

        }

        private void initView() {
            mTvAmount = findViewById(R.id.tv_amount);
            mTvDou = findViewById(R.id.tv_dou);
            mTvDouCount = findViewById(R.id.tv_dou_count);
            mRlContent = findViewById(R.id.rl_content);
            mTvPreferential = findViewById(R.id.tv_preferential);

        }
    }

}
