// Stand-in server: one request's form fields and its signed-in user.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

public final class Request {
    private final StubServer server;
    private final String token;
    private final Map<String, String> params;

    Request(StubServer server, String token, Map<String, String> params) {
        this.server = server;
        this.token = token;
        this.params = params;
    }

    public String get(String name) {
        return params.getOrDefault(name, "");
    }

    public int getInt(String name) {
        String value = get(name);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    /** The signed-in user, or an error reply when the token is unknown. */
    public JsonObject user() {
        Integer id = token == null ? null : server.state.sessions.get(token);
        if (id == null) throw new StubServer.ApiError(1001, "请先登录");
        return server.state.user(id);
    }
}
