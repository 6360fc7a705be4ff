package io.fabric.sdk.android.services.e;

/**
 * Stand-in for Fabric's {@code services.settings.SettingsData} under its obfuscated name
 * {@code v} (not served); named only by the in-tree {@code x}.
 */
public final class v {
}
