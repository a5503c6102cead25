/*
 * Maps names under a shared cache directory to File objects, checking once per name that each file
 * can be opened for reading and writing before handing it out. The three open methods run the same
 * steps and share one Hashtable, so a name verified through any of them is returned by all of them
 * without touching the disk again. cacheDir must be set and ready made true before any open, or
 * the call throws.
 */
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Hashtable;

public class FileCache {
	public static final int BUFFER_SIZE = 8;
	static File cacheDir;
	static Hashtable fileCache = new Hashtable(16);
	static final int MAX_NAME = 171;
	static final int MAGIC = 19136992;
	public static final int PRIORITY = 99;
	static boolean ready = false;

	/**
	 * Construction always ends in the Error thrown here, which the RuntimeException handler does
	 * not catch.
	 */
	FileCache() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException ex) {
			throw SoundMixer.wrapError(ex, "fa.<init>(" + ')');
		}
	}

	// Returns the file under cacheDir once it has been shown to be writable, remembering it by name.
	static File openCacheFile(String filename) {
		if (!ready)
			throw new RuntimeException("");
		// A cached File is returned as it is, with no new access check.
		File f = (File) fileCache.get(filename);
		if (null != f)
			return f;
		f = new File(cacheDir, filename);
		RandomAccessFile raf = null;
		try {
			String parent = f.getParent();
			boolean isValid = new File(parent).exists();
			if (!isValid)
				throw new RuntimeException("");
			// Opening in "rw" mode creates the file if it does not exist.
			raf = new RandomAccessFile(f, "rw");
			// Reading one byte and writing it back at offset 0 proves write access and leaves a
			// non-empty file unchanged. On an empty file, read gives -1 and write stores its low
			// byte 0xFF, so the file becomes one byte long.
			int marker = raf.read();
			raf.seek(0L);
			raf.write(marker);
			raf.seek(0L);
			raf.close();
			// Only a name that passed the probe is cached, so a name that failed is tried again on
			// its next call.
			fileCache.put(filename, f);
			return f;
		} catch (Exception e) {
			try {
				if (raf != null) {
					raf.close();
					raf = null;
				}
			} catch (Exception e1) {
			}
			throw new RuntimeException();
		}
	}

	/**
	 * Same steps and same shared cache as openCacheFile.
	 */
	static File openSaveFile(String filename) {
		if (!ready)
			throw new RuntimeException("");
		File f = (File) fileCache.get(filename);
		if (null != f)
			return f;
		f = new File(cacheDir, filename);
		RandomAccessFile raf = null;
		try {
			String parent = f.getParent();
			boolean isValid = new File(parent).exists();
			if (!isValid)
				throw new RuntimeException("");
			raf = new RandomAccessFile(f, "rw");
			int marker = raf.read();
			raf.seek(0L);
			raf.write(marker);
			raf.seek(0L);
			raf.close();
			fileCache.put(filename, f);
			return f;
		} catch (Exception e) {
			try {
				if (raf != null) {
					raf.close();
					raf = null;
				}
			} catch (Exception e1) {
			}
			throw new RuntimeException();
		}
	}

	/**
	 * Same steps and same shared cache as openCacheFile.
	 */
	static File openDataFile(String filename) {
		if (!ready)
			throw new RuntimeException("");
		File f = (File) fileCache.get(filename);
		if (null != f)
			return f;
		f = new File(cacheDir, filename);
		RandomAccessFile raf = null;
		try {
			String parent = f.getParent();
			boolean isValid = new File(parent).exists();
			if (!isValid)
				throw new RuntimeException("");
			raf = new RandomAccessFile(f, "rw");
			int marker = raf.read();
			raf.seek(0L);
			raf.write(marker);
			raf.seek(0L);
			raf.close();
			fileCache.put(filename, f);
			return f;
		} catch (Exception e) {
			try {
				if (raf != null) {
					raf.close();
					raf = null;
				}
			} catch (Exception e1) {
			}
			throw new RuntimeException();
		}
	}
}
