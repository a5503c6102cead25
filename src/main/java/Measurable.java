/**
 * Contract exposing an index, a count and an int-to-int resolve.
 */
public interface Measurable {

    public int index();

    public int count();

    public int resolve(int key);

}
