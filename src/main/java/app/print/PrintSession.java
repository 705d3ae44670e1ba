package app.print;

import com.privenex.office.evengine.E;

public class PrintSession implements E.EV_DOCTYPE {

	public PrintController controller = null;

	public static PrintSession instance;

	/**
	 * Returns the shared instance, creating it on first call.
	 */
	public static PrintSession getInstance() {

		if(instance == null) {
			instance = new PrintSession();
		}

		return instance;
	}
}
