package mobi.quarador.music.standard.event;

/**
 * Result of one song download: the song's album, name, index and remote path, the local file,
 * the song id, the local lyric file and the server's version of the content. success tells
 * whether the download completed; a failure carries blank strings.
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
