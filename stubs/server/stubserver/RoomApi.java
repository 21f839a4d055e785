// Stand-in server: the rooms of seed.json ("rooms") and what happens in them: entering (password,
// kicks), leaving (the room's IM group is told), the room's info, the seats (take, leave, queue,
// invite, force down, lock, ban, mute, charm, countdowns), RTC tokens by role, the public chat
// (closed, users kept from chatting), the seat mode and closing the room. Roles: the owner 2,
// a manager 1, others 0; the host controls need a role above the target's.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Map;

final class RoomApi {
    static void register(StubServer server) {
        State state = server.state;
        server.endpoint("joinChatRoom", r -> {
            JsonObject room = room(state, r.get("chatId"));
            int me = me(r);
            if (has(list(room, "kicked"), me)) throw new StubServer.ApiError(1013, "您已被踢出该房间");
            String password = room.get("password").getAsString();
            if (!password.isEmpty() && role(room, me) < 2 && !password.equals(r.get("password"))) {
                throw new StubServer.ApiError(1010, r.get("password").isEmpty() ? "房间已上锁，请输入密码" : "房间密码错误");
            }
            add(list(room, "online"), me);
            JsonObject data = new JsonObject();
            data.add("room_type", room.get("room_type"));
            data.addProperty("agora_token", token(room, me, 1));
            return data;
        });
        server.endpoint("reconnection", r -> {
            JsonObject room = room(state, r.get("chatId"));
            if (has(list(room, "kicked"), me(r))) throw new StubServer.ApiError(1013, "您已被踢出该房间");
            add(list(room, "online"), me(r));
            return null;
        });
        server.endpoint("getRtcToken", r -> {
            JsonObject room = room(state, r.get("chatId"));
            int me = me(r);
            boolean host = role(room, me) == 2 && room.get("room_type").getAsInt() != 2;
            if (r.getInt("role") == 2 && !host && seatOf(room, me) == 0) throw new StubServer.ApiError(1020, "上麦后才能发言");
            return token(room, me, r.getInt("role"));
        });
        server.endpoint("levelRadioChat", r -> {
            JsonObject room = room(state, r.get("chatId"));
            int me = me(r);
            if (r.getInt("userId") != me) throw new StubServer.ApiError(1040, "您没有该权限");
            JsonObject user = info(state, room, me);
            if (!remove(room, me)) return null;
            // the room's IM group hears of it from the server
            JsonObject msg = new JsonObject();
            msg.addProperty("opt", "LEVEL_CHAT");
            msg.addProperty("chatId", r.get("chatId"));
            msg.addProperty("roomId", r.get("chatId"));
            msg.addProperty("content", user.get("nickname").getAsString() + "离开了房间");
            msg.add("fromUserInfo", user);
            ImApi.post(state, "admin", "Group", r.get("chatId"), msg.toString());
            return null;
        });
        StubServer.Endpoint roomInfo = r -> {
            JsonObject room = room(state, r.get("chatId"));
            int me = me(r);
            JsonObject host = new JsonObject();
            for (String field : new String[]{"room_type", "type", "name", "icon", "backdrop", "note", "room_topic",
                    "room_good_number", "way", "is_gearshift"}) {
                host.add(field, room.get(field));
            }
            host.addProperty("popularity_int", list(room, "online").size());
            host.addProperty("apply_number", list(room, "queue").size());
            host.addProperty("is_follow", has(list(room, "followers"), me) ? 1 : 0);
            JsonObject mine = info(state, room, me);
            JsonObject status = new JsonObject();
            for (String field : new String[]{"type", "status", "speak"}) status.add(field, mine.get(field));
            status.addProperty("is_manager", role(room, me) == 1 ? 1 : 0);
            status.addProperty("screen", room.has("screen") ? room.get("screen").getAsInt() : 0);
            status.addProperty("balance", RoomUiApi.diamonds(state.user(me)));
            JsonArray mics = new JsonArray();
            for (int seat = 1; seat <= seats(room).size(); seat++) mics.add(seatInfo(state, room, seat));
            JsonObject data = new JsonObject();
            data.add("host_info", host);
            data.add("user_host", info(state, room, room.get("user_id").getAsInt()));
            data.add("user_status", status);
            data.add("mic_list", mics);
            return data;
        };
        server.endpoint("getChatRoomInfo", roomInfo);
        server.endpoint("getRadioChatRoomInfo", roomInfo);
        server.endpoint("micCtrl", r -> takeSeat(state, room(state, r.get("chatId")), me(r), r.getInt("way"), false));
        server.endpoint("radioMicCtrl", r -> {
            if (r.getInt("way") != 0 && r.getInt("type") == 2 && r.getInt("grade") <= 0) {
                throw new StubServer.ApiError(1030, "加入主持的粉丝团才能上粉丝麦");
            }
            return takeSeat(state, room(state, r.get("chatId")), me(r), r.getInt("way"), false);
        });
        server.endpoint("applyMic", r -> {
            JsonObject room = room(state, r.get("chatId"));
            if (seatOf(room, me(r)) > 0) throw new StubServer.ApiError(1024, "您已在麦上");
            add(list(room, "queue"), me(r));
            return list(room, "queue").size();
        });
        StubServer.Endpoint down = r -> {
            JsonObject room = manage(state, r, r.getInt("userId"));
            int seat = seatOf(room, r.getInt("userId"));
            if (seat == 0) throw new StubServer.ApiError(1027, "该用户不在麦上");
            JsonObject user = info(state, room, r.getInt("userId"));
            free(room, seat);
            return user;
        };
        server.endpoint("chatDwon", down);
        server.endpoint("radioChatDwon", down);
        server.endpoint("micCtrl4Host", r -> {
            JsonObject room = manage(state, r, r.getInt("userId"));
            add(list(room, "invited"), r.getInt("userId"));
            return info(state, room, r.getInt("userId"));
        });
        StubServer.Endpoint queue = r -> {
            JsonObject room = manage(state, r, 0);
            int user = r.getInt("userId");
            if (!has(list(room, "queue"), user)) throw new StubServer.ApiError(1025, "该用户不在麦序中");
            if (r.getInt("type") == 1) takeSeat(state, room, user, -1, true);
            drop(list(room, "queue"), user);
            return info(state, room, user);
        };
        server.endpoint("applyMicOpt", queue);
        server.endpoint("radioApplyMicOpt", queue);
        server.endpoint("lockMic", r -> {
            JsonObject room = manage(state, r, 0);
            JsonObject seat = seat(room, r.getInt("position"));
            int user = seat.get("user_id").getAsInt();
            if (r.getInt("type") == -1 && user > 0) throw new StubServer.ApiError(1026, "麦上有人，无法上锁");
            if (user <= 0) seat.addProperty("user_id", r.getInt("type") == -1 ? -1 : 0);
            return seatInfo(state, room, r.getInt("position"));
        });
        server.endpoint("clearMike", r -> {
            JsonObject room = manage(state, r, 0);
            int way = r.getInt("micWay");
            if (way == 0 || way == 9) room.addProperty("mike", 0);
            for (int seat = 1; seat <= seats(room).size(); seat++) {
                if (way == 9 || way == seat) seat(room, seat).addProperty("mike", 0);
            }
            return null;
        });
        server.endpoint("chatBarley", r -> {
            JsonObject room = manage(state, r, r.getInt("userId"));
            JsonObject seat = seat(room, r.getInt("micWay"));
            seat.addProperty("status", seat.get("status").getAsInt() == 2 ? 0 : 2);
            return seatInfo(state, room, r.getInt("micWay"));
        });
        server.endpoint("banUser4Host", r -> {
            JsonObject room = manage(state, r, r.getInt("userId"));
            JsonObject muted = object(room, "muted");
            if (r.getInt("opt") > 0) muted.addProperty(r.get("userId"), System.currentTimeMillis() + r.getInt("opt") * 60_000L);
            else muted.remove(r.get("userId"));
            return info(state, room, r.getInt("userId"));
        });
        server.endpoint("chatCloseScreen", r -> {
            JsonObject room = manage(state, r, 0);
            room.addProperty("screen", r.getInt("type"));
            return null;
        });
        server.endpoint("kickOut", r -> {
            JsonObject room = manage(state, r, r.getInt("userId"));
            JsonObject user = info(state, room, r.getInt("userId"));
            remove(room, r.getInt("userId"));
            add(list(room, "kicked"), r.getInt("userId"));
            return user;
        });
        server.endpoint("openMic", r -> {
            JsonObject room = room(state, r.get("chatId"));
            int me = me(r);
            int seat = seatOf(room, me);
            JsonObject mic = seat > 0 ? seat(room, seat) : role(room, me) == 2 && room.get("room_type").getAsInt() != 2 ? room : null;
            if (mic == null) throw new StubServer.ApiError(1027, "您不在麦上");
            if (mic.has("status") && mic.get("status").getAsInt() == 2 && role(room, me) < 2) {
                throw new StubServer.ApiError(1028, "您已被房主禁麦");
            }
            mic.addProperty("status", r.getInt("open"));
            return r.getInt("open");
        });
        server.endpoint("changeRoomWay", r -> {
            JsonObject room = manage(state, r, 0);
            room.addProperty("way", r.getInt("way"));
            return r.getInt("way");
        });
        StubServer.Endpoint close = r -> {
            JsonObject room = room(state, r.get("chatId"));
            if (role(room, me(r)) < 2) throw new StubServer.ApiError(1040, "您没有该权限");
            for (JsonElement user : list(room, "online").deepCopy()) remove(room, user.getAsInt());
            room.addProperty("closed", true);
            return null;
        };
        server.endpoint("sociatyChatClose", close);
        server.endpoint("radioChatClose", close);
        server.endpoint("setWheatDownTime", r -> {
            JsonObject room = manage(state, r, 0);
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(r.get("wheatStr")).getAsJsonObject().entrySet()) {
                object(room, "countdowns").addProperty(e.getKey(), System.currentTimeMillis() / 1000 + e.getValue().getAsLong());
            }
            return countdowns(room);
        });
        server.endpoint("cancelWheatDownTime", r -> {
            JsonObject room = manage(state, r, 0);
            object(room, "countdowns").remove(r.get("micType"));
            // the answer names the cancelled seat with 0, so that the seats clear its label
            JsonObject answer = countdowns(room).deepCopy();
            answer.addProperty(r.get("micType"), 0);
            return answer;
        });
    }

    static int me(Request r) {
        return r.user().get("user_id").getAsInt();
    }

    /** The open room of this id (the request's chatId, or roomId). */
    static JsonObject room(State state, String id) {
        JsonObject room = state.find("rooms", "room_id", id);
        if (room == null || room.has("closed")) throw new StubServer.ApiError(1011, "房间不存在或已关闭");
        return room;
    }

    /** The room of a host control, when the signed-in user's role is above the target user's (0: none). */
    static JsonObject manage(State state, Request r, int target) {
        JsonObject room = room(state, r.get("chatId").isEmpty() ? r.get("roomId") : r.get("chatId"));
        int role = role(room, me(r));
        if (role == 0 || target != 0 && role <= role(room, target)) throw new StubServer.ApiError(1040, "您没有该权限");
        return room;
    }

    static int role(JsonObject room, int user) {
        return room.get("user_id").getAsInt() == user ? 2 : has(list(room, "managers"), user) ? 1 : 0;
    }

    /**
     * The token is only a readable string of room id, user id and role, with no signature or
     * expiry, so the joins and role checks here pass it through but a real RTC service would not
     * accept it.
     */
    static String token(JsonObject room, int user, int role) {
        return "rtc-" + room.get("room_id").getAsString() + "-" + user + "-" + role;
    }

    static JsonArray list(JsonObject room, String name) {
        if (!room.has(name)) room.add(name, new JsonArray());
        return room.getAsJsonArray(name);
    }

    static JsonObject object(JsonObject room, String name) {
        if (!room.has(name)) room.add(name, new JsonObject());
        return room.getAsJsonObject(name);
    }

    static boolean has(JsonArray ids, int id) {
        for (JsonElement e : ids) if (e.getAsInt() == id) return true;
        return false;
    }

    static void add(JsonArray ids, int id) {
        if (!has(ids, id)) ids.add(id);
    }

    private static boolean drop(JsonArray ids, int id) {
        return ids.remove(new JsonPrimitive(id));
    }

    /** The seats (user_id 0 free, -1 locked; status 0 mic on, 1 muted, 2 banned; mike = charm). */
    private static JsonArray seats(JsonObject room) {
        JsonArray seats = list(room, "mics");
        while (seats.size() < room.get("seats").getAsInt()) {
            JsonObject seat = new JsonObject();
            seat.addProperty("user_id", 0);
            seat.addProperty("status", 0);
            seat.addProperty("mike", 0);
            seats.add(seat);
        }
        return seats;
    }

    static JsonObject seat(JsonObject room, int seat) {
        if (seat < 1 || seat > seats(room).size()) throw new StubServer.ApiError(1022, "没有这个麦位");
        return seats(room).get(seat - 1).getAsJsonObject();
    }

    static int seatOf(JsonObject room, int user) {
        for (int seat = 1; seat <= seats(room).size(); seat++) {
            if (seat(room, seat).get("user_id").getAsInt() == user) return seat;
        }
        return 0;
    }

    /** The user leaves the seat: a banned seat stays banned, a muted one opens again. */
    private static void free(JsonObject room, int seat) {
        seat(room, seat).addProperty("user_id", 0);
        if (seat(room, seat).get("status").getAsInt() == 1) seat(room, seat).addProperty("status", 0);
    }

    /** Takes the user off the room (online, seat, queue); false when the user was not in it. */
    private static boolean remove(JsonObject room, int user) {
        int seat = seatOf(room, user);
        if (seat > 0) free(room, seat);
        drop(list(room, "queue"), user);
        return drop(list(room, "online"), user);
    }

    /**
     * Seats the user: way -1 the first free seat, n seat n, 0 off the seat. In a room whose seats go by
     * invitation (way 1) a user without a role needs an invitation, or to be [admitted] from the queue.
     */
    private static JsonObject takeSeat(State state, JsonObject room, int user, int way, boolean admitted) {
        int current = seatOf(room, user);
        if (way == 0) {
            if (current > 0) free(room, current);
            return info(state, room, user);
        }
        boolean invited = drop(list(room, "invited"), user);
        if (room.get("way").getAsInt() == 1 && role(room, user) == 0 && !invited && !admitted) {
            throw new StubServer.ApiError(1023, "当前房间仅邀请上麦");
        }
        int target = way;
        for (int seat = 1; target == -1 && seat <= seats(room).size(); seat++) {
            if (seat(room, seat).get("user_id").getAsInt() == 0) target = seat;
        }
        if (target == -1) throw new StubServer.ApiError(1022, "麦位已满");
        int taken = seat(room, target).get("user_id").getAsInt();
        if (taken == -1) throw new StubServer.ApiError(1021, "麦已上锁，无法上麦");
        if (taken != 0 && taken != user) throw new StubServer.ApiError(1022, "该麦位已有人");
        if (current > 0) free(room, current);
        seat(room, target).addProperty("user_id", user);
        drop(list(room, "queue"), user);
        return info(state, room, user);
    }

    /** The user as the room shows them: seat (type), mic status, charm, role and whether they may chat. */
    static JsonObject info(State state, JsonObject room, int user) {
        JsonObject info = AccountApi.profile(state.user(user));
        int seat = seatOf(room, user);
        JsonObject mic = seat > 0 ? seat(room, seat) : room.get("user_id").getAsInt() == user ? room : new JsonObject();
        info.addProperty("type", seat);
        info.addProperty("status", mic.has("status") ? mic.get("status").getAsInt() : 0);
        info.addProperty("mike", mic.has("mike") ? mic.get("mike").getAsInt() : 0);
        info.addProperty("user_role", role(room, user));
        JsonElement until = object(room, "muted").get(String.valueOf(user));
        info.addProperty("speak", until != null && until.getAsLong() > System.currentTimeMillis() ? 1 : 0);
        return info;
    }

    /** A seat as the room shows it: its user, or "N号麦" (user_id 0 free, -1 locked); and its countdown. */
    private static JsonObject seatInfo(State state, JsonObject room, int seat) {
        JsonObject mic = seat(room, seat);
        int user = mic.get("user_id").getAsInt();
        JsonObject info = user > 0 ? info(state, room, user) : mic.deepCopy();
        if (user <= 0) info.addProperty("nickname", seat + "号麦");
        info.addProperty("type", seat);
        JsonElement end = countdowns(room).get(String.valueOf(seat));
        info.addProperty("countdown", end == null ? 0 : end.getAsLong());
        return info;
    }

    /** The seats' countdowns still running: seat -> end (epoch seconds). */
    private static JsonObject countdowns(JsonObject room) {
        JsonObject countdowns = object(room, "countdowns");
        countdowns.entrySet().removeIf(e -> e.getValue().getAsLong() <= System.currentTimeMillis() / 1000);
        return countdowns;
    }
}
