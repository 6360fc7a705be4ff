/*
 * Common event and user-property operations shared by the center and every sink.
 */
package com.talmetec.tracking;

import java.util.Map;

public interface Tracker {
    void trackEvent(String str);

    void trackEventWithProps(String str, Map<String, Object> map);

    void updateUserProperties();
}
