package com.a.a;

import com.android.volley.VolleyError;

/** Stand-in for the request library's error type: wraps the VolleyError that Volley gave. */
public class u extends Exception {

    public u(VolleyError cause) {
        super(cause);
    }
}
