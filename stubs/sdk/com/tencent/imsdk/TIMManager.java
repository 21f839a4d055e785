// Stand-in for the Tencent IM SDK: the signed-in IM user, checked by the stand-in server. While a user
// is signed in, a background thread polls the server for the messages of others and hands them to the
// message listeners on the main thread, with the one-to-one conversations and their unread counts
// (the refresh listener hears of each change of them).
package com.tencent.imsdk;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private static final long POLL_INTERVAL_MS = 400;
    private TIMSdkConfig config;
    private String loginUser = "";
    /** the server's session of the signed-in client; a poll runs while its session is this one */
    private volatile String session = "";
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    private List<TIMConversation> conversations = new ArrayList<>();
    private TIMUserConfig userConfig = new TIMUserConfig();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        this.config = config;
        return true;
    }

    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (config == null) {
            callback.onError(6013, "sdk not initialized");
            return;
        }
        IMTransport.post("login", callback::onError, data -> {
            loginUser = identifier;
            session = data.get("session").getAsString();
            poll(identifier, session);
            callback.onSuccess();
        }, "user", identifier, "sig", userSig);
    }

    public void logout(TIMCallBack callback) {
        String user = loginUser;
        String last = session;
        loginUser = "";
        session = "";
        conversations = new ArrayList<>();
        IMTransport.post("logout", (code, desc) -> {
            if (callback != null) callback.onError(code, desc);
        }, data -> {
            if (callback != null) callback.onSuccess();
        }, "user", user, "session", last);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        // Each call builds a new conversation with no unread count, last message, name or face;
        // only the conversations from getConversationList carry those. The Tencent SDK's
        // getConversation returns the conversation with its state.
        return new TIMConversation(type, peer);
    }

    /** The one-to-one conversations as of the latest poll. */
    public List<TIMConversation> getConversationList() {
        return conversations;
    }

    private void poll(String user, String mine) {
        Thread thread = new Thread(() -> {
            long after = 0;
            String seen = "[]";
            while (mine.equals(session)) {
                try {
                    JsonObject reply = IMTransport.call("poll", "user", user, "session", mine, "after", String.valueOf(after));
                    // Polling simply stops here and loginUser stays set. The Tencent SDK would
                    // instead notify its user status listener (onForceOffline) when the user is
                    // signed in elsewhere.
                    if (reply.get("code").getAsInt() != 0) return; // signed out, or signed in elsewhere
                    JsonObject data = reply.getAsJsonObject("data");
                    List<TIMMessage> msgs = new ArrayList<>();
                    for (JsonElement e : data.getAsJsonArray("msgs")) {
                        TIMMessage msg = TIMMessage.of(e.getAsJsonObject());
                        if (msg.seq > after) msgs.add(msg);
                        after = Math.max(after, msg.seq);
                    }
                    List<TIMConversation> list = new ArrayList<>();
                    boolean changed = !seen.equals(data.get("conversations").toString());
                    seen = data.get("conversations").toString();
                    for (JsonElement e : data.getAsJsonArray("conversations")) {
                        JsonObject c = e.getAsJsonObject();
                        TIMConversation conversation = new TIMConversation(TIMConversationType.C2C, c.get("peer").getAsString());
                        conversation.unread = c.get("unread").getAsLong();
                        conversation.last = TIMMessage.of(c.getAsJsonObject("last"));
                        conversation.showName = c.get("nickname").getAsString();
                        conversation.faceUrl = c.get("face").getAsString();
                        list.add(conversation);
                    }
                    IMTransport.MAIN.post(() -> {
                        if (!mine.equals(session)) return;
                        conversations = list;
                        if (changed && userConfig.refreshListener != null) userConfig.refreshListener.onRefreshConversation(list);
                        if (msgs.isEmpty()) return;
                        for (TIMMessageListener listener : new ArrayList<>(listeners)) {
                            if (listener.onNewMessages(msgs)) break;
                        }
                    });
                } catch (Exception e) {
                    // the server is out of reach: ask again
                }
                try {
                    Thread.sleep(POLL_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "TIM poll " + user);
        thread.setDaemon(true);
        thread.start();
    }
}
