/*
 * Callback that SdCardReceiver calls with the action string of each broadcast it receives.
 */
package app.input;

public interface SdCardListener {
	void isSdCardAction(String action);
}
