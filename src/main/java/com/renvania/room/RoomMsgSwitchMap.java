/*
 * Builds one lookup table that gives each of 54 MsgType constants a distinct case number from 1 to
 * 54, found by indexing with the type's ordinal. The array is as long as MsgType.values(), so any
 * ordinal is in range, and it is filled once when the class initializes. Types that are not listed
 * keep the default 0, which no listed type uses, so a lookup can tell them apart; COLLECT_TIP, for
 * one, reads 0 here.
 */
package com.renvania.room;

import com.renvania.base.bean.MsgType;

public final  class RoomMsgSwitchMap {
    /**
     * The field initializer allocates this array before the static block that fills it runs.
     */
    public static final int[] $SwitchMap$com$renvania$base$bean$MsgType = new int[MsgType.values().length];

    static {
        // Numbers follow the order written without gaps: JOIN_CHAT is 1, UP_TO_MIC is 2, and so
        // on.
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.JOIN_CHAT.ordinal()] = 1;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.UP_TO_MIC.ordinal()] = 2;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.DOWN_FROM_MIC.ordinal()] = 3;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.APPLY_MIC.ordinal()] = 4;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.APPLY_MIC_AGREE.ordinal()] = 5;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.APPLY_MIC_DENY.ordinal()] = 6;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.BAN_USER_MIC.ordinal()] = 7;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.BAN_USER_WORD.ordinal()] = 8;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.INVITE_TO_MIC.ordinal()] = 9;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.REMOVE_MIC.ordinal()] = 10;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.LOCK_MIC.ordinal()] = 11;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.KICK_OUT.ordinal()] = 12;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.LEVEL_CHAT.ordinal()] = 13;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.UPDATE_CHAT_INFO.ordinal()] = 14;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.GIFT.ordinal()] = 15;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.TEXT_MSG.ordinal()] = 16;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.NOTICE.ordinal()] = 17;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.OFFICE_MSG.ordinal()] = 18;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.ROOM_COLLECT.ordinal()] = 19;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.GAME_XX_MSG.ordinal()] = 20;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.GAME_XX_RESULT.ordinal()] = 21;
        // These numbers are separate from MicMsgSwitchMap's. MIC_CTRL is 22 here but 1 or 8 in the
        // tables there, and EMOJI is 23 here but 3 or 11 there.
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.MIC_CTRL.ordinal()] = 22;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.EMOJI.ordinal()] = 23;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.ROLE_SET.ordinal()] = 24;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.SUPER_NOBLE_NOTICE.ordinal()] = 25;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.FULL_SERVICE_GIFT.ordinal()] = 26;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.REFRESH_MIC.ordinal()] = 27;
        // WINNING_MSG is 28 here and 1 in MicMsgSwitchMap's first table. BIG_WINNING_MSG, which is
        // not in MicMsgSwitchMap, is 29.
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.WINNING_MSG.ordinal()] = 28;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.BIG_WINNING_MSG.ordinal()] = 29;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.CLEAR_CHAT.ordinal()] = 30;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.CLOSE_CHAT.ordinal()] = 31;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.OPEN_CHAT.ordinal()] = 32;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.BAN_MIC.ordinal()] = 33;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.CLEAR_MIKE.ordinal()] = 34;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.DELETE_GROUP.ordinal()] = 35;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.FULL_SERVICE_SMALL_GIFT.ordinal()] = 36;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.GAME_CB_FULL_SERVICE_PUT.ordinal()] = 37;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.GAME_CB_FULL_SERVICE_REWARD.ordinal()] = 38;
        // RED_PACKET_MSG is 39 here and 2 in MicMsgSwitchMap's first table.
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.RED_PACKET_MSG.ordinal()] = 39;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.CB_FULL_SERVICE_PUT.ordinal()] = 40;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.CB_FULL_SERVICE_REWARD.ordinal()] = 41;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.RED_PACKET_BOARDCAST.ordinal()] = 42;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.NOBLE_SCREEN_ANIMATION.ordinal()] = 43;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.NOBLE_PAYMENT_BROADCAST.ordinal()] = 44;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.GAME_XY_ARRIVE_SERVICE_REWARD.ordinal()] = 45;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.GAME_XY_FULL_SERVICE_REWARD.ordinal()] = 46;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.GUARD_BUY_SUCCESS.ordinal()] = 47;
        // HOST_DOWN_FROM_MIC is 48 here and 13 in MicMsgSwitchMap's fifth table.
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.HOST_DOWN_FROM_MIC.ordinal()] = 48;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.REFRESH_MIKE.ordinal()] = 49;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.SET_MIC_COUNT_DOWN.ordinal()] = 50;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.FULL_OPEN_GUARD.ordinal()] = 51;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.BIG_EGG_GIFT.ordinal()] = 52;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.FULL_SERVICE_MSG.ordinal()] = 53;
        // FULL_RECHARGE is 54, the highest number, so every non-zero entry lies between 1 and 54.
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.FULL_RECHARGE.ordinal()] = 54;
    }
}
