/*
 * Builds the property map for an analytics event through chained setters, each writing fixed keys
 * and returning the same map. Ids are stored as decimal strings, counts as Integer and flags as
 * Boolean. Setters that share a key overwrite one another, so the last call wins; setVote,
 * setOptionName and setOptionScreen all write "option".
 */
package com.talmetec.model;

import android.text.TextUtils;

import java.util.HashMap;

import mobi.quarador.music.standard.domain.NotzzBean;

public final class EventParams extends HashMap {
    /**
     * Plain map puts also go through putParam; a key that is not a String throws
     * ClassCastException.
     */
    @Override
    public final Object put(Object key, Object value) {
        return putParam((String) key, value);
    }

    public final EventParams putParam(String str, Object obj) {
        super.put(str, obj);
        return this;
    }

    /**
     * For target 42 and amount 3 the map gets target "42" and amount Integer 3.
     */
    public final EventParams setTargetAmount(long j, int i) {
        return putParam("target", String.valueOf(j)).putParam("amount", Integer.valueOf(i));
    }

    public final EventParams setNew(boolean z) {
        return putParam("new", Boolean.valueOf(z));
    }

    public final EventParams setPostCommentSource(long j, long j2, Source source) {
        return setPostId(j).setCommentId(j2).putParam("source", source.toString());
    }

    public final EventParams setPostSource(long j, Source source) {
        return setPostId(j).putParam("source", source.toString());
    }

    public final EventParams setVote(Vote vote) {
        return putParam("option", vote.toString());
    }

    public final EventParams setPostCommentType(long j, long j2, BoostType boostType) {
        return setPostId(j).setCommentId(j2).putParam("type", boostType.toString());
    }

    /**
     * position is the Audience constant's number, so FAN2 sends 2.
     */
    public final EventParams setPostPosition(long j, boolean z, Audience audience) {
        return setPostId(j).setLock(z).putParam("position", Integer.valueOf(audience.position));
    }

    public final EventParams setPostBoostCount(long j, boolean z, int i) {
        return setPostId(j).setLock(z).putParam("boostcount", Integer.valueOf(i));
    }

    public final EventParams setLock(boolean z) {
        return putParam("lock", Boolean.valueOf(z));
    }

    public final EventParams setPostId(long j) {
        return putParam("postid", String.valueOf(j));
    }

    public final EventParams setCommentId(long j) {
        return putParam("commentid", String.valueOf(j));
    }

    public final EventParams setFree(boolean z) {
        return putParam("free", Boolean.valueOf(z));
    }

    public final EventParams setEnough(boolean z) {
        return putParam("enough", Boolean.valueOf(z));
    }

    public final EventParams setBoosted(boolean z) {
        return putParam("boosted", Boolean.valueOf(z));
    }

    public final EventParams setOptionName(String str) {
        return putParam("option", str);
    }

    /**
     * Translates a screen name into a report label; any other name gives "Unspecified", and a null
     * name throws NullPointerException from the string switch.
     */
    public final EventParams setOptionScreen(String str) {
        String str2 = "Unspecified";
        switch (str) {
            case "Notzz":
                str2 = "feed";
                break;
            case "SocialMedia":
                str2 = "hub";
                break;
            case "Image":
                str2 = "player";
                break;
            case "Action":
                str2 = "activity";
                break;
        }
        return putParam("option", str2);
    }

    public final EventParams setMediaDetails(String str, boolean z, boolean z2, boolean z3) {
        return putParam("mediatype", str).putParam("attachment", Boolean.valueOf(z)).putParam("status", Boolean.valueOf(z2)).setLock(z3);
    }

    public final EventParams setPostState(long j, int i) {
        return setPostId(j).putParam("state", Integer.valueOf(i));
    }

    /**
     * Marks the event as an unlocked post of type "ad", with the id kept as given.
     */
    public final EventParams setAdPost(String str) {
        return putParam("postid", str).setLock(false).putParam("type", "ad");
    }

    /**
     * A null item leaves the map unchanged. setAdPost returns this same map, so the lock and type
     * it writes are overwritten below: lock takes isBlurFeed() and type is chosen from the media
     * fields.
     */
    public final EventParams setMediaItem(NotzzBean notzz) {
        if (notzz == null) {
            return this;
        }
        EventParams adPost = setAdPost(String.valueOf(notzz.notzzId));
        boolean canShowFeed = notzz.isBlurFeed();
        putParam("lock", Boolean.valueOf(canShowFeed));
        // A non-empty video gives "live" when hasLiveChannel() is true and "video" otherwise; with
        // no video, a non-empty music gives "audio", else "image".
        return adPost.putParam("type", TextUtils.isEmpty(notzz.video) ? TextUtils.isEmpty(notzz.music) ? "image" : "audio" : notzz.hasLiveChannel() ? "live" : "video");
    }
}
