// Stand-in for the Agora RTC SDK (io.agora.rtc; its engine is native code that cannot load on this
// host): the constants the app uses, with the SDK's values.
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
}
