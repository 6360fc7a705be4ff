/*
 * Vote directions; EventParams.setVote sends the constant name as the "option" value.
 */
package com.talmetec.model;

public enum Vote {
    up,
    down
}
