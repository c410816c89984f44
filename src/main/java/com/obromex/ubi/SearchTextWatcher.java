/*
 * Turns typing in the search field into debounced searches and keeps the fragment's query in step
 * with the field.
 */
package com.obromex.ubi;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final DestinationSearchFragment fragment;

    SearchTextWatcher(DestinationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            fragment.query = s.toString();
            // Debounce: only search once typing pauses
            fragment.handler.removeCallbacksAndMessages(null);
            // Each keystroke cancels the previous post, so typing "abc" with gaps under 300 ms
            // sends one search, for "abc".
            fragment.handler.postDelayed(fragment.searchRunnable, 300);
        } else {
            // An empty field clears query and cancels the pending search, so clicks refer to saved
            // destinations again.
            fragment.query = "";
            fragment.handler.removeCallbacks(fragment.searchRunnable);
            fragment.resultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
