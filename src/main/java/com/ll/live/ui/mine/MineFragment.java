/*
 * Builds the profile page: a header with avatar, nickname, masked phone and balance, two paged
 * lists switched by a tab strip, and a side drawer of account actions. The tab strip and the
 * ViewPager follow each other both ways: onTabSelected moves the pager, and onPageSelected moves
 * the tab highlight. Each resume and each retry from the status layout calls getUserInfo. It
 * refreshes the header and writes balance, recharge amount and young-mode state into Global.
 * exitLogin blanks the header and sets static flags that make both list fragments reload on their
 * next resume.
 */
package com.ll.live.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.ll.base.BaseDialog;
import com.ll.base.FragmentPagerAdapter;
import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.app.AppFragment;
import com.ll.live.constant.Global;
import com.ll.live.http.api.GetUserInfoApi;
import com.ll.live.http.api.LogoutApi;
import com.ll.live.http.model.HttpData;
import com.ll.live.ui.activity.AboutActivity;
import com.ll.live.ui.activity.OrderListActivity;
import com.ll.live.ui.activity.UnregisterActivity;
import com.ll.live.ui.activity.UserInfoActivity;
import com.ll.live.ui.activity.WatchHistoryActivity;
import com.ll.live.ui.activity.YoungModeActivity;
import com.ll.live.ui.adapter.TabAdapter;
import com.ll.live.ui.dialog.AppDialog;
import com.ll.live.ui.dialog.ShowDialogUtil;
import com.ll.live.ui.recharge.RechargeCenterActivity;
import com.ll.live.util.GlideUtil;
import com.ll.live.widget.StatusLayout;
import com.ll.widget.layout.NestedViewPager;

public class MineFragment extends AppFragment implements ViewPager.OnPageChangeListener, TabAdapter.OnTabListener {

    private ImageView mIvHead;
    private TextView mTvNick;
    private TextView mTvPhone;
    private ImageView mIvMenu;
    private TextView mTvNum;
    private RecyclerView mRvTab;
    private NestedViewPager mVpPager;
    private DrawerLayout mDlMenu;
    private View mLlMenu;
    private ShapeLinearLayout mLlMine;
    private LinearLayout mLlRecharge;
    private LinearLayout mLlWatchHistory;
    private LinearLayout mLlOrder;
    private LinearLayout mLlBindPhone;
    private LinearLayout mLlUserInfo;
    private TextView mTvPhoneMenu;
    private LinearLayout mLlLogout, mLlUnregister;
    private LinearLayout mLlAbout;

    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;
    private TabAdapter mTabAdapter;

    private LinearLayout mLlModeYoung;
    private TextView mTvStatus;
    private YoungModeFragment mYoungModeFragment;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_drawer;
    }

    @Override
    protected void initView() {
        mIvHead = findViewById(R.id.iv_head);
        mTvNick = findViewById(R.id.tv_nike);
        mTvPhone = findViewById(R.id.tv_phone);
        mIvMenu = findViewById(R.id.iv_menu);
        mTvNum = findViewById(R.id.tv_num);
        mRvTab = findViewById(R.id.rv_tab);
        mVpPager = findViewById(R.id.vp_pager);
        mDlMenu = findViewById(R.id.dl_menu);
        mLlMenu = findViewById(R.id.ll_menu);
        mLlMine = findViewById(R.id.ll_mine);
        mLlRecharge = findViewById(R.id.ll_recharge);
        mLlWatchHistory = findViewById(R.id.ll_watch_hirstory);
        mLlOrder = findViewById(R.id.ll_order);
        mLlBindPhone = findViewById(R.id.ll_bind_phone);
        mLlUserInfo = findViewById(R.id.ll_user_info);
        mTvPhoneMenu = findViewById(R.id.tv_phone_menu);
        mLlLogout = findViewById(R.id.ll_logout);
        mLlUnregister = findViewById(R.id.ll_unregister);
        mLlAbout = findViewById(R.id.ll_about);
        mLlModeYoung = findViewById(R.id.ll_mode_young);
        mTvStatus = findViewById(R.id.tv_status);

        // Only the about and young-mode rows get listeners here. The other clickable views are
        // registered at the end of initData.
        setOnClickListener(mLlAbout, mLlModeYoung);
    }

    @Override
    protected void initData() {
        // Pages and tab titles are added in the same order, so tab n matches page n. Adding a page
        // without its tab, or the reverse, would send onTabSelected and onPageSelected to the
        // wrong index.
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment(MyLoveFragment.newInstance(), "我的喜欢");
        mPagerAdapter.addFragment(RunFragment.newInstance(), "我的追剧");
        mVpPager.setAdapter(mPagerAdapter);
        // The page listener is attached one step before mTabAdapter is created, which is why
        // onPageSelected checks it for null.
        mVpPager.addOnPageChangeListener(this);
        mTabAdapter = new TabAdapter(getActivity());
        mRvTab.setAdapter(mTabAdapter);
        mTabAdapter.addItem("我的喜欢");
        mTabAdapter.addItem("我的追剧");
        mTabAdapter.setOnTabListener(this);
        // Phone text starts from the cached Global value so the header is filled before
        // getUserInfo returns. The response later writes the same fields again.
        mTvPhone.setText(AppUtil.getHidePhone(Global.getUserPhone()));
        mTvPhoneMenu.setText("+86 " + AppUtil.getHidePhone(Global.getUserPhone()));
        setOnClickListener(mIvMenu, mLlLogout, mLlRecharge, mLlWatchHistory, mLlOrder, mLlBindPhone, mLlUserInfo, mLlUnregister);
    }

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {

        // Selecting tab 1 shows page 1 (the second list). The pager then calls onPageSelected,
        // which sets the same tab as selected.
        mVpPager.setCurrentItem(position);
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mTabAdapter == null) {
            return;
        }
        mTabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listeners and the pager adapter on destroy, so neither the tab strip nor the
        // pager calls back into this fragment after it is gone.
        if (mTabAdapter != null) {
            mTabAdapter.setOnTabListener(null);
        }
        mVpPager.setAdapter(null);
        mVpPager.removeOnPageChangeListener(this);

    }

    private void showConfirmLogoutDialog() {
        // The dialog view is inflated with no parent because the dialog builder hosts it as its
        // custom view.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_confirm_logout, null);

        TextView tvPhone = dialogView.findViewById(R.id.tv_phone);
        tvPhone.setText("当前账号：" + "+86 " + AppUtil.getHidePhone(Global.getUserPhone()));
        AppDialog.Builder builder = new AppDialog.Builder(getActivity());
        builder.setCustomView(dialogView)
                .setConfirm("退出")
                .setCancel(getString(R.string.common_cancel))
                .setListener(new AppDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Logout goes to the server first. The token is cleared and the user is
                        // sent away only when the request succeeds, so a failed request leaves the
                        // local session as it was.
                        EasyHttp.post(getAttachActivity())
                                .api(new LogoutApi())
                                .request(new HttpCallbackProxy<HttpData>(MineFragment.this) {

                                    @Override
                                    public void onHttpSuccess(HttpData result) {
                                        show("退出登录");
                                        // The token is cleared before the page switch, so the next
                                        // screen already sees the user as logged out.
                                        AppUtil.clearToken(getActivity());
                                        AppUtil.logoutToPage(getActivity());
                                    }
                                });

                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();

    }

    @Override
    public void onClick(View view) {
        // Young mode is checked first and returns early. Like the other drawer rows, it closes the
        // drawer after starting its activity.
        if (view == mLlModeYoung) {
            startActivity(YoungModeActivity.class);
            mDlMenu.closeDrawer(mLlMenu);
            return;
        }
        if (view == mIvMenu) {
            // The menu icon toggles the drawer: a tap while it is open closes it, and any other
            // tap opens it.
            if (mDlMenu.isDrawerOpen(mLlMenu)) {
                mDlMenu.closeDrawer(mLlMenu);
            } else {
                mDlMenu.openDrawer(mLlMenu);
            }
        } else if (view == mLlUserInfo) {
            startActivity(UserInfoActivity.class);
            mDlMenu.closeDrawer(mLlMenu);
        } else if (view == mLlLogout) {
            showConfirmLogoutDialog();
            mDlMenu.closeDrawer(mLlMenu);
        } else if (view == mLlUnregister) {
            startActivity(UnregisterActivity.class);
            mDlMenu.closeDrawer(mLlMenu);
        } else if (view == mLlBindPhone) {
            ShowDialogUtil.showConfirmChangePhoneDialog(getActivity());
            mDlMenu.closeDrawer(mLlMenu);
        } else if (view == mLlRecharge) {
            RechargeCenterActivity.inVoke(getActivity());
            mDlMenu.closeDrawer(mLlMenu);
        } else if (view == mLlWatchHistory) {
            startActivity(WatchHistoryActivity.class);
            mDlMenu.closeDrawer(mLlMenu);
        } else if (view == mLlOrder) {
            startActivity(OrderListActivity.class);
            mDlMenu.closeDrawer(mLlMenu);
        } else if (view == mLlAbout) {
            // About is the only row here that leaves the drawer open after starting its activity.
            startActivity(AboutActivity.class);
        }

    }


    private void getUserInfo() {
        EasyHttp.get(this)
                .api(new GetUserInfoApi())
                .request(new HttpCallbackProxy<HttpData<GetUserInfoApi.UserInfo>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<GetUserInfoApi.UserInfo> result) {
                        // Calls the proxy's default success handling before filling the views.
                        super.onHttpSuccess(result);
                        GetUserInfoApi.UserInfo userInfo = result.getData();
                        // An empty or null avatar URL skips the load and keeps whatever image is
                        // already shown.
                        if (!TextUtils.isEmpty(userInfo.getUseImg())) {
                            GlideUtil.loadUrl(userInfo.getUseImg(), mIvHead);
                        }
                        Global.setUserBalance(userInfo.getUserBalance());
                        Global.setRechargeMoney(userInfo.getRechargeMoney());
                        // Global receives the raw flag and company id. The label here treats only
                        // isYoung == 1 as on, so 0 or any other value shows "未开启".
                        Global.updateYoungModeStatus(getActivity(), userInfo.getIsYoung(), userInfo.getYoungCompanyId());
                        mTvStatus.setText(userInfo.getIsYoung() == 1 ? "已开启" : "未开启");
                        mTvNick.setText(userInfo.getUserName());
                        // Appending an empty string makes setText take the text overload. A bare
                        // int would instead be read as a string resource id.
                        mTvNum.setText(userInfo.getUserBalance() + "");
                        mTvPhone.setText(AppUtil.getHidePhone(Global.getUserPhone()));
                        mTvPhoneMenu.setText("+86 " + AppUtil.getHidePhone(Global.getUserPhone()));

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile each time the page comes back to the front, so changes made in the
        // activities launched from the drawer show up on return.
        getUserInfo();
    }

    @Override
    public StatusLayout getStatusLayout() {
        // The base class uses this layout for its loading and error states. Its retry listener
        // calls getUserInfo again.
        return findViewById(R.id.sl_content);
    }

    @Override
    public int getErrorIcon() {
        return R.drawable.ic_net_error_play;
    }

    @Override
    public StatusLayout.OnRetryListener getOnRetryListener() {
        return new StatusLayout.OnRetryListener() {
            @Override
            public void onRetry(StatusLayout statusLayout) {
                getUserInfo();
            }
        };
    }

    /**
     * Resets the visible profile fields and marks both lists for reload. If the views are not
     * bound (mTvNick is null), only the flags are set.
     */
    public void exitLogin() {
        if (mTvNick != null) {
            mTvNick.setText("");
            mTvNum.setText("0");
            mTvPhone.setText("");
            mTvPhoneMenu.setText("+86 ");
        }
        // Make both list pages reload on next resume
        MyLoveFragment.update = true;
        RunFragment.update = true;

    }
}
