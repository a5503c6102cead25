/**
 * Gathers a description of the running machine and Java runtime, alongside six text fields and
 * several numeric fields, and writes them into a PacketBuffer as one record. The constructor fills
 * the machine fields from system properties and the Runtime when isSelf is true, then replaces
 * null strings with empty ones and truncates them, so the size and serialize methods can rely on
 * non-null strings. The four size methods return the same figure: 38 bytes for the fixed-width
 * fields written by the serialize methods plus two bytes per string beyond its length. Numeric
 * fields are stored multiplied by constants and multiplied by other constants when read or
 * written.
 */
public class SystemProfile extends BaseCodec {

    /**
     * Cut to 40 characters by truncateFields and clampLengths; it is the first of four strings
     * written after count.
     */
    String title;

    String artist;

    /**
     * Cut to 10 characters, like tag.
     */
    String shortLabel;

    String tag;

    /**
     * Neither comment nor payload is truncated, so their lengths reach the size methods unbounded.
     */
    String comment;

    String payload;

    int count;

    int tier;

    int depth;

    /**
     * Allocated with three slots in the constructor; the serialize methods write one int per slot,
     * which accounts for 12 of the 38 fixed bytes the size methods count.
     */
    int[] dimensions;

    int trailer;

    int width;

    int height;

    /**
     * Set from the OS name prefix, then compared against 1 and 2 after multiplying back in the
     * constructor.
     */
    int platform;

    /**
     * Left at zero when no listed version substring matches or the platform falls in neither
     * checked branch.
     */
    int osVersionCode;

    int cpuCount;

    int reserved;

    int javaMinor;

    int maxMemoryMb;

    boolean is64Bit;

    int javaUpdate;

    int vendorCode;

    int javaMajor;

    /**
     * Always false after a self-built constructor; serializeChecked rejects true when flag is 176.
     */
    boolean extended;

    static final int TYPE_ONE = 1;

    static final int TYPE_TWO = 2;

    static final int TYPE_THREE = 3;

    static final int TYPE_FIVE = 5;

    static final int TYPE_SIX = 6;

    /**
     * 38 is nine single bytes, the 2-byte memory field, the cpu byte, the 3-byte reserved field,
     * the 2-byte count, the width byte, the 2-byte height, the tier and depth bytes, three
     * dimension ints and the trailing int; each string then adds its length plus 2, so all six
     * empty gives 50.
     */
    public int measureLength() {
        int length = 38;
        length += this.title.length() + 2;
        length += this.artist.length() + 2;
        length += this.shortLabel.length() + 2;
        length += this.tag.length() + 2;
        length += this.comment.length() + 2;
        length += this.payload.length() + 2;
        return length;
    }

    /**
     * Same computation as measureLength; it depends on the constructor having replaced null
     * strings, since a null field throws NullPointerException here.
     */
    public int encodedLength() {
        int length = 38;
        length += this.title.length() + 2;
        length += this.artist.length() + 2;
        length += this.shortLabel.length() + 2;
        length += this.tag.length() + 2;
        length += this.comment.length() + 2;
        length += this.payload.length() + 2;
        return length;
    }

    /**
     * When isSelf is false only the array and the empty-string defaults are set, leaving every
     * numeric field at zero.
     */
    public SystemProfile(boolean isSelf) {
        try {
            this.dimensions = new int[3];
            if (isSelf) {
                if (Platform.osLower.startsWith("win")) {
                    this.platform = 658402933;
                } else if (Platform.osLower.startsWith("mac")) {
                    this.platform = 1316805866;
                } else if (Platform.osLower.startsWith("linux")) {
                    this.platform = 1975208799;
                } else {
                    this.platform = -1661355564;
                }
                String arch;
                try {
                    // A missing property makes toLowerCase throw, and that or a SecurityException
                    // lands in the catch and leaves an empty string, so later prefix and substring
                    // checks simply fail to match.
                    arch = System.getProperty("os.arch").toLowerCase();
                } catch (Exception e) {
                    arch = "";
                }
                String osVersion;
                try {
                    osVersion = System.getProperty("os.version").toLowerCase();
                } catch (Exception e) {
                    osVersion = "";
                }
                // These defaults survive only if reading the properties throws; if vendor is read
                // but the version read throws, vendor keeps the value read while versionString
                // stays "1.1".
                String vendor = "Unknown";
                String versionString = "1.1";
                try {
                    vendor = System.getProperty("java.vendor");
                    versionString = System.getProperty("java.version");
                } catch (Exception e) {
                }
                // Only the amd64 and x86_64 prefixes count as 64-bit; anything else, including an
                // empty arch, is recorded as false.
                if (arch.startsWith("amd64") || arch.startsWith("x86_64")) {
                    this.is64Bit = true;
                } else {
                    this.is64Bit = false;
                }
                // Reads platform back through a multiplier; the two branches compare against 1 and
                // 2, and any other platform leaves osVersionCode at zero.
                if (1 == -438996515 * this.platform) {
                    // Checks run in order and the first substring found wins, so a version string
                    // containing several of them takes the earliest listed code.
                    if (osVersion.indexOf("4.0") != -1) {
                        this.osVersionCode = 1372670583;
                    } else if (osVersion.indexOf("4.1") != -1) {
                        this.osVersionCode = -1549626130;
                    } else if (osVersion.indexOf("4.9") != -1) {
                        this.osVersionCode = -176955547;
                    } else if (osVersion.indexOf("5.0") != -1) {
                        this.osVersionCode = 1195715036;
                    } else if (osVersion.indexOf("5.1") != -1) {
                        this.osVersionCode = -1726581677;
                    } else if (osVersion.indexOf("5.2") != -1) {
                        this.osVersionCode = -1903537224;
                    } else if (osVersion.indexOf("6.0") != -1) {
                        this.osVersionCode = -353911094;
                    } else if (osVersion.indexOf("6.1") != -1) {
                        this.osVersionCode = 1018759489;
                    } else if (osVersion.indexOf("6.2") != -1) {
                        this.osVersionCode = -530866641;
                    } else if (osVersion.indexOf("6.3") != -1) {
                        this.osVersionCode = 841803942;
                    } else if (osVersion.indexOf("10.0") != -1) {
                        this.osVersionCode = -2080492771;
                    }
                } else if (2 == this.platform * -438996515) {
                    if (osVersion.indexOf("10.4") != -1) {
                        this.osVersionCode = 1683607884;
                    } else if (osVersion.indexOf("10.5") != -1) {
                        this.osVersionCode = -1238688829;
                    } else if (osVersion.indexOf("10.6") != -1) {
                        this.osVersionCode = 133981754;
                    } else if (osVersion.indexOf("10.7") != -1) {
                        this.osVersionCode = 1506652337;
                    } else if (osVersion.indexOf("10.8") != -1) {
                        this.osVersionCode = -1415644376;
                    } else if (osVersion.indexOf("10.9") != -1) {
                        this.osVersionCode = -42973793;
                    } else if (osVersion.indexOf("10.10") != -1) {
                        this.osVersionCode = 1329696790;
                    } else if (osVersion.indexOf("10.11") != -1) {
                        this.osVersionCode = -1592599923;
                    }
                }
                // Matching is case-insensitive and ordered; anything unrecognised, including an
                // empty vendor string, gets the last code.
                if (vendor.toLowerCase().indexOf("sun") != -1) {
                    this.vendorCode = 890711797;
                } else if (vendor.toLowerCase().indexOf("microsoft") != -1) {
                    this.vendorCode = 1781423594;
                } else if (vendor.toLowerCase().indexOf("apple") != -1) {
                    this.vendorCode = -1622831905;
                } else if (vendor.toLowerCase().indexOf("oracle") != -1) {
                    this.vendorCode = 158591689;
                } else {
                    this.vendorCode = -732120108;
                }
                // Digits right after the two-character prefix of the version string
                int value = 0;
                try {
                    // For "1.8.0_151" this reads "8" from index 2 and stops at '.', giving 8; a
                    // string of three characters or fewer leaves 0 or a single digit.
                    for (int i1 = 2; i1 < versionString.length(); i1++) {
                        char c = versionString.charAt(i1);
                        if (c < '0' || c > '9') {
                            break;
                        }
                        value = value * 10 + (c - 48);
                    }
                } catch (Exception e) {
                }
                this.javaMajor = value * -1655800531;
                // Digits after the next '.'
                int index = versionString.indexOf('.', 2) + 1;
                value = 0;
                try {
                    for (int i = index; i < versionString.length(); i++) {
                        char c = versionString.charAt(i);
                        if (c < '0' || c > '9') {
                            break;
                        }
                        value = value * 10 + (c - 48);
                    }
                } catch (Exception e) {
                }
                this.javaMinor = value * -390355935;
                // Digits after the '_' update separator
                int updateIndex = versionString.indexOf('_', 4) + 1;
                value = 0;
                try {
                    for (int i = updateIndex; i < versionString.length(); i++) {
                        char c = versionString.charAt(i);
                        if (c < '0' || c > '9') {
                            break;
                        }
                        value = value * 10 + (c - 48);
                    }
                } catch (Exception e) {
                }
                this.javaUpdate = value * 97625223;
                this.extended = false;
                // maxMemory is in bytes; dividing by 1048576 gives whole MiB rounded down, then 1
                // is added, so 512 MiB gives 513 before scaling.
                this.maxMemoryMb = (1 + (int) (Runtime.getRuntime().maxMemory() / 1048576L)) * 248755179;
                // cpuCount is filled only when the parsed major value, read back through its
                // multiplier, exceeds 3; otherwise it stays 0.
                if (2041961125 * this.javaMajor > 3) {
                    this.cpuCount = Runtime.getRuntime().availableProcessors() * 12380239;
                } else {
                    this.cpuCount = 0;
                }
                this.reserved = 0;
            }
            // Null strings become empty here in both isSelf cases, so truncation and the size
            // methods never see null on a freshly built object.
            if (null == this.title) {
                this.title = "";
            }
            if (null == this.artist) {
                this.artist = "";
            }
            if (null == this.shortLabel) {
                this.shortLabel = "";
            }
            if (null == this.tag) {
                this.tag = "";
            }
            if (null == this.comment) {
                this.comment = "";
            }
            if (null == this.payload) {
                this.payload = "";
            }
            // This constant is the one truncateFields requires; any other value makes it return or
            // throw on an overlong field.
            this.truncateFields(-5446469);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("lg.<init>(").append(')').toString());
        }
    }

    /**
     * Cuts title and artist to 40 characters and shortLabel and tag to 10, leaving comment and
     * payload untouched. With a flag other than -5446469 an overlong title makes it return before
     * checking the rest, and an overlong artist or tag throws IllegalStateException, which is
     * wrapped by SoundMixer.wrapError; shortLabel is cut whatever the flag.
     */
    void truncateFields(int flag) {
        try {
            if (this.title.length() > 40) {
                if (flag != -5446469) {
                    return;
                }
                this.title = this.title.substring(0, 40);
            }
            if (this.artist.length() > 40) {
                if (flag != -5446469) {
                    throw new IllegalStateException();
                }
                this.artist = this.artist.substring(0, 40);
            }
            if (this.shortLabel.length() > 10) {
                this.shortLabel = this.shortLabel.substring(0, 10);
            }
            if (this.tag.length() > 10) {
                if (flag != -5446469) {
                    throw new IllegalStateException();
                }
                this.tag = this.tag.substring(0, 10);
            }
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("lg.z(").append(')').toString());
        }
    }

    /**
     * Applies the same limits as truncateFields without any flag check; a 45-character title keeps
     * its first 40 characters.
     */
    void clampLengths() {
        if (this.title.length() > 40) {
            this.title = this.title.substring(0, 40);
        }
        if (this.artist.length() > 40) {
            this.artist = this.artist.substring(0, 40);
        }
        if (this.shortLabel.length() > 10) {
            this.shortLabel = this.shortLabel.substring(0, 10);
        }
        if (this.tag.length() > 10) {
            this.tag = this.tag.substring(0, 10);
        }
    }

    /**
     * Writes fields in the order the size methods count: the leading 6 and eight more single-byte
     * machine fields, memory, cpu, reserved, count, four strings, width, height, comment, payload,
     * tier, depth, the dimensions and the trailer.
     */
    public void serialize(PacketBuffer buf) {
        buf.writeByte(6, 711502274);
        buf.writeByte(-58957599 * this.platform, 2010486086);
        buf.writeByte(this.is64Bit ? 1 : 0, 98477788);
        buf.writeByte(this.osVersionCode * -1610608378, 558740563);
        buf.writeByte(1152668069 * this.vendorCode, 86876937);
        buf.writeByte(1985519973 * this.javaMajor, 1392474545);
        buf.writeByte(javaMinor * -1684217887, 1700457727);
        buf.writeByte(-1548348594 * this.javaUpdate, 1311270676);
        buf.writeByte(this.extended ? 1 : 0, 379166636);
        buf.writeShort2(-1290517169 * this.maxMemoryMb, -1926516564);
        buf.writeByte(-270362817 * this.cpuCount, 1168384229);
        buf.write24(-1113200650 * this.reserved, -2121079884);
        buf.writeShort2(this.count * 843685854, -1949076058);
        buf.writeCString(this.title, -2074263728);
        buf.writeCString(this.artist, -1967183835);
        buf.writeCString(this.shortLabel, -1157205123);
        buf.writeCString(this.tag, -1811932545);
        buf.writeByte(1126186449 * this.width, 875685086);
        buf.writeShort2(610910976 * this.height, -213642664);
        buf.writeCString(this.comment, -972484919);
        buf.writeCString(this.payload, -1512644591);
        buf.writeByte(-724391569 * this.tier, 963481331);
        buf.writeByte(this.depth * 1667011907, 915084162);
        // No length prefix is written for the array, so the record size matches the size methods
        // only while the array keeps three slots.
        for (int i = 0; i < this.dimensions.length; i++) {
            buf.writeInt(this.dimensions[i], -1853134670);
        }
        buf.writeInt(this.trailer * -197407791, -1805890583);
    }

    /**
     * offset is unused; the result matches estimateSize, but a null string field ends in
     * SoundMixer.wrapError rather than a bare NullPointerException.
     */
    public int totalSize(int offset) {
        try {
            int length = 38;
            length += this.title.length() + 2;
            length += this.artist.length() + 2;
            length += this.shortLabel.length() + 2;
            length += this.tag.length() + 2;
            length += this.comment.length() + 2;
            length += this.payload.length() + 2;
            return length;
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("lg.s(").append(')').toString());
        }
    }

    public int estimateSize() {
        int length = 38;
        length += this.title.length() + 2;
        length += this.artist.length() + 2;
        length += this.shortLabel.length() + 2;
        length += this.tag.length() + 2;
        length += this.comment.length() + 2;
        length += this.payload.length() + 2;
        return length;
    }

    /**
     * Writes the same sequence as serializeAlt. When flag is 176 it throws IllegalStateException
     * if is64Bit or extended is set, or once the dimensions loop starts; with the three-slot array
     * from the constructor, every call with 176 fails after the earlier fields have been passed to
     * buf, and the exception goes through SoundMixer.wrapError.
     */
    public void serializeChecked(PacketBuffer buf, short flag) {
        try {
            buf.writeByte(TYPE_SIX, 782045572);
            buf.writeByte(-438996515 * this.platform, 2058981041);
            int is64Flag;
            if (this.is64Bit) {
                if (flag == 176) {
                    throw new IllegalStateException();
                }
                is64Flag = 1;
            } else {
                is64Flag = 0;
            }
            buf.writeByte(is64Flag, 1684203505);
            buf.writeByte(osVersionCode * -778326201, 975045774);
            buf.writeByte(vendorCode * -1703178915, 748171159);
            buf.writeByte(2041961125 * javaMajor, 460667667);
            buf.writeByte(javaMinor * -1684217887, 961450086);
            buf.writeByte(javaUpdate * 546169143, 1799714210);
            int extendedFlag;
            if (this.extended) {
                if (flag == 176) {
                    throw new IllegalStateException();
                }
                extendedFlag = 1;
            } else {
                extendedFlag = 0;
            }
            buf.writeByte(extendedFlag, 596658684);
            buf.writeShort2(maxMemoryMb * 1784732867, 525297143);
            buf.writeByte(170995375 * this.cpuCount, 945849532);
            buf.write24(-397278319 * this.reserved, -2089748922);
            buf.writeShort2(count * 7624373, -1706243825);
            buf.writeCString(this.title, -1348251192);
            buf.writeCString(this.artist, -1837914226);
            buf.writeCString(this.shortLabel, -831875429);
            buf.writeCString(this.tag, -1164937550);
            buf.writeByte(width * 1126186449, 1114903484);
            buf.writeShort2(-2092428531 * height, -810576890);
            buf.writeCString(this.comment, -783658014);
            buf.writeCString(this.payload, -1970717175);
            buf.writeByte(1538474183 * this.tier, 1679259781);
            buf.writeByte(351520139 * this.depth, 1498001335);
            for (int i = 0; i < this.dimensions.length; i++) {
                if (flag == 176) {
                    throw new IllegalStateException();
                }
                buf.writeInt(this.dimensions[i], -1628180702);
            }
            buf.writeInt(this.trailer * -1130492829, -1571711317);
        } catch (RuntimeException e) {
            throw SoundMixer.wrapError(e, new StringBuilder().append("lg.w(").append(')').toString());
        }
    }

    /**
     * Same order and multipliers as serializeChecked with no flag checks, so it throws no
     * IllegalStateException of its own.
     */
    public void serializeAlt(PacketBuffer buf) {
        buf.writeByte(TYPE_SIX, 1893207977);
        buf.writeByte(platform * -438996515, 236567630);
        buf.writeByte(is64Bit ? 1 : 0, 70092636);
        buf.writeByte(osVersionCode * -778326201, 2069288601);
        buf.writeByte(vendorCode * -1703178915, 1335182684);
        buf.writeByte(2041961125 * javaMajor, 1579597110);
        buf.writeByte(javaMinor * -1684217887, 663549237);
        buf.writeByte(javaUpdate * 546169143, 1185138337);
        buf.writeByte(this.extended ? 1 : 0, 658301197);
        buf.writeShort2(maxMemoryMb * 1784732867, 457973997);
        buf.writeByte(170995375 * this.cpuCount, 1632506936);
        buf.write24(-397278319 * this.reserved, -1967830019);
        buf.writeShort2(count * 7624373, -662450432);
        buf.writeCString(this.title, -1055935425);
        buf.writeCString(this.artist, -1161341203);
        buf.writeCString(this.shortLabel, -1108430048);
        buf.writeCString(this.tag, -1209866011);
        buf.writeByte(width * 1126186449, 809995659);
        buf.writeShort2(-2092428531 * height, -1891425970);
        buf.writeCString(this.comment, -1725712082);
        buf.writeCString(this.payload, -1524179539);
        buf.writeByte(1538474183 * this.tier, 1284941132);
        buf.writeByte(351520139 * this.depth, 1599293976);
        for (int i = 0; i < this.dimensions.length; i++) {
            buf.writeInt(this.dimensions[i], -1894008534);
        }
        buf.writeInt(trailer * -1130492829, -1480372160);
    }
}
