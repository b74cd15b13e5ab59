package com.b.a;

import android.content.Context;
import android.widget.ImageView;

import com.b.a.d.d.b.b;
import com.b.a.h.b.j;
import com.b.a.h.d;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** Stand-in for the image loader under the names the app uses: b(context).a(url).a(listener).a(view) hands on to Glide 3.7.0. */
public class e_2 {

    private final Context context;
    private String url;
    private d<String, b> listener;

    private e_2(Context context) {
        this.context = context;
    }

    public static e_2 b(Context context) {
        return new e_2(context);
    }

    public e_2 a(String url) {
        this.url = url;
        return this;
    }

    public e_2 a(d<String, b> listener) {
        this.listener = listener;
        return this;
    }

    public void a(ImageView view) {
        Glide.with(context).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return listener != null && listener.a(e, model, new j<b>(target), isFirstResource);
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                return listener != null
                        && listener.a(new b(resource), model, new j<b>(target), isFromMemoryCache, isFirstResource);
            }
        }).into(view);
    }
}
