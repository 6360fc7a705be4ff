/*
 * Plain constants; PhoneCallListener compares against SPOTIFY to decide which player's state to
 * read.
 */
package mobi.quarador.music.standard.service;

/**
 * The player that currently plays: none yet, the ExoPlayer-based player, or the Spotify player.
 */
public enum StreamProvider {
    NONE,
    EXO,
    SPOTIFY
}
