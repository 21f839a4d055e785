// Stand-in for the Tencent IM SDK: group membership, kept by the stand-in server.
package com.tencent.imsdk;

public final class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        IMTransport.post("joinGroup", callback::onError, data -> callback.onSuccess(),
                "user", TIMManager.getInstance().getLoginUser(), "group", groupId);
    }

    /** Creates the group with this id and joins it; an id in use answers 10021. */
    public void createGroup(String groupId, TIMValueCallBack<String> callback) {
        IMTransport.post("createGroup", callback::onError, data -> callback.onSuccess(groupId),
                "user", TIMManager.getInstance().getLoginUser(), "group", groupId);
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        IMTransport.post("quitGroup", callback::onError, data -> callback.onSuccess(),
                "user", TIMManager.getInstance().getLoginUser(), "group", groupId);
    }
}
