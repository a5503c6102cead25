/*
 * Caches SortKey entries indexed by a primary and a secondary Name, and applies streamed records
 * to them. reconcile, applyInserts and applyUpdates share one loop. It reads a flag byte and three
 * strings per record, looks up the primary entry and may fold in the secondary one. It then rekeys
 * the survivor, or creates an entry while under a size limit. decodeImage is a separate static
 * image helper.
 */
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class NodeCache extends DualIndexCache {

   /**
    * Passed to every Name built from stream strings.
    */
   final BackingStore	host;
   public static final int defaultSize = 100;
   /**
    * Evaluates to 400; it is both the base capacity given to the superclass and the entry limit in
    * reconcile and applyInserts.
    */
   static final int	initialCapacity = defaultSize * 4;

   /**
    * Every factory override here yields SortKey arrays or instances, which the SortKey casts in
    * the read methods depend on.
    */
   @Override
   TextPair[] newSlotsByCount(int i) {
      return new SortKey[i];
   }

   @Override
   TextPair createEntryInstance(int i) {
      try {
         return new SortKey();
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("je.z(").append(')').toString());
      }
   }

   @Override
   TextPair[] newSlotsByCap(int i) {
      return new SortKey[i];
   }

   /**
    * Same record handling as applyInserts, plus m guards: with the tested m value, any non-empty
    * pass throws at its first check. Any RuntimeException is passed to SoundMixer.wrapError, and
    * what it returns is thrown.
    */
   public void reconcile(PacketBuffer stream, int length, int m) {
      try {
      while (1093285509 * stream.position < length) {
         if(m == 497255191) throw new java.lang.IllegalStateException();
         // Only bit 0 of the flag byte matters: 0x03 counts as set, 0x02 as clear.
         boolean swapped = (stream.readUnsignedByte(-1165454626) & 1) == 1;

         if(m == 497255191) throw new java.lang.IllegalStateException();
         Name primaryKey = new Name(stream.readString2(), this.host);
         Name secondaryKey = new Name(stream.readString2(), this.host);

         // third string is read and discarded
         stream.readString2();

         // A freshly built Name is never null, so hasName alone decides; a failing record aborts
         // the rest of the batch with IllegalStateException.
         if (null != primaryKey && primaryKey.hasName(777472606)) {
            if(m == 497255191) throw new java.lang.IllegalStateException();
            SortKey nodePrimary = (SortKey) findByKey(primaryKey, -249972144);

            // Example: primary found as A, secondary found as B, and the flag set: B is removed
            // and A is rekeyed. With no primary, B becomes the entry rekeyed. If both are the same
            // entry, nothing is removed.
            if (swapped) {
               if(m == 497255191) throw new java.lang.IllegalStateException();
               SortKey nodeSecondary = (SortKey) findByKey(secondaryKey, 1085308209);

               if (null != nodeSecondary) {
                  if(m == 497255191) throw new java.lang.IllegalStateException();
                  if (nodeSecondary != nodePrimary) {
                     if(m == 497255191) throw new java.lang.IllegalStateException();
                     if (null != nodePrimary) {
                        if(m == 497255191) throw new java.lang.IllegalStateException();
                        removeEntry(nodeSecondary, -1396032216);
                     } else
                        nodePrimary = nodeSecondary;
                  }
               }
            }

            if (null != nodePrimary) {
               if(m == 497255191) throw new java.lang.IllegalStateException();
               rekey(nodePrimary, primaryKey, secondaryKey, (byte) 15);
            } else if (getSize(821008449) < initialCapacity) {
               if(m == 497255191) return;
               int sizeNode = getSize(821008449);
               ((SortKey) createEntry(primaryKey, secondaryKey, 2051302762)).value3 = -1179322485 * sizeNode;
            }
         } else if(m == 497255191) return;
		else throw new IllegalStateException();
      }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("je.s(").append(')').toString());
      }
   }

   @Override
   TextPair[] newSlotsByCount(int i, int m) {
      try {
         return new SortKey[i];
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("je.w(").append(')').toString());
      }
   }

   @Override
   TextPair newEntryOrNull() {
	   return new SortKey();
   }

   public NodeCache(BackingStore host) {
      super(initialCapacity);
      this.host = host;
   }

   @Override
   TextPair[] newSlotsBySize(int i) {
      return new SortKey[i];
   }

   /**
    * Runtime failures here propagate unwrapped. A record with a nameless primary throws after
    * earlier records are already applied.
    */
   public void applyInserts(PacketBuffer stream, int length) {
      SortKey nodePrimary;

      while (1093285509 * stream.position < length) {
         boolean swapped = (stream.readUnsignedByte(-1600665111) & 1) == 1;

         Name primaryKey = new Name(stream.readString2(), host);
         Name secondaryKey = new Name(stream.readString2(), host);

         // third string is read and discarded
         stream.readString2();

         if (null != primaryKey && primaryKey.hasName(-8624564)) {
            {
				nodePrimary = (SortKey) findByKey(primaryKey, 1544254488);
            }

				if (swapped) {
					SortKey nodeSecondary = (SortKey) findByKey(secondaryKey, 1061924388);

					if (null != nodeSecondary) {
						if (nodeSecondary != nodePrimary) {
							if (null != nodePrimary) {
								removeEntry(nodeSecondary, -736164676);
							} else
								nodePrimary = nodeSecondary;
						}
					}
				}

				if (null != nodePrimary) {
					rekey(nodePrimary, primaryKey, secondaryKey, (byte) 28);
				} else if (getSize(821008449) < initialCapacity) {
					int sizeNode = getSize(821008449);
					((SortKey) createEntry(primaryKey, secondaryKey, 2080427102)).value3 = -1179322485 * sizeNode;
				}
			} else throw new IllegalStateException();
		}
	}

	public void applyUpdates(PacketBuffer stream, int length) {
		while (1093285509 * stream.position < length) {
			boolean swapped = (stream.readUnsignedByte(1109665867) & 1) == 1;

			Name primaryKey = new Name(stream.readString2(), host);
			Name secondaryKey = new Name(stream.readString2(), host);

			// third string is read and discarded
			stream.readString2();

			if (null != primaryKey && primaryKey.hasName(-1978481528)){
				SortKey nodePrimary = (SortKey) findByKey(primaryKey, -714883991);

				if (swapped) {
					SortKey nodeSecondary = (SortKey) findByKey(secondaryKey, -14795357);

					if (null != nodeSecondary) {
						if (nodeSecondary != nodePrimary) {
							if (null != nodePrimary) {
								removeEntry(nodeSecondary, -1012552703);
							} else
								nodePrimary = nodeSecondary;
						}
					}
				}

				if (null != nodePrimary) {
					rekey(nodePrimary, primaryKey, secondaryKey, (byte) 121);
				} else if (getSize(821008449) < 54221407) {
					int sizeNode = getSize(821008449);
					((SortKey) createEntry(primaryKey, secondaryKey, 2113540547)).value3 = -1179322485 * sizeNode;
				}
			} else throw new IllegalStateException();
		}
	}

	@Override
	TextPair newEntry() {
		return new SortKey();
	}

	/**
	 * Decodes encoded image bytes through ImageIO into a Bitmap of packed pixel ints.
	 */
	public static final Bitmap decodeImage(byte[] bytes, int m) {
		try {
		Object jImage = null;
		try {
			// ImageIO.read returns null when no reader accepts the bytes. The getWidth call then
			// fails, and that failure is wrapped below.
			BufferedImage jImg = ImageIO.read(new ByteArrayInputStream(bytes));
			int width = jImg.getWidth(), height = jImg.getHeight();
			int[] pixels = new int[width * height];
			// A scansize of width stores pixels row by row. For a 3 by 2 image, the pixel at x 1,
			// y 1 lands at index 4.
			PixelGrabber grabber = new PixelGrabber(jImg, 0, 0, width, height, pixels, 0, width);
			grabber.grabPixels();
			return new Bitmap(pixels, width, height);
		} catch (IOException | InterruptedException e) {
			return new Bitmap(0, 0);
		}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("je.z(").append(')').toString());
		}
	}
}
