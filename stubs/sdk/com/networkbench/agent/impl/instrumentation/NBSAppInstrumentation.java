// Stand-in for the Tingyun (NetworkBench) APM agent: activity timings are not recorded here.
package com.networkbench.agent.impl.instrumentation;

public final class NBSAppInstrumentation {
    public static void activityCreateEndIns() {
    }

    public static void activityStartEndIns() {
    }

    public static void activityResumeBeginIns(String name) {
    }

    public static void activityResumeEndIns() {
    }

    public static void activityRestartBeginIns(String name) {
    }

    public static void activityRestartEndIns() {
    }
}
