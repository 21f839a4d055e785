// Stand-in for the Tencent IM SDK: the calls go to the IM service of the stand-in server, at the
// IM host below, which the JVM's proxy setting points at this machine.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class IMTransport {
    static final String HOST = "http://im.example/im/";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    interface Failure {
        void onError(int code, String desc);
    }

    interface Reply {
        void onReply(JsonObject data);
    }

    /** Posts the form fields (name, value, name, value ...) and answers on the main thread. */
    static void post(String op, Failure onError, Reply onReply, String... fields) {
        EXECUTOR.execute(() -> {
            try {
                JsonObject reply = call(op, fields);
                int code = reply.get("code").getAsInt();
                MAIN.post(() -> {
                    if (code == 0) onReply.onReply(reply.has("data") && reply.get("data").isJsonObject()
                            ? reply.getAsJsonObject("data") : new JsonObject());
                    else onError.onError(code, reply.get("msg").getAsString());
                });
            } catch (Exception e) {
                MAIN.post(() -> onError.onError(6012, String.valueOf(e.getMessage())));
            }
        });
    }

    static JsonObject call(String op, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(HOST + op).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                return JsonParser.parseString(scanner.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } finally {
            connection.disconnect();
        }
    }
}
