/*
 * Keeps the welcome activity in step with its pager. Each time a page is selected, it stores the
 * index, refreshes the status bar colour and rewrites the page counter. Scroll events are ignored.
 */
package com.obromex.ubi;

class WelcomePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final WelcomeActivity activity;

    WelcomePageChangeListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The index is stored before updateStatusBarColor runs, so that call sees the new
            // page.
            activity.currentIndex = position;
            activity.updateStatusBarColor();

            // The counter is one-based: position 0 of 4 pages reads "1 / 4".
            activity.counterView.setText(String.format("%s / %s", position + 1, activity.pageCount));
        }
    }
