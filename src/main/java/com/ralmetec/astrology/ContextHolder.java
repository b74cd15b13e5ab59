/*
 * Keeps a Context passed at construction in a private field.
 */
package com.ralmetec.astrology;

import android.content.Context;

public class ContextHolder {

    private Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
