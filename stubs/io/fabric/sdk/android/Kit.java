package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's {@code Kit} (io.fabric.sdk.android:fabric, not served): what
 * {@link Fabric#with} takes.
 */
public abstract class Kit {
}
