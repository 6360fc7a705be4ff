package com.android.internal.util;

/**
 * Stand-in for the framework's hidden {@code com.android.internal.util.Predicate}, which the
 * served Fresco 1.1.0 image pipeline uses for its cache eviction filters and which later Android
 * releases (the SDK the tests run on) no longer carry.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
