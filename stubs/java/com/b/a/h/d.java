package com.b.a.h;

import com.b.a.h.b.j;

/** Stand-in for the image loader's request listener; an answer of true means it handled the result itself. */
public interface d<T, R> {

    boolean a(Exception e, T model, j<R> target, boolean isFirstResource);

    boolean a(R resource, T model, j<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
