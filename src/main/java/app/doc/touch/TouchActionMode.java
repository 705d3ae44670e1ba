package app.doc.touch;

/** The touch action mode each document kind is in; GestureHandler2 reads the sheet's. */
public class TouchActionMode {
    public enum State { NONE }

    public static State sheet = State.NONE;
}
