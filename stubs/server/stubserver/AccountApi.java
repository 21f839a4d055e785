// Stand-in server: start-up and account endpoints (device count, adverts, SMS code, login, profile,
// login log).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

final class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer server) {
        State state = server.state;
        server.endpoint("deviceCount", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("count", ++state.deviceCount);
            return data;
        });
        server.endpoint("getAdvert", r -> {
            JsonArray adverts = new JsonArray();
            for (JsonElement e : state.array("adverts")) {
                if (e.getAsJsonObject().get("banner_type").getAsString().equals(r.get("bannerType"))) adverts.add(e);
            }
            return adverts;
        });
        server.endpoint("sendCode", r -> {
            String phone = r.get("phone");
            if (!phone.matches("1\\d{10}")) throw new StubServer.ApiError(1002, "手机号格式不正确");
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            state.smsCodes.put(phone, code);
            System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
            return null;
        });
        server.endpoint("login", r -> login(state, r));
        server.endpoint("getMineInfo", r -> MineApi.mine(state, r.user()));
        server.endpoint("postLoginLog", r -> {
            JsonObject log = new JsonObject();
            log.addProperty("user_id", r.user().get("user_id").getAsInt());
            log.addProperty("time", System.currentTimeMillis());
            state.loginLogs.add(log);
            return null;
        });
    }

    private static JsonObject login(State state, Request r) {
        JsonObject user;
        boolean created = false;
        switch (r.getInt("type")) {
            case 1 -> {
                String phone = r.get("phone");
                if (!r.get("code").equals(state.smsCodes.get(phone))) throw new StubServer.ApiError(1002, "验证码错误");
                state.smsCodes.remove(phone);
                user = state.find("users", "phone", phone);
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("user_id", state.nextId("users", "user_id"));
                    user.addProperty("nickname", "用户" + phone.substring(7));
                    user.addProperty("phone", phone);
                    user.addProperty("password", "");
                    user.addProperty("face", "");
                    state.array("users").add(user);
                    created = true;
                }
            }
            case 4 -> {
                user = state.find("users", "user_id", r.get("phone"));
                if (user == null) user = state.find("users", "good_number", r.get("phone"));
                if (user == null || user.get("password").getAsString().isEmpty()
                        || !user.get("password").getAsString().equals(r.get("password"))) {
                    throw new StubServer.ApiError(1002, "账号或密码错误");
                }
            }
            default -> throw new StubServer.ApiError(1002, "不支持的登录方式");
        }
        int id = user.get("user_id").getAsInt();
        String token = UUID.randomUUID().toString();
        state.sessions.put(token, id);
        String sig = "sig-" + id + "-" + UUID.randomUUID();
        user.addProperty("sig", sig);
        JsonObject data = new JsonObject();
        data.addProperty("user_id", id);
        data.addProperty("new", created ? 1 : 0);
        data.addProperty("token", token);
        data.addProperty("sig", sig);
        data.addProperty("room_id", user.has("room_id") ? user.get("room_id").getAsInt() : 0);
        return data;
    }

    /** The user as the app sees it: everything but the credentials. */
    static JsonObject profile(JsonObject user) {
        JsonObject profile = user.deepCopy();
        profile.remove("password");
        profile.remove("sig");
        profile.remove("phone");
        return profile;
    }
}
