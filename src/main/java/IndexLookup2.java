/**
 * Holder of the frame buffer the whole client draws into, and of the optional path parameter
 * that is added to the web addresses the client builds.
 */
public class IndexLookup2 {
    /** The back buffer the frame is drawn into before it is copied to the canvas. */
    static RasterSurface frameBuffer;
    /** Path parameter for built web addresses ("/p=" segment); null leaves it out. */
    static String urlPathParameter;
}
