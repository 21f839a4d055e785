// Stand-in for the Tingyun (NetworkBench) APM agent: a trace unit holds nothing here.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
