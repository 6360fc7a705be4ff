/*
 * Post origins; EventParams sends the constant name as the "source" value.
 */
package com.talmetec.model;

public enum Source {
    organic,
    deeplink,
    activity
}
