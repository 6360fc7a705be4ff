/*
 * Base for the tracker sinks: dispatchEvent sends a non-null map through sendEventWithProps and a
 * null map through sendEvent, both implemented by each subclass.
 */
package com.talmetec.tracking;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public abstract class BaseTracker
        {
    private final String logTag = getClass().getSimpleName();
    boolean enabled = false;
    Queue<Object> pendingEvents = new LinkedList();

    public final void dispatchEvent(String str, Map<String, Object> map) {
        if (map != null) {
            sendEventWithProps(str, map);
        } else {
            sendEvent(str);
        }
    }

    public abstract void sendEvent(String str);

    public abstract void sendEventWithProps(String str, Map<String, Object> map);
}
