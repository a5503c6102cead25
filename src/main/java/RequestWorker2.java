/**
 * Services EntitySync requests in a background daemon thread. run polls the static requests list,
 * which is guarded by its own monitor; pending is guarded by that same monitor. When the scaled
 * next.index is 0, the buffer is written through gameState.writeBlock and the request is unlinked.
 * When it is 1, a buffer is read through gameState.readChained and the request is queued on
 * pending. drainQueue later hands each pending request to its cache on the caller's thread.
 * activeCount, guarded by lock, tells whether a worker is alive and how long it may stay idle.
 */
public class RequestWorker2 implements Runnable
{

	public static int activeCount;
	static DoublyLinkedList pending;
	static final int IDLE_LIMIT = 40;
	static DoublyLinkedList requests = new DoublyLinkedList();
	static Thread thread;
	public static Object lock;

	static
	{
		pending = new DoublyLinkedList();
		activeCount = 0;
		lock = new Object();
	}


	/**
	 * Runs on the calling thread and drains pending until it is empty.
	 */
	public static void drainQueue()
	{
		EntitySync next;

		while (true)
		{
			synchronized (requests)
			{
				// pending is guarded by the requests monitor, not its own. The lock is released
				// before submit, so the worker is not blocked while a result is submitted.
				next = (EntitySync) pending.pollFirst();
			}

			if (next == null)
			{
				return;
			}

			next.cache.submit(next.gameState, (int) next.key, next.buffer, false, (byte) 19);
		}
	}


	static void ensureThread()
	{
		synchronized (lock)
		{
			// A new thread is started only when activeCount is zero, meaning no worker is running.
			if (0 == activeCount * -580590333)
			{
				thread = new Thread(new RequestWorker2());
				thread.setDaemon(true);
				thread.start();
				// The priority is set after start, so the thread may briefly run at its default
				// priority.
				thread.setPriority(5);
			}

			// Resets the counter on every call, which gives a running worker its full idle
			// allowance again.
			activeCount = 1515653320;
		}
	}

	/**
	 * Same loop as run; ensureThread starts threads through run, not this method.
	 */
	public void work()
	{
		try
		{
			while (true)
			{
				EntitySync next;

				while (true)
				{
					synchronized (requests)
					{
						next = (EntitySync) requests.pollCursor();
					}

					if (next != null)
					{
						break;
					}

					// Each empty poll sleeps 100 ms and then lowers activeCount.
					SlotScheduler.sleepMillis(100L);
					synchronized (lock)
					{
						// At 1 or below the worker resets the counter to 0, so the next
						// ensureThread call starts a fresh thread. It also wakes any threads
						// waiting on lock before exiting.
						if (activeCount * -580590333 <= 1)
						{
							activeCount = 0;
							lock.notifyAll();
							return;
						}

						activeCount -= -2109166165;
					}
				}

				if (2021384191 * next.index == 0)
				{
					// next.buffer must be non-null here, since its length is passed to writeBlock.
					next.gameState.writeBlock((int) next.key, next.buffer, next.buffer.length, 194273429);
					synchronized (requests)
					{
						next.unlink();
					}
				}

				else if (1 == 2021384191 * next.index)
				{
					// The read result replaces next.buffer before the request is queued on pending
					// for drainQueue.
					next.buffer = next.gameState.readChained((int) next.key, 1672649652);
					synchronized (requests)
					{
						pending.pushBack(next);
					}
				}

				synchronized (lock)
				{
					if (activeCount * -580590333 <= 1)
					{
						activeCount = 0;
						lock.notifyAll();
						return;
					}

					// After each handled request the counter is refreshed, so a busy worker does
					// not time out.
					activeCount = 1515653320;
				}
			}
		}

		catch (Exception exception)
		{
			ErrorFactory.report(null, exception, (byte) 22);
		}
	}


	@Override
	public void run()
	{
		try
		{
			try
			{
				while (true)
				{
					EntitySync next;

					while (true)
					{
						synchronized (requests)
						{
							next = (EntitySync) requests.pollCursor();
						}

						if (next != null)
						{
							break;
						}

						SlotScheduler.sleepMillis(100L);
						synchronized (lock)
						{
							if (activeCount * -580590333 <= 1)
							{
								activeCount = 0;
								lock.notifyAll();
								return;
							}

							activeCount -= -2109166165;
						}
					}

					if (2021384191 * next.index == 0)
					{
						next.gameState.writeBlock((int) next.key, next.buffer, next.buffer.length, -1888723881);
						synchronized (requests)
						{
							next.unlink();
						}
					}

					else if (1 == 2021384191 * next.index)
					{
						next.buffer = next.gameState.readChained((int) next.key, 1936326418);
						synchronized (requests)
						{
							pending.pushBack(next);
						}
					}

					synchronized (lock)
					{
						if (activeCount * -580590333 <= 1)
						{
							activeCount = 0;
							lock.notifyAll();
							return;
						}

						activeCount = 1515653320;
					}
				}
			}

			catch (Exception exception)
			{
				// A checked or runtime failure inside the loop is reported and the thread then
				// ends; activeCount is not reset on this path.
				ErrorFactory.report(null, exception, (byte) 73);
			}
		}

		catch (RuntimeException exception)
		{
			throw SoundMixer.wrapError(exception, "iv.run(" + ')');
		}
	}


	/**
	 * Same as drainQueue, passing a different trailing byte to submit.
	 */
	public static void drainQueueAlt()
	{
		EntitySync next;

		while (true)
		{
			synchronized (requests)
			{
				next = (EntitySync) pending.pollFirst();
			}

			if (next == null)
			{
				return;
			}

			next.cache.submit(next.gameState, (int) next.key, next.buffer, false, (byte) 51);
		}
	}


	RequestWorker2()
	{
		try
		{

		}

		catch (RuntimeException exception)
		{
			throw SoundMixer.wrapError(exception, "iv.<init>(" + ')');
		}
	}


	/**
	 * Same as ensureThread: it starts a thread only when activeCount is zero and always refreshes
	 * the counter.
	 */
	static void ensureThreadAlt()
	{
		synchronized (lock)
		{
			if (0 == activeCount * -580590333)
			{
				thread = new Thread(new RequestWorker2());
				thread.setDaemon(true);
				thread.start();
				thread.setPriority(5);
			}

			activeCount = 1515653320;
		}
	}


}
