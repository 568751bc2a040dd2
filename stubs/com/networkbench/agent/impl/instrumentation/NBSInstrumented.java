// Stand-in for the NetworkBench monitoring agent's class marker: it marks a class and does nothing.
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}
