/*
 * A Tracker that also accepts sinks to forward its calls to.
 */
package com.talmetec.tracking;

public interface OptionTracker extends Tracker {
    void addTracker(TrackerSink trackerSink);
}
