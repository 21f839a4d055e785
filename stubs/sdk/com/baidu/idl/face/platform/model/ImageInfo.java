// Stand-in for the Baidu face SDK's captured face image (plain and encrypted Base64).
package com.baidu.idl.face.platform.model;

public class ImageInfo {
    private final String base64;
    private final String secBase64;

    public ImageInfo(String base64, String secBase64) {
        this.base64 = base64;
        this.secBase64 = secBase64;
    }

    public String getBase64() {
        return base64;
    }

    public String getSecBase64() {
        return secBase64;
    }
}
