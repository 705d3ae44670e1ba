package app.ime.input;

/** Provides access to the underlying IME input processor. */
public interface ImeProcProvider {
    /** Returns the active {@link InputIMEProc}. */
    InputIMEProc getIMEProc();

    /** Returns the currently registered {@link InputKeyHandler}. */
    InputKeyHandler getInputOnKeyProc();
}
