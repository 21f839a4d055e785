// Stand-in for the Tingyun (NetworkBench) APM agent: tracing is not recorded here.
package com.networkbench.agent.impl.instrumentation;

public final class NBSTraceEngine {
    public static void startTracing(String name) {
    }
}
