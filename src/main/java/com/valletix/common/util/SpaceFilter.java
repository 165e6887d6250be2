package com.valletix.common.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Returns the whole source text with every ordinary space removed, as the replacement for each
 * insertion into the field.
 */
public class SpaceFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return source.toString().replace(" ", "");
    }
}
