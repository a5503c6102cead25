import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectCache extends BaseCodec {

    int[] tokens;
    int index;
    static RegionMarker classInfo;
    int[] offsets;
    Field[] fields;
    int[] ids;
    Method[] methods;
    byte[][][] layers;
    static final int LIMIT = 104;
    static int counter;
    int count;

    /**
     * Only BaseCodec's constructor runs; every field starts as null or zero.
     */
    ReflectCache() {
        super();
    }

}
