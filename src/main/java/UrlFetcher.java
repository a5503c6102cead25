/*
 * Downloads URLs on a low-priority background thread. Callers enqueue a URL and get back a
 * DrawingContext at once, which the worker later fills with the response bytes and marks done.
 * Callers and the worker share the pending queue under synchronized (this), and notify wakes the
 * worker for new work or a stop. Stopping sets running to true, which ends the loop, then wakes
 * and joins the thread. colorForDelta and notifyTargets are separate static helpers.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ScheduledExecutorService;

public class UrlFetcher implements Runnable {
   static Archive2 archive;
   /** The sound effects archive (archive 4). */
   static Archive2 soundEffects;
   /** Width of the open right-click menu; read * 1445652317, written * -1324505867. */
   static int menuWidth;
   /**
    * true asks the loops to stop, and they run only while it is false. It is volatile so the
    * worker sees a value set on another thread.
    */
   volatile boolean running;
   final Thread thread;
   static ScheduledExecutorService scheduler;
   static int fetchCount;
   static final int MAX_ATTEMPTS = 34;
   /**
    * Every add and poll happens inside synchronized (this), because LinkedList itself is not
    * synchronized.
    */
   Queue pending;

   public void requestStop() {
      // The flag is set before notifying under the lock. The worker either sees it and skips wait,
      // or is already waiting and is woken, and the join then blocks until run exits.
      this.running = true;

      try {
         synchronized (this) {
            this.notify();
         }

         this.thread.join();
      } catch (InterruptedException e) {
         // An interrupt during join is swallowed, so this can return before the worker has
         // finished.
         ;
      }

   }

   @Override
   public void run() {
      try {
         while (!this.running) {
            try {
               DrawingContext request;
               DataInputStream stream;
               URLConnection connection;
               synchronized (this) {
                  request = (DrawingContext)this.pending.poll();
                  if (null == request) {
                     try {
                        // Checking running under the lock that stop notifies on prevents the
                        // worker from waiting forever after a stop.
                        if (!this.running) {
                           this.wait();
                        }
                     } catch (InterruptedException e) {
                        ;
                     }
                     continue;
                  }

                  stream = null;
                  connection = null;
               }

               // The network call runs outside the lock, so callers can still enqueue during a
               // slow fetch.
               try {
                  connection = request.url.openConnection();
                  connection.setConnectTimeout(5000);
                  connection.setReadTimeout(5000);
                  connection.setUseCaches(false);
                  connection.setRequestProperty("Connection", "close");
                  int contentLength = connection.getContentLength();
                  // An unknown length (−1) leaves data null but still sets done, so callers must
                  // check data as well as done.
                  if (contentLength >= 0) {
                     byte[] bytes = new byte[contentLength];
                     stream = new DataInputStream(connection.getInputStream());
                     // If fewer bytes arrive than announced, readFully throws EOFException, an
                     // IOException, which leaves data null.
                     stream.readFully(bytes);
                     request.data = bytes;
                  }

                  request.done = true;
               } catch (IOException e) {
                  // Failures still set done so waiting callers stop polling; data stays null.
                  request.done = true;
               } finally {
                  if (null != stream) {
                     stream.close();
                  }

                  if (connection != null && connection instanceof HttpURLConnection) {
                     ((HttpURLConnection)connection).disconnect();
                  }

               }
            } catch (Exception e) {
               // Catches what the inner handler doesn't, including a failing close and
               // non-IOException failures that leave done unset. It reports the exception and the
               // loop moves on to the next request.
               ErrorFactory.report(null, e, (byte)76);
            }
         }

      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "er.run(" + ')');
      }
   }

   /**
    * Same stop sequence as requestStop; the argument is unused.
    */
   public void halt(int unused) {
      try {
         this.running = true;

         try {
            synchronized (this) {
               this.notify();
            }

            this.thread.join();
         } catch (InterruptedException e) {
            ;
         }

      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "er.w(" + ')');
      }
   }

   public DrawingContext enqueueFetch(URL url) {
      DrawingContext ctx = new DrawingContext(url);
      synchronized (this) {
         // notify wakes the worker if it is waiting on an empty queue, and requests are served
         // first in, first out.
         this.pending.add(ctx);
         this.notify();
      }
      return ctx;
   }

   /**
    * Runs the same fetch loop as run, on the calling thread.
    */
   public void processQueue() {
      // Loops until running is true, so this call returns only after another thread requests a
      // stop.
      while (!this.running) {
         try {
            DrawingContext request;
            DataInputStream stream;
            URLConnection connection;
            synchronized (this) {
               request = (DrawingContext)this.pending.poll();
               if (null == request) {
                  try {
                     if (!this.running) {
                        this.wait();
                     }
                  } catch (InterruptedException e) {
                     ;
                  }
                  continue;
               }

               stream = null;
               connection = null;
            }

            try {
               connection = request.url.openConnection();
               connection.setConnectTimeout(5000);
               connection.setReadTimeout(5000);
               connection.setUseCaches(false);
               connection.setRequestProperty("Connection", "close");
               int contentLength = connection.getContentLength();
               if (contentLength >= 0) {
                  byte[] bytes = new byte[contentLength];
                  stream = new DataInputStream(connection.getInputStream());
                  stream.readFully(bytes);
                  request.data = bytes;
               }

               request.done = true;
            } catch (IOException e) {
               request.done = true;
            } finally {
               if (null != stream) {
                  stream.close();
               }

               if (connection != null && connection instanceof HttpURLConnection) {
                  ((HttpURLConnection)connection).disconnect();
               }

            }
         } catch (Exception e) {
            ErrorFactory.report(null, e, (byte)53);
         }
      }

   }

   /**
    * Behaves like enqueueFetch, but also wraps runtime failures; the argument is unused.
    */
   public DrawingContext enqueue(URL url, int unused) {
      try {
         DrawingContext ctx = new DrawingContext(url);
         synchronized (this) {
            this.pending.add(ctx);
            this.notify();
         }
         return ctx;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "er.z(" + ')');
      }
   }

   public DrawingContext submit(URL url) {
      DrawingContext ctx = new DrawingContext(url);
      synchronized (this) {
         this.pending.add(ctx);
         this.notify();
      }
      return ctx;
   }

   public DrawingContext request(URL url) {
      DrawingContext ctx = new DrawingContext(url);
      synchronized (this) {
         this.pending.add(ctx);
         this.notify();
      }
      return ctx;
   }

   public UrlFetcher() {
      try {
         this.pending = new LinkedList();
         this.thread = new Thread(this);
         // The thread starts inside the constructor, so pending must already exist before start,
         // since the worker may poll immediately.
         this.thread.setPriority(1);
         this.thread.start();
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "er.<init>(" + ')');
      }
   }

   public void stop() {
      this.running = true;

      try {
         synchronized (this) {
            this.notify();
         }

         this.thread.join();
      } catch (InterruptedException e) {
         ;
      }

   }

   static final String colorForDelta(int base, int level, int guard) {
      try {
         // delta is level minus base. Each side has bands split at 3, 6 and 9, and a delta of
         // exactly 0 gets its own colour. For example, base 40 and level 35 give −5, which falls
         // in the −6 to −4 band.
         int delta = level - base;
         if (delta < -9) {
            // On the branches that check it, guard must be below 1528740431 or
            // IllegalStateException is thrown.
            if(guard >= 1528740431) throw new IllegalStateException();
            return NameComparator.formatColorTag(16711680, (byte)2);
         } else if (delta < -6) {
            return NameComparator.formatColorTag(16723968, (byte)2);
         } else if (delta < -3) {
            if(guard >= 1528740431) throw new IllegalStateException();
            return NameComparator.formatColorTag(16740352, (byte)2);
         } else if (delta < 0) {
            if(guard >= 1528740431) throw new IllegalStateException();
            return NameComparator.formatColorTag(16756736, (byte)2);
         } else if (delta > 9) {
            if(guard >= 1528740431) throw new IllegalStateException();
            return NameComparator.formatColorTag(65280, (byte)2);
         } else if (delta > 6) {
            return NameComparator.formatColorTag(4259584, (byte)2);
         } else if (delta > 3) {
            if(guard >= 1528740431) throw new IllegalStateException();
            return NameComparator.formatColorTag(8453888, (byte)2);
         } else if (delta > 0) {
            if(guard >= 1528740431) throw new IllegalStateException();
            return NameComparator.formatColorTag(12648192, (byte)2);
         } else {
            return NameComparator.formatColorTag(16776960, (byte)2);
         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "er.iz(" + ')');
      }
   }

   static void notifyTargets(int groupId, int guard) {
      try {
         // -1 and groups whose data isn't loaded yet are skipped silently. ensureLoaded must
         // succeed before CacheIndex.models[groupId] is read.
         if (-1 == groupId) {
            if(guard != 892303579) throw new IllegalStateException();
         } else if (!ModelDefinition.ensureLoaded(groupId)) {
            if(guard != 892303579) throw new IllegalStateException();
         } else {
            ModelDefinition[] components = CacheIndex.models[groupId];

            for (int index = 0; index < components.length; ++index) {
               ModelDefinition component = components[index];
               // Each component with an onLoadScript gets its own ScriptEvent, which runs at once
               // in array order with 5000000 passed to executeScript.
               if (null != component.onLoadScript) {
                  ScriptEvent event = new ScriptEvent();
                  event.component = component;
                  event.args = component.onLoadScript;
                  RecordComparator.executeScript(event, 5000000, 437852642);
               }
            }

         }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "er.ak(" + ')');
      }
   }
}
