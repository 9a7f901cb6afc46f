package com.velvidex.a.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.velvidex.a.base.BaseFragment;

import java.util.List;

/**
 * The pages of AMainActivity's ViewPager2, one fragment per position.
 */
public class ViewPagerAdapter extends FragmentStateAdapter {

    private final List<BaseFragment> fragments;

    public ViewPagerAdapter(@NonNull FragmentActivity activity, List<BaseFragment> fragments) {
        super(activity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
