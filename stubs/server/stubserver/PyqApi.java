// Stand-in server: the friend circle (feeds, post detail, likes, comments, publishing, deleting)
// and the blacklist.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class PyqApi {
    private static final int PAGE_SIZE = 10;

    static void register(StubServer server) {
        State s = server.state;
        server.endpoint("friendsCircleList", r -> {
            int me = me(r);
            List<JsonObject> posts = new ArrayList<>();
            for (JsonElement e : s.array("pyqs")) {
                JsonObject post = e.getAsJsonObject();
                int author = post.get("user_id").getAsInt();
                if (pair(s, "blacks", "black_id", me, author) != null) continue;
                if (r.getInt("type") == 2 && pair(s, "follows", "follow_id", me, author) == null) continue;
                posts.add(post);
            }
            posts.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
            int page = Math.max(1, r.getInt("page"));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(posts.size(), page * PAGE_SIZE); i++) rows.add(view(s, posts.get(i), me));
            return new StubServer.Paged(rows, page + 1);
        });
        server.endpoint("friendsCircleInfo", r -> view(s, post(s, r), me(r)));
        server.endpoint("heartPYQ", r -> {
            JsonArray hearts = post(s, r).getAsJsonArray("hearts");
            JsonElement me = r.user().get("user_id");
            boolean liked = !hearts.remove(me);
            if (liked) hearts.add(me);
            JsonObject data = new JsonObject();
            data.addProperty("heart_status", liked);
            return data;
        });
        server.endpoint("friendsCircleComment", r -> {
            JsonObject post = post(s, r);
            if (r.get("content").isBlank()) throw new StubServer.ApiError(1002, "评论内容不能为空");
            JsonObject comment = new JsonObject();
            comment.addProperty("id", String.valueOf(s.nextId("pyqComments", "id")));
            comment.addProperty("pyq_id", post.get("id").getAsString());
            comment.addProperty("user_id", me(r));
            comment.addProperty("content", r.get("content"));
            comment.addProperty("create_time", System.currentTimeMillis() / 1000);
            if (!r.get("commentId").isEmpty()) {
                JsonObject parent = comment(s, r);
                comment.add("parent_uid", parent.get("user_id"));
            }
            s.array("pyqComments").add(comment);
            return null;
        });
        server.endpoint("delFriendsCircleComment", r -> {
            JsonObject comment = comment(s, r);
            if (comment.get("user_id").getAsInt() != me(r)) throw new StubServer.ApiError(1003, "只能删除自己的评论");
            s.array("pyqComments").remove(comment);
            return null;
        });
        server.endpoint("delFriendsCircle", r -> {
            JsonObject post = post(s, r);
            if (post.get("user_id").getAsInt() != me(r)) throw new StubServer.ApiError(1003, "只能删除自己的动态");
            s.array("pyqs").remove(post);
            return null;
        });
        server.endpoint("publishFriendsCircle", r -> {
            JsonArray photos = new JsonArray();
            for (String photo : r.get("photos").split(",")) if (!photo.isBlank()) photos.add(photo);
            if (r.get("desc").isBlank() && photos.isEmpty()) throw new StubServer.ApiError(1002, "说点什么吧");
            JsonObject post = new JsonObject();
            post.addProperty("id", String.valueOf(s.nextId("pyqs", "id")));
            post.addProperty("user_id", me(r));
            post.addProperty("desc", r.get("desc"));
            post.addProperty("create_time", System.currentTimeMillis() / 1000);
            post.addProperty("pyqType", photos.size() == 0 ? 0 : photos.size() == 1 ? 4 : 2);
            post.add("photos", photos);
            post.add("hearts", new JsonArray());
            s.array("pyqs").add(post);
            return null;
        });
        server.endpoint("addBlack", r -> {
            int me = me(r);
            int black = s.user(r.getInt("userId")).get("user_id").getAsInt();
            if (black == me) throw new StubServer.ApiError(1002, "不能拉黑自己");
            if (pair(s, "blacks", "black_id", me, black) == null) s.array("blacks").add(record("black_id", me, black));
            return null;
        });
    }

    private static int me(Request r) {
        return r.user().get("user_id").getAsInt();
    }

    private static JsonObject post(State s, Request r) {
        JsonObject post = s.find("pyqs", "id", r.get("pyqId"));
        if (post == null) throw new StubServer.ApiError(1003, "动态不存在");
        return post;
    }

    private static JsonObject comment(State s, Request r) {
        JsonObject comment = s.find("pyqComments", "id", r.get("commentId"));
        if (comment == null || !comment.get("pyq_id").getAsString().equals(r.get("pyqId"))) {
            throw new StubServer.ApiError(1003, "评论不存在");
        }
        return comment;
    }

    /** The record of user_id -> field (a follow, a blacklisting), or null. */
    private static JsonObject pair(State s, String array, String field, int user, int other) {
        for (JsonElement e : s.array(array)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("user_id").getAsInt() == user && o.get(field).getAsInt() == other) return o;
        }
        return null;
    }

    private static JsonObject record(String field, int user, int other) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", user);
        o.addProperty(field, other);
        return o;
    }

    /** The post as the viewer sees it: author, like state and likers, comments with their authors. */
    private static JsonObject view(State s, JsonObject post, int me) {
        JsonObject v = post.deepCopy();
        JsonObject author = s.user(post.get("user_id").getAsInt());
        for (String f : new String[]{"nickname", "face", "gender", "room_id"}) v.add(f, author.get(f));
        v.addProperty("room_status", author.has("room_status") && author.get("room_status").getAsInt() == 1);
        JsonArray hearts = post.getAsJsonArray("hearts");
        v.addProperty("heart_num", hearts.size());
        v.addProperty("heart_status", hearts.contains(s.user(me).get("user_id")));
        StringBuilder likers = new StringBuilder();
        for (JsonElement id : hearts) likers.append(likers.length() == 0 ? "❤ " : "，").append(s.user(id.getAsInt()).get("nickname").getAsString());
        v.addProperty("hearts", likers.toString());
        v.addProperty("is_own", author.get("user_id").getAsInt() == me);
        v.addProperty("follow_status", pair(s, "follows", "follow_id", me, author.get("user_id").getAsInt()) != null);
        JsonArray comments = new JsonArray();
        for (JsonElement e : s.array("pyqComments")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("pyq_id").getAsString().equals(post.get("id").getAsString())) continue;
            JsonObject row = c.deepCopy();
            JsonObject user = s.user(c.get("user_id").getAsInt());
            row.add("nickname", user.get("nickname"));
            row.add("face", user.get("face"));
            if (c.has("parent_uid")) row.add("to_nickname", s.user(c.get("parent_uid").getAsInt()).get("nickname"));
            comments.add(row);
        }
        v.add("comments", comments);
        return v;
    }
}
