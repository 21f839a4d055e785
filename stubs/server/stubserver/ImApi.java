// Stand-in server: the IM service (sign-in with the signature given at login, groups, text messages to
// a group or to one user, each client's poll for the messages of others, one-to-one conversations
// with their unread counts and the peer's name and face, the messages between two users).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class ImApi {
    static void register(StubServer server) {
        State state = server.state;
        server.imEndpoint("login", r -> {
            JsonObject user = state.user(r.getInt("user"));
            if (!user.has("sig") || !user.get("sig").getAsString().equals(r.get("sig"))) {
                throw new StubServer.ApiError(70001, "userSig 无效");
            }
            JsonObject data = new JsonObject();
            data.addProperty("session", UUID.randomUUID().toString());
            state.imSessions.put(r.get("user"), data.get("session").getAsString());
            return data;
        });
        server.imEndpoint("logout", r -> {
            if (state.imSessions.remove(r.get("user"), r.get("session"))) state.imGroups.remove(r.get("user"));
            return null;
        });
        server.imEndpoint("joinGroup", r -> {
            state.user(r.getInt("user"));
            state.imGroups.computeIfAbsent(r.get("user"), k -> new HashSet<>()).add(r.get("group"));
            return null;
        });
        server.imEndpoint("createGroup", r -> {
            state.user(r.getInt("user"));
            if (!state.imGroupIds.add(r.get("group"))) throw new StubServer.ApiError(10021, "群组 ID 已被使用");
            state.imGroups.computeIfAbsent(r.get("user"), k -> new HashSet<>()).add(r.get("group"));
            return null;
        });
        server.imEndpoint("quitGroup", r -> {
            Set<String> groups = state.imGroups.get(r.get("user"));
            if (groups == null || !groups.remove(r.get("group"))) throw new StubServer.ApiError(10007, "不是群成员");
            return null;
        });
        server.imEndpoint("sendMsg", r -> send(state, r));
        server.imEndpoint("poll", r -> {
            String user = r.get("user");
            if (!r.get("session").equals(state.imSessions.get(user))) throw new StubServer.ApiError(6014, "未登录");
            // the client has the messages up to "after"
            List<JsonObject> inbox = state.imInbox.computeIfAbsent(user, k -> new ArrayList<>());
            inbox.removeIf(m -> m.get("seq").getAsInt() <= r.getInt("after"));
            JsonObject data = new JsonObject();
            JsonArray msgs = new JsonArray();
            inbox.forEach(msgs::add);
            data.add("msgs", msgs);
            JsonArray conversations = new JsonArray();
            state.imConversations.getOrDefault(user, Map.of()).values().forEach(conversations::add);
            data.add("conversations", conversations);
            return data;
        });
        server.imEndpoint("history", r -> {
            // the latest messages between the user and the peer, newest first
            JsonArray msgs = new JsonArray();
            String ends = r.get("user") + "," + r.get("peer");
            String backwards = r.get("peer") + "," + r.get("user");
            for (int i = state.imMessages.size() - 1; i >= 0 && msgs.size() < r.getInt("count"); i--) {
                JsonObject m = state.imMessages.get(i);
                String between = m.get("sender").getAsString() + "," + m.get("to").getAsString();
                if (m.get("type").getAsString().equals("C2C") && (between.equals(ends) || between.equals(backwards))) msgs.add(m);
            }
            JsonObject data = new JsonObject();
            data.add("msgs", msgs);
            return data;
        });
        server.imEndpoint("markRead", r -> {
            JsonObject conversation = state.imConversations.getOrDefault(r.get("user"), Map.of()).get(r.get("peer"));
            if (conversation != null) conversation.addProperty("unread", 0);
            return null;
        });
    }

    /** A text to a group (its members but the sender) or to one user (C2C), who count it unread. */
    private static JsonObject send(State state, Request r) {
        String sender = r.get("user");
        String to = r.get("to");
        state.user(r.getInt("user"));
        boolean group = r.get("type").equals("Group");
        if (!group && !r.get("type").equals("C2C")) throw new StubServer.ApiError(6017, "会话类型无效");
        if (!group) state.user(Integer.parseInt(to));
        return post(state, sender, r.get("type"), to, r.get("text"));
    }

    /** Sends the text as the sender (a user id, or "admin" for the server's own messages). */
    static JsonObject post(State state, String sender, String type, String to, String text) {
        boolean group = type.equals("Group");
        JsonObject msg = new JsonObject();
        msg.addProperty("seq", state.imMessages.size() + 1);
        msg.addProperty("sender", sender);
        msg.addProperty("type", type);
        msg.addProperty("to", to);
        msg.addProperty("text", text);
        msg.addProperty("time", System.currentTimeMillis() / 1000);
        if (group) {
            state.imGroups.forEach((user, groups) -> {
                if (!user.equals(sender) && groups.contains(to)) deliver(state, user, msg);
            });
        } else {
            deliver(state, to, msg);
            JsonObject theirs = conversation(state, to, sender);
            theirs.addProperty("unread", theirs.get("unread").getAsInt() + 1);
            theirs.add("last", msg);
            conversation(state, sender, to).add("last", msg);
        }
        state.imMessages.add(msg);
        return msg;
    }

    private static void deliver(State state, String user, JsonObject msg) {
        state.imInbox.computeIfAbsent(user, k -> new ArrayList<>()).add(msg);
    }

    private static JsonObject conversation(State state, String user, String peer) {
        return state.imConversations.computeIfAbsent(user, k -> new LinkedHashMap<>()).computeIfAbsent(peer, k -> {
            JsonObject conversation = new JsonObject();
            conversation.addProperty("type", "C2C");
            conversation.addProperty("peer", peer);
            conversation.addProperty("unread", 0);
            JsonObject profile = state.user(Integer.parseInt(peer));
            conversation.add("nickname", profile.get("nickname"));
            conversation.add("face", profile.get("face"));
            return conversation;
        });
    }
}
