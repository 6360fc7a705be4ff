package mobi.quarador.music.standard;

/**
 * What the upload screen tracks about a post: its media type, whether it carries a link, and
 * whether it is for superfans only.
 */
final class UploadState {
    final NotzzUploadActivity activity;
    String mediaType;
    boolean hasAttachment;
    boolean superfan;

    UploadState(NotzzUploadActivity activity) {
        super();
        this.activity = activity;
    }

    UploadState(NotzzUploadActivity activity, byte b) {
        this(activity);
    }
}
