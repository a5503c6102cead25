/**
 * Holds a TimedValue comparator that splits entries by whether their scaled value2 equals the
 * scaled client.currentWorld. Matching entries go after the others by default and before them when
 * reversed is set; when both or neither match, the inherited compareNodes decides. It also carries
 * static helpers: one strips a leading img tag from a string, one sums quantities for an id in a
 * CacheEntry2 node, and one encodes a character's case into a sort value.
 */
public class ClassComparator extends ComparatorChain
{
    static ResourceArchive helper;
    final boolean reversed;
    public static final int MAX_ENTRIES = 256;
    static final int MAX_CHAR = 127;
    static final int MAX_CODE = 103;
    /** Id counter of chat messages (BrowserLink), stored encoded (read * 556765175). */
    static int counter;

    /**
     * Builds the tag "<img=" + id + ">" for each icon from Region.getLayerTypes whose scaled
     * iconId isn't -1, and strips the first such tag the string starts with. The cut length, 6
     * plus the digit count, equals the tag length. For example, id 12 builds "<img=12>", and
     * "<img=12>Name" becomes "Name". Any guard other than 497607232 throws as soon as there is an
     * icon to check.
     */
    static String stripImgTag(String str, int guard)
    {
        try {
            IconInfo[] icons = Region.getLayerTypes((byte) 46);

            for (int i = 0; i < icons.length; i++) {
                if (guard != 497607232) {
                    throw new IllegalStateException();
                }
                IconInfo icon = icons[i];
                if (-1 != 1058981555 * icon.iconId) {
                    if (guard != 497607232) {
                        throw new IllegalStateException();
                    }
                    String imgTag = (new StringBuilder()).append("<img=").append(icon.iconId * 1058981555).append(">").toString();
                    if (str.startsWith(imgTag)) {
                        if (guard != 497607232) {
                            throw new IllegalStateException();
                        }
                        str = str.substring(6 + Integer.toString(1058981555 * icon.iconId).length());
                        return str;
                    }
                }
            }

            // When no tag matches, the string is returned unchanged.
            return str;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ec.kf(").append(')').toString());
        }
    }

    /**
     * Guard values of 0 or less throw once a branch is reached. The callers pass 58, 113, 3 and
     * 106, so none of them throws.
     */
    int compareImpl(TimedValue a, TimedValue b, byte guard)
    {
        try {
            if (-1986288725 * a.value2 == -33369237 * client.currentWorld) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                if (client.currentWorld * -33369237 != -1986288725 * b.value2) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }
                    // Only a matches here, so returning -1 when reversed puts a first.
                    if (reversed) {
                        if (guard <= 0) {
                            throw new IllegalStateException();
                        }
                        return -1;
                    }
                    return 1;
                }
            } else if (-33369237 * client.currentWorld == -1986288725 * b.value2) {
                if (guard <= 0) {
                    throw new IllegalStateException();
                }
                if (reversed) {
                    if (guard <= 0) {
                        throw new IllegalStateException();
                    }
                    return 1;
                }
                return -1;
            }

            // Reached when both entries or neither entry match the current world.
            return compareNodes(a, b, -366074461);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ec.z(").append(')').toString());
        }
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        try {
            return compareImpl((TimedValue) o1, (TimedValue) o2, (byte) 58);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ec.compare(").append(')').toString());
        }
    }

    public int compareFirst(Object o1, Object o2)
    {
        return compareImpl((TimedValue) o1, (TimedValue) o2, (byte) 113);
    }

    public int compareSecond(Object o1, Object o2)
    {
        return compareImpl((TimedValue) o1, (TimedValue) o2, (byte) 3);
    }

    public int compareThird(Object o1, Object o2)
    {
        return compareImpl((TimedValue) o1, (TimedValue) o2, (byte) 106);
    }

    /**
     * Looks up the CacheEntry2 node for index and sums quantities over every slot whose id equals
     * id, so duplicate ids add up. For example, ids {5,7,5} with quantities {2,1,3} give 5 for id
     * 5. A missing node or an id of -1 yields 0. The loop runs to quantities.length and indexes
     * ids with the same i, so ids must be at least as long.
     */
    static int countMatching(int index, int id, int guard)
    {
        try {
            CacheEntry2 cache = (CacheEntry2) CacheEntry2.table.findNode(index);
            if (null == cache) {
                return 0;
            }
            if (-1 == id) {
                if (guard != -1945605014) {
                    throw new IllegalStateException();
                }
                return 0;
            }
            int ct = 0;
            for (int i = 0; i < cache.quantities.length; i++) {
                if (guard != -1945605014) {
                    throw new IllegalStateException();
                }
                if (cache.ids[i] == id) {
                    if (guard != -1945605014) {
                        throw new IllegalStateException();
                    }
                    ct += cache.quantities[i];
                }
            }

            return ct;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ec.w(").append(')').toString());
        }
    }

    /**
     * Applies the same current-world split as compareImpl, without the guard checks.
     */
    int compareReversed(TimedValue a, TimedValue b)
    {
        if (-1986288725 * a.value2 == -33369237 * client.currentWorld) {
            if (client.currentWorld * -33369237 != -1986288725 * b.value2) {
                if (reversed) {
                    return -1;
                }
                return 1;
            }
        } else if (-33369237 * client.currentWorld == -1986288725 * b.value2) {
            if (reversed) {
                return 1;
            }
            return -1;
        }

        return compareNodes(a, b, -366074461);
    }

    static int encodeCharCase(char ch, int low, byte guard)
    {
        try {
            // Shifting left four bits frees the low nibble to mark case; lowercase and non-letter
            // characters keep 0 there.
            int codePointVal = ch << 4;
            if (!Character.isUpperCase(ch)) {
                if (!Character.isTitleCase(ch)) {
                    return codePointVal;
                }
                if (guard <= 4) {
                    throw new IllegalStateException();
                }
            }
            // Upper-case and title-case characters map to their lowercase code shifted, plus 1. So
            // 'A' gives ('a' << 4) + 1 = 1553, right after 'a' at 1552 and before 'b' at 1568. A
            // title-case character throws when guard is 4 or less.
            return 1 + (Character.toLowerCase(ch) << 4);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ec.s(").append(')').toString());
        }
    }

    public ClassComparator(boolean reversed)
    {
        try {
            this.reversed = reversed;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("ec.<init>(").append(')').toString());
        }
    }
}
