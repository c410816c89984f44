/*
 * Password transformation that makes a field show one '*' for each character of its text. It does
 * this by wrapping the source in a MaskedCharSequence instead of using
 * PasswordTransformationMethod's own display.
 */
package com.obromex.ubi;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

class MaskingTransformation extends PasswordTransformationMethod {
    final ProfileFragment owner;

    MaskingTransformation(ProfileFragment fragment) {
        owner = fragment;
    }

    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(this, source);
    }
}
