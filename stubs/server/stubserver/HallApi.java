// Stand-in server: the making-friends hall. Each message is kept ("hall_msgs": user_id, content, type,
// time) and told to the app's big IM group ("im_big_group") as a FULL_SERVICE_MSG, which the sender
// hears too. Type 1 is a paid headline: it costs "headline_cost" diamonds (the user's "diamond") and is
// the hall's headline for 30 minutes. Messages show their sender's profile, wealth grade (as the Me
// tab's) and the room the sender is in at the time asked (0: none).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class HallApi {
    private static final long HEADLINE_SECONDS = 30 * 60;
    private static final String[] PROFILE = {"user_id", "nickname", "face", "medal"};

    static void register(StubServer server) {
        State state = server.state;
        server.endpoint("getMakeFriengMsgList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : state.array("hall_msgs")) list.add(shown(state, e.getAsJsonObject()));
            return list;
        });
        server.endpoint("getSquareHeadInfo", r -> {
            JsonObject data = new JsonObject();
            data.add("headline_cost", state.root.get("headline_cost"));
            data.add("headline", new JsonObject());
            for (JsonElement e : state.array("hall_msgs")) {
                JsonObject msg = e.getAsJsonObject();
                if (msg.get("type").getAsInt() == 1 && msg.get("time").getAsLong() > now() - HEADLINE_SECONDS) {
                    data.add("headline", shown(state, msg));
                }
            }
            return data;
        });
        server.endpoint("chatSquare", r -> {
            JsonObject user = r.user();
            int type = r.getInt("type");
            if (type == 1) {
                int cost = state.root.get("headline_cost").getAsInt();
                int diamonds = user.has("diamond") ? user.get("diamond").getAsInt() : 0;
                if (diamonds < cost) throw new StubServer.ApiError(1004, "钻石余额不足");
                user.addProperty("diamond", diamonds - cost);
            }
            JsonObject msg = new JsonObject();
            msg.add("user_id", user.get("user_id"));
            msg.addProperty("content", r.get("text"));
            msg.addProperty("type", type);
            msg.addProperty("time", now());
            state.array("hall_msgs").add(msg);

            JsonObject shown = shown(state, msg);
            JsonObject from = new JsonObject();
            for (String field : PROFILE) if (shown.has(field)) from.add(field, shown.get(field));
            from.add("wealth_level", MineApi.card(state, user).get("wealth_level"));
            JsonObject bean = new JsonObject();
            bean.addProperty("opt", "FULL_SERVICE_MSG");
            bean.add("chatId", state.root.get("im_big_group"));
            bean.addProperty("roomId", shown.get("room_id").getAsString());
            bean.addProperty("content", r.get("text"));
            bean.addProperty("type", type);
            bean.add("headline_cost", state.root.get("headline_cost"));
            bean.add("fromUserInfo", from);
            ImApi.post(state, "admin", "Group", state.root.get("im_big_group").getAsString(), bean.toString());
            return null;
        });
    }

    /** The message with its sender's profile and the room the sender is in. */
    private static JsonObject shown(State state, JsonObject msg) {
        JsonObject user = state.user(msg.get("user_id").getAsInt());
        JsonObject shown = msg.deepCopy();
        for (String field : PROFILE) if (user.has(field)) shown.add(field, user.get(field));
        shown.add("wealth_level", MineApi.card(state, user).getAsJsonObject("wealth_level").get("grade"));
        shown.addProperty("room_id", 0);
        for (JsonElement e : state.array("rooms")) {
            JsonObject room = e.getAsJsonObject();
            if (room.has("online") && room.getAsJsonArray("online").contains(msg.get("user_id"))) shown.add("room_id", room.get("room_id"));
        }
        return shown;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
