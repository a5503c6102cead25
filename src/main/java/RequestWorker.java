/*
 * Runs one daemon worker thread that takes request nodes from a singly linked FIFO queue guarded
 * by this object's monitor and performs each: opening a socket to a named host, starting a daemon
 * thread for a Runnable, or opening a URL stream. Callers enqueue through the post and enqueue
 * methods, which return the node at once; the worker later stores the result in node.value and
 * sets node.state to 1 on success or 2 on any failure, so callers poll that state. Stopping sets
 * the stopped flag, wakes the worker and joins it. The constructor also records the JVM vendor and
 * version in static fields.
 */
import java.awt.Font;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;

public class RequestWorker implements Runnable, SoundSystem
{


	/**
	 * Last queued node; head and tail are both null exactly when the queue is empty, and both are
	 * changed only while holding the monitor.
	 */
	Node tail;

	public static String javaVersion = null;


	Node head;

	static ResourceArchive resourceStore;

	Thread workerThread;

	/**
	 * Once set, the worker returns on its next check, even if nodes remain queued, and those nodes
	 * keep their initial state.
	 */
	boolean stopped;

	static final int PRIORITY_FLAG = 2;

	public static String javaVendor = null;

	static Font defaultFont;

	/**
	 * The flag is set under the lock so a worker blocked in wait() wakes and sees it; the join
	 * happens outside the lock because the worker needs the lock to exit, and an interrupt ends
	 * the wait early without error.
	 */
	public final void shutdown()
	{
		synchronized (this)
		{
			stopped = true;
			notifyAll();
		}
		try
		{
			workerThread.join();
		}

		catch (InterruptedException interruptedexception)
		{
		}
	}

	public final Node postRunnable(Runnable runnable, int a, int b)
	{
		try
		{
			return enqueue(2, a, 0, runnable, 755580471);
		}
		catch (RuntimeException e)
		{
			throw SoundMixer.wrapError(e, "ev.l(" + ')');
		}
	}

	final Node enqueueLegacy(int type, int arg0, int arg1, Object payload)
	{
		Node node = new Node();
		node.depth = type * 533928457;
		node.weight = arg0;
		node.payload = payload;
		synchronized (this)
		{
			// On an empty queue the new node becomes both head and tail; otherwise it is linked
			// after the current tail.
			if (tail != null)
			{
				tail.next = node;
				tail = node;
			}
			else
			{
				head = node;
				tail = node;
			}
			// Wakes a thread blocked in wait() inside run or processQueue so it picks up the new
			// node.
			notify();
			return node;
		}
	}

	/**
	 * a becomes the node's weight, which is the port for op 1 and the thread priority for op 2; a
	 * salt at or below 171769218 throws when the queue is not empty.
	 */
	final Node enqueue(int op, int a, int b, Object c, int salt)
	{
		try
		{
			Node node = new Node();
			node.depth = op * 533928457;
			node.weight = a;
			node.payload = c;
			synchronized (this)
			{
				if (tail != null)
				{
					if (salt <= 171769218)
					{
						throw new IllegalStateException();
					}
					tail.next = node;
					tail = node;
				}
				else
				{
					head = node;
					tail = node;
				}
				notify();
				return node;
			}
		}
		catch (RuntimeException e)
		{
			throw SoundMixer.wrapError(e, "ev.w(" + ')');
		}
	}

	/**
	 * For example, 6144 (0x1800) shifted right by 11 is 3, and masking with 0x3f keeps 3.
	 */
	public static int decodeIndex(int encoded, byte flags)
	{
		try
		{
			// Six bits starting at bit 11.
			return encoded >> 11 & 0x3f;
		}
		catch (RuntimeException e)
		{
			throw SoundMixer.wrapError(e, "ev.w(" + ')');
		}
	}

	public final Node postRunnableTask(Runnable runnable, int a)
	{
		return enqueue(2, a, 0, runnable, 1885856399);
	}

	/**
	 * Same take-and-perform loop as run, but it runs on the caller's thread until stopped is set.
	 */
	public final void processQueue()
	{
		while (true)
		{
			Node node;
			synchronized (this)
			{
				while (true)
				{
					if (stopped)
					{
						return;
					}
					if (head != null)
					{
						node = head;
						head = head.next;
						// Clearing tail when the last node is taken keeps head and tail null
						// together.
						if (head == null)
						{
							tail = null;
						}
						break;
					}
					// Interrupts are swallowed; the loop rechecks stopped and head after every
					// wake-up, which also covers spurious wake-ups.
					try
					{
						wait();
					}
					catch (InterruptedException interruptedexception)
					{
					}
				}
			}
			// The work runs outside the lock, so callers can keep enqueueing while a slow connect
			// or stream open is in progress.
			try
			{
				int dataType = node.depth * -1948085191;
				if (dataType == 1)
				{
					node.value = new Socket(InetAddress.getByName((String) node.payload), node.weight);
				}
				else if (dataType == 2)
				{
					Thread thread = new Thread((Runnable) node.payload);
					thread.setDaemon(true);
					thread.start();
					thread.setPriority(node.weight);
					node.value = thread;
				}
				else if (4 == dataType)
				{
					node.value = new DataInputStream((((URL) node.payload)).openStream());
				}
				// A type other than 1, 2 or 4 still reaches here, leaving value null with state 1.
				node.state = 1;
			}
			catch (ThreadDeath threaddeath)
			{
				throw threaddeath;
			}
			catch (Throwable throwable)
			{
				node.state = 2;
			}
		}
	}

	public final void joinWorker()
	{
		synchronized (this)
		{
			stopped = true;
			notifyAll();
		}
		try
		{
			workerThread.join();
		}

		catch (InterruptedException interruptedexception)
		{
		}
	}

	public final void stopWorker(int salt)
	{
		try
		{
			synchronized (this)
			{
				stopped = true;
				notifyAll();
			}
			try
			{
				workerThread.join();
			}
			catch (InterruptedException interruptedexception)
			{
			}
		}
		catch (RuntimeException e)
		{
			throw SoundMixer.wrapError(e, "ev.z(" + ')');
		}
	}

	final Node enqueueAlt(int depth, int arg1, int arg2, Object payload)
	{
		Node node = new Node();
		node.depth = depth * 533928457;
		node.weight = arg1;
		node.payload = payload;
		synchronized (this)
		{
			if (tail != null)
			{
				tail.next = node;
				tail = node;
			}
			else
			{
				head = node;
				tail = node;
			}
			notify();
			return node;
		}
	}

	final Node enqueueAltTwo(int type, int priority, int arg2, Object payload)
	{
		Node node = new Node();
		node.depth = type * 533928457;
		node.weight = priority;
		node.payload = payload;
		synchronized (this)
		{
			if (tail != null)
			{
				tail.next = node;
				tail = node;
			}
			else
			{
				head = node;
				tail = node;
			}
			notify();
			return node;
		}
	}

	public final Node postNamedRequest(String name, int a, int b)
	{
		try
		{
			return enqueue(1, a, 0, name, 269845899);
		}
		catch (RuntimeException e)
		{
			throw SoundMixer.wrapError(e, "ev.s(" + ')');
		}
	}

	/**
	 * Uses op 1, so the string is resolved as a host name and a socket is opened on port a.
	 */
	public final Node postStringRequest(String name, int a)
	{
		return enqueue(1, a, 0, name, 1243979758);
	}

	/**
	 * Also op 1: the string is passed to InetAddress.getByName as a host name, not opened as a
	 * URL.
	 */
	public final Node postUrlRequest(String url, int a)
	{
		return enqueue(1, a, 0, url, 1765139791);
	}

	public final Node postNamedTask(String task, int a)
	{
		return enqueue(1, a, 0, task, 1362294939);
	}

	/**
	 * Worker thread body; it returns when stopped is seen, and only RuntimeExceptions escaping the
	 * inner handling are wrapped.
	 */
	@Override
	public final void run()
	{
		try
		{
			while (true)
			{
				Node node;
				synchronized (this)
				{
					while (true)
					{
						if (stopped)
						{
							return;
						}
						if (head != null)
						{
							node = head;
							head = head.next;
							if (head == null)
							{
								tail = null;
							}
							break;
						}
						try
						{
							wait();
						}
						catch (InterruptedException interruptedexception)
						{
						}
					}
				}
				try
				{
					// 1 opens a socket, 2 starts a daemon thread, 4 opens a URL stream.
					int dataType = node.depth * -1948085191;
					if (dataType == 1)
					{
						node.value = new Socket(InetAddress.getByName((String) node.payload), node.weight);
					}
					else if (dataType == 2)
					{
						Thread thread = new Thread((Runnable) node.payload);
						thread.setDaemon(true);
						thread.start();
						thread.setPriority(node.weight);
						node.value = thread;
					}
					else if (4 == dataType)
					{
						node.value = new DataInputStream((((URL) node.payload)).openStream());
					}
					node.state = 1;
				}
				catch (ThreadDeath threaddeath)
				{
					throw threaddeath;
				}
				catch (Throwable throwable)
				{
					node.state = 2;
				}
			}
		}
		catch (RuntimeException runtimeexception)
		{
			throw SoundMixer.wrapError(runtimeexception, "ev.run(" + ')');
		}
	}

	public final Node postRunnableLater(Runnable r, int a)
	{
		return enqueue(2, a, 0, r, 394013468);
	}

	public final Node postRunnableNow(Runnable runnable, int a)
	{
		return enqueue(2, a, 0, runnable, 1003344291);
	}

	/**
	 * The defaults stay if getProperty throws, such as a SecurityException; the thread is started
	 * last, so the fields it reads are set first, and priority 10 is Thread.MAX_PRIORITY.
	 */
	public RequestWorker()
	{
		try
		{
			head = null;
			tail = null;
			stopped = false;
			javaVendor = "Unknown";
			javaVersion = "1.6";

			try
			{
				javaVendor = System.getProperty("java.vendor");
				javaVersion = System.getProperty("java.version");
			}
			catch (Exception e)
			{
			}
			stopped = false;

			workerThread = new Thread(this);
			workerThread.setPriority(10);
			workerThread.setDaemon(true);

			workerThread.start();
		}
		catch (RuntimeException runtimeexception)
		{
			throw SoundMixer.wrapError(runtimeexception, "ev.<init>(" + ')');
		}
	}
}
