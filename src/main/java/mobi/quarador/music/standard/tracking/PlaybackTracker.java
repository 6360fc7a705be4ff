/*
 * Keeps listening time split into foreground and background seconds for each playback source, for
 * the whole app and for each task, each in its own DurationTracker. Start and stop methods set
 * currentType and start or pause the matching timer. checkForegroundState polls visibility. When
 * visibility changes, it moves the running measurement of the app timer and of the current
 * source's timer, and it reports the change to Amplitude and the server. Songs are timed per index
 * in songLists, with one tracker per song played, and results are read through getSongStats or the
 * timers' own snapshot.
 */
package mobi.quarador.music.standard.tracking;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.api2.ResponseLogCallback;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.env.EnvSelector;
import mobi.quarador.music.standard.util.DisplayStateManager;
import mobi.quarador.music.standard.util.amplitude.utilities.AmplitudeUtils;

public final class PlaybackTracker {
    /**
     * Each last*Foreground Boolean holds the visibility value last applied to its timer; null
     * means none yet, which forces the next check to apply the current value.
     */
    public Boolean lastMyMusicForeground;
    public Boolean lastSongForeground;
    public DurationTracker actionTaskTimer;
    public DurationTracker appTimer;
    /**
     * Counts of app-level visibility changes seen by checkForegroundState, cleared by
     * resetAllTimers.
     */
    public int backgroundCount;
    public PlaySource currentType;
    /**
     * Index into songLists of the list whose last tracker is the song being timed.
     */
    public int currentListIndex;
    public int foregroundCount;
    public DurationTracker localYoutubeTaskTimer;
    public PlaySource lastType;
    public int listCount;
    public boolean myMusicActive;
    public DurationTracker myMusicTimer;
    public DurationTracker notzTaskTimer;
    public DurationTracker playerTaskTimer;
    /**
     * A value starting with "Type_" routes SC_STREAM timing to typedScStreamTimer instead of
     * scStreamTimer.
     */
    public String sourceName;
    /**
     * One inner list per index made by createSongLists; startSongTimer appends a new tracker for
     * each song played, so the last element is the latest song.
     */
    public List<List<DurationTracker>> songLists;
    public Boolean lastScStreamForeground;
    public Boolean lastRewardForeground;
    public Boolean lastAppForeground;
    public Boolean lastListRadioForeground;
    public Boolean lastSpotifyForeground;
    private Boolean spotifyPreviewForeground;
    public boolean scStreamActive;
    public DurationTracker scStreamTimer;
    public DurationTracker typedScStreamTimer;
    public boolean rewardActive;
    public DurationTracker rewardTimer;
    public DurationTracker listRadioTimer;
    public boolean listRadioActive;
    public DurationTracker spotifyTimer;
    public boolean spotifyActive;
    public DurationTracker spotifyPreviewTimer;
    public boolean spotifyPreviewActive;
    public boolean songActive;
    /**
     * Most recent value read from DisplayStateManager; the start methods use it to pick which
     * watch begins.
     */
    public boolean foreground;
    public DurationTracker facebookTaskTimer;
    public DurationTracker instagramTaskTimer;
    public DurationTracker localTaskTimer;
    public DurationTracker twitterTaskTimer;
    public DurationTracker youtubeTaskTimer;
    /**
     * The task whose timer stopCurrentTask pauses; startTask overwrites it.
     */
    private TaskType currentTask = TaskType.NONE;
    public DurationTracker mainTaskTimer;
    public DurationTracker linkTaskTimer;
    public DurationTracker shareTaskTimer;
    public DurationTracker bonusTaskTimer;
    // What was playing when the state was last reset; cleared by the launch screen.
    public boolean stopped;
    public String currentStation;
    public String currentStream;
    public String currentVideo;
    public String currentPlaylist;
    public String currentArtist;
    public String currentAlbum;
    public String currentSong;
    public long pausedSeconds;
    public long playedSeconds;

    /**
     * The myMusic, scStream, typedScStream and reward timers use the byte constructor, so their
     * foreground watch also drives the ElapsedTimer running flag; the other timers do not.
     */
    public PlaybackTracker() {
        this.appTimer = new DurationTracker();
        this.myMusicTimer = new DurationTracker((byte) 0);
        this.scStreamTimer = new DurationTracker((byte) 0);
        this.typedScStreamTimer = new DurationTracker((byte) 0);
        this.rewardTimer = new DurationTracker((byte) 0);
        this.localTaskTimer = new DurationTracker();
        this.youtubeTaskTimer = new DurationTracker();
        this.instagramTaskTimer = new DurationTracker();
        this.twitterTaskTimer = new DurationTracker();
        this.facebookTaskTimer = new DurationTracker();
        this.localYoutubeTaskTimer = new DurationTracker();
        this.notzTaskTimer = new DurationTracker();
        this.playerTaskTimer = new DurationTracker();
        this.listRadioTimer = new DurationTracker();
        this.spotifyTimer = new DurationTracker();
        this.actionTaskTimer = new DurationTracker();
        this.spotifyPreviewTimer = new DurationTracker();
        this.mainTaskTimer = new DurationTracker();
        this.linkTaskTimer = new DurationTracker();
        this.shareTaskTimer = new DurationTracker();
        this.bonusTaskTimer = new DurationTracker();
    }

    /**
     * Polls visibility. Only on a change does it update the app timer, the counters and analytics.
     * It then applies the same value to the timer of currentType alone. Each source compares
     * against its own last flag, which moves only while that source is current, so a source that
     * becomes current again catches up on its next check. Example: the app goes to the background
     * during MY_MUSIC, so both appTimer and myMusicTimer move their running time from the
     * foreground watch to the background watch.
     */
    public final void checkForegroundState() {
        foreground = DisplayStateManager.instance.updateForeground();
        if (lastAppForeground == null || foreground != lastAppForeground) {
            StringBuilder sb = new StringBuilder("sessionCheckMode - isForeground: ");
            sb.append(foreground);
            if (foreground) {
                foregroundCount++;
            } else {
                backgroundCount++;
            }
            appTimer.updateForeground(foreground);
            lastAppForeground = foreground;
            String str = this.foreground ? "AppInForeground" : "AppInBackground";
            com.amplitude.api.Amplitude.getInstance().logEvent(str, null);
            AmplitudeUtils.writeData("ListeningStatus", str);
            if (str.equals("AppInBackground")) {
                AmplitudeUtils.enterBackground();
            } else if (str.equals("AppInForeground")) {
                AmplitudeUtils.exitBackground();
            }
            // Report the switch to foreground to the server for a known member profile
            long profileId = SysApplication.userId;
            // The POST has an empty body and is sent on every visibility change, in either
            // direction, whenever userId is positive; enqueue runs it asynchronously, so this
            // method does not wait for the server.
            if (profileId > 0L) {
                String str2 = EnvSelector.getApiUrl() + "/activity_" + EnvSelector.getEnvType()
                        + "/activity/v1/memberAppProfiles/" + profileId + "/foreground";
                Request build = new Request.Builder().url(str2)
                        .method("POST", RequestBody.create(null, new byte[0]))
                        .header("Content-Length", "0").build();
                SysApplication.getInstance().getHttpClient().newCall(build).enqueue(new ResponseLogCallback());

            }
        }
        if (currentType == PlaySource.MY_MUSIC) {
            // Reading visibility again here and in each branch below overwrites the foreground
            // field with a fresh value before it is compared.
            foreground = DisplayStateManager.instance.updateForeground();
            if (lastMyMusicForeground == null || foreground != lastMyMusicForeground) {
                StringBuilder sb3 = new StringBuilder("myMusicCheckMode - isForeground: ");
                sb3.append(foreground);
                myMusicTimer.updateForeground(foreground);
                lastMyMusicForeground = foreground;
            }
        } else if (currentType == PlaySource.ALBUM_SONG) {
            foreground = DisplayStateManager.instance.updateForeground();
            if (lastSongForeground == null || foreground != lastSongForeground) {
                StringBuilder sb5 = new StringBuilder("songCheckMode - isForeground: ");
                sb5.append(foreground);
                // Requires createSongLists to have run and currentListIndex to be in range; only
                // the latest song's tracker in that list is updated.
                List<DurationTracker> list = songLists.get(currentListIndex);
                int size = list.size();
                if (size > 0) {
                    list.get(size - 1).updateForeground(foreground);
                }
                lastSongForeground = foreground;
            }
        } else if (currentType == PlaySource.SC_STREAM) {
            foreground = DisplayStateManager.instance.updateForeground();
            if (lastScStreamForeground == null || foreground != lastScStreamForeground) {
                StringBuilder sb7 = new StringBuilder("scStreamCheckMode - isForeground: ");
                sb7.append(foreground);
                // isTypedSource is re-read, so a change of sourceName while streaming sends the
                // update to the other stream timer.
                if (isTypedSource()) {
                    typedScStreamTimer.updateForeground(foreground);
                } else {
                    scStreamTimer.updateForeground(foreground);
                }
                lastScStreamForeground = foreground;
            }
        } else if (currentType == PlaySource.TYPE_FROM_REWARD) {
            foreground = DisplayStateManager.instance.updateForeground();
            if (lastRewardForeground == null || foreground != lastRewardForeground) {
                StringBuilder sb9 = new StringBuilder("rewardMusicCheckMode - isForeground: ");
                sb9.append(foreground);
                rewardTimer.updateForeground(foreground);
                lastRewardForeground = foreground;
            }
        } else if (currentType == PlaySource.LIST_RADIO) {
            foreground = DisplayStateManager.instance.updateForeground();
            if (lastListRadioForeground == null || foreground != lastListRadioForeground) {
                StringBuilder sb11 = new StringBuilder("listRadioCheckMode - isForeground: ");
                sb11.append(foreground);
                listRadioTimer.updateForeground(foreground);
                lastListRadioForeground = foreground;
            }
        } else if (currentType == PlaySource.SPOTIFY) {
            foreground = DisplayStateManager.instance.updateForeground();
            if (lastSpotifyForeground == null || foreground != lastSpotifyForeground) {
                StringBuilder sb13 = new StringBuilder("spotifyCheckMode - isForeground: ");
                sb13.append(foreground);
                spotifyTimer.updateForeground(foreground);
                lastSpotifyForeground = foreground;
            }
        } else if (currentType == PlaySource.SPOTIFY_PREVIEW) {
            foreground = DisplayStateManager.instance.updateForeground();
            // This flag is private, and resetAllTimers leaves it set, so after a reset this branch
            // still compares against the value seen before.
            if (spotifyPreviewForeground == null || foreground != spotifyPreviewForeground) {
                StringBuilder sb15 = new StringBuilder("spotifyPreviewLastMode - isForeground: ");
                sb15.append(foreground);
                spotifyPreviewTimer.updateForeground(foreground);
                spotifyPreviewForeground = foreground;
            }
        }
    }

    private boolean isTypedSource() {
        return sourceName != null && sourceName.startsWith("Type_");
    }

    public final void updateAppTimer() {
        // Restarts appTimer in the watch matching the last polled visibility and banks any time
        // that same watch held; checkForegroundState must run first for the value to be current.
        appTimer.setActive(foreground);
    }

    /**
     * Each start method begins timing in the watch that matches the last polled visibility and
     * makes its source current, so checkForegroundState routes later changes to it; the last-seen
     * flag is not touched.
     */
    public final void startReward() {
        rewardTimer.setActive(foreground);
        currentType = PlaySource.TYPE_FROM_REWARD;
        rewardActive = true;
    }

    /**
     * Each stop method pauses both watches of its timer and sets currentType to NONE, whatever
     * source was current.
     */
    public final void stopReward() {
        rewardTimer.pause();
        currentType = PlaySource.NONE;
        rewardActive = false;
    }

    public final void startMyMusic() {
        myMusicTimer.setActive(foreground);
        currentType = PlaySource.MY_MUSIC;
        myMusicActive = true;
    }

    public final void startListRadio() {
        listRadioTimer.setActive(foreground);
        currentType = PlaySource.LIST_RADIO;
        listRadioActive = true;
    }

    public final void startSpotify() {
        spotifyTimer.setActive(foreground);
        currentType = PlaySource.SPOTIFY;
        spotifyActive = true;
    }

    public final void stopMyMusic() {
        myMusicTimer.pause();
        currentType = PlaySource.NONE;
        myMusicActive = false;
    }

    public final void stopListRadio() {
        listRadioTimer.pause();
        currentType = PlaySource.NONE;
        listRadioActive = false;
    }

    public final void stopSpotify() {
        spotifyTimer.pause();
        currentType = PlaySource.NONE;
        spotifyActive = false;
    }

    public final void startScStream() {
        // The same sourceName test must still hold at stopScStream, or the pause lands on the
        // other timer and this one keeps running.
        if (isTypedSource()) {
            typedScStreamTimer.setActive(foreground);
        } else {
            scStreamTimer.setActive(foreground);
        }
        currentType = PlaySource.SC_STREAM;
        scStreamActive = true;
    }

    public final void stopScStream() {
        if (isTypedSource()) {
            typedScStreamTimer.pause();
        } else {
            scStreamTimer.pause();
        }
        currentType = PlaySource.NONE;
        scStreamActive = false;
    }

    public final void stopSpotifyPreview() {
        spotifyPreviewTimer.pause();
        currentType = PlaySource.NONE;
        spotifyPreviewActive = false;
    }

    /**
     * Replaces any existing lists and drops their trackers. It must run before startSongTimer,
     * getSongStats or an ALBUM_SONG check, because those read songLists with no null test.
     * Example: createSongLists(3) gives indexes 0 to 2 and a listCount of 3.
     */
    public final void createSongLists(int i) {
        songLists = new ArrayList<>(i);
        for (int i2 = 0; i2 < i; i2++) {
            songLists.add(new ArrayList<>());
        }
        listCount = i;
    }

    /**
     * Zeroes every song tracker but keeps it, so getSongStats still returns one entry per earlier
     * song, now at 0 seconds; does nothing if createSongLists never ran.
     */
    public final void resetSongTimers() {
        if (songLists != null) {
            int size = songLists.size();
            for (int i = 0; i < size; i++) {
                List<DurationTracker> list = songLists.get(i);
                int size2 = list.size();
                for (int i2 = 0; i2 < size2; i2++) {
                    list.get(i2).reset();
                }
            }
            currentListIndex = 0;
            songActive = false;
        }
    }

    /**
     * A new tracker is added on each call, so starting list 1 three times gives getSongStats(1)
     * three entries. An index outside songLists throws IndexOutOfBoundsException.
     */
    public final void startSongTimer(int i) {
        DurationTracker durationTracker = new DurationTracker((byte) 0);
        durationTracker.setActive(foreground);
        songLists.get(i).add(durationTracker);
        currentType = PlaySource.ALBUM_SONG;
        currentListIndex = i;
        songActive = true;
    }

    /**
     * Tolerates missing or empty lists and pauses only the latest tracker of currentListIndex.
     */
    public final void stopSongTimer() {
        if (songLists != null && !songLists.isEmpty()) {
            List<DurationTracker> list = songLists.get(currentListIndex);
            int size = list.size();
            if (size > 0) {
                list.get(size - 1).pause();
            }
        }
        currentType = PlaySource.NONE;
        songActive = false;
    }

    /**
     * Returns null for an index at or past the end, and otherwise a fresh list of per-song
     * snapshots in play order; a negative index throws.
     */
    public final List<TimeStats> getSongStats(int i) {
        if (i >= songLists.size()) {
            return null;
        }
        List<TimeStats> arrayList = new ArrayList<>();
        List<DurationTracker> list = songLists.get(i);
        int size = list.size();
        for (int i2 = 0; i2 < size; i2++) {
            arrayList.add(list.get(i2).snapshot());
        }
        return arrayList;
    }

    /**
     * Nulling the last-seen flags makes the next checkForegroundState treat the app and these
     * sources as changed, so the counters and analytics fire again. Running watches keep running,
     * and time they measured before the reset is still added when they stop.
     */
    public final void resetAllTimers() {
        appTimer.reset();
        lastSpotifyForeground = null;
        lastListRadioForeground = null;
        lastRewardForeground = null;
        lastScStreamForeground = null;
        lastSongForeground = null;
        lastMyMusicForeground = null;
        lastAppForeground = null;
        backgroundCount = 0;
        foregroundCount = 0;
        rewardTimer.reset();
        myMusicTimer.reset();
        typedScStreamTimer.reset();
        scStreamTimer.reset();
        if (songLists != null) {
            int size = songLists.size();
            for (int i = 0; i < size; i++) {
                List<DurationTracker> list = songLists.get(i);
                int size2 = list.size();
                for (int i2 = 0; i2 < size2; i2++) {
                    list.get(i2).reset();
                }
            }
        }
        localTaskTimer.reset();
        youtubeTaskTimer.reset();
        instagramTaskTimer.reset();
        twitterTaskTimer.reset();
        facebookTaskTimer.reset();
        localYoutubeTaskTimer.reset();
        notzTaskTimer.reset();
        playerTaskTimer.reset();
        listRadioTimer.reset();
        spotifyTimer.reset();
        actionTaskTimer.reset();
        spotifyTimer.reset();
    }

    public final void stopCurrentTask() {
        // NONE and any task without a case fall to default and pause nothing; currentTask ends as
        // NONE either way.
        switch (currentTask) {
            case localTask:
                localTaskTimer.pause();
                break;
            case youtubeTask:
                youtubeTaskTimer.pause();
                break;
            case instagramTask:
                instagramTaskTimer.pause();
                break;
            case twitterTask:
                twitterTaskTimer.pause();
                break;
            case facebookTask:
                facebookTaskTimer.pause();
                break;
            case localyoutubeTask:
                localYoutubeTaskTimer.pause();
                break;
            case notzzTask:
                notzTaskTimer.pause();
                break;
            case playerTask:
                playerTaskTimer.pause();
                break;
            case actionTask:
                actionTaskTimer.pause();
                break;
            default:
                break;
        }
        currentTask = TaskType.NONE;
    }

    public final void startTask(TaskType taskType) {
        // Task timers always start in the foreground watch, whatever the app's visibility. The
        // previous task is not paused here, so stopCurrentTask has to run first when switching
        // tasks, or both timers keep running.
        switch (taskType) {
            case localTask:
                localTaskTimer.setActive(true);
                break;
            case youtubeTask:
                youtubeTaskTimer.setActive(true);
                break;
            case instagramTask:
                instagramTaskTimer.setActive(true);
                break;
            case twitterTask:
                twitterTaskTimer.setActive(true);
                break;
            case facebookTask:
                facebookTaskTimer.setActive(true);
                break;
            case localyoutubeTask:
                localYoutubeTaskTimer.setActive(true);
                break;
            case notzzTask:
                notzTaskTimer.setActive(true);
                break;
            case playerTask:
                playerTaskTimer.setActive(true);
                break;
            case actionTask:
                actionTaskTimer.setActive(true);
                break;
            default:
                break;
        }
        currentTask = taskType;
    }
}
