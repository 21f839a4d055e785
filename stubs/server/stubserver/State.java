// Stand-in server: the state in memory, seeded from seed.json (users, adverts, ...).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class State {
    public final JsonObject root;
    /** login token -> user id */
    public final Map<String, Integer> sessions = new HashMap<>();
    /** phone -> SMS code last sent */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final List<JsonObject> loginLogs = new ArrayList<>();
    /** IM user -> the groups joined */
    public final Map<String, Set<String>> imGroups = new HashMap<>();
    /** IM user -> the session of its signed-in client (one client per user) */
    public final Map<String, String> imSessions = new HashMap<>();
    /** the IM groups created (rooms) */
    public final Set<String> imGroupIds = new HashSet<>();
    /** every IM message sent, in order: seq (index + 1), sender, type (C2C/Group), to, text, time */
    public final List<JsonObject> imMessages = new ArrayList<>();
    /** IM user -> the messages of others its client has not fetched yet */
    public final Map<String, List<JsonObject>> imInbox = new HashMap<>();
    /** IM user -> peer -> its one-to-one conversation: type, peer, unread, last (message) */
    public final Map<String, Map<String, JsonObject>> imConversations = new HashMap<>();
    public int deviceCount;

    State(Path seed) throws IOException {
        root = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
    }

    public JsonArray array(String name) {
        if (!root.has(name)) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    /** The first element of the array whose field equals the value, or null. */
    public JsonObject find(String array, String field, String value) {
        for (JsonElement e : array(array)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    public JsonObject user(int id) {
        JsonObject user = find("users", "user_id", String.valueOf(id));
        if (user == null) throw new StubServer.ApiError(1003, "用户不存在");
        return user;
    }

    /** One more than the largest value of the field in the array. */
    public int nextId(String array, String field) {
        int max = 0;
        for (JsonElement e : array(array)) max = Math.max(max, e.getAsJsonObject().get(field).getAsInt());
        return max + 1;
    }
}
