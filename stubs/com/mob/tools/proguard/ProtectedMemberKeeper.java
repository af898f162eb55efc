/*
 * Stand-in for the SDKs' marker (com.mob.tools.proguard): a class that keeps its protected
 * members when the app is shrunk.
 */
package com.mob.tools.proguard;

public interface ProtectedMemberKeeper {
}
