// Stand-in server: the home tab. Room lists (hot: by heat = the value of the gifts given in the room;
// by label; personal rooms), the home data (labels, the day's top three, recommended rooms), user
// cards, follows, the search over users and rooms, the rankings computed from the gift records
// (contribution: the givers, charm: the receivers, guard: giver and receiver pairs) and creating a
// room. Seed: "room_labels" (id, name, rooms), "gift_records" (user_id gives value to to_user_id in
// room_id, days_ago days before the server started; sent gifts would add records with their time).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class HomeApi {
    static final int PAGE_SIZE = 10;
    private static final long DAY = 24L * 3600 * 1000;

    static void register(StubServer server) {
        State state = server.state;
        for (JsonElement e : state.array("gift_records")) {
            JsonObject record = e.getAsJsonObject();
            if (!record.has("time")) record.addProperty("time", System.currentTimeMillis() - record.get("days_ago").getAsLong() * DAY);
        }
        server.endpoint("getHomeData", r -> {
            JsonObject data = new JsonObject();
            JsonArray labels = new JsonArray();
            for (JsonElement e : state.array("room_labels")) {
                JsonObject label = new JsonObject();
                label.add("id", e.getAsJsonObject().get("id"));
                label.add("name", e.getAsJsonObject().get("name"));
                labels.add(label);
            }
            data.add("labels", labels);
            List<JsonObject> top = rank(state, 0, 0);
            JsonObject rank = new JsonObject();
            String[] places = {"first", "second", "third"};
            for (int i = 0; i < places.length && i < top.size(); i++) rank.add(places[i], top.get(i).get("face"));
            data.add("rank", rank);
            data.add("room_list", rooms(state, room -> true, 0, 6));
            return data;
        });
        server.endpoint("getHotChats", r -> new StubServer.Paged(rooms(state, room -> true, page(r), PAGE_SIZE), page(r) + 1));
        server.endpoint("getRoomListByLabel", r -> rooms(state, room -> r.get("roomType").equals(labelOf(state, room).get("id").getAsString()), 0, Integer.MAX_VALUE));
        server.endpoint("getPersonRoomList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : rooms(state, room -> room.get("room_type").getAsInt() == 1, 0, Integer.MAX_VALUE)) {
                JsonObject chat = e.getAsJsonObject();
                JsonObject room = state.find("rooms", "room_id", chat.get("chat_room_id").getAsString());
                JsonObject item = new JsonObject();
                item.add("room_id", room.get("room_id"));
                item.add("label", chat.get("label"));
                item.add("name", room.get("name"));
                item.add("icon", room.get("icon"));
                item.add("contribute", chat.get("contribute"));
                item.add("face", chat.get("host_face"));
                item.add("nickname", chat.get("host_name"));
                JsonArray faces = new JsonArray();
                for (JsonElement face : chat.getAsJsonArray("face_list")) faces.add(face.getAsJsonObject().get("face"));
                item.add("face_list", faces);
                list.add(item);
            }
            return list;
        });
        server.endpoint("getUserCardList", r -> {
            int me = r.user().get("user_id").getAsInt();
            JsonArray list = new JsonArray();
            for (JsonObject user : page(others(state, me, u -> true), page(r))) {
                JsonObject card = AccountApi.profile(user);
                int id = user.get("user_id").getAsInt();
                card.addProperty("on_state", state.imSessions.containsKey(String.valueOf(id)) ? 2 : 1);
                card.addProperty("room_id", roomWith(state, id));
                card.addProperty("is_follow", follow(state, me, id) == null ? 0 : 1);
                list.add(card);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return new StubServer.Paged(data, page(r) + 1);
        });
        server.endpoint("addConcern", r -> {
            int me = r.user().get("user_id").getAsInt();
            int to = state.user(r.getInt("toUid")).get("user_id").getAsInt();
            JsonObject follow = follow(state, me, to);
            if (follow != null) state.array("follows").remove(follow);
            else {
                follow = new JsonObject();
                follow.addProperty("user_id", me);
                follow.addProperty("follow_id", to);
                state.array("follows").add(follow);
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_follow", follow(state, me, to) == null ? 0 : 1);
            return data;
        });
        server.endpoint("search", r -> {
            String key = r.get("keyWord");
            JsonObject data = new JsonObject();
            JsonArray users = new JsonArray();
            if (!r.get("searchType").equals("1")) {
                for (JsonObject user : page(others(state, 0, u -> matches(key, u, "nickname", "user_id", "good_number")), page(r))) {
                    JsonObject item = new JsonObject();
                    item.add("user_id", user.get("user_id"));
                    item.add("good_number", user.get("good_number"));
                    item.add("name", user.get("nickname"));
                    item.add("icon", user.get("face"));
                    item.add("gender", user.get("gender"));
                    item.add("age", user.get("age"));
                    users.add(item);
                }
            }
            JsonArray rooms = new JsonArray();
            if (!r.get("searchType").equals("0")) {
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : state.array("rooms")) {
                    JsonObject room = e.getAsJsonObject();
                    if (!room.has("closed") && matches(key, room, "name", "room_id", "room_good_number")) found.add(room);
                }
                for (JsonObject room : page(found, page(r))) {
                    JsonObject item = new JsonObject();
                    item.add("id", room.get("room_id"));
                    item.add("good_number", room.get("room_good_number"));
                    item.add("name", room.get("name"));
                    item.add("icon", room.get("icon"));
                    item.add("label", labelOf(state, room).get("name"));
                    rooms.add(item);
                }
            }
            data.add("user_list", users);
            data.add("room_list", rooms);
            return new StubServer.Paged(data, page(r) + 1);
        });
        server.endpoint("getRankList", r -> rank(state, r.getInt("type"), r.getInt("timeType")));
        server.endpoint("createRoom", r -> {
            JsonObject user = r.user();
            int me = user.get("user_id").getAsInt();
            int type = r.getInt("roomType");
            JsonObject room = null;
            for (JsonElement e : state.array("rooms")) {
                JsonObject o = e.getAsJsonObject();
                if (!o.has("closed") && o.get("user_id").getAsInt() == me && o.get("room_type").getAsInt() == type) room = o;
            }
            if (room == null) {
                room = new JsonObject();
                room.addProperty("room_id", String.valueOf(state.nextId("rooms", "room_id")));
                room.addProperty("user_id", me);
                room.addProperty("name", user.get("nickname").getAsString() + (type == 1 ? "的小屋" : "的派对"));
                room.addProperty("room_type", type);
                room.addProperty("type", 1);
                for (String field : new String[]{"icon", "backdrop", "note", "room_topic", "password"}) room.addProperty(field, "");
                for (String field : new String[]{"room_good_number", "way", "is_gearshift"}) room.addProperty(field, 0);
                room.addProperty("seats", type == 1 ? 2 : 8);
                room.add("managers", new JsonArray());
                state.array("rooms").add(room);
            }
            user.add("room_id", room.get("room_id"));
            JsonObject data = new JsonObject();
            data.add("room_id", room.get("room_id"));
            data.add("room_type", room.get("room_type"));
            data.addProperty("agora_token", RoomApi.token(room, me, 2));
            return data;
        });
    }

    private static int page(Request r) {
        return Math.max(r.getInt("page"), 1);
    }

    private static <T> List<T> page(List<T> list, int page) {
        return list.subList(Math.min((page - 1) * PAGE_SIZE, list.size()), Math.min(page * PAGE_SIZE, list.size()));
    }

    /** The open rooms that pass the filter, by heat (then listeners), as the home lists show them: [from, from + count). */
    private static JsonArray rooms(State state, Predicate<JsonObject> filter, int page, int count) {
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonElement e : state.array("rooms")) {
            JsonObject room = e.getAsJsonObject();
            if (!room.has("closed") && filter.test(room)) rooms.add(room);
        }
        rooms.sort(Comparator.comparingLong((JsonObject room) -> -heat(state, room))
                .thenComparingInt(room -> -online(room).size()).thenComparing(room -> room.get("room_id").getAsString()));
        JsonArray list = new JsonArray();
        int from = Math.max(page - 1, 0) * count;
        for (JsonObject room : rooms.subList(Math.min(from, rooms.size()), (int) Math.min((long) from + count, rooms.size()))) {
            JsonObject host = state.user(room.get("user_id").getAsInt());
            JsonObject chat = new JsonObject();
            chat.add("chat_room_id", room.get("room_id"));
            chat.add("chat_room_name", room.get("name"));
            chat.add("chat_room_icon", room.get("icon"));
            chat.addProperty("contribute", String.valueOf(heat(state, room)));
            chat.add("host_name", host.get("nickname"));
            chat.add("host_face", host.get("face"));
            chat.add("label", labelOf(state, room).get("name"));
            JsonArray faces = new JsonArray();
            for (JsonElement id : online(room)) {
                JsonObject user = state.user(id.getAsInt());
                JsonObject face = new JsonObject();
                face.add("face", user.get("face"));
                face.add("name", user.get("nickname"));
                faces.add(face);
            }
            chat.add("face_list", faces);
            list.add(chat);
        }
        return list;
    }

    private static JsonArray online(JsonObject room) {
        return room.has("online") ? room.getAsJsonArray("online") : new JsonArray();
    }

    private static long heat(State state, JsonObject room) {
        long heat = 0;
        for (JsonElement e : state.array("gift_records")) {
            JsonObject record = e.getAsJsonObject();
            if (record.get("room_id").getAsString().equals(room.get("room_id").getAsString())) heat += record.get("value").getAsLong();
        }
        return heat;
    }

    /** The room's label (id 0, name "" when it has none). */
    private static JsonObject labelOf(State state, JsonObject room) {
        for (JsonElement e : state.array("room_labels")) {
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("rooms")) {
                if (id.getAsString().equals(room.get("room_id").getAsString())) return e.getAsJsonObject();
            }
        }
        JsonObject none = new JsonObject();
        none.addProperty("id", 0);
        none.addProperty("name", "");
        return none;
    }

    /** The open room the user is in, or 0. */
    private static int roomWith(State state, int user) {
        for (JsonElement e : state.array("rooms")) {
            JsonObject room = e.getAsJsonObject();
            for (JsonElement id : online(room)) {
                if (!room.has("closed") && id.getAsInt() == user) return room.get("room_id").getAsInt();
            }
        }
        return 0;
    }

    private static List<JsonObject> others(State state, int me, Predicate<JsonObject> filter) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement e : state.array("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("user_id").getAsInt() != me && filter.test(user)) users.add(user);
        }
        return users;
    }

    private static JsonObject follow(State state, int user, int followed) {
        for (JsonElement e : state.array("follows")) {
            JsonObject follow = e.getAsJsonObject();
            if (follow.get("user_id").getAsInt() == user && follow.get("follow_id").getAsInt() == followed) return follow;
        }
        return null;
    }

    /** The name contains the keyword, or the id or good number is the keyword. */
    private static boolean matches(String key, JsonObject o, String name, String id, String goodNumber) {
        return !key.isEmpty() && (o.get(name).getAsString().contains(key) || o.get(id).getAsString().equals(key)
                || o.has(goodNumber) && o.get(goodNumber).getAsInt() != 0 && o.get(goodNumber).getAsString().equals(key));
    }

    /**
     * A ranking over the gift records of the last day, week or month (timeType 0, 1, 2): type 0 the
     * givers, 1 the receivers, 2 (all time) the giver and receiver pairs, the giver with the receiver
     * as "host". Each place: the user and the value.
     */
    private static List<JsonObject> rank(State state, int type, int timeType) {
        long since = type == 2 ? 0 : System.currentTimeMillis() - new long[]{1, 7, 30}[timeType] * DAY;
        Map<String, Long> values = new LinkedHashMap<>();
        for (JsonElement e : state.array("gift_records")) {
            JsonObject record = e.getAsJsonObject();
            if (record.get("time").getAsLong() < since) continue;
            String from = record.get("user_id").getAsString();
            String to = record.get("to_user_id").getAsString();
            values.merge(type == 0 ? from : type == 1 ? to : from + ">" + to, record.get("value").getAsLong(), Long::sum);
        }
        List<JsonObject> places = new ArrayList<>();
        values.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).forEach(entry -> {
            String[] ids = entry.getKey().split(">");
            JsonObject place = rankUser(state, ids[0]);
            place.addProperty("value", entry.getValue());
            if (ids.length > 1) place.add("host", rankUser(state, ids[1]));
            places.add(place);
        });
        return places;
    }

    private static JsonObject rankUser(State state, String id) {
        JsonObject user = state.user(Integer.parseInt(id));
        JsonObject place = new JsonObject();
        for (String field : new String[]{"user_id", "nickname", "face", "gender"}) place.add(field, user.get(field));
        return place;
    }
}
