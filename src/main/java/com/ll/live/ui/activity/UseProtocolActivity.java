/*
 * Generic protocol viewer: start passes a title and a protocol type as intent extras. initView
 * reads them back, sets the title and requests that protocol type. It then shows the returned term
 * text, or a network-error message if no data comes back.
 */
package com.ll.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.ll.live.R;
import com.ll.live.app.AppActivity;
import com.ll.live.http.api.GetProtocolApi;
import com.ll.live.http.model.HttpData;

/**
 * @Package: com.ll.live.ui.activity
 * @ClassName: UseProtocolActivity
 * @Description: 使用协议
 */
public class UseProtocolActivity extends AppActivity {

    private TextView mTvProtocol;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_protocol;
    }

    @Override
    protected void initView() {
        setTitle(getString("title"));
        // Selects which protocol the server returns; UnregisterActivity requests type 5 for its
        // own terms.
        int type = getInt("type");
        mTvProtocol = findViewById(R.id.tv_protocol);

        EasyHttp.get(this).api(new GetProtocolApi().setType(type)).request(new HttpCallbackProxy<HttpData<GetProtocolApi.ProtocolBean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<GetProtocolApi.ProtocolBean> result) {
                if (result.getData() == null) {
                    show(R.string.common_network_error);
                    return;
                }
                mTvProtocol.setText(result.getData().termDesc);
            }
        });
    }

    /**
     * The extra keys "title" and "type" must match the ones initView reads with getString and
     * getInt.
     */
    public static void start(Context context, String title, int type) {
        Intent intent = new Intent(context, UseProtocolActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {

    }
}
