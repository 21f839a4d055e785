// Stand-in for the SVGAPlayer renderer: a decoded animation (its source only).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    final String source;

    SVGAVideoEntity(String source) {
        this.source = source;
    }
}
