/*
 * Runnable base for tasks run through BackgroundExecutor: run calls the subclass's execute at most
 * once, then cleanup removes the task from the executor's shared task collection and starts the
 * next task queued under the same threadName serial.
 */
package life.knowledge4.videotrimmer.background;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask implements Runnable
{

	String tag;
	long delay;
	private long deadline;
	String threadName;
	AtomicBoolean started = new AtomicBoolean();
	boolean cancelled;
	Future<?> future;

	/**
	 * An empty string leaves tag or threadName null, which later makes cleanup skip its
	 * bookkeeping.
	 */
	public BackgroundTask(String tag, String threadName)
	{
		if(!"".equals(tag))
		{
			this.tag = tag;
		}
		// the delay is always zero here, so this block never runs
		if(0 > 0)
		{
			this.delay = 0;
			this.deadline = System.currentTimeMillis() + 0;
		}
		if(!"".equals(threadName))
		{
			this.threadName = threadName;
		}
	}

	@Override
	public void run()
	{
		// getAndSet lets only the first call through, so a task submitted twice still executes
		// once.
		if(!this.started.getAndSet(true))
		{
			try
			{
				BackgroundExecutor.currentSerial.set(this.threadName);
				this.execute();
			}
			finally
			{
				this.cleanup();
			}
		}
	}

	final void cleanup()
	{
		if(this.tag != null || this.threadName != null)
		{
			BackgroundExecutor.currentSerial.set(null);
			synchronized(BackgroundExecutor.class)
			{
				BackgroundExecutor.tasks.remove(this);
				if(this.threadName != null)
				{
					// hand the next queued task of the same serial to the executor
					BackgroundTask task = BackgroundExecutor.takeNext(this.threadName);
					if(task != null)
					{
						if(task.delay != 0)
						{
							task.delay = Math.max(0, this.deadline - System.currentTimeMillis());
						}
						BackgroundExecutor.execute(task);
					}
				}
			}
		}
	}

	public abstract void execute();
}
