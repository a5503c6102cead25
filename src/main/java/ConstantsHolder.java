public class ConstantsHolder {

	public static final int BUTTON_SIZE = 11;
	static int frameCount;
	/** X position of the overlay component drawn over an interface; read * 1375205697. */
	static int overlayX;
	public static final int PANEL_SIZE = 14;
	public static final int ROW_HEIGHT = 16;
	public static final int COLUMN_WIDTH = 17;
	static int tickCount;
	public static final int MARGIN_SIZE = 10;

	/**
	 * Always throws, so an instance is never created; the class only carries static values.
	 */
	ConstantsHolder() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException re) {
			throw SoundMixer.wrapError(re, "ka.<init>(" + ')');
		}
	}
}
