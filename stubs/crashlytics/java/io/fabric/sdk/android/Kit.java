package io.fabric.sdk.android;

/**
 * Plain stand-in for a Fabric kit, a crash-report service part that Fabric.with starts.
 */
public abstract class Kit {
}
