/**
 * Type of the scene tile's listener slot (ComponentNode.listener), which nothing reads or fills.
 */
public class ListenerHandle {
}
