// Stand-in server: the room games and boards. Egg levels 1-3 (catch star, the lamps): a smash takes the
// user's hammers of the level, else the level's price in diamonds, draws its prizes from the level's
// pool (weights) and records them; records, boards and the banner lines come from those draws. A
// tenth of each smash's value goes to the wishing pool and each ten smashes give a wish box; a box
// holds a tenth of the pool. Grab sugar: a round of each type takes a stake from each of its players,
// and when full deals each player candies (diamonds); the big IM group hears of joins and results.
// The lot game of a room (上上签): the owner or a manager opens it, a user on a seat draws three lots.
// Red packets: who grabbed how much. Room boards: the gifts given in the room ("room_gifts"). Guard
// groups: tiers bought for a host (diamonds), the guards' points (their gifts to the host).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class GameApi {
    /** The app-wide IM group the app joins at login. */
    static final String BIG_GROUP = "@TGS#GROUP_ID_PLACEHOLDER";
    private static final Random RANDOM = new Random();
    private static final int PAGE = 10;

    static void register(StubServer server) {
        State s = server.state;
        server.endpoint("eggIndex", r -> {
            JsonObject user = r.user();
            int level = r.getInt("eggType");
            JsonObject data = new JsonObject();
            data.add("dress", level(s, level).get("dress"));
            data.add("price", level(s, level).get("price"));
            data.addProperty("hammer", num(user, "hammers_" + level));
            data.addProperty("balance", num(user, "diamond"));
            JsonArray record = new JsonArray();
            for (JsonObject d : newest(where(s, "egg_draws", "level", level))) {
                if (record.size() < 5 && d.get("send").getAsInt() == 1) {
                    record.add("恭喜 " + s.user(d.get("user_id").getAsInt()).get("nickname").getAsString() + " 获得 "
                            + d.get("name").getAsString() + " x" + d.get("number").getAsInt());
                }
            }
            data.add("record", record);
            return data;
        });
        server.endpoint("smashEgg", r -> smash(s, r, 1));
        server.endpoint("smashMiddleEgg", r -> smash(s, r, 2));
        server.endpoint("smashSeniorEgg", r -> smash(s, r, 3));
        server.endpoint("buyHammer", r -> {
            JsonObject user = r.user();
            int level = r.getInt("hammerType");
            int number = r.getInt("number");
            if (number <= 0) throw new StubServer.ApiError(1002, "购买数量不正确");
            pay(user, level(s, level).get("price").getAsInt() * number);
            add(user, "hammers_" + level, number);
            return null;
        });
        server.endpoint("eggJackpot", r -> {
            JsonArray pool = new JsonArray();
            where(s, "egg_prizes", "level", r.getInt("type")).stream()
                    .sorted(Comparator.comparingInt((JsonObject p) -> -p.get("price").getAsInt())).forEach(pool::add);
            return pool;
        });
        server.endpoint("eggRecord", r -> {
            List<JsonObject> mine = where(s, "egg_draws", "user_id", id(r.user()));
            JsonObject data = new JsonObject();
            data.add("data", page(newest(mine), r.getInt("page")));
            data.addProperty("last_page", Math.max(1, (mine.size() + PAGE - 1) / PAGE));
            return data;
        });
        server.endpoint("eggRank", r -> {
            String period = switch (r.get("type")) {
                case "1" -> "week";
                case "2" -> "yesterday";
                default -> "today";
            };
            Map<Integer, Integer> totals = new LinkedHashMap<>();
            for (JsonObject d : where(s, "egg_draws", "level", r.getInt("eggType"))) {
                if (in(d, period)) totals.merge(d.get("user_id").getAsInt(), d.get("price").getAsInt() * d.get("number").getAsInt(), Integer::sum);
            }
            JsonArray rank = new JsonArray();
            for (Map.Entry<Integer, Integer> e : sorted(totals)) {
                JsonObject row = face(s, e.getKey());
                row.addProperty("total", e.getValue());
                rank.add(row);
            }
            return rank;
        });
        server.endpoint("eggRule", r -> s.root.get("egg_rule"));
        server.endpoint("getDiamonds", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("balance", String.valueOf(num(r.user(), "diamond")));
            return data;
        });
        server.endpoint("getActivityIntegral", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("fontana", num(r.user(), "wish_boxes"));
            data.add("fontana_cash", fontana(s).get("cash"));
            data.add("rule", fontana(s).get("rule"));
            return data;
        });
        server.endpoint("openCJBox", r -> {
            JsonObject user = r.user();
            if (num(user, "wish_boxes") <= 0) throw new StubServer.ApiError(1050, "您还没有许愿箱，许愿10次可得1个");
            add(user, "wish_boxes", -1);
            int total = num(fontana(s), "cash") / 10;
            add(fontana(s), "cash", -total);
            add(user, "diamond", total);
            s.array("wish_box_records").add(record("user_id", id(user), "total", total, "time", now()));
            JsonObject data = new JsonObject();
            data.addProperty("type", total > 0 ? 1 : 0);
            data.addProperty("total", total);
            return data;
        });
        server.endpoint("getCJFontanaRecord", r -> page(newest(where(s, "wish_box_records", "user_id", id(r.user()))), r.getInt("page")));
        server.endpoint("candyInfo", r -> candyInfo(s, r.getInt("type"), id(r.user())));
        server.endpoint("joinCandy", r -> {
            JsonObject user = r.user();
            int type = r.getInt("type");
            JsonObject kind = candyType(s, type);
            JsonObject round = lastRound(s, type);
            if (round == null || round.get("drawn").getAsBoolean()) {
                round = record("id", s.nextId("candy_rounds", "id"), "type", type, "drawn", false);
                round.add("players", new JsonArray());
                s.array("candy_rounds").add(round);
            }
            JsonArray players = round.getAsJsonArray("players");
            if (player(round, id(user)) != null) throw new StubServer.ApiError(1060, "您已参与本轮");
            pay(user, kind.get("stake").getAsInt());
            players.add(record("user_id", id(user), "number", 0));
            String opt = "FULL_SERVICE_CANDY_PLAYER_JOIN";
            if (players.size() == kind.get("players").getAsInt()) {
                for (JsonElement p : players) {
                    int candies = 1 + RANDOM.nextInt(kind.get("stake").getAsInt() * 2);
                    p.getAsJsonObject().addProperty("number", candies);
                    add(s.user(p.getAsJsonObject().get("user_id").getAsInt()), "diamond", candies);
                }
                round.addProperty("drawn", true);
                opt = "FULL_SERVICE_CANDY_RESULT_OPEN";
            }
            JsonObject msg = new JsonObject();
            msg.addProperty("opt", opt);
            msg.addProperty("chatId", BIG_GROUP);
            msg.addProperty("content", String.valueOf(type));
            ImApi.post(s, "admin", "Group", BIG_GROUP, msg.toString());
            return candyInfo(s, type, id(user));
        });
        server.endpoint("candyRecord", r -> {
            List<JsonObject> rounds = new ArrayList<>();
            for (JsonObject round : where(s, "candy_rounds", "type", r.getInt("type"))) {
                if (round.get("drawn").getAsBoolean()) rounds.add(0, round);
            }
            JsonArray list = new JsonArray();
            for (JsonElement round : page(rounds, r.getInt("page"))) list.add(winners(s, round.getAsJsonObject()));
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        server.endpoint("getCandyRule", r -> {
            JsonObject data = new JsonObject();
            data.add("rule", s.root.get("candy_rule"));
            return data;
        });
        server.endpoint("openMortal", r -> {
            JsonObject room = room(s, r.get("roomId"));
            int me = id(r.user());
            if (room.get("user_id").getAsInt() != me && !has(room.getAsJsonArray("managers"), me)) {
                throw new StubServer.ApiError(1040, "您没有该权限");
            }
            JsonObject mortal = new JsonObject();
            mortal.add("draws", new JsonObject());
            room.add("mortal", mortal);
            return null;
        });
        server.endpoint("getMortalResult", r -> {
            JsonObject room = room(s, r.get("roomId"));
            int me = id(r.user());
            if (!room.has("mortal")) throw new StubServer.ApiError(1070, "上上签玩法未开启");
            if (!onSeat(room, me)) throw new StubServer.ApiError(1071, "");
            JsonObject draw = room.getAsJsonObject("mortal").getAsJsonObject("draws").getAsJsonObject(String.valueOf(me));
            if (draw == null || draw.get("shown").getAsBoolean()) {
                draw = record("shown", false);
                JsonArray lots = new JsonArray();
                for (int i = 0; i < 3; i++) lots.add(record("level", 1 + RANDOM.nextInt(4)));
                draw.add("lots", lots);
                room.getAsJsonObject("mortal").getAsJsonObject("draws").add(String.valueOf(me), draw);
            }
            return draw.get("lots");
        });
        server.endpoint("isGetMortalResult", r -> {
            JsonObject draw = mortalDraw(room(s, r.get("roomId")), id(r.user()));
            return draw == null ? new JsonArray() : draw.get("lots");
        });
        server.endpoint("showXXReslut", r -> {
            JsonObject draw = mortalDraw(room(s, r.get("roomId")), id(r.user()));
            if (draw == null) throw new StubServer.ApiError(1072, "没有可展示的签");
            draw.addProperty("shown", true);
            return true;
        });
        server.endpoint("getGrabList", r -> {
            JsonObject packet = s.find("red_packets", "id", r.get("collectionId"));
            if (packet == null) throw new StubServer.ApiError(1080, "红包不存在");
            int best = 0;
            for (JsonElement g : packet.getAsJsonArray("grabs")) best = Math.max(best, g.getAsJsonObject().get("diamonds").getAsInt());
            JsonArray items = new JsonArray();
            for (JsonElement e : packet.getAsJsonArray("grabs")) {
                JsonObject g = e.getAsJsonObject();
                JsonObject item = face(s, g.get("user_id").getAsInt());
                item.add("grab_time", g.get("time"));
                item.add("diamonds", g.get("diamonds"));
                item.addProperty("best", g.get("diamonds").getAsInt() == best ? 1 : 0);
                items.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("items", items);
            data.addProperty("grab_count", items.size());
            data.add("split_count", packet.get("split_count"));
            return data;
        });
        server.endpoint("getRoomRankList", r -> {
            room(s, r.get("roomId"));
            int type = r.getInt("type");
            String period = switch (type) {
                case 1, 4 -> "week";
                case 6, 7 -> "month";
                case 8 -> "last_week";
                case 9 -> "yesterday";
                default -> "today";
            };
            String who = type == 4 || type == 5 || type == 7 ? "from" : "to";
            Map<Integer, Integer> totals = new LinkedHashMap<>();
            for (JsonObject g : where(s, "room_gifts", "room_id", r.get("roomId"))) {
                if (in(g, period)) totals.merge(g.get(who).getAsInt(), g.get("value").getAsInt(), Integer::sum);
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, Integer> e : sorted(totals)) {
                JsonObject row = face(s, e.getKey());
                row.addProperty("earning_total", String.valueOf(e.getValue()));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", totals.values().stream().mapToInt(Integer::intValue).sum());
            data.add("list", list);
            return data;
        });
        server.endpoint("getUserGuardList", r -> {
            int me = id(r.user());
            JsonObject host = s.user(r.getInt("userId"));
            JsonObject user = face(s, id(host));
            user.addProperty("hostId", id(host));
            user.addProperty("signature", host.has("signature") ? host.get("signature").getAsString() : "");
            JsonObject held = guard(s, id(host), me);
            JsonArray list = new JsonArray();
            for (JsonElement e : s.array("guard_tiers")) {
                JsonObject tier = e.getAsJsonObject().deepCopy();
                tier.addProperty("open_status", held != null && held.get("grade").equals(tier.get("grade")) ? 1 : 0);
                tier.addProperty("open_number", where(s, "guards", "host", id(host)).size());
                list.add(tier);
            }
            JsonObject data = new JsonObject();
            data.add("user", user);
            data.add("list", list);
            return data;
        });
        server.endpoint("buyGuard", r -> {
            JsonObject user = r.user();
            int host = r.getInt("hostId");
            s.user(host);
            if (host == id(user)) throw new StubServer.ApiError(1002, "不能守护自己");
            JsonObject tier = s.find("guard_tiers", "grade", r.get("grade"));
            if (tier == null) throw new StubServer.ApiError(1002, "没有这个守护等级");
            pay(user, tier.get("diamonds").getAsInt());
            JsonObject held = guard(s, host, id(user));
            if (held == null) s.array("guards").add(record("host", host, "user_id", id(user), "grade", r.getInt("grade"), "time", now()));
            else held.addProperty("grade", r.getInt("grade"));
            if (r.getInt("follow") == 1 && where(s, "follows", "user_id", id(user)).stream().noneMatch(f -> f.get("follow_id").getAsInt() == host)) {
                s.array("follows").add(record("user_id", id(user), "follow_id", host, "time", now()));
            }
            JsonObject data = new JsonObject();
            data.addProperty("open_type", held == null ? 1 : 2);
            data.addProperty("open_number", where(s, "guards", "host", host).size());
            return data;
        });
        server.endpoint("getGuardMedal", r -> {
            JsonObject held = guard(s, r.getInt("hostId"), id(r.user()));
            JsonObject data = new JsonObject();
            data.addProperty("medal", held == null ? "" : s.find("guard_tiers", "grade", held.get("grade").getAsString()).get("medal").getAsString());
            return data;
        });
        server.endpoint("setFansName", r -> {
            if (r.get("name").isEmpty()) throw new StubServer.ApiError(1002, "名称不能为空");
            r.user().addProperty("fans_name", r.get("name"));
            return null;
        });
        server.endpoint("getRoomRadioRankList", r -> guardBoard(s, r.getInt("hostId"), id(r.user())));
    }

    /** A smash of the level: the prizes, summed by gift. */
    private static JsonArray smash(State s, Request r, int level) {
        JsonObject user = r.user();
        int count = switch (r.getInt("type")) {
            case 1 -> 10;
            case 2 -> 100;
            default -> 1;
        };
        int price = level(s, level).get("price").getAsInt();
        if (num(user, "hammers_" + level) >= count) add(user, "hammers_" + level, -count);
        else pay(user, price * count);
        List<JsonObject> pool = where(s, "egg_prizes", "level", level);
        int weights = pool.stream().mapToInt(p -> p.get("weight").getAsInt()).sum();
        Map<String, JsonObject> won = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            int pick = RANDOM.nextInt(weights);
            for (JsonObject p : pool) {
                pick -= p.get("weight").getAsInt();
                if (pick >= 0) continue;
                JsonObject prize = won.computeIfAbsent(p.get("name").getAsString(), k -> record("name", k, "icon", p.get("icon").getAsString(),
                        "price", p.get("price").getAsInt(), "number", 0, "send", p.get("price").getAsInt() >= s.root.get("egg_big_prize").getAsInt() ? 1 : 0));
                add(prize, "number", 1);
                break;
            }
        }
        JsonArray prizes = new JsonArray();
        for (JsonObject prize : won.values()) {
            prizes.add(prize);
            JsonObject draw = prize.deepCopy();
            draw.addProperty("user_id", id(user));
            draw.addProperty("room_id", r.get("roomId"));
            draw.addProperty("level", level);
            draw.addProperty("time", now());
            s.array("egg_draws").add(draw);
        }
        add(fontana(s), "cash", price * count / 10);
        add(user, "wish_boxes", (num(user, "smashes") % 10 + count) / 10);
        add(user, "smashes", count);
        return prizes;
    }

    /** The latest round of the type as the user sees it (no round: flag null). */
    private static JsonObject candyInfo(State s, int type, int me) {
        JsonObject kind = candyType(s, type);
        JsonObject round = lastRound(s, type);
        JsonObject data = new JsonObject();
        data.add("candy_number", kind.get("stake"));
        data.add("total_number", kind.get("players"));
        data.add("gift_icon", kind.get("icon"));
        if (round == null) return data;
        JsonObject mine = player(round, me);
        boolean drawn = round.get("drawn").getAsBoolean();
        data.add("flag", round.get("id"));
        data.addProperty("number", round.getAsJsonArray("players").size());
        data.addProperty("status", drawn ? (mine != null ? 2 : 3) : (mine != null ? 1 : 0));
        data.addProperty("my_candy_number", mine == null ? 0 : mine.get("number").getAsInt());
        data.add("list", drawn ? winners(s, round) : new JsonArray());
        return data;
    }

    /** The round's players with their candies, most first. */
    private static JsonArray winners(State s, JsonObject round) {
        List<JsonObject> players = new ArrayList<>();
        round.getAsJsonArray("players").forEach(p -> players.add(p.getAsJsonObject()));
        players.sort(Comparator.comparingInt((JsonObject p) -> -p.get("number").getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject p : players) {
            JsonObject row = face(s, p.get("user_id").getAsInt());
            row.add("id", round.get("id"));
            row.add("number", p.get("number"));
            row.add("gift_icon", candyType(s, round.get("type").getAsInt()).get("icon"));
            list.add(row);
        }
        return list;
    }

    /** The host's guards by points (their gifts to the host), the host's place among hosts, the user's place. */
    private static JsonObject guardBoard(State s, int host, int me) {
        Map<Integer, Integer> received = new LinkedHashMap<>();
        for (JsonElement e : s.array("room_gifts")) {
            received.merge(e.getAsJsonObject().get("to").getAsInt(), e.getAsJsonObject().get("value").getAsInt(), Integer::sum);
        }
        Map<Integer, Integer> points = new LinkedHashMap<>();
        for (JsonObject g : where(s, "guards", "host", host)) points.put(g.get("user_id").getAsInt(), 0);
        for (JsonObject g : where(s, "room_gifts", "to", host)) points.computeIfPresent(g.get("from").getAsInt(), (k, v) -> v + g.get("value").getAsInt());
        JsonObject hostUser = s.user(host);
        JsonObject hostInfo = face(s, host);
        hostInfo.add("fans_name", hostUser.get("fans_name"));
        hostInfo.addProperty("earning_total", String.valueOf(received.getOrDefault(host, 0)));
        List<Map.Entry<Integer, Integer>> hosts = sorted(received);
        int place = 0;
        for (int i = 0; i < hosts.size(); i++) if (hosts.get(i).getKey() == host) place = i + 1;
        hostInfo.addProperty("rank", place);
        hostInfo.addProperty("guard_number", points.size());
        JsonArray list = new JsonArray();
        JsonObject userInfo = record("user_id", 0);
        List<Map.Entry<Integer, Integer>> guards = sorted(points);
        for (int i = 0; i < guards.size(); i++) {
            int user = guards.get(i).getKey();
            JsonObject row = face(s, user);
            row.addProperty("earning_total", String.valueOf(guards.get(i).getValue()));
            String grade = guard(s, host, user).get("grade").getAsString();
            row.addProperty("grade_info", "守护等级:" + s.find("guard_tiers", "grade", grade).get("name").getAsString());
            list.add(row);
            if (user == me) {
                userInfo = row.deepCopy();
                userInfo.addProperty("rank", i + 1);
                userInfo.addProperty("diff_number", i == 0 ? 0 : guards.get(i - 1).getValue() - guards.get(i).getValue());
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("host_info", hostInfo);
        data.add("user_info", userInfo);
        return data;
    }

    private static JsonObject level(State s, int level) {
        JsonObject l = s.find("egg_levels", "level", String.valueOf(level));
        if (l == null) throw new StubServer.ApiError(1002, "没有这个等级");
        return l;
    }

    private static JsonObject fontana(State s) {
        return s.root.getAsJsonObject("fontana");
    }

    private static JsonObject candyType(State s, int type) {
        JsonObject kind = s.find("candy_types", "type", String.valueOf(type));
        if (kind == null) throw new StubServer.ApiError(1002, "没有这个玩法");
        return kind;
    }

    private static JsonObject lastRound(State s, int type) {
        List<JsonObject> rounds = where(s, "candy_rounds", "type", type);
        return rounds.isEmpty() ? null : rounds.get(rounds.size() - 1);
    }

    private static JsonObject player(JsonObject round, int user) {
        for (JsonElement p : round.getAsJsonArray("players")) if (p.getAsJsonObject().get("user_id").getAsInt() == user) return p.getAsJsonObject();
        return null;
    }

    private static JsonObject room(State s, String id) {
        JsonObject room = s.find("rooms", "room_id", id);
        if (room == null || room.has("closed")) throw new StubServer.ApiError(1011, "房间不存在或已关闭");
        return room;
    }

    private static boolean onSeat(JsonObject room, int user) {
        if (!room.has("mics")) return false;
        for (JsonElement seat : room.getAsJsonArray("mics")) if (seat.getAsJsonObject().get("user_id").getAsInt() == user) return true;
        return false;
    }

    /** The user's lots of the room's lot game not shown yet, or null. */
    private static JsonObject mortalDraw(JsonObject room, int user) {
        if (!room.has("mortal")) return null;
        JsonObject draw = room.getAsJsonObject("mortal").getAsJsonObject("draws").getAsJsonObject(String.valueOf(user));
        return draw == null || draw.get("shown").getAsBoolean() ? null : draw;
    }

    private static JsonObject guard(State s, int host, int user) {
        for (JsonObject g : where(s, "guards", "host", host)) if (g.get("user_id").getAsInt() == user) return g;
        return null;
    }

    /** id, nickname and face of a user. */
    private static JsonObject face(State s, int id) {
        JsonObject user = s.user(id);
        return record("user_id", id, "nickname", user.get("nickname").getAsString(), "face", user.get("face").getAsString());
    }

    private static void pay(JsonObject user, int diamonds) {
        if (num(user, "diamond") < diamonds) throw new StubServer.ApiError(1004, "钻石余额不足");
        add(user, "diamond", -diamonds);
    }

    private static int id(JsonObject user) {
        return user.get("user_id").getAsInt();
    }

    private static int num(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsInt() : 0;
    }

    private static void add(JsonObject o, String field, int n) {
        o.addProperty(field, num(o, field) + n);
    }

    private static boolean has(JsonArray ids, int id) {
        if (ids != null) for (JsonElement e : ids) if (e.getAsInt() == id) return true;
        return false;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A new object of the fields (name, value, ...). */
    private static JsonObject record(Object... fields) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            Object v = fields[i + 1];
            if (v instanceof Number n) o.addProperty((String) fields[i], n);
            else if (v instanceof Boolean b) o.addProperty((String) fields[i], b);
            else o.addProperty((String) fields[i], String.valueOf(v));
        }
        return o;
    }

    static List<JsonObject> where(State s, String array, String field, Object value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.array(array)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(String.valueOf(value))) rows.add(o);
        }
        return rows;
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> copy = new ArrayList<>(rows);
        Collections.reverse(copy);
        return copy;
    }

    /** Page [page] (from 1) of the rows. */
    private static JsonArray page(List<JsonObject> rows, int page) {
        JsonArray out = new JsonArray();
        int from = (Math.max(page, 1) - 1) * PAGE;
        for (int i = from; i < Math.min(rows.size(), from + PAGE); i++) out.add(rows.get(i));
        return out;
    }

    private static List<Map.Entry<Integer, Integer>> sorted(Map<Integer, Integer> totals) {
        List<Map.Entry<Integer, Integer>> list = new ArrayList<>(totals.entrySet());
        list.sort(Comparator.comparingInt((Map.Entry<Integer, Integer> e) -> -e.getValue()));
        return list;
    }

    /** Whether the record's time falls in the period (today, yesterday, week, last_week, month). */
    private static boolean in(JsonObject record, String period) {
        LocalDate day = Instant.ofEpochSecond(record.get("time").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        return switch (period) {
            case "yesterday" -> day.equals(today.minusDays(1));
            case "week" -> !day.isBefore(monday);
            case "last_week" -> !day.isBefore(monday.minusWeeks(1)) && day.isBefore(monday);
            case "month" -> day.getYear() == today.getYear() && day.getMonth() == today.getMonth();
            default -> day.equals(today);
        };
    }
}
