package io.swagger.client.fanfeed.model;

import java.util.ArrayList;

/**
 * The superstar bar: one FanFeedSuperstarList per requested post (the JSON is an array of them).
 */
public class FanFeedSuperstarBarResponse extends ArrayList<FanFeedSuperstarList> {
}
