// Stand-in server: the Me tab (profile figures, celebrity ranks, visits, fans / follows / blacklist,
// levels, personal guards and their tiers, gifts: sending, gift wall and log), the wallet (diamond
// spending, recharge offers, orders and paid recharges, income by month, withdrawal accounts and
// withdrawals with their checks), feedback, invite codes, families and the update check.
// A gift costs its price in diamonds; the receiver earns as much in gold beans, a twentieth of which
// is withdrawable cash in yuan. Charm / wealth grades: 1 + received / sent value per 1000.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class MineApi {
    private static final int PAGE = 10;
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZONE);
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM").withZone(ZONE);

    static void register(StubServer server) {
        State s = server.state;
        server.endpoint("setHeartbeat", r -> {
            r.user().addProperty("heartbeat", r.getInt("heartbeat"));
            return null;
        });
        server.endpoint("checkUpdate", r -> s.root.get("app_version"));
        server.endpoint("feedback", r -> {
            if (r.get("content").isBlank()) throw new StubServer.ApiError(1002, "请输入反馈内容");
            s.array("feedbacks").add(record(s, "user_id", id(r.user()), "content", r.get("content")));
            return null;
        });
        server.endpoint("bindInviteCode", r -> {
            JsonObject user = r.user();
            JsonObject inviter = s.find("users", "user_id", r.get("code"));
            if (inviter == null && !r.get("code").equals("0")) inviter = s.find("users", "good_number", r.get("code"));
            if (inviter == null) throw new StubServer.ApiError(1002, "邀请码不存在");
            if (inviter == user) throw new StubServer.ApiError(1002, "不能填写自己的邀请码");
            if (user.has("inviter")) throw new StubServer.ApiError(1002, "已填写过邀请码");
            user.addProperty("inviter", id(inviter));
            return null;
        });
        server.endpoint("getRedPeopleRank", r -> rank(s, r.getInt("type") == 2 ? "from" : "to", 20));
        server.endpoint("getLevelList", r -> s.array(r.getInt("type") == 2 ? "wealth_levels" : "charm_levels"));
        server.endpoint("getUserHomePageInfo", r -> {
            JsonObject viewer = r.user();
            JsonObject user = s.user(r.getInt("userId"));
            if (viewer != user) s.array("visits").add(record(s, "user_id", id(viewer), "host", id(user)));
            JsonObject info = card(s, user);
            JsonArray guards = new JsonArray();
            for (JsonObject g : where(s, "guards", "host", id(user))) {
                JsonObject guard = s.user(g.get("user_id").getAsInt());
                JsonObject face = new JsonObject();
                face.add("face", guard.get("face"));
                face.add("name", guard.get("nickname"));
                face.add("medal", tier(s, g.get("grade").getAsInt()).get("medal"));
                guards.add(face);
            }
            info.add("guard_list", guards);
            return info;
        });
        server.endpoint("getCallOnList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : newestFirst(where(s, "visits", "host", id(r.user())))) {
                JsonObject row = card(s, s.user(v.get("user_id").getAsInt()));
                row.add("create_time", v.get("time"));
                rows.add(row);
            }
            return page(rows, r.getInt("page"));
        });
        server.endpoint("getFriendList", r -> {
            boolean fans = r.getInt("type") == 1;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : where(s, "follows", fans ? "follow_id" : "user_id", id(r.user()))) {
                rows.add(card(s, s.user(f.get(fans ? "user_id" : "follow_id").getAsInt())));
            }
            return page(rows, r.getInt("page"));
        });
        server.endpoint("getBlackList", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : where(s, "blacks", "user_id", id(r.user()))) rows.add(card(s, s.user(b.get("black_id").getAsInt())));
            return page(rows, r.getInt("page"));
        });
        server.endpoint("userGuards", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : where(s, "guards", "host", r.getInt("userId"))) {
                JsonObject row = card(s, s.user(g.get("user_id").getAsInt()));
                JsonObject tier = tier(s, g.get("grade").getAsInt());
                row.addProperty("grade_info", tier.get("name").getAsString() + "守护");
                row.add("medal", tier.get("medal"));
                rows.add(row);
            }
            return page(rows, r.getInt("page"));
        });
        server.endpoint("getGiftWall", r -> wall(s, "to", r.getInt("userId"), r.getInt("page")));
        server.endpoint("getSendGiftWall", r -> wall(s, "from", r.getInt("userId"), r.getInt("page")));
        server.endpoint("getGiftHistory", r -> {
            boolean received = r.getInt("type") == 0;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : newestFirst(where(s, "gifts_sent", received ? "to" : "from", id(r.user())))) {
                JsonObject gift = gift(s, g.get("gift_id").getAsInt());
                JsonObject row = new JsonObject();
                row.add("nickname", s.user(g.get(received ? "from" : "to").getAsInt()).get("nickname"));
                row.add("name", gift.get("name"));
                row.add("icon", gift.get("icon"));
                row.add("price", gift.get("price"));
                row.add("num", g.get("num"));
                row.addProperty("create_time", TIME.format(time(g)));
                rows.add(row);
            }
            JsonObject list = new JsonObject();
            list.add("data", ((JsonObject) page(rows, r.getInt("page")).data()).get("list"));
            JsonObject data = new JsonObject();
            data.add("list", list);
            return new StubServer.Paged(data, r.getInt("page") + 1);
        });
        server.endpoint("payHistory", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject g : newestFirst(where(s, "gifts_sent", "from", id(r.user())))) {
                JsonObject gift = gift(s, g.get("gift_id").getAsInt());
                JsonObject row = new JsonObject();
                row.add("name", gift.get("name"));
                row.add("num", g.get("num"));
                row.addProperty("diamond", value(s, g));
                row.addProperty("time", TIME.format(time(g)));
                rows.add(row);
            }
            return pageOf(rows, r.getInt("page"));
        });
        server.endpoint("getIncomeHistory", r -> {
            Map<String, List<JsonObject>> months = new LinkedHashMap<>();
            for (JsonObject g : newestFirst(where(s, "gifts_sent", "to", id(r.user())))) {
                months.computeIfAbsent(MONTH.format(time(g)), k -> new ArrayList<>()).add(g);
            }
            JsonArray list = new JsonArray();
            months.forEach((month, gifts) -> {
                JsonObject m = new JsonObject();
                m.addProperty("month", month);
                m.addProperty("cash", cash(gifts.stream().mapToInt(g -> value(s, g)).sum()));
                JsonArray entries = new JsonArray();
                for (JsonObject g : gifts) {
                    JsonObject e = new JsonObject();
                    e.addProperty("time", TIME.format(time(g)));
                    e.addProperty("cash", cash(value(s, g)));
                    e.addProperty("money", value(s, g));
                    e.addProperty("percent", "5%");
                    entries.add(e);
                }
                m.add("list", entries);
                list.add(m);
            });
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        server.endpoint("getCashOutInfo", r -> {
            JsonObject user = r.user();
            JsonObject data = user.has("cash_account") ? user.getAsJsonObject("cash_account").deepCopy() : new JsonObject();
            data.addProperty("earning", earning(s, id(user)).toPlainString());
            return data;
        });
        server.endpoint("bindAli", r -> bind(r, "name", "idcard", "alipay_account"));
        server.endpoint("bindBankCard", r -> bind(r, "name", "bank_name", "bank_address", "bank_account"));
        server.endpoint("CashWithdrawal", r -> {
            JsonObject user = r.user();
            BigDecimal money;
            try {
                money = new BigDecimal(r.get("money")).setScale(2, RoundingMode.HALF_UP);
            } catch (NumberFormatException e) {
                throw new StubServer.ApiError(1002, "请输入正确的提现金额");
            }
            if (money.compareTo(BigDecimal.valueOf(100)) < 0) throw new StubServer.ApiError(1002, "提现金额需大于等于100元");
            if (money.compareTo(earning(s, id(user))) > 0) throw new StubServer.ApiError(1004, "可提现余额不足");
            boolean alipay = r.get("withdrawType").equals("1");
            if (!alipay && !r.get("withdrawType").equals("2")) throw new StubServer.ApiError(1002, "不支持的提现方式");
            JsonObject account = user.getAsJsonObject("cash_account");
            if (account == null || str(account, alipay ? "alipay_account" : "bank_account").isEmpty()) {
                throw new StubServer.ApiError(1002, alipay ? "请先绑定支付宝" : "请先绑定银行卡");
            }
            s.array("withdrawals").add(record(s, "id", s.nextId("withdrawals", "id"), "user_id", id(user),
                    "money", money.toPlainString(), "way", alipay ? "支付宝" : "银行卡", "status", 0));
            return null;
        });
        server.endpoint("getCashOutRecord", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject w : newestFirst(where(s, "withdrawals", "user_id", id(r.user())))) {
                JsonObject row = w.deepCopy();
                row.addProperty("id", w.get("id").getAsString());
                row.addProperty("cashout_time", TIME.format(time(w)));
                rows.add(row);
            }
            return page(rows, r.getInt("page"));
        });
        server.endpoint("getRechargeList", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("diamond", diamonds(r.user()));
            data.add("list", s.array("recharge_options"));
            return data;
        });
        server.endpoint("createOrder", r -> {
            JsonObject option = s.find("recharge_options", "id", r.get("optionId"));
            if (option == null) throw new StubServer.ApiError(1002, "充值选项不存在");
            JsonObject order = record(s, "order_id", UUID.randomUUID().toString().replace("-", ""), "user_id", id(r.user()), "status", 0,
                    "diamond", option.get("diamond").getAsInt(), "send", option.get("send").getAsInt(), "price", option.get("price").getAsInt());
            s.array("recharges").add(order);
            JsonObject data = new JsonObject();
            data.add("order_id", order.get("order_id"));
            data.addProperty("order_info", "out_trade_no=" + order.get("order_id").getAsString() + "&total_amount=" + option.get("price").getAsInt());
            return data;
        });
        server.endpoint("getBalanceHistory", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject p : newestFirst(where(s, "recharges", "user_id", id(r.user())))) {
                if (p.get("status").getAsInt() != 1) continue;
                JsonObject row = p.deepCopy();
                row.addProperty("time", TIME.format(time(p)));
                rows.add(row);
            }
            return rows;
        });
        server.endpoint("getFamilyId", r -> {
            JsonObject data = new JsonObject();
            for (JsonElement e : s.array("families")) {
                if (e.getAsJsonObject().getAsJsonArray("members").contains(r.user().get("user_id"))) {
                    data.addProperty("family_id", e.getAsJsonObject().get("family_id").getAsString());
                }
            }
            return data;
        });
        server.endpoint("getFamilyApplyList", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : newestFirst(where(s, "family_applies", "family_id", r.getInt("familyId")))) {
                JsonObject row = card(s, s.user(a.get("user_id").getAsInt()));
                row.addProperty("apply_time", TIME.format(time(a)));
                row.add("status", a.get("status"));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        server.endpoint("editFamily", r -> {
            JsonObject family = s.find("families", "family_id", r.get("familyId"));
            if (family == null) throw new StubServer.ApiError(1002, "家族不存在");
            if (family.get("head").getAsInt() != id(r.user())) throw new StubServer.ApiError(1002, "只有族长可以修改家族资料");
            if (r.get("familyName").isBlank()) throw new StubServer.ApiError(1002, "请输入家族名称");
            family.addProperty("family_name", r.get("familyName"));
            family.addProperty("icon", r.get("icon"));
            family.addProperty("note", r.get("note"));
            return null;
        });
    }

    /** The signed-in user's profile page: the profile and its figures. */
    static JsonObject mine(State s, JsonObject user) {
        JsonObject mine = card(s, user);
        int id = id(user);
        mine.addProperty("mobile", str(user, "phone"));
        mine.addProperty("good_number_state", user.has("good_number") && user.get("good_number").getAsInt() != 0 ? 1 : 0);
        if (mine.get("good_number_state").getAsInt() == 0) mine.addProperty("good_number", id);
        mine.addProperty("visit_count", where(s, "visits", "host", id).size());
        mine.addProperty("fans_count", String.valueOf(where(s, "follows", "follow_id", id).size()));
        mine.addProperty("follower_count", String.valueOf(where(s, "follows", "user_id", id).size()));
        mine.add("gx", rank(s, "from", 3).get("list"));
        mine.add("ml", rank(s, "to", 3).get("list"));
        return mine;
    }

    /** A user as lists show them: the profile with charm and wealth grades. */
    static JsonObject card(State s, JsonObject user) {
        JsonObject card = AccountApi.profile(user);
        card.add("charm_level", grade(total(s, "to", id(user))));
        card.add("wealth_level", grade(total(s, "from", id(user))));
        return card;
    }

    /** The users by gift value received ("to", charm) or sent ("from", wealth), best first. */
    private static JsonObject rank(State s, String field, int limit) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement e : s.array("users")) if (total(s, field, id(e.getAsJsonObject())) > 0) users.add(e.getAsJsonObject());
        users.sort(Comparator.comparingInt(u -> -total(s, field, id(u))));
        JsonArray list = new JsonArray();
        for (JsonObject u : users.subList(0, Math.min(limit, users.size()))) list.add(card(s, u));
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** A user's gifts received ("to") or sent ("from"), one cell per gift with the count. */
    private static StubServer.Paged wall(State s, String field, int user, int page) {
        Map<Integer, JsonObject> cells = new LinkedHashMap<>();
        for (JsonObject g : where(s, "gifts_sent", field, user)) {
            JsonObject cell = cells.computeIfAbsent(g.get("gift_id").getAsInt(), k -> {
                JsonObject c = gift(s, k).deepCopy();
                c.addProperty("number", 0);
                return c;
            });
            cell.addProperty("number", cell.get("number").getAsInt() + g.get("num").getAsInt());
        }
        return page(new ArrayList<>(cells.values()), page);
    }

    private static Object bind(Request r, String... fields) {
        JsonObject user = r.user();
        if (!user.has("cash_account")) user.add("cash_account", new JsonObject());
        for (String f : fields) {
            if (r.get(f).isBlank()) throw new StubServer.ApiError(1002, "请填写完整信息");
            user.getAsJsonObject("cash_account").addProperty(f, r.get(f));
        }
        return null;
    }

    private static BigDecimal earning(State s, int user) {
        BigDecimal earned = new BigDecimal(cash(total(s, "to", user)));
        for (JsonObject w : where(s, "withdrawals", "user_id", user)) {
            if (w.get("status").getAsInt() != 2) earned = earned.subtract(new BigDecimal(w.get("money").getAsString()));
        }
        return earned;
    }

    private static String cash(int beans) {
        return BigDecimal.valueOf(beans).divide(BigDecimal.valueOf(20), 2, RoundingMode.HALF_UP).toPlainString();
    }

    private static void pay(JsonObject user, int diamonds) {
        if (diamonds(user) < diamonds) throw new StubServer.ApiError(1004, "钻石余额不足");
        user.addProperty("diamond", diamonds(user) - diamonds);
    }

    private static int diamonds(JsonObject user) {
        return user.has("diamond") ? user.get("diamond").getAsInt() : 0;
    }

    private static JsonObject grade(int value) {
        JsonObject grade = new JsonObject();
        grade.addProperty("grade", 1 + value / 1000);
        return grade;
    }

    private static int total(State s, String field, int user) {
        return where(s, "gifts_sent", field, user).stream().mapToInt(g -> value(s, g)).sum();
    }

    private static int value(State s, JsonObject record) {
        return gift(s, record.get("gift_id").getAsInt()).get("price").getAsInt() * record.get("num").getAsInt();
    }

    private static JsonObject gift(State s, int id) {
        JsonObject gift = s.find("gifts", "id", String.valueOf(id));
        if (gift == null) throw new StubServer.ApiError(1002, "礼物不存在");
        return gift;
    }

    private static JsonObject tier(State s, int grade) {
        JsonObject tier = s.find("guard_tiers", "grade", String.valueOf(grade));
        if (tier == null) throw new StubServer.ApiError(1002, "守护等级不存在");
        return tier;
    }

    private static JsonObject guard(State s, int host, int user) {
        for (JsonObject g : where(s, "guards", "host", host)) if (g.get("user_id").getAsInt() == user) return g;
        return null;
    }

    private static JsonObject follow(State s, int user, int target) {
        for (JsonObject f : where(s, "follows", "user_id", user)) if (f.get("follow_id").getAsInt() == target) return f;
        return null;
    }

    /** The elements of the array whose field is the value. */
    private static List<JsonObject> where(State s, String array, String field, int value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.array(array)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsInt() == value) out.add(o);
        }
        return out;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort(Comparator.comparingLong(o -> -o.get("time").getAsLong()));
        return list;
    }

    /** One page ({"list": [...]}, pages counted from 1) and the next page's number. */
    private static StubServer.Paged page(List<JsonObject> all, int page) {
        JsonArray list = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * PAGE; i < Math.min(all.size(), Math.max(page, 1) * PAGE); i++) list.add(all.get(i));
        JsonObject data = new JsonObject();
        data.add("list", list);
        return new StubServer.Paged(data, Math.max(page, 1) + 1);
    }

    /** One page of a plain list and the next page's number. */
    private static StubServer.Paged pageOf(JsonArray all, int page) {
        List<JsonObject> rows = new ArrayList<>();
        all.forEach(e -> rows.add(e.getAsJsonObject()));
        StubServer.Paged paged = page(rows, page);
        return new StubServer.Paged(((JsonObject) paged.data()).get("list"), paged.page());
    }

    /** A new record with the given fields and the time now (seconds). */
    static JsonObject record(State s, Object... fields) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] instanceof Number n) o.addProperty((String) fields[i], n);
            else o.addProperty((String) fields[i], String.valueOf(fields[i + 1]));
        }
        o.addProperty("time", Instant.now().getEpochSecond());
        return o;
    }

    private static Instant time(JsonObject o) {
        return Instant.ofEpochSecond(o.get("time").getAsLong());
    }

    private static int id(JsonObject user) {
        return user.get("user_id").getAsInt();
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsString() : "";
    }

    /** A gift sent outside a room (a user page): the room's sendGift hands it on here. */
    static Object sendGift(State s, Request r) {
        JsonObject user = r.user();
        int to = r.getInt("userId");
        s.user(to);
        if (to == id(user)) throw new StubServer.ApiError(1002, "不能送给自己");
        int num = Math.max(1, r.getInt("num"));
        pay(user, gift(s, r.getInt("giftId")).get("price").getAsInt() * num);
        s.array("gifts_sent").add(record(s, "from", id(user), "to", to, "gift_id", r.getInt("giftId"), "num", num));
        return null;
    }
}
