/**
 * Keeps up to 300 spare instances on a static stack for reuse. obtain pops one or allocates a new
 * one, then clears owner and state and attaches a new BitBuffer(5000), so no bytes carry over
 * between uses. Five release-style methods push the instance back onto the same stack and do
 * nothing once it is full. The remaining statics do unrelated work: they clear CacheRegistry,
 * decode base-37 names and store bitmaps in a size-weighted cache.
 */
public class PooledBuffer extends BaseCodec {

    public int ordinal;
    /**
     * pool.length alone bounds the stack, and poolCount is always read through the multiplier
     * 2054951839.
     */
    static PooledBuffer[] pool = new PooledBuffer[300];
    static int poolCount = 0;
    static int[] sharedInts;

    // Returns this buffer to the pool if there is room.
    public void dispose() {
        if (poolCount * 2054951839 >= pool.length) {
            return;
        }
        // The count is advanced first, and the new top slot is one below it.
        pool[(poolCount += 1133529183) * 2054951839 - 1] = this;
    }

    PooledBuffer() {
    }

    int state;

    public static PooledBuffer obtain() {
        PooledBuffer pooled;
        if (poolCount * 2054951839 == 0) {
            pooled = new PooledBuffer();
        } else {
            // The count steps down first, and the slot it then names is the top element.
            pooled = pool[(poolCount -= 1133529183) * 2054951839];
        }
        pooled.owner = null;
        pooled.state = 0;
        pooled.buffer = new BitBuffer(5000);
        return pooled;
    }

    public void recycle() {
        if (poolCount * 2054951839 >= pool.length) {
            return;
        }
        pool[(poolCount += 1133529183) * 2054951839 - 1] = this;
    }

    public void free() {
        if (poolCount * 2054951839 >= pool.length) {
            return;
        }
        pool[(poolCount += 1133529183) * 2054951839 - 1] = this;
    }

    static void resetRegistry(byte unused) {
        try {
            CacheRegistry.entries.clear();
            CacheRegistry.queue.reset();
            CacheRegistry.index.removeAll();
            CacheRegistry.size = 0;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "fn.l(" + ')');
        }
    }

    // Decodes a base-37 encoded name; '_' marks a space and capitalises the following letter.
    public static String decodeName(long encoded) {
        try {
            // Zero, negative values and values at or above the upper bound return null, as does
            // any value whose lowest base-37 digit is 0.
            if (encoded > 0L && encoded < 6582952005840035281L) {
                if (encoded % 37L == 0L) {
                    return null;
                }
                int length = 0;
                // Counting the digits sizes the builder; 79, which is 2×37 + 5, has two.
                for (long remaining = encoded; remaining != 0L; remaining /= 37L) {
                    length++;
                }
                StringBuilder builder = new StringBuilder(length);
                while (encoded != 0L) {
                    long previous = encoded;
                    encoded /= 37L;
                    // Digits come out lowest first, so the name is built backwards and reversed at
                    // the end. The letter already in the builder when '_' appears therefore ends
                    // up just after the space.
                    char c = Base37.alphabet[(int) (previous - encoded * 37L)];
                    if (c == '_') {
                        int last = builder.length() - 1;
                        builder.setCharAt(last, Character.toUpperCase(builder.charAt(last)));
                        c = '\u00a0';
                    }
                    builder.append(c);
                }
                builder.reverse();
                // The first character of the result is always uppercased.
                builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
                return builder.toString();
            }
            return null;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "fn.z(" + ')');
        }
    }

    static void storePixels(Bitmap image, int first, int second, int third, int unused) {
        try {
            // The entry is charged four bytes per int pixel, so a 64×64 image costs 16384, under a
            // key packed from the three ints.
            MapRenderer.largeCache.putSized(image, RenderUtil.packColorKey(first, second, third, -1703080901), 4 * image.pixels.length);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "fn.w(" + ')');
        }
    }

    public void returnToPool() {
        if (poolCount * 2054951839 >= pool.length) {
            return;
        }
        pool[(poolCount += 1133529183) * 2054951839 - 1] = this;
    }

    public void release(int guard) {
        try {
            if (poolCount * 2054951839 >= pool.length) {
                if (guard != 1433475815) {
                    throw new IllegalStateException();
                }
                return;
            }
            pool[(poolCount += 1133529183) * 2054951839 - 1] = this;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, "fn.s(" + ')');
        }
    }

    public BitBuffer buffer;
    public static final int POOL_CAPACITY = 512;
    StateCode owner;

}
