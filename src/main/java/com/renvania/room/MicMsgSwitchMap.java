/*
 * Builds six lookup tables that turn a MsgType into a small case number by indexing with its
 * ordinal. Each table is an int array as long as MsgType.values(), filled once when the class is
 * first initialized. Slots for types a table does not list keep Java's default 0. The tables are
 * independent, so the same type can carry different numbers in different tables: MIC_CTRL is 1 in
 * the second table and 8 in the third, and a lookup must use the table meant for its own switch.
 */
package com.renvania.room;

import com.renvania.base.bean.MsgType;

public final class MicMsgSwitchMap {
    /**
     * The first table is allocated by its field initializer, which runs before the static block
     * below, so the block can fill it at once; it lists three types.
     */
    public static final int[] $SwitchMap$com$renvania$base$bean$MsgType = new int[MsgType.values().length];
    /**
     * The other five tables are final but have no initializer; the static block assigns each
     * exactly once and allocates it before writing any of its entries.
     */
    public static final int[] $SwitchMap$com$renvania$base$bean$MsgType$;
    public static final int[] $SwitchMap$com$renvania$base$bean$MsgType$$;
    public static final int[] $SwitchMap$com$renvania$base$bean$MsgType$$$;
    public static final int[] $SwitchMap$com$renvania$base$bean$MsgType$$$$;
    public static final int[] $SwitchMap$com$renvania$base$bean$MsgType$$$$$;

    static {
        // WINNING_MSG maps to 1, RED_PACKET_MSG to 2 and COLLECT_TIP to 3; any other type, such as
        // GIFT, reads 0 here.
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.WINNING_MSG.ordinal()] = 1;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.RED_PACKET_MSG.ordinal()] = 2;
        $SwitchMap$com$renvania$base$bean$MsgType[MsgType.COLLECT_TIP.ordinal()] = 3;
        // The second table numbers eight types from 1 to 8 in the order written.
        $SwitchMap$com$renvania$base$bean$MsgType$ = new int[MsgType.values().length];
        $SwitchMap$com$renvania$base$bean$MsgType$[MsgType.MIC_CTRL.ordinal()] = 1;
        $SwitchMap$com$renvania$base$bean$MsgType$[MsgType.INVITE_TO_MIC.ordinal()] = 2;
        $SwitchMap$com$renvania$base$bean$MsgType$[MsgType.EMOJI.ordinal()] = 3;
        $SwitchMap$com$renvania$base$bean$MsgType$[MsgType.GIFT.ordinal()] = 4;
        $SwitchMap$com$renvania$base$bean$MsgType$[MsgType.REFRESH_MIC.ordinal()] = 5;
        $SwitchMap$com$renvania$base$bean$MsgType$[MsgType.CLEAR_MIKE.ordinal()] = 6;
        $SwitchMap$com$renvania$base$bean$MsgType$[MsgType.LEVEL_CHAT.ordinal()] = 7;
        $SwitchMap$com$renvania$base$bean$MsgType$[MsgType.JOIN_CHAT.ordinal()] = 8;
        // The third table numbers fifteen types from 1 to 15 in the order written.
        $SwitchMap$com$renvania$base$bean$MsgType$$ = new int[MsgType.values().length];
        $SwitchMap$com$renvania$base$bean$MsgType$$[MsgType.DOWN_FROM_MIC.ordinal()] = 1;
        $SwitchMap$com$renvania$base$bean$MsgType$$[MsgType.UP_TO_MIC.ordinal()] = 2;
        $SwitchMap$com$renvania$base$bean$MsgType$$[MsgType.BAN_MIC.ordinal()] = 3;
        $SwitchMap$com$renvania$base$bean$MsgType$$[MsgType.BAN_USER_MIC.ordinal()] = 4;
        $SwitchMap$com$renvania$base$bean$MsgType$$[MsgType.APPLY_MIC_AGREE.ordinal()] = 5;
        $SwitchMap$com$renvania$base$bean$MsgType$$[MsgType.REMOVE_MIC.ordinal()] = 6;
        $SwitchMap$com$renvania$base$bean$MsgType$$[MsgType.LEVEL_CHAT.ordinal()] = 7;
        $SwitchMap$com$renvania$base$bean$MsgType$$[MsgType.MIC_CTRL.ordinal()] = 8;
        $SwitchMap$com$renvania$base$bean$MsgType$$[MsgType.REFRESH_MIC.ordinal()] = 9;
        $SwitchMap$com$renvania$base$bean$MsgType$$[MsgType.LOCK_MIC.ordinal()] = 10;
        $SwitchMap$com$renvania$base$bean$MsgType$$[MsgType.EMOJI.ordinal()] = 11;
        $SwitchMap$com$renvania$base$bean$MsgType$$[MsgType.KICK_OUT.ordinal()] = 12;
        $SwitchMap$com$renvania$base$bean$MsgType$$[MsgType.CLEAR_MIKE.ordinal()] = 13;
        $SwitchMap$com$renvania$base$bean$MsgType$$[MsgType.REFRESH_MIKE.ordinal()] = 14;
        $SwitchMap$com$renvania$base$bean$MsgType$$[MsgType.SET_MIC_COUNT_DOWN.ordinal()] = 15;
        // The fourth table holds the same fifteen types with the same numbers as the third, so a
        // lookup in either gives the same result. They are still separate arrays, and writing one
        // does not change the other.
        $SwitchMap$com$renvania$base$bean$MsgType$$$ = new int[MsgType.values().length];
        $SwitchMap$com$renvania$base$bean$MsgType$$$[MsgType.DOWN_FROM_MIC.ordinal()] = 1;
        $SwitchMap$com$renvania$base$bean$MsgType$$$[MsgType.UP_TO_MIC.ordinal()] = 2;
        $SwitchMap$com$renvania$base$bean$MsgType$$$[MsgType.BAN_MIC.ordinal()] = 3;
        $SwitchMap$com$renvania$base$bean$MsgType$$$[MsgType.BAN_USER_MIC.ordinal()] = 4;
        $SwitchMap$com$renvania$base$bean$MsgType$$$[MsgType.APPLY_MIC_AGREE.ordinal()] = 5;
        $SwitchMap$com$renvania$base$bean$MsgType$$$[MsgType.REMOVE_MIC.ordinal()] = 6;
        $SwitchMap$com$renvania$base$bean$MsgType$$$[MsgType.LEVEL_CHAT.ordinal()] = 7;
        $SwitchMap$com$renvania$base$bean$MsgType$$$[MsgType.MIC_CTRL.ordinal()] = 8;
        $SwitchMap$com$renvania$base$bean$MsgType$$$[MsgType.REFRESH_MIC.ordinal()] = 9;
        $SwitchMap$com$renvania$base$bean$MsgType$$$[MsgType.LOCK_MIC.ordinal()] = 10;
        $SwitchMap$com$renvania$base$bean$MsgType$$$[MsgType.EMOJI.ordinal()] = 11;
        $SwitchMap$com$renvania$base$bean$MsgType$$$[MsgType.KICK_OUT.ordinal()] = 12;
        $SwitchMap$com$renvania$base$bean$MsgType$$$[MsgType.CLEAR_MIKE.ordinal()] = 13;
        $SwitchMap$com$renvania$base$bean$MsgType$$$[MsgType.REFRESH_MIKE.ordinal()] = 14;
        $SwitchMap$com$renvania$base$bean$MsgType$$$[MsgType.SET_MIC_COUNT_DOWN.ordinal()] = 15;
        // The fifth table matches the third for its first twelve entries. It then gives 13 to
        // HOST_DOWN_FROM_MIC and 14 to ROLE_SET instead of to CLEAR_MIKE and REFRESH_MIKE, so
        // those two and SET_MIC_COUNT_DOWN read 0 here.
        $SwitchMap$com$renvania$base$bean$MsgType$$$$ = new int[MsgType.values().length];
        $SwitchMap$com$renvania$base$bean$MsgType$$$$[MsgType.DOWN_FROM_MIC.ordinal()] = 1;
        $SwitchMap$com$renvania$base$bean$MsgType$$$$[MsgType.UP_TO_MIC.ordinal()] = 2;
        $SwitchMap$com$renvania$base$bean$MsgType$$$$[MsgType.BAN_MIC.ordinal()] = 3;
        $SwitchMap$com$renvania$base$bean$MsgType$$$$[MsgType.BAN_USER_MIC.ordinal()] = 4;
        $SwitchMap$com$renvania$base$bean$MsgType$$$$[MsgType.APPLY_MIC_AGREE.ordinal()] = 5;
        $SwitchMap$com$renvania$base$bean$MsgType$$$$[MsgType.REMOVE_MIC.ordinal()] = 6;
        $SwitchMap$com$renvania$base$bean$MsgType$$$$[MsgType.LEVEL_CHAT.ordinal()] = 7;
        $SwitchMap$com$renvania$base$bean$MsgType$$$$[MsgType.MIC_CTRL.ordinal()] = 8;
        $SwitchMap$com$renvania$base$bean$MsgType$$$$[MsgType.REFRESH_MIC.ordinal()] = 9;
        $SwitchMap$com$renvania$base$bean$MsgType$$$$[MsgType.LOCK_MIC.ordinal()] = 10;
        $SwitchMap$com$renvania$base$bean$MsgType$$$$[MsgType.EMOJI.ordinal()] = 11;
        $SwitchMap$com$renvania$base$bean$MsgType$$$$[MsgType.KICK_OUT.ordinal()] = 12;
        $SwitchMap$com$renvania$base$bean$MsgType$$$$[MsgType.HOST_DOWN_FROM_MIC.ordinal()] = 13;
        $SwitchMap$com$renvania$base$bean$MsgType$$$$[MsgType.ROLE_SET.ordinal()] = 14;
        // The sixth table lists only APPLY_MIC, as 1.
        $SwitchMap$com$renvania$base$bean$MsgType$$$$$ = new int[MsgType.values().length];
        $SwitchMap$com$renvania$base$bean$MsgType$$$$$[MsgType.APPLY_MIC.ordinal()] = 1;
    }
}
