/**
 * The component that component script ops act on when they run with the secondary target, set
 * when a script creates or selects a component for it.
 */
public class BlankWidget {
    /** Secondary script target component. */
    static ModelDefinition secondaryDefinition;
}
