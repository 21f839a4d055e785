package com.renvania.base.core;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Glide's entry under the name of its generated API (no AppGlideModule here). */
public final class GlideApp {
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
