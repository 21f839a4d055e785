// Stand-in for the Sobot customer-service SDK (no registry serves it; its chat runs on Sobot's service,
// out of reach here): starting a chat only keeps the information it was started with.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

public final class SobotApi {
    /** The information of the latest chat started, null before any. */
    public static Information lastStarted;

    public static void startSobotChat(Context context, Information info) {
        lastStarted = info;
    }
}
