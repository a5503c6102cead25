/**
 * Queue of reflection checks asked for by the server and resolved, waiting for their reply.
 */
public class ConfigHolder {
    /**
     * Being static, this one list is the single queue for the whole client.
     */
    static RingList pendingChecks = new RingList();

    ConfigHolder() {
    }
}
