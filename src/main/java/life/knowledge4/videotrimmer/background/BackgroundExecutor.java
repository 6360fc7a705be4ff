/*
 * Schedules tasks on one shared pool and keeps a single registry list that both serial queuing and
 * tag cancellation read. A task's future doubles as its state: null means it waits behind another
 * task with the same thread name, and non-null means it was submitted. execute submits or parks a
 * task. cancelAll drops or interrupts tasks by tag and passes a freed thread name to the next
 * waiting task through takeNext. The list is only touched under the class lock held by the
 * synchronized methods; takeNext needs its caller to hold that lock.
 */
package life.knowledge4.videotrimmer.background;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs BackgroundTasks on a thread pool. Tasks that share a thread name run one after another in
 * the order they were queued; tasks can be cancelled by tag.
 */
public final class BackgroundExecutor
{

	/** Thread name of the task running on the current thread, set by BackgroundTask.run(). */
	static final ThreadLocal<String> currentSerial = new ThreadLocal<String>();

	/** Tasks with a tag or a thread name, from execute() until they finish or are cancelled. */
	static final List<BackgroundTask> tasks = new ArrayList<BackgroundTask>();

	/**
	 * Cached pool threads are created on demand and reused, so serial order comes only from the
	 * queuing here, not from the pool.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	private BackgroundExecutor()
	{
	}

	public static synchronized void execute(BackgroundTask task)
	{
		// A task whose thread name is already running waits in tasks until takeNext hands it on.
		if(task.threadName == null || !hasSerialRunning(task.threadName))
		{
			task.future = executor.submit(task);
		}
		// A task with neither tag nor thread name is not tracked, so cancelAll can never reach it.
		if(task.tag != null || task.threadName != null)
		{
			tasks.add(task);
		}
	}

	/** Cancels the tasks with this tag: queued ones are dropped, running ones interrupted. */
	public static synchronized void cancelAll(String tag)
	{
		Iterator<BackgroundTask> iterator = tasks.iterator();
		List<String> handOn = new ArrayList<String>();
		while(iterator.hasNext())
		{
			BackgroundTask task = iterator.next();
			if(tag.equals(task.tag))
			{
				task.cancelled = true;
				if(task.future != null)
				{
					// cancel(true) interrupts a running thread; a parked task has no future and is
					// only marked cancelled.
					task.future.cancel(true);
				}
				// A started task removes itself in cleanup(); one that never starts must go here.
				if(!task.started.get())
				{
					iterator.remove();
					// A submitted task cancelled before it started never reaches cleanup, so the
					// next waiting task with its thread name is launched here instead, or that
					// queue would stall.
					if(task.future != null && task.threadName != null)
					{
						handOn.add(task.threadName);
					}
				}
			}
		}
		// Handing on waits until after the loop, so execute does not change tasks while the
		// iterator walks it.
		for(String threadName : handOn)
		{
			BackgroundTask next = takeNext(threadName);
			if(next != null)
			{
				execute(next);
			}
		}
	}

	/** Removes and returns the first queued task with this thread name, or null. */
	static BackgroundTask takeNext(String threadName)
	{
		for(int i = 0; i < tasks.size(); i++)
		{
			BackgroundTask task = tasks.get(i);
			// Earliest-added first, because execute appends: parked tasks A then B for the name io
			// come out as A, then B.
			if(threadName.equals(task.threadName) && task.future == null)
			{
				tasks.remove(i);
				return task;
			}
		}
		return null;
	}

	private static boolean hasSerialRunning(String threadName)
	{
		for(BackgroundTask task : tasks)
		{
			// A non-null future marks a submitted task that still holds the thread name.
			if(threadName.equals(task.threadName) && task.future != null)
			{
				return true;
			}
		}
		return false;
	}
}
