// Stand-in for the Baidu OCR SDK (ocr-sdk.jar). Its licence start-up (initAccessToken) is a licence
// check and stays in force: no OCR licence is installed on this host, so it answers an error and
// getLicense() has none to give. Recognition cannot read pixels here: recognizeIDCard reads the
// fields printed on the card from a side file next to the photo, "<photo>.txt" (UTF-8 properties
// name=... and idNumber=...), written by whoever took the photo (a test or the demo). Without it, or
// without both fields, it answers the error "recognize id card error". It answers at once, on the
// caller's thread.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class OCR {
    private static final OCR INSTANCE = new OCR();

    public static OCR getInstance(Context context) {
        return INSTANCE;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        listener.onError(new OCRError("no OCR licence on this host"));
    }

    public String getLicense() {
        return "";
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        Properties fields = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(params.getImageFile().getPath() + ".txt"), StandardCharsets.UTF_8)) {
            fields.load(in);
        } catch (IOException e) {
            // nothing readable on the card
        }
        String name = fields.getProperty("name");
        String idNumber = fields.getProperty("idNumber");
        if (name == null || idNumber == null) {
            listener.onError(new OCRError("recognize id card error"));
        } else {
            listener.onResult(new IDCardResult(new Word(name), new Word(idNumber)));
        }
    }
}
