package com.a.a.a;

import com.a.a.p;
import com.a.a.u;
import com.android.volley.toolbox.StringRequest;

/** Stand-in for the request library's string GET: a Volley StringRequest. */
public class k extends StringRequest {

    public k(String url, p.b<String> listener, p.a errorListener) {
        super(url, listener::a, error -> errorListener.a(new u(error)));
    }
}
