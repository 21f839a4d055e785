// Stand-in server: the identity verification service. An access token is given to a signed-in user;
// the check looks up the ID number in the register (seed.json "citizens"), requires the name on file,
// and scores the face image against the register's photo: 100 when it is that photo, else 0 (no face
// matching here). A score of 80 or more records the user as verified (identify_status 2).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class AuthApi {
    static void register(StubServer server) {
        State state = server.state;
        Map<String, Integer> tokens = new HashMap<>();
        server.endpoint("requestAccessToken", r -> {
            String token = UUID.randomUUID().toString();
            tokens.put(token, r.user().get("user_id").getAsInt());
            JsonObject data = new JsonObject();
            data.addProperty("accessToken", token);
            return data;
        });
        server.endpoint("verify", r -> {
            JsonObject user = r.user();
            Integer owner = tokens.get(r.get("accessToken"));
            if (owner == null || owner != user.get("user_id").getAsInt()) {
                throw new StubServer.ApiError(110, "Access token invalid or no longer valid");
            }
            JsonObject request = JsonParser.parseString(r.get("request")).getAsJsonObject();
            JsonObject citizen = state.find("citizens", "id_number", request.get("idNumber").getAsString());
            if (citizen == null) throw new StubServer.ApiError(222350, "police picture is not exist");
            if (!citizen.get("name").getAsString().equals(request.get("name").getAsString())) {
                throw new StubServer.ApiError(222351, "id number and name not match");
            }
            float score = citizen.get("photo").getAsString().equals(request.get("image").getAsString()) ? 100 : 0;
            if (score >= 80) user.addProperty("identify_status", 2);
            JsonObject data = new JsonObject();
            data.addProperty("score", score);
            return data;
        });
    }
}
