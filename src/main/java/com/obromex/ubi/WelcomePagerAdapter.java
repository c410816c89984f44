/*
 * Supplies the welcome pager's pages from a list of fragments that the caller provides. The page
 * at a position is the list element at that index, and the page count is the list size.
 */
package com.obromex.ubi;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

class WelcomePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final WelcomeActivity activity;
    ArrayList fragments;

    public WelcomePagerAdapter(WelcomeActivity activity, android.support.v4.app.FragmentManager fm, ArrayList fragments) {
        super(fm);
        this.activity = activity;

        // The caller's list itself is kept, not a copy.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The list is untyped, so every element must be a Fragment or this cast fails.
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
