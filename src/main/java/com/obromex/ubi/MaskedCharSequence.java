/*
 * Masked text that MaskingTransformation hands to a view for display in place of the real
 * password.
 */
package com.obromex.ubi;

// Reports every character as '*' while keeping the length of the wrapped text
class MaskedCharSequence implements CharSequence {
    final MaskingTransformation transformation;
    private CharSequence text;

    public MaskedCharSequence(MaskingTransformation transformation, CharSequence text) {
        this.transformation = transformation;
        this.text = text;
    }

    public char charAt(int index) {
        return '*';
    }

    public int length() {
        return this.text.length();
    }

    /**
     * Slicing keeps the mask because the wrapped text is sliced with the same bounds, so the
     * result's length is end - start. For example, 2..5 gives three asterisks.
     */
    public CharSequence subSequence(int start, int end) {
        return new MaskedCharSequence(this.transformation, this.text.subSequence(start, end));
    }
}
