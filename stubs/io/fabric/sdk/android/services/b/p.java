package io.fabric.sdk.android.services.b;

/**
 * Stand-in for Fabric's {@code services.common.CurrentTimeProvider} under its obfuscated name
 * {@code p} (not served); named only by the in-tree {@code services.e.x}.
 */
public interface p {
}
