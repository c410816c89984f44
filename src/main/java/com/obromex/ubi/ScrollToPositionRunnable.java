/*
 * Runs 200 ms after MarkerClickScroller's smooth scroll. It halts that scroll with a zero-distance
 * scroll and then jumps to the clicked mechanic's row.
 */
package com.obromex.ubi;

class ScrollToPositionRunnable implements Runnable {

	final MarkerClickScroller listener;
	
	final int position;

	ScrollToPositionRunnable(MarkerClickScroller newListener, int index) {
		listener = newListener;
		position = index;
	}

	@Override
	public void run() {
		listener.mechanicActivity.mechanicList.smoothScrollBy(0, 0);
		listener.mechanicActivity.mechanicList.setSelection(position);
	}
}
