/*
 * Login provider saved in preferences by ordinal; NONE means nothing stored.
 */
package mobi.quarador.music.standard.util.account;

enum LoginType {
	NONE,

	FACEBOOK,

	GOOGLE
}
