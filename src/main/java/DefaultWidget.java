/**
 * The component that component script ops act on when they run with the primary (default)
 * target, set when a script creates or selects a component.
 */
public class DefaultWidget {
    /** Primary script target component. */
    static ModelDefinition primaryDefinition;
}
