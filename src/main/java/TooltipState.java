/**
 * The tooltip component (type 8) under the mouse; it is drawn once the tooltip delay has passed.
 */
public class TooltipState {
    /** Hovered tooltip component, or null. */
    static ModelDefinition widget;
}
