package com.ll.live.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.app.AppActivity;
import com.ll.live.constant.Global;
import com.ll.live.ui.fragment.FindFragment;
import com.ll.live.ui.home.HomeFragment;
import com.ll.live.ui.message.MessageFragment;
import com.ll.live.ui.mine.MineFragment;
import com.ll.live.ui.mine.YoungModeFragment;

/**
 * 首页：底部四个标签 首页、发现、消息、我的。
 * A tab's fragment is added the first time it is selected. Only the shown one is resumed, the
 * others are held at STARTED, so the Find feed pauses its player when another tab is shown.
 */
public final class HomeActivity extends AppActivity {

    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";
    private static final String INTENT_KEY_IN_EXIT_LOGIN = "exitLogin";

    private static final int TAB_HOME = 0;
    private static final int TAB_FIND = 1;
    private static final int TAB_MESSAGE = 2;
    private static final int TAB_MINE = 3;

    private TextView[] mTabViews;
    private final Fragment[] mFragments = new Fragment[4];
    private int mPosition = -1;

    public static void start(Context context) {
        start(context, HomeFragment.class, false);
    }

    /**
     * Opens the tab of fragmentClass. With exitLogin the open tabs are reset to the logged-out
     * state (after logout or unregister).
     */
    public static void start(Context context, Class<? extends Fragment> fragmentClass, boolean exitLogin) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass);
        intent.putExtra(INTENT_KEY_IN_EXIT_LOGIN, exitLogin);
        // An existing HomeActivity is brought back (the screens above it close) and gets onNewIntent
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    protected void initView() {
        mTabViews = new TextView[]{findViewById(R.id.tv_home_tab_home), findViewById(R.id.tv_home_tab_find),
                findViewById(R.id.tv_home_tab_message), findViewById(R.id.tv_home_tab_mine)};
        setOnClickListener(mTabViews);
        // After a re-creation the fragment manager has restored the tabs' fragments
        for (int i = 0; i < mFragments.length; i++) {
            mFragments[i] = getSupportFragmentManager().findFragmentByTag(getTag(i));
        }
    }

    @Override
    protected void initData() {
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Young mode may have been switched on or off in another screen: the Mine tab follows it
        if (mPosition == TAB_MINE && AppUtil.isLogin()) {
            selectTab(TAB_MINE);
        }
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < mTabViews.length; i++) {
            if (view == mTabViews[i]) {
                selectTab(i);
                return;
            }
        }
    }

    /**
     * 当前标签的位置（0 首页，1 发现，2 消息，3 我的）
     */
    public int getPosition() {
        return mPosition;
    }

    private void handleIntent(Intent intent) {
        if (intent.getBooleanExtra(INTENT_KEY_IN_EXIT_LOGIN, false)) {
            for (Fragment fragment : mFragments) {
                if (fragment instanceof FindFragment) {
                    ((FindFragment) fragment).exitLogin();
                } else if (fragment instanceof MineFragment) {
                    ((MineFragment) fragment).exitLogin();
                }
            }
        }
        Class<?> fragmentClass = (Class<?>) intent.getSerializableExtra(INTENT_KEY_IN_FRAGMENT_CLASS);
        int position = TAB_HOME;
        if (fragmentClass == FindFragment.class) {
            position = TAB_FIND;
        } else if (fragmentClass == MessageFragment.class) {
            position = TAB_MESSAGE;
        } else if (fragmentClass == MineFragment.class || fragmentClass == YoungModeFragment.class) {
            position = TAB_MINE;
        }
        // Without a login the Mine tab is not opened: stay on (or fall back to) the Home tab
        if (!selectTab(position) && mPosition == -1) {
            selectTab(TAB_HOME);
        }
    }

    /**
     * Shows the tab at position. The Mine tab needs a login: logged out, the login screen opens
     * instead and false is returned.
     */
    private boolean selectTab(int position) {
        if (position == TAB_MINE && !AppUtil.isLogin()) {
            AppUtil.toLogin(this);
            return false;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (position == TAB_MINE && mFragments[TAB_MINE] != null
                && (mFragments[TAB_MINE] instanceof YoungModeFragment) != Global.isYoungMode()) {
            transaction.remove(mFragments[TAB_MINE]);
            mFragments[TAB_MINE] = null;
        }
        if (mFragments[position] == null) {
            mFragments[position] = createFragment(position);
            transaction.add(R.id.fl_home_content, mFragments[position], getTag(position));
        }
        for (int i = 0; i < mFragments.length; i++) {
            if (mFragments[i] == null || i == position) {
                continue;
            }
            transaction.hide(mFragments[i]);
            transaction.setMaxLifecycle(mFragments[i], Lifecycle.State.STARTED);
        }
        transaction.show(mFragments[position]);
        transaction.setMaxLifecycle(mFragments[position], Lifecycle.State.RESUMED);
        mPosition = position;
        for (int i = 0; i < mTabViews.length; i++) {
            mTabViews[i].setSelected(i == position);
        }
        transaction.commitNowAllowingStateLoss();
        return true;
    }

    private Fragment createFragment(int position) {
        switch (position) {
            case TAB_FIND:
                return FindFragment.newInstance();
            case TAB_MESSAGE:
                return MessageFragment.newInstance();
            case TAB_MINE:
                // 青少年模式下“我的”只显示关闭青少年模式
                return Global.isYoungMode() ? new YoungModeFragment() : MineFragment.newInstance();
            default:
                return HomeFragment.newInstance();
        }
    }

    private static String getTag(int position) {
        return "home_tab_" + position;
    }
}
