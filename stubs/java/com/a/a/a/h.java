package com.a.a.a;

import com.a.a.p;
import com.a.a.u;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/** Stand-in for the request library's JSON request: a Volley JsonObjectRequest. */
public class h extends JsonObjectRequest {

    public h(int method, String url, JSONObject body, p.b<JSONObject> listener, p.a errorListener) {
        super(method, url, body, listener::a, error -> errorListener.a(new u(error)));
    }
}
