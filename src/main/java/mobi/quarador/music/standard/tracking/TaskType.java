package mobi.quarador.music.standard.tracking;

/**
 * Names the task whose DurationTracker PlaybackTracker starts and pauses; NONE selects no timer.
 */
public enum TaskType {
    NONE,
    localTask,
    youtubeTask,
    instagramTask,
    twitterTask,
    facebookTask,
    localyoutubeTask,
    notzzTask,
    playerTask,
    actionTask
}
