package com.b.a.d.d.b;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

/** Stand-in for the image loader's loaded drawable: the GlideDrawable that Glide decoded. */
public class b {

    public final GlideDrawable drawable;

    public b(GlideDrawable drawable) {
        this.drawable = drawable;
    }
}
