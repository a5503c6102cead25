/**
 * Writes strings into a PacketBuffer as a length prefix followed by encoded bytes. Each writer
 * converts the text with ModeEnum.encode and writes the byte count with writeShortSmart. The
 * shared static encoder then writes the bytes into buffer.data at the current position, and its
 * return value advances position. encoder starts null, so setEncoder has to run before any writer
 * is used. All four writers take the same steps and return how far position moved during the call.
 */
public class StringCodec {

   static final int MAX_SINGLE_BYTE = 128;
   public static TextEncoder encoder;

   public static int writeUtf8(PacketBuffer buffer, String text) {
      // Start is read before the prefix is written, so the returned difference covers whatever
      // writeShortSmart adds as well as the payload.
      int start = buffer.position * 1093285509;
      byte[] bytes = ModeEnum.encode(text, -637556068);
      buffer.writeShortSmart(bytes.length, 1960933148);
      buffer.position += encoder.encode(bytes, 0, bytes.length, buffer.data, buffer.position * 1093285509, -2141990121) * 2125156941;
      return buffer.position * 1093285509 - start;
   }

   public static void setEncoder(TextEncoder textEncoder) {
      // All four writers share this encoder. Setting it to null makes any later write throw
      // NullPointerException.
      encoder = textEncoder;
   }

   // Static helpers only; instantiation always fails.
   StringCodec() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("ko.<init>(").append(')').toString());
      }
   }

   /**
    * Same steps and result as writeUtf8; only the trailing int arguments differ.
    */
   public static int writeStringWithLength(PacketBuffer buffer, String text) {
      int start = buffer.position * 1093285509;
      byte[] bytes = ModeEnum.encode(text, -103689163);
      buffer.writeShortSmart(bytes.length, -1139026386);
      buffer.position += encoder.encode(bytes, 0, bytes.length, buffer.data, buffer.position * 1093285509, -1643905164) * 2125156941;
      return buffer.position * 1093285509 - start;
   }

   public static int writeEncodedString(PacketBuffer buffer, String text) {
      int start = buffer.position * 1093285509;
      byte[] bytes = ModeEnum.encode(text, -1606399367);
      buffer.writeShortSmart(bytes.length, 2035647127);
      buffer.position += encoder.encode(bytes, 0, bytes.length, buffer.data, buffer.position * 1093285509, -1660203048) * 2125156941;
      return buffer.position * 1093285509 - start;
   }

   public static int writeLengthPrefixed(PacketBuffer buffer, String text) {
      int start = buffer.position * 1093285509;
      byte[] bytes = ModeEnum.encode(text, -667563920);
      buffer.writeShortSmart(bytes.length, -1270364697);
      buffer.position += encoder.encode(bytes, 0, bytes.length, buffer.data, buffer.position * 1093285509, -1940829909) * 2125156941;
      return buffer.position * 1093285509 - start;
   }

}
