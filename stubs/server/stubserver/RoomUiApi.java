// Stand-in server: what the room screen asks besides the seats: whether the user may chat, the chat
// history (the room group's text messages), banners, following the room, its notice and password,
// reports, the online users and the seat queue, gifts (diamonds from the sender, charm to the
// receiver, told to the room, recorded for the room's boards and the home ranking), red packets
// (sent in shares, opened once a user, recorded; one store with the seeded ones that getGrabList reads), the music and emoji lists.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static stubserver.RoomApi.*;

final class RoomUiApi {
    static void register(StubServer server) {
        State state = server.state;
        server.endpoint("sendText", r -> {
            JsonObject room = room(state, r.get("roomId"));
            JsonElement until = object(room, "muted").get(String.valueOf(me(r)));
            long left = until == null ? 0 : (until.getAsLong() - System.currentTimeMillis()) / 1000;
            JsonObject data = new JsonObject();
            data.addProperty("speak", left > 0 ? 1 : 0);
            data.addProperty("time", left > 0 ? left / 60 + "分" + left % 60 + "秒" : "");
            return data;
        });
        server.endpoint("getMsgHisroyList", r -> {
            JsonArray history = new JsonArray();
            for (JsonObject msg : state.imMessages) {
                if (!msg.get("to").getAsString().equals(r.get("roomId"))) continue;
                JsonObject text = JsonParser.parseString(msg.get("text").getAsString()).getAsJsonObject();
                if (!"TEXT_MSG".equals(text.get("opt").getAsString())) continue;
                JsonObject line = text.getAsJsonObject("fromUserInfo").deepCopy();
                line.add("content", text.get("content"));
                line.addProperty("room_id", Integer.parseInt(r.get("roomId")));
                history.add(line);
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = history.size() - 1; i >= 0; i--) newestFirst.add(history.get(i));
            return newestFirst;
        });
        server.endpoint("getRadioBanner", r -> state.array("banners"));
        server.endpoint("followChat", r -> {
            add(list(room(state, r.get("roomId")), "followers"), me(r));
            JsonObject data = new JsonObject();
            data.addProperty("is_follow", 1);
            return data;
        });
        server.endpoint("setRoomNote", r -> {
            manage(state, r, 0).addProperty("note", r.get("note"));
            return null;
        });
        server.endpoint("setRoomPwd", r -> {
            JsonObject room = room(state, r.get("roomId"));
            if (role(room, me(r)) < 2) throw new StubServer.ApiError(1040, "您没有该权限");
            room.addProperty("password", r.get("pwd"));
            return null;
        });
        server.endpoint("superRoomClose", r -> {
            JsonObject room = room(state, r.get("roomId"));
            if (!r.user().has("super_manager") || r.user().get("super_manager").getAsInt() != 1) {
                throw new StubServer.ApiError(1040, "您没有该权限");
            }
            room.addProperty("closed", true);
            return null;
        });
        server.endpoint("report", r -> {
            JsonObject report = new JsonObject();
            report.addProperty("from", me(r));
            report.addProperty("id", r.get("id"));
            report.addProperty("reportObject", r.getInt("reportObject"));
            report.addProperty("reason", r.getInt("reason"));
            state.array("reports").add(report);
            return null;
        });
        server.endpoint("getUserList", r -> users(state, r, "online"));
        server.endpoint("getApplyList", r -> users(state, r, "queue"));
        server.endpoint("getGiftList", r -> {
            JsonObject data = new JsonObject();
            data.add("list", state.array("gifts"));
            data.addProperty("balance", diamonds(r.user()));
            return data;
        });
        server.endpoint("sendGift", r -> {
            if (r.get("roomId").isEmpty()) return MineApi.sendGift(state, r);
            JsonObject room = room(state, r.get("roomId"));
            JsonObject gift = state.find("gifts", "id", r.get("giftId"));
            if (gift == null) throw new StubServer.ApiError(1050, "礼物不存在");
            int cost = gift.get("price").getAsInt() * r.getInt("num");
            pay(r.user(), cost);
            int to = r.getInt("toUserId");
            int seat = seatOf(room, to);
            JsonObject charmed = seat > 0 ? seat(room, seat) : room.get("user_id").getAsInt() == to ? room : null;
            if (charmed != null) charmed.addProperty("mike", mike(charmed) + cost);
            // the room's boards, the home ranking and the room's heat count it
            state.array("room_gifts").add(MineApi.record(state, "room_id", r.get("roomId"), "from", me(r), "to", to, "value", cost));
            JsonObject record = MineApi.record(state, "user_id", me(r), "to_user_id", to, "room_id", r.get("roomId"), "value", cost);
            record.addProperty("time", System.currentTimeMillis());
            state.array("gift_records").add(record);
            // the gift logs, the gift walls and the charm / wealth grades read it
            state.array("gifts_sent").add(MineApi.record(state, "from", me(r), "to", to, "gift_id", r.getInt("giftId"), "num", r.getInt("num")));
            // the room's IM group hears the charms from the server: "0" the host, then each seat
            JsonObject charms = new JsonObject();
            charms.addProperty("0", String.valueOf(mike(room)));
            for (int i = 1; i <= room.get("seats").getAsInt(); i++) charms.addProperty(String.valueOf(i), String.valueOf(mike(seat(room, i))));
            JsonObject mikeBean = new JsonObject();
            mikeBean.addProperty("serial_number", state.imMessages.size() + 1);
            mikeBean.add("mikeMap", charms);
            tellRoom(state, r, room, "REFRESH_MIKE", "mikeBean", mikeBean);
            return balance(r.user());
        });
        server.endpoint("getRedPacketBaseData", r -> {
            JsonArray open = new JsonArray();
            long now = System.currentTimeMillis() / 1000;
            for (JsonObject packet : GameApi.where(state, "red_packets", "room_id", r.get("roomId"))) {
                if (packet.get("expired_at").getAsLong() > now && packet.get("left").getAsInt() > 0
                        && !grabbed(packet, me(r))) open.add(packet);
            }
            JsonObject data = new JsonObject();
            data.add("collections", open);
            data.add("records", list(room(state, r.get("roomId")), "red_packet_records"));
            return data;
        });
        server.endpoint("openRedPacket", r -> {
            JsonObject room = room(state, r.get("roomId"));
            JsonObject packet = state.find("red_packets", "id", r.get("id"));
            if (packet == null || !packet.get("room_id").getAsString().equals(r.get("roomId")) || packet.get("expired_at").getAsLong() <= System.currentTimeMillis() / 1000) {
                throw new StubServer.ApiError(1061, "红包已过期");
            }
            if (grabbed(packet, me(r))) throw new StubServer.ApiError(1062, "您已抢过该红包");
            int left = packet.get("left").getAsInt();
            if (left == 0) throw new StubServer.ApiError(1063, "红包已被抢完");
            int share = left == 1 ? packet.get("rest").getAsInt() : packet.get("rest").getAsInt() / left;
            packet.addProperty("left", left - 1);
            packet.addProperty("rest", packet.get("rest").getAsInt() - share);
            JsonObject grab = new JsonObject();
            grab.addProperty("user_id", me(r));
            grab.addProperty("diamonds", share);
            grab.addProperty("time", System.currentTimeMillis() / 1000);
            packet.getAsJsonArray("grabs").add(grab);
            r.user().addProperty("diamond", diamonds(r.user()) + share);
            JsonObject record = new JsonObject();
            record.add("nickname", r.user().get("nickname"));
            record.addProperty("diamonds", share);
            record.add("from", packet.get("nickname"));
            list(room, "red_packet_records").add(record);
            return record;
        });
        server.endpoint("sendRedPacket", r -> {
            JsonObject room = room(state, r.get("roomId"));
            int diamonds = r.getInt("diamonds");
            int num = r.getInt("num");
            if (num < 1 || diamonds < num) throw new StubServer.ApiError(1060, "每个红包至少1钻石");
            pay(r.user(), diamonds);
            JsonObject packet = new JsonObject();
            packet.addProperty("id", state.nextId("red_packets", "id"));
            packet.addProperty("room_id", r.get("roomId"));
            packet.addProperty("split_count", num);
            packet.addProperty("user_id", String.valueOf(me(r)));
            packet.add("nickname", r.user().get("nickname"));
            packet.add("face", r.user().get("face"));
            packet.addProperty("diamonds", diamonds);
            packet.addProperty("rest", diamonds);
            packet.addProperty("left", num);
            packet.addProperty("expired_at", System.currentTimeMillis() / 1000 + 120);
            packet.add("grabs", new JsonArray());
            state.array("red_packets").add(packet);
            // the room's IM group hears of it from the server
            tellRoom(state, r, room, "RED_PACKET_MSG", "collection", packet);
            return balance(r.user());
        });
        server.endpoint("getMusicList", r -> state.array("music"));
        server.endpoint("getEmojiList", r -> state.array("emojis"));
    }

    /** The room's IM group hears [opt] from the server, with [field] and the user's card. */
    private static void tellRoom(State state, Request r, JsonObject room, String opt, String field, JsonElement value) {
        JsonObject msg = new JsonObject();
        msg.addProperty("opt", opt);
        msg.addProperty("chatId", r.get("roomId"));
        msg.addProperty("roomId", r.get("roomId"));
        msg.add(field, value);
        msg.add("fromUserInfo", info(state, room, me(r)));
        ImApi.post(state, "admin", "Group", r.get("roomId"), msg.toString());
    }

    /** The room's users in [name] ("online", "queue") as the room shows them. */
    private static JsonArray users(State state, Request r, String name) {
        JsonObject room = room(state, r.get("roomId"));
        JsonArray users = new JsonArray();
        for (JsonElement id : list(room, name)) users.add(info(state, room, id.getAsInt()));
        return users;
    }

    private static boolean grabbed(JsonObject packet, int user) {
        for (JsonElement g : packet.getAsJsonArray("grabs")) if (g.getAsJsonObject().get("user_id").getAsInt() == user) return true;
        return false;
    }

    private static int mike(JsonObject seat) {
        return seat.has("mike") ? seat.get("mike").getAsInt() : 0;
    }

    /** The user's diamonds ("diamond"; none when unset). */
    static int diamonds(JsonObject user) {
        return user.has("diamond") ? user.get("diamond").getAsInt() : 0;
    }

    /** Takes [cost] diamonds from the user (1004: not enough). */
    private static void pay(JsonObject user, int cost) {
        if (diamonds(user) < cost) throw new StubServer.ApiError(1004, "钻石余额不足");
        user.addProperty("diamond", diamonds(user) - cost);
    }

    private static JsonObject balance(JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("balance", String.valueOf(diamonds(user)));
        return data;
    }
}
