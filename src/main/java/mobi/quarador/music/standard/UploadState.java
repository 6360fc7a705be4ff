package mobi.quarador.music.standard;

/**
 * Plain holder for a content string and its flagged and hidden flags, tied to one upload activity.
 */
final class UploadState {
    final NotzzUploadActivity activity;
    String content;
    boolean flagged;
    boolean hidden;

    private UploadState(NotzzUploadActivity activity) {
        super();
        this.activity = activity;
    }

    UploadState(NotzzUploadActivity activity, byte b) {
        this(activity);
    }
}
