// Stand-in server: the IM service (sign-in with the signature given at login, group membership).
package stubserver;

import com.google.gson.JsonObject;

import java.util.HashSet;

final class ImApi {
    static void register(StubServer server) {
        State state = server.state;
        server.imEndpoint("login", r -> {
            JsonObject user = state.user(r.getInt("user"));
            if (!user.has("sig") || !user.get("sig").getAsString().equals(r.get("sig"))) {
                throw new StubServer.ApiError(70001, "userSig 无效");
            }
            return null;
        });
        server.imEndpoint("joinGroup", r -> {
            state.user(r.getInt("user"));
            state.imGroups.computeIfAbsent(r.get("user"), k -> new HashSet<>()).add(r.get("group"));
            return null;
        });
    }
}
