/**
 * Read access to cached names, by integer key or as the current name.
 */
public interface CacheView {
    Name lookup(int key);
    Name getCurrent();
}
