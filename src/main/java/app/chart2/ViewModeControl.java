package app.chart2;

import app.docs.DocTypeHelper;

/**
 * The sheet view's mode switch (ViewModeControlImpl sets the engine's view mode) and whether the
 * active sheet is open to edits (isProtected, as its callers read it: true for an unprotected sheet).
 */
public abstract class ViewModeControl extends DocTypeHelper {

	public static volatile ViewModeControl instance;

	public static ViewModeControl getInstance() {
		if (instance == null) {
			synchronized (ViewModeControl.class) {
				if (instance == null)
					instance = new ViewModeControlImpl();
			}
		}
		return instance;
	}

	public abstract boolean isProtected();
}
