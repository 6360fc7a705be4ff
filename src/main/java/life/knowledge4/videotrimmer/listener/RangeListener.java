/*
 * Callbacks for a range's start, end and scrub position, each tagged by id.
 */
package life.knowledge4.videotrimmer.listener;

public interface RangeListener {

    void onStartChanged(int id, float start);

    void onEndChanged(int id, float end);

    void onScrub(int id, float position);

    void onScrubEnd(int id, float position);

}
