// Stand-in for the Bonree monitoring agent's class marker: it marks a class and does nothing.
package com.bonree.agent.android.instrumentation;

public @interface Instrumented {
}
