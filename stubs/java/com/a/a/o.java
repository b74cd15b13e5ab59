package com.a.a;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/** Stand-in for the request library's queue under the name the app uses: hands on to Volley's RequestQueue. */
public class o {

    private final RequestQueue queue;

    public o(RequestQueue queue) {
        this.queue = queue;
    }

    public <T> Request<T> a(Request<T> request) {
        return queue.add(request);
    }
}
