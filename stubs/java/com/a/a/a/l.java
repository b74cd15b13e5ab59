package com.a.a.a;

import android.content.Context;

import com.a.a.o;
import com.android.volley.toolbox.Volley;

/** Stand-in for the request library's queue maker: a new started Volley queue. */
public class l {

    public static o a(Context context) {
        return new o(Volley.newRequestQueue(context));
    }
}
