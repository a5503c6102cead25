/**
 * Declares three int reads, one taking a byte argument named check.
 */
public interface RandomSource {
   int readWith(byte check);

   int readLast();

   int readFirst();
}
