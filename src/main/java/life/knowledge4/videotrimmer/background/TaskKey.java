/*
 * Holds a string key with a mutable count starting at zero.
 */
package life.knowledge4.videotrimmer.background;

final class TaskKey
{
	final String key;
	int count = 0;

	private TaskKey(String key)
	{
		this.key = key;
	}
}
