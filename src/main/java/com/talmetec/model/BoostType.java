/*
 * Boost states; EventParams.setPostCommentType sends the constant name as the "type" value.
 */
package com.talmetec.model;

public enum BoostType {
    admin,
    boosted,
    unboosted
}
