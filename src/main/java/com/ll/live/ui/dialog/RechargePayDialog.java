/*
 * Shows a bottom payment sheet for one recharge package, with its price and amount, and lets the
 * user pick a payment channel. Paying sends a CreateOrderApi request and passes the returned pay
 * text to the chosen channel's payment step. The constructor loads the layout, binds the views,
 * selects Alipay and hides the WeChat row. A wait dialog that can't be cancelled stays up while
 * the request runs. After a successful Alipay payment the balance is refreshed, and both this
 * dialog and RechargeCenterActivity are closed.
 */
package com.ll.live.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.Toaster;
import com.ll.base.BaseDialog;
import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.aop.SingleClick;
import com.ll.live.http.api.CreateOrderApi;
import com.ll.live.http.model.HttpData;
import com.ll.live.manager.ActivityManager;
import com.ll.live.pay.PayUtil;
import com.ll.live.ui.recharge.RechargeCenterActivity;
import com.ll.live.widget.PressAlphaButton;

import okhttp3.Call;

public class RechargePayDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {


        private FrameLayout mFlWx;
        private FrameLayout mFlAli;
        private PressAlphaButton mBtnPay;

        private ImageView mIvWx;
        private ImageView mIvAli;
        private TextView mTvPrice, mTvDou, mTvUnit;
        // 1: Alipay, 2: WeChat
        private int mPayType = 2;

        private String mOrderId;

        /**
         * orderId goes to the server as the meal id of the order request; price and dou are shown
         * as given.
         */
        public Builder(Context context, String orderId, String price, String dou) {
            super(context);
            mOrderId = orderId;
            // The full screen width lets the sheet span the display at the bottom.
            setWidth(context.getResources().getDisplayMetrics().widthPixels);
            setGravity(Gravity.BOTTOM);
            setContentView(R.layout.dialog_recharge_pay);

            // Must run after setContentView so findViewById finds the layout's views, and before
            // the setText calls, which would otherwise hit null fields.
            initView();
            mTvPrice.setText(price);
            mTvDou.setText(dou);
            setOnClickListener(mBtnPay);
            mFlWx.setOnClickListener(this);
            mFlAli.setOnClickListener(this);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            // Replaces the field's default of 2 with 1 and selects the Alipay icon; with the
            // WeChat row hidden next, Alipay is the only choice left.
            selectPayType(true);
            mFlWx.setVisibility(View.GONE);
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // Picks the action by comparing view identity; a click from any other view does
            // nothing.
            if (v == mFlAli) {
                selectPayType(true);
            } else if (v == mFlWx) {
                selectPayType(false);
            } else if (v == mBtnPay) {
                pay();
            }
        }

        /**
         * Keeps mPayType and the two icons' selected states in step; for example, false gives type
         * 2 and selects only the WeChat icon.
         */
        private void selectPayType(boolean isAli) {
            mPayType = isAli ? 1 : 2;
            mIvWx.setSelected(!isAli);
            mIvAli.setSelected(isAli);
        }

        private void initView() {
            mTvUnit = findViewById(R.id.tv_unit);
            mTvPrice = findViewById(R.id.tv_price);
            mTvDou = findViewById(R.id.tv_dou);
            mBtnPay = findViewById(R.id.btn_pay);
            mIvWx = findViewById(R.id.iv_wx);
            mIvAli = findViewById(R.id.iv_ali);
            mFlWx = findViewById(R.id.fl_wx);
            mFlAli = findViewById(R.id.fl_ali);
        }

        private void pay() {
            // The request uses the selection as it stands when the button is clicked.
            CreateOrderApi api = new CreateOrderApi();
            api.setPayType(mPayType);
            api.setMealId(mOrderId);
            EasyHttp.post(getDialog())
                    .api(api)
                    .request(new OnHttpListener<HttpData<CreateOrderApi.CreateOderBean>>() {
                        // Held on the listener so onHttpEnd can close the dialog that onHttpStart
                        // created.
                        BaseDialog waitDialog;

                        @Override
                        public void onHttpStart(Call call) {
                            waitDialog = new WaitDialog.Builder(getContext())
                                    .setCancelable(false)
                                    .create();
                            waitDialog.show();
                        }

                        @Override
                        public void onHttpSuccess(HttpData<CreateOrderApi.CreateOderBean> result) {
                            // A nonzero code or null data shows a message and returns without
                            // closing this dialog, so the user can try again.
                            if (result.getCode() != 0) {
                                Toaster.show(result.getMessage());
                                return;
                            }
                            if (result.getData() == null) {
                                Toaster.show(R.string.http_data_explain_error);
                                return;
                            }
                            // Type 2 goes to WeChat; any other value, here 1, goes to Alipay.
                            if (mPayType == 2) {
                                payWx(result.getData().getPayText());
                            } else {
                                payAli(result.getData().getPayText());
                            }
                        }

                        @Override
                        public void onHttpFail(Exception e) {
                            // After a failure, onHttpEnd still closes the wait dialog.
                            Toaster.show(e.getMessage());
                        }

                        @Override
                        public void onHttpEnd(Call call) {
                            // Skips the dismiss when no wait dialog was created or it is already
                            // closed.
                            if (waitDialog != null && waitDialog.isShowing()) {
                                waitDialog.dismiss();
                            }
                        }
                    });

        }

        private void payWx(String payText) {

        }


        private void payAli(String payText) {
            PayUtil util = new PayUtil(getActivity(), null);
            // On success this refreshes the balance, shows a success toast, closes this dialog and
            // finishes RechargeCenterActivity; on failure it shows memo and leaves the dialog
            // open.
            util.onPay_AIL(payText, (success, resultStatus, memo) -> {
                if (success) {
                    AppUtil.getUseBalance();
                    Toaster.show("支付成功");
                    dismiss();
                    ActivityManager.getInstance().finishActivity(RechargeCenterActivity.class);
                    return;
                }
                Toaster.show(memo);
            });

        }
    }
}
