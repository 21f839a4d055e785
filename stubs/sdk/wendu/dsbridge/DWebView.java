// Replacement for DSBridge-Android's DWebView (wendu.dsbridge; no registry here serves it), the
// called members only. The page calls native APIs through the JavaScript object "_dsbridge":
// call("namespace.method", '{"data":..,"_dscbstub":"callbackName"}') runs the @JavascriptInterface
// method of the object added under that namespace (the default namespace is ""); a method taking a
// CompletionHandler answers later, window[callbackName] getting the data itself, else its return value
// is the answer ({"code":0,"data":..}; code -1: no such method). Native calls the page's handlers with
// window._handleMessageFromNative({"method":..,"callbackId":..,"data":"[args]"}).
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> objects = new HashMap<>();
    private int callId;

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    public void callHandler(String method, Object[] args) {
        JSONObject message = new JSONObject();
        try {
            message.put("method", method).put("callbackId", ++callId).put("data", new JSONArray(Arrays.asList(args)).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        evaluate("window._handleMessageFromNative(" + message + ")");
    }

    private void evaluate(String script) {
        post(() -> evaluateJavascript(script, null));
    }

    private static String answer(int code, Object data) {
        try {
            return new JSONObject().put("code", code).put("data", data == null ? "" : data).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String name, String argStr) throws Exception {
            int dot = name.lastIndexOf('.');
            Object target = objects.get(dot < 0 ? "" : name.substring(0, dot));
            JSONObject arg = new JSONObject(argStr);
            Object data = arg.isNull("data") ? JSONObject.NULL : arg.get("data");
            String stub = arg.optString("_dscbstub");
            if (target != null) {
                for (Method m : target.getClass().getMethods()) {
                    if (!m.getName().equals(name.substring(dot + 1)) || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
                    m.setAccessible(true);
                    if (m.getParameterTypes().length == 2) {
                        CompletionHandler<Object> handler = value ->
                                evaluate("window." + stub + "&&window." + stub + "(" + answer(0, value) + ".data)");
                        m.invoke(target, data, handler);
                        return answer(0, null);
                    }
                    return answer(0, m.getParameterTypes().length == 1 ? m.invoke(target, data) : m.invoke(target));
                }
            }
            return answer(-1, null);
        }
    }
}
