/**
 * Node carrying one int value: switch-table jump offsets, param values, and the per-component
 * flag nodes kept in client.nodeTable (keyed by component id << 32 | child index).
 */
public class ClientNode extends BaseCodec {
    /**
     * Only the low 32 bits of the constructor's long are kept: 0x100000005L stores 5.
     */
    public int value;

    public ClientNode(long value) {
        this.value = (int) value;
    }
}
