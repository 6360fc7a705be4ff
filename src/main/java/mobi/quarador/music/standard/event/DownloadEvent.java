/*
 * Plain carrier of one download's result. The only constructor sets the eight text fields and
 * leaves the success flag at false. All fields are public and mutable, so receivers read them
 * directly.
 */
package mobi.quarador.music.standard.event;

/**
 * Outcome of one song download by DownloadContentService: the song's album, name, index, remote
 * path, downloaded file path, id, lyric file path and server version. A failure carries blank
 * fields.
 */
public final class DownloadEvent {
    public String album;
    public String songName;
    public String songIndex;
    public String songPath;
    public String filePath;
    public String songId;
    public String lyricFilePath;
    public String serverModifyVersion;
    /**
     * Starts false for every new event; whoever posts the event must set it to true after
     * construction for a download that worked.
     */
    public boolean success;

    public DownloadEvent(final String album, final String songName, final String songIndex, final String songPath,
                         final String filePath, final String songId, final String lyricFilePath,
                         final String serverModifyVersion) {
        this.album = album;
        this.songName = songName;
        this.songIndex = songIndex;
        this.songPath = songPath;
        this.filePath = filePath;
        this.songId = songId;
        this.lyricFilePath = lyricFilePath;
        this.serverModifyVersion = serverModifyVersion;
    }
}
