/*
 * Marks a profile field as edited by comparing its whole text after every change with the text it
 * held when the watcher was made. A difference tints the field and tags it "changed"; a match
 * restores the colour and clears the tag. Typing the starting text back therefore counts as
 * unchanged.
 */
package com.obromex.ubi;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class TextChangeWatcher implements TextWatcher {
    final ProfileFragment owner;
    private EditText field;
    private String initialText;

    public TextChangeWatcher(ProfileFragment fragment, EditText editText) {
        owner = fragment;
        this.field = editText;
        // The snapshot is taken once here, so the watcher must be created after the field holds
        // its loaded value.
        this.initialText = this.field.getText().toString();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if(!this.field.getText().toString().equals(this.initialText)) {
            this.field.setTextColor(Color.parseColor("#00aeef"));
            this.field.setTag("changed");
        } else {
            this.field.setTextColor(Color.parseColor("#697078"));
            this.field.setTag(null);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
