// Stand-in for the Tencent IM SDK: group membership, kept by the stand-in server.
package com.tencent.imsdk;

public final class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        IMTransport.post("joinGroup", callback, data -> callback.onSuccess(),
                "user", TIMManager.getInstance().getLoginUser(), "group", groupId);
    }
}
