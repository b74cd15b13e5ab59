package com.b.a.h.b;

import com.bumptech.glide.request.target.Target;

/** Stand-in for the image loader's target: the Glide target that the picture goes into. */
public class j<R> {

    public final Target<?> target;

    public j(Target<?> target) {
        this.target = target;
    }
}
