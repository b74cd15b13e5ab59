package com.a.a;

/** Stand-in for the request library's response callbacks under the names the app uses. */
public class p {

    /** Takes a successful answer. */
    public interface b<T> {
        void a(T response);
    }

    /** Takes a failed request's error. */
    public interface a {
        void a(u error);
    }
}
