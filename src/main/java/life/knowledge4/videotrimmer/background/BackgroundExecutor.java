package life.knowledge4.videotrimmer.background;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs background tasks on a shared pool. Tasks with the same thread name run one after the
 * other: a task whose serial already has a task on the pool waits in tasks until that one hands it
 * on through takeNext.
 */
public final class BackgroundExecutor
{
	private static final ScheduledExecutorService executor =
		Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors());

	/**
	 * Thread name of the serial the current pool thread is working on.
	 */
	static final ThreadLocal<String> currentSerial = new ThreadLocal<String>();

	/**
	 * Tasks with a tag or a thread name, from their registration until their cleanup.
	 */
	static final List<BackgroundTask> tasks = new ArrayList<BackgroundTask>();

	private BackgroundExecutor()
	{
	}

	public static synchronized void execute(BackgroundTask task)
	{
		if(task.threadName == null || !isSerialRunning(task.threadName))
		{
			task.future = executor.schedule(task, task.delay, TimeUnit.MILLISECONDS);
		}
		if((task.tag != null || task.threadName != null) && !task.cancelled && !tasks.contains(task))
		{
			tasks.add(task);
		}
	}

	// A task of the serial counts as running once it has been handed to the pool.
	private static boolean isSerialRunning(String threadName)
	{
		for(BackgroundTask task : tasks)
		{
			if(task.future != null && threadName.equals(task.threadName))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes and returns the first waiting task of the serial, or null when none waits.
	 */
	static synchronized BackgroundTask takeNext(String threadName)
	{
		for(int i = 0; i < tasks.size(); i++)
		{
			BackgroundTask task = tasks.get(i);
			if(task.future == null && threadName.equals(task.threadName))
			{
				return tasks.remove(i);
			}
		}
		return null;
	}
}
