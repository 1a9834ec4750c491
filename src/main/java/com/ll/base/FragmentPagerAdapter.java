/*
 * ViewPager adapter over a fixed list of fragments with matching titles, added before the adapter
 * is used. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT caps pages that aren't current at STARTED.
 * setPrimaryItem records which fragment is current, and getShowFragment reads it.
 */
package com.ll.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : ViewPager 的 Fragment 适配器，只有当前页进入 resumed
 */
public class FragmentPagerAdapter<F extends Fragment> extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<F> mFragmentSet = new ArrayList<>();
    private final List<CharSequence> mFragmentTitle = new ArrayList<>();

    /** 当前显示的 Fragment */
    private F mShowFragment;

    public FragmentPagerAdapter(FragmentActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    public FragmentPagerAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    private FragmentPagerAdapter(FragmentManager manager) {
        // Only the primary page reaches RESUMED, so onResume in a page means it is the visible
        // one.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public F getItem(int position) {
        // The superclass calls this only when its FragmentManager has no fragment for the position
        // yet. After a restore, the manager's fragment is used, not the one in the list.
        return mFragmentSet.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentSet.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitle.get(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the fragment actually shown, which can be a restored instance rather than
        // the list entry.
        if (getShowFragment() != object) {
            mShowFragment = (F) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    public void addFragment(F fragment) {
        addFragment(fragment, null);
    }

    public void addFragment(F fragment, CharSequence title) {
        mFragmentSet.add(fragment);
        // The titles list stays index-aligned with the fragments list; null is stored when no
        // title is given.
        mFragmentTitle.add(title);
    }

    /**
     * null until the pager first calls setPrimaryItem.
     */
    public F getShowFragment() {
        return mShowFragment;
    }
}
