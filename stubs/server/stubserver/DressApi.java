// Stand-in server: the dress-up shop. Items are seed.json "dress_items" (type 0 seat frame, 1 entry
// banner, 2 car, 3 avatar frame, 4 mic halo; kind 0 sold for "time" days at "price" diamonds, 1 from
// events, 3 for nobles); "dress_backpack" holds what each user owns (days left, dress_status 1 = worn),
// the user's "diamond" the balance. The newest items are the three last added, the hot ones those owned
// most, six a page.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DressApi {
    private static final int PAGE = 6;

    static void register(StubServer server) {
        State state = server.state;
        server.endpoint("getDressUrl", r -> {
            List<JsonObject> items = items(state);
            JsonArray newest = new JsonArray();
            for (int i = items.size() - 1; i >= Math.max(0, items.size() - 3); i--) newest.add(items.get(i));
            items.sort(Comparator.comparingInt((JsonObject item) -> -owners(state, item)));
            int page = Math.max(1, r.getInt("page"));
            JsonArray hot = new JsonArray();
            items.stream().skip((long) (page - 1) * PAGE).limit(PAGE).forEach(hot::add);
            JsonObject data = new JsonObject();
            data.add("new", newest);
            data.add("hot", hot);
            return new StubServer.Paged(data, page + 1);
        });
        server.endpoint("getDressUpList", r -> {
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonObject item : items(state)) {
                if (item.get("type").getAsInt() != r.getInt("type")) continue;
                groups.computeIfAbsent(item.get("group").getAsString(), g -> new JsonArray()).add(item);
            }
            JsonArray data = new JsonArray();
            groups.forEach((name, list) -> {
                JsonObject group = new JsonObject();
                group.addProperty("name", name);
                group.add("list", list);
                data.add(group);
            });
            return data;
        });
        server.endpoint("getDressBuy", r -> {
            JsonObject wallet = wallet(r);
            JsonObject item = item(state, r.get("id"));
            if (item.get("kind").getAsInt() != 0) throw new StubServer.ApiError(1002, "该装扮不能购买");
            int balance = wallet.get("diamond").getAsInt();
            int price = item.get("price").getAsInt();
            if (balance < price) throw new StubServer.ApiError(1004, "钻石不足");
            wallet.addProperty("diamond", balance - price);
            JsonObject owned = owned(state, wallet.get("user_id").getAsInt(), r.get("id"));
            if (owned == null) {
                owned = new JsonObject();
                owned.addProperty("user_id", wallet.get("user_id").getAsInt());
                owned.addProperty("dress_id", item.get("id").getAsInt());
                owned.addProperty("dress_status", 0);
                owned.addProperty("days", 0);
                state.array("dress_backpack").add(owned);
            }
            owned.addProperty("days", owned.get("days").getAsInt() + item.get("time").getAsInt());
            return null;
        });
        server.endpoint("getDressBack", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject owned : backpack(state, r.user().get("user_id").getAsInt(), r.getInt("type"))) {
                JsonObject item = item(state, owned.get("dress_id").getAsString());
                JsonObject bean = new JsonObject();
                for (String field : new String[]{"id", "name", "img", "seat_img", "description"}) bean.add(field, item.get(field));
                bean.add("dress_status", owned.get("dress_status"));
                bean.add("except_time", owned.get("days"));
                bean.addProperty("time", owned.get("days").getAsInt() + "天");
                data.add(bean);
            }
            return data;
        });
        server.endpoint("getDressWear", r -> {
            int userId = r.user().get("user_id").getAsInt();
            String id = r.get("id");
            if (!id.equals("0") && owned(state, userId, id) == null) throw new StubServer.ApiError(1002, "未拥有该装扮");
            for (JsonObject owned : backpack(state, userId, r.getInt("type"))) {
                owned.addProperty("dress_status", owned.get("dress_id").getAsString().equals(id) ? 1 : 0);
            }
            return null;
        });
    }

    private static List<JsonObject> items(State state) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : state.array("dress_items")) items.add(e.getAsJsonObject());
        return items;
    }

    private static JsonObject item(State state, String id) {
        JsonObject item = state.find("dress_items", "id", id);
        if (item == null) throw new StubServer.ApiError(1002, "装扮不存在");
        return item;
    }

    private static int owners(State state, JsonObject item) {
        int n = 0;
        for (JsonElement e : state.array("dress_backpack")) {
            if (e.getAsJsonObject().get("dress_id").getAsInt() == item.get("id").getAsInt()) n++;
        }
        return n;
    }

    private static JsonObject owned(State state, int userId, String dressId) {
        for (JsonElement e : state.array("dress_backpack")) {
            JsonObject owned = e.getAsJsonObject();
            if (owned.get("user_id").getAsInt() == userId && owned.get("dress_id").getAsString().equals(dressId)) return owned;
        }
        return null;
    }

    private static List<JsonObject> backpack(State state, int userId, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.array("dress_backpack")) {
            JsonObject owned = e.getAsJsonObject();
            if (owned.get("user_id").getAsInt() == userId
                    && item(state, owned.get("dress_id").getAsString()).get("type").getAsInt() == type) list.add(owned);
        }
        return list;
    }

    /** The signed-in user, whose "diamond" is the balance (none when the seed gives none). */
    private static JsonObject wallet(Request r) {
        JsonObject user = r.user();
        if (!user.has("diamond")) user.addProperty("diamond", 0);
        return user;
    }
}
