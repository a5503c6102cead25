/**
 * Defines sixteen constant Tag instances labelled with the numbers one to sixteen as strings,
 * created once in the static block. values and valuesCopy each return a new array of all sixteen
 * in the same fixed, non-numeric order, starting with Twelve and ending with Nine.
 */
public class Tag {

   static final Tag Thirteen;
   public static final Tag One;
   static final Tag Eleven;
   static final Tag Fifteen;
   static final Tag Nine;
   static final Tag Fourteen;
   static final Tag Five;
   static final Tag Sixteen;
   static final Tag Eight;
   static final Tag Four;
   static final Tag Ten;
   public final String label;
   static final Tag Three;
   static final Tag Seven;
   static final Tag Two;
   static final Tag Six;
   public static final Tag Twelve;


   /**
    * The name argument is discarded; only label is stored, so it is the only text a Tag carries.
    */
   Tag(String name, String label) {
      try {
         this.label = label;
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, "jr.<init>(" + ')');
      }
   }

   static {
      Seven = new Tag("7", "7");
      Three = new Tag("3", "3");
      Eleven = new Tag("11", "11");
      Fifteen = new Tag("15", "15");
      Nine = new Tag("9", "9");
      Thirteen = new Tag("13", "13");
      Fourteen = new Tag("14", "14");
      Eight = new Tag("8", "8");
      Five = new Tag("5", "5");
      Four = new Tag("4", "4");
      Ten = new Tag("10", "10");
      Sixteen = new Tag("16", "16");
      Twelve = new Tag("12", "12");
      One = new Tag("1", "1");
      Two = new Tag("2", "2");
      Six = new Tag("6", "6");
   }

   public static Tag[] values() {
      return (Tag[])(new Tag[]{Twelve, Thirteen, Eleven, Fourteen, Seven, Sixteen, Fifteen, Six, Three, Eight, Five, Ten, Two, Four, One, Nine});
   }

   /**
    * Identical to values; each call builds a new array, so the caller may change it freely.
    */
   public static Tag[] valuesCopy() {
      return (Tag[])(new Tag[]{Twelve, Thirteen, Eleven, Fourteen, Seven, Sixteen, Fifteen, Six, Three, Eight, Five, Ten, Two, Four, One, Nine});
   }
}
