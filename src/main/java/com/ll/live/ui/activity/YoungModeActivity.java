/*
 * Entry screen for turning on youth mode: the user must tick the agreement before the action
 * button starts password setup. Tapping the notice row toggles the check mark, the underlined
 * protocol text opens the protocol page, and the button checks the tick before opening
 * YoungModeSetPasswordActivity.
 */
package com.ll.live.ui.activity;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.shape.view.ShapeButton;
import com.ll.live.R;
import com.ll.live.app.AppActivity;
import com.ll.live.constant.YoungModeType;

public class YoungModeActivity extends AppActivity {
    private LinearLayout mLlNotice;
    /**
     * Its selected state is the only record of whether the user agreed.
     */
    private ImageView mCheckbox;
    private TextView mTvProtocol;
    private ShapeButton mBtUnregister;
    private TextView mTvContent;

    @Override
    protected void initView() {
        setBackgroundColor(R.color.white);
        setTitle("青少年模式");
        mLlNotice = findViewById(R.id.ll_notice);
        mCheckbox = findViewById(R.id.checkbox);
        mTvProtocol = findViewById(R.id.tv_protocol);
        mBtUnregister = findViewById(R.id.bt_unregister);
        mTvContent = findViewById(R.id.tv_content);
        // Html.fromHtml renders the title bold and underlined; onClick reuses this same text in
        // the message shown when the box is unticked.
        mTvProtocol.setText(Html.fromHtml("<b><u>《儿童个人信息保护规则》</u></b>"));
    }

    @Override
    protected void initData() {
        setOnClickListener(mBtUnregister,mLlNotice,mTvProtocol);
        // Called once here, so the button always looks active; the unticked case is caught in
        // onClick instead.
        setEnableTrue();
    }

    @Override
    public void onClick(View v) {
        if (v == mLlNotice){
            // The whole notice row acts as the checkbox's touch target.
            mCheckbox.setSelected(!mCheckbox.isSelected());
        } else if (v == mTvProtocol){
            UseProtocolActivity.start(getActivity(), getString(R.string.protocol_item_3), 3);
        } else if (v == mBtUnregister){
            if (!mCheckbox.isSelected()) {
                show("请先选择同意" + mTvProtocol.getText().toString());
                return;
            }
            // Despite its name, this button starts the first password setup with no earlier
            // password.
            YoungModeSetPasswordActivity.invoke(this,null, YoungModeType.TYPE_SET_PASSWORD_FIRST);
        }
    }

    private void setEnableTrue() {
        mBtUnregister.setTextColor(ContextCompat.getColor(this, R.color.white));
        mBtUnregister.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#DC508F")).intoBackground();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mode_young;
    }
}
