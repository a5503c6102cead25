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


    /**
     * Answers every reflection check the server sent (MemberResolver.loadMemberTable queued them in
     * ConfigHolder.pendingChecks) with one STATE_83 packet each: short length, int check id, then per
     * entry a signed result byte (0 done; -1 to -5 the lookup failed as loadMemberTable recorded;
     * -10 to -21 running it failed) and, when done: type 0 the field's int value, type 2 the field's
     * modifiers, type 4 the method's modifiers (int each), type 1 nothing (the int was set), type 3 a
     * kind byte for the method's result (0 null, 1 number as two ints, high then low, 2 string, 4 other)
     * and the value. Type 3 arguments arrive serialized and are read with an ObjectInputStream
     * that takes only java.lang classes and arrays of them or of primitives; any other class answers -11.
     */
    static void answerPending() {
        for (ReflectCache check = (ReflectCache) ConfigHolder.pendingChecks.seek(null); check != null;
                check = (ReflectCache) ConfigHolder.pendingChecks.advance()) {
            check.unlink();
            if (client.connection.getOutput(0) == null) {
                continue;
            }
            PooledBuffer packet = PaletteUtil.createEntry(StateCode.STATE_83, client.connection.mixer, 0);
            PacketBuffer out = packet.buffer;
            out.writeShort2(0, 0);
            int start = out.position * 1093285509;
            out.writeInt(check.count * -1515270287, 0);
            for (int i = 0; i < check.index * 893643005; i++) {
                if (check.offsets[i] != 0) {
                    out.writeByte(check.offsets[i], 0);
                    continue;
                }
                try {
                    int type = check.tokens[i];
                    if (type == 0) {
                        int value = check.fields[i].getInt(null);
                        out.writeByte(0, 0);
                        out.writeInt(value, 0);
                    } else if (type == 1) {
                        check.fields[i].setInt(null, check.ids[i]);
                        out.writeByte(0, 0);
                    } else if (type == 2) {
                        int modifiers = check.fields[i].getModifiers();
                        out.writeByte(0, 0);
                        out.writeInt(modifiers, 0);
                    } else if (type == 3) {
                        java.lang.reflect.Method method = check.methods[i];
                        byte[][] argData = check.layers[i];
                        Object[] args = new Object[argData.length];
                        for (int j = 0; j < argData.length; j++) {
                            java.io.ObjectInputStream stream = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(argData[j]));
                            stream.setObjectInputFilter(java.io.ObjectInputFilter.Config.createFilter("java.lang.*;!*"));
                            args[j] = stream.readObject();
                        }
                        Object result = method.invoke(null, args);
                        if (result == null) {
                            out.writeByte(0, 0);
                            out.writeByte(0, 0);
                        } else if (result instanceof Number) {
                            long value = ((Number) result).longValue();
                            out.writeByte(0, 0);
                            out.writeByte(1, 0);
                            out.writeInt((int) (value >>> 32), 0);
                            out.writeInt((int) value, 0);
                        } else if (result instanceof String) {
                            out.writeByte(0, 0);
                            out.writeByte(2, 0);
                            out.writeCString((String) result, -611546806);
                        } else {
                            out.writeByte(0, 0);
                            out.writeByte(4, 0);
                        }
                    } else if (type == 4) {
                        int modifiers = check.methods[i].getModifiers();
                        out.writeByte(0, 0);
                        out.writeInt(modifiers, 0);
                    }
                } catch (ClassNotFoundException e) {
                    out.writeByte(-10, 0);
                } catch (java.io.InvalidClassException e) {
                    out.writeByte(-11, 0);
                } catch (java.io.StreamCorruptedException e) {
                    out.writeByte(-12, 0);
                } catch (java.io.OptionalDataException e) {
                    out.writeByte(-13, 0);
                } catch (IllegalAccessException e) {
                    out.writeByte(-14, 0);
                } catch (IllegalArgumentException e) {
                    out.writeByte(-15, 0);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    out.writeByte(-16, 0);
                } catch (SecurityException e) {
                    out.writeByte(-17, 0);
                } catch (java.io.IOException e) {
                    out.writeByte(-18, 0);
                } catch (NullPointerException e) {
                    out.writeByte(-19, 0);
                } catch (Exception e) {
                    out.writeByte(-20, 0);
                } catch (Throwable e) {
                    out.writeByte(-21, 0);
                }
            }
            out.writeShortAt(out.position * 1093285509 - start, 0);
            client.connection.enqueue(packet, (byte) 1);
        }
    }
}
