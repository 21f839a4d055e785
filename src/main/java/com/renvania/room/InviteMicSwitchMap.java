/*
 * Maps a MsgType's ordinal to a case number: INVITE_TO_MIC gives 1, and every other type gives 0.
 */
package com.renvania.room;

import com.renvania.base.bean.MsgType;

public final class InviteMicSwitchMap {
    public static final int[] $SwitchMap$com$renvania$base$bean$MsgType = new int[MsgType.values().length];

    static {
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.INVITE_TO_MIC.ordinal()] = 1;
    }
}
