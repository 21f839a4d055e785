// Stand-in for the Agora RTC SDK's engine (its audio engine is native code that cannot load on this
// host). It keeps what the app sets and reads back: the joined channel and its token, the client
// role, the local and remote audio switches, the audio settings and the music mix state; like the SDK
// it refuses to join a second channel before leaving the first.
package io.agora.rtc;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RtcEngine {
    /** Join refused: already in a channel (the SDK's ERR_JOIN_CHANNEL_REJECTED). */
    public static final int ERR_JOIN_CHANNEL_REJECTED = -17;

    private final List<IRtcEngineEventHandler> handlers = new ArrayList<>();
    private String channel;
    private String token;
    private int uid;
    private int channelProfile;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean localAudioEnabled = true;
    private boolean localAudioMuted;
    private boolean allRemoteAudioMuted;
    private boolean inEarMonitoring;
    private int inEarMonitoringVolume = 100;
    private int voiceChanger;
    private int recordingVolume = 100;
    private int audioMixingVolume = 100;
    private boolean audioMixingPaused;
    private int volumeIndicationInterval;
    private final Set<Integer> mutedRemoteUids = new HashSet<>();
    private int mixingCycle;

    /**
     * The context and app ID are ignored and creation never fails here, unlike the SDK's create,
     * which declares Exception and fails when its native engine cannot start.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        RtcEngine engine = new RtcEngine();
        if (handler != null) engine.addHandler(handler);
        return engine;
    }

    public void addHandler(IRtcEngineEventHandler handler) {
        handlers.add(handler);
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    /** The handlers of the engine's events (the device's reports go to each). */
    public List<IRtcEngineEventHandler> getHandlers() { return handlers; }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    /**
     * Both arguments are ignored in this stub, while the SDK applies the profile and scenario to
     * its audio engine.
     */
    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    /**
     * The join succeeds at once and no handler is called, whereas the SDK reports the outcome of a
     * join later through the event handler's callbacks.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channel != null) return ERR_JOIN_CHANNEL_REJECTED;
        this.token = token;
        channel = channelName;
        uid = optionalUid;
        return 0;
    }

    public int leaveChannel() {
        channel = null;
        token = null;
        return 0;
    }

    public int renewToken(String token) {
        this.token = token;
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        allRemoteAudioMuted = muted;
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        if (muted) mutedRemoteUids.add(uid); else mutedRemoteUids.remove(uid);
        return 0;
    }

    /**
     * startPos is dropped here, while the SDK starts the music at that position in the file.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle, int startPos) {
        mixingCycle = cycle;
        return startAudioMixing(filePath, loopback, replace, cycle);
    }

    /**
     * Only the interval is kept; smooth and reportVad are ignored in this stub.
     */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeIndicationInterval = interval;
        return 0;
    }

    public int enableInEarMonitoring(boolean enabled) {
        inEarMonitoring = enabled;
        return 0;
    }

    public int setInEarMonitoringVolume(int volume) {
        inEarMonitoringVolume = volume;
        return 0;
    }

    public int setLocalVoiceChanger(int voiceChanger) {
        this.voiceChanger = voiceChanger;
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        recordingVolume = volume;
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        audioMixingVolume = volume;
        return 0;
    }

    private String mixing;

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        mixing = filePath;
        return 0;
    }

    public String getAudioMixing() { return mixing; }

    public int pauseAudioMixing() {
        audioMixingPaused = true;
        return 0;
    }

    public int resumeAudioMixing() {
        audioMixingPaused = false;
        return 0;
    }

    public int stopAudioMixing() {
        audioMixingPaused = false;
        mixing = null;
        return 0;
    }

    private boolean speakerphone = true;

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() { return speakerphone; }

    /** The joined channel, or null. */
    public String getChannel() { return channel; }
    public String getToken() { return token; }
    public int getUid() { return uid; }
    public int getChannelProfile() { return channelProfile; }
    public int getClientRole() { return clientRole; }
    public boolean isLocalAudioEnabled() { return localAudioEnabled; }
    public boolean isLocalAudioMuted() { return localAudioMuted; }
    public boolean isAllRemoteAudioMuted() { return allRemoteAudioMuted; }
    public boolean isInEarMonitoring() { return inEarMonitoring; }
    public int getInEarMonitoringVolume() { return inEarMonitoringVolume; }
    public int getVoiceChanger() { return voiceChanger; }
    public int getRecordingVolume() { return recordingVolume; }
    public int getAudioMixingVolume() { return audioMixingVolume; }
    public boolean isAudioMixingPaused() { return audioMixingPaused; }
    public int getVolumeIndicationInterval() { return volumeIndicationInterval; }
    public boolean isRemoteAudioMuted(int uid) { return mutedRemoteUids.contains(uid); }
    public int getAudioMixingCycle() { return mixingCycle; }
}
