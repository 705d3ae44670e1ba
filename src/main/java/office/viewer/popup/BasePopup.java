package office.viewer.popup;

/** The shared popup's state: while it is showing, the engine wrapper leaves the sheet scroll info as it is. */
public class BasePopup {
	private static final BasePopup sInstance = new BasePopup();

	public boolean isShowing;

	public static BasePopup getInstance() {
		return sInstance;
	}
}
