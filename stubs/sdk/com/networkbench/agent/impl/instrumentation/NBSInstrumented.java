// Stand-in for the Tingyun (NetworkBench) APM agent: its instrumentation hooks do nothing here.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NBSInstrumented {
}
