/*
 * Worker thread that waits for its first task, drains whatever else was queued, calls onFinished,
 * then drains once more and ends; enqueue works before or after start.
 */
package rtb;

import java.util.concurrent.LinkedBlockingQueue;

public abstract class QueuedThread extends Thread
{
	private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
	
	public QueuedThread(String name)
	{
		setName(name);
	}
	
	public void enqueue(Runnable runnable)
	{
		queue.offer(runnable);
	}
	
	// 阻塞等待第一个任务，之后执行完队列中剩余的任务便结束
	@Override
	public void run()
	{
		try
		{
			// An interrupt or a failing first task skips straight to draining.
			queue.take().run();
		} catch (Throwable ignored)
		{
		}
		while (true)
		{
			Runnable runnable = queue.poll();
			if (runnable == null)
				break;
			runnable.run();
		}
		onFinished();
		// Run any task that was enqueued before onFinished completed.
		while (true)
		{
			Runnable runnable = queue.poll();
			if (runnable == null)
				break;
			runnable.run();
		}
	}
	
	protected abstract void onFinished();
}
