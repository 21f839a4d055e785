// Stand-in for the SVGAPlayer renderer: "decodes" an animation. An asset must exist; a URL is taken
// as it is. The answer comes on the main thread, as the library's does.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void decodeFromAssets(String name, ParseCompletion completion) {
        boolean found;
        try (InputStream ignored = context.getAssets().open(name)) {
            found = true;
        } catch (IOException e) {
            found = false;
        }
        boolean exists = found;
        MAIN.post(() -> {
            if (exists) completion.onComplete(new SVGAVideoEntity(name));
            else completion.onError();
        });
    }

    public void decodeFromURL(URL url, ParseCompletion completion) {
        MAIN.post(() -> completion.onComplete(new SVGAVideoEntity(url.toString())));
    }
}
