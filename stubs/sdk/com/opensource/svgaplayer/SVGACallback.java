// Stand-in for the SVGAPlayer renderer (animations are not drawn on this host): playback events.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
