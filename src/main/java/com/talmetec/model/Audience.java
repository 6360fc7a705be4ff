/*
 * Audience tiers, each carrying the number that EventParams.setPostPosition sends as "position".
 */
package com.talmetec.model;

public enum Audience {
    SELF(0),
    FAN1(1),
    FAN2(2),
    FAN3(3),
    MORE(4);
    
    int position;

    private Audience(int i) {
        this.position = i;
    }
}
