/*
 * Marks a Tracker as one that a center can register and forward to.
 */
package com.talmetec.tracking;

public abstract interface TrackerSink
        extends Tracker {}
