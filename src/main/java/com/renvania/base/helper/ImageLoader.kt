/*
 * Wraps Glide and the SVGA player behind many entry points that pass through to a small set of
 * core loaders. Each Glide loader and loadSvga returns without doing anything when the context is
 * null. Changing a core loader therefore changes every alias that calls it. The SVGA path picks
 * URL or asset decoding by the source text, not by which alias was called.
 */
package com.renvania.base.helper

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.renvania.base.R
import com.renvania.base.callback.MySVGACallback
import jp.wasabeef.glide.transformations.BlurTransformation
import java.net.URL

/**
 * Image loading (Glide) and SVGA animations. Java callers reach it as ImageLoader.INSTANCE,
 * ImageLoader.instance or ImageLoader.loader.
 */
object ImageLoader {

    @JvmField
    val instance = this

    @JvmField
    val loader = this

    /** Loads a URL, a drawable resource id or any other Glide model. */
    @JvmStatic
    fun load(context: Context?, model: Any?, imageView: ImageView) {
        // Glide.with needs a context. A null one drops the request, and the view keeps what it
        // showed.
        if (context == null) return
        // Glide chooses its loader by the model's runtime type, so a String URL and an Int
        // resource id both work here.
        Glide.with(context).load(model).into(imageView)
    }

    @JvmStatic
    fun loadImage(context: Context?, url: String?, imageView: ImageView) = load(context, url, imageView)

    @JvmStatic
    fun loadImage(context: Context?, url: String?, imageView: ImageView, @DrawableRes placeholder: Int) {
        if (context == null) return
        // The placeholder doubles as the error drawable, so a failed or null URL leaves the
        // placeholder showing instead of an empty view.
        Glide.with(context).load(url).apply(RequestOptions().placeholder(placeholder).error(placeholder)).into(imageView)
    }

    /**
     * Kotlin-side alias of the four-argument loadImage.
     */
    fun loadImageWithPlaceholder(context: Context?, url: String?, imageView: ImageView, @DrawableRes placeholder: Int) =
        loadImage(context, url, imageView, placeholder)

    /**
     * This and the four aliases below pass straight to load, with no placeholder or transform of
     * their own.
     */
    fun loadModel(context: Context?, model: Any?, imageView: ImageView) = load(context, model, imageView)

    fun displayImage(context: Context?, url: String?, imageView: ImageView) = load(context, url, imageView)

    fun loadResId(context: Context?, @DrawableRes resId: Int, imageView: ImageView) = load(context, resId, imageView)

    fun loadGiftIcon(context: Context?, url: String?, imageView: ImageView) = load(context, url, imageView)

    fun loadMedalImage(context: Context?, url: String?, imageView: ImageView) = load(context, url, imageView)

    /** A round avatar, the placeholder while it loads or when there is none. */
    @JvmStatic
    fun loadCircle(context: Context?, url: String?, imageView: ImageView) {
        if (context == null) return
        // The circle crop applies only to the loaded image. The default avatar drawable serves as
        // both the loading and the failure image.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()
            .placeholder(R.drawable.common_avter_placeholder).error(R.drawable.common_avter_placeholder)).into(imageView)
    }

    /**
     * This and the three aliases below all end in loadCircle with the avatar placeholder.
     */
    fun loadCircleImage(context: Context?, url: String?, imageView: ImageView) = loadCircle(context, url, imageView)

    @JvmStatic
    fun loadAvatar(context: Context?, url: String?, imageView: ImageView) = loadCircle(context, url, imageView)

    fun loadFace(context: Context?, url: String?, imageView: ImageView) = loadCircle(context, url, imageView)

    fun loadHeadImage(context: Context?, url: String?, imageView: ImageView) = loadCircle(context, url, imageView)

    /** Rounded corners of the given radius in dp. */
    fun loadRound(context: Context?, url: String?, imageView: ImageView, radius: Float, @DrawableRes placeholder: Int) {
        if (context == null) return
        // The radius goes from dp to px, truncated and floored at 1 because RoundedCorners needs a
        // positive radius. For example, 8 dp at density 2.75 is 22 px, and 0.2 dp at density 2
        // truncates to 0, which becomes 1.
        val px = (radius * context.resources.displayMetrics.density).toInt().coerceAtLeast(1)
        Glide.with(context).load(url).apply(RequestOptions().transform(RoundedCorners(px))
            .placeholder(placeholder).error(placeholder)).into(imageView)
    }

    /**
     * The default radius of 8 dp and the avatar placeholder let Kotlin callers give just the URL
     * and view.
     */
    fun loadRoundImage(context: Context?, url: String?, imageView: ImageView, radius: Float = 8f) =
        loadRound(context, url, imageView, radius, R.drawable.common_avter_placeholder)

    /**
     * Alias of loadRoundImage, with the radius always passed explicitly.
     */
    fun loadRounded(context: Context?, url: String?, imageView: ImageView, radius: Float) = loadRoundImage(context, url, imageView, radius)

    fun loadBlurImage(context: Context?, url: String?, imageView: ImageView, radius: Int, sampling: Int) {
        if (context == null) return
        // bitmapTransform sets the blur as the request's transformation. BlurTransformation scales
        // the bitmap down by sampling before blurring with radius, so a larger sampling is cheaper
        // and coarser.
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(BlurTransformation(radius, sampling))).into(imageView)
    }

    /** An animated GIF played the given number of times. */
    fun loadGif(context: Context?, url: String?, imageView: ImageView, loops: Int) {
        if (context == null) return
        // asGif makes Glide decode to a GifDrawable, which is the type the listener needs to set a
        // loop count.
        Glide.with(context).asGif().load(url).listener(object : RequestListener<GifDrawable> {
            // Returning false lets Glide go on with its own failure handling on the view.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean) = false

            override fun onResourceReady(resource: GifDrawable, model: Any?, target: Target<GifDrawable>?, dataSource: DataSource?,
                                         isFirstResource: Boolean): Boolean {
                // The count is set before Glide starts the drawable, so the limit holds from the
                // first run. In Glide, 0 means the count stored in the file and -1 means loop
                // forever.
                resource.setLoopCount(loops)
                // Also false here, so Glide still puts the drawable on the ImageView itself.
                return false
            }
        }).into(imageView)
    }

    /**
     * Plays an SVGA animation from a URL or an asset; loops 0 repeats it without end. The callback
     * hears when it starts (onComplete) and when it is done.
     */
    @JvmStatic
    fun loadSvga(context: Context?, view: SVGAImageView, source: String, loops: Int, clearsAfterStop: Boolean, callback: MySVGACallback?) {
        if (context == null) return
        // The view is set up only inside this completion, after the parse has succeeded. A failed
        // parse therefore leaves the view's earlier settings and content untouched.
        val completion = object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Loops, clearsAfterStop and the callback are all set before startAnimation, so
                // the first run already uses them.
                view.loops = loops
                view.clearsAfterStop = clearsAfterStop
                view.callback = callback
                view.setImageDrawable(SVGADrawable(videoItem))
                view.startAnimation()
                // This onComplete fires as playback begins, not when it ends. The end reaches the
                // same callback through view.callback, which was set above.
                callback?.onComplete()
            }

            // On a parse or download error the callback hears nothing and the view keeps what it
            // showed.
            override fun onError() {}
        }
        // Any source starting with http, https included, is fetched as a URL. Anything else is
        // read from the app's assets by file name. A source that starts with http but is not a
        // valid URL makes the URL constructor throw here, on the caller's thread.
        if (source.startsWith("http")) SVGAParser(context).decodeFromURL(URL(source), completion)
        else SVGAParser(context).decodeFromAssets(source, completion)
    }

    /**
     * Defaults: clear the view after stopping, and no callback.
     */
    fun loadSvga(context: Context?, view: SVGAImageView, source: String, loops: Int) = loadSvga(context, view, source, loops, true, null)

    /**
     * Loops 0, so the animation repeats without end.
     */
    fun loadSvga(context: Context?, view: SVGAImageView, source: String) = loadSvga(context, view, source, 0)

    /**
     * The asset and URL variants differ only in name. loadSvga still chooses by the http prefix,
     * so a URL passed to loadSvgaAsset is fetched as a URL.
     */
    fun loadSvgaAsset(context: Context?, view: SVGAImageView, asset: String, loops: Int, clearsAfterStop: Boolean) =
        loadSvga(context, view, asset, loops, clearsAfterStop, null)

    fun loadSvgaUrl(context: Context?, view: SVGAImageView, url: String, loops: Int, clearsAfterStop: Boolean) =
        loadSvga(context, view, url, loops, clearsAfterStop, null)

    /**
     * Six-argument overload of load for SVGA views. It does not collide with the three-argument
     * Glide load.
     */
    fun load(context: Context?, view: SVGAImageView, source: String, loops: Int, clearsAfterStop: Boolean, callback: MySVGACallback?) =
        loadSvga(context, view, source, loops, clearsAfterStop, callback)

    /**
     * Alias of loadSvga with every argument passed through unchanged.
     */
    fun playSvga(context: Context?, view: SVGAImageView, source: String, loops: Int, clearsAfterStop: Boolean, callback: MySVGACallback?) =
        loadSvga(context, view, source, loops, clearsAfterStop, callback)
}
