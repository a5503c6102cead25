/**
 * Decodes a byte array into a table of groups, each with a one-byte id and a list of unsigned byte
 * values. The buffer holds a group count, then every id, then every list length, then all values
 * group by group, so the three loops must run in this order. Both key and groupCount are kept
 * multiplied by fixed constants, and each loop multiplies groupCount back before comparing.
 */
public class FrameTable extends BaseCodec {
    int key;
    int groupCount;
    int[] groupIds;
    int[][] groupValues;
    static ChannelBuffer[] layerCache;
    static int counter;
    public static final int MAX_ENTRIES = 10000;
    static final int VERSION = 202;

    FrameTable(int keyValue, byte[] data) {
        super();
        try {
            key = -1897728397 * keyValue;
            PacketBuffer buffer = new PacketBuffer(data);
            groupCount = buffer.readUnsignedByte(-2040524313) * -571909675;
            groupIds = new int[-1349970051 * groupCount];
            groupValues = new int[-1349970051 * groupCount][];
            for (int idx = 0; idx < -1349970051 * groupCount; idx++) {
                groupIds[idx] = buffer.readUnsignedByte(-1165285008);
            }
            for (int idx = 0; idx < -1349970051 * groupCount; idx++) {
                groupValues[idx] = new int[buffer.readUnsignedByte(-1152401971)];
            }
            for (int idx = 0; idx < groupCount * -1349970051; idx++) {
                for (int inner = 0; inner < groupValues[idx].length; inner++) {
                    groupValues[idx][inner] = buffer.readUnsignedByte(136822610);
                }
            }
            return;
        } catch (RuntimeException e) {
            // Runtime failures are rethrown through SoundMixer.wrapError, tagged with the
            // constructor name.
            throw SoundMixer.wrapError(e, new StringBuilder().append("dt.<init>(").append(')').toString());
        }
    }
}
