/*
 * Keeps one collector bean in a static field that every reader shares; instances carry no state of
 * their own.
 */
import java.lang.management.GarbageCollectorMXBean;

/** The garbage-collector bean sampled for the GC load figure (GameApplet.getGcLoadPercent). */
public class GcMonitor {
	/** Last valid collector bean found, or null before the first look-up. */
	static GarbageCollectorMXBean collectorBean;

	GcMonitor() {
	}
}
