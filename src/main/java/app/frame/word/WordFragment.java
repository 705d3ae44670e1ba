package app.frame.word;

/** Word documents' fragment: Ctrl+3 is handed to it. */
public interface WordFragment {
    void onControlDigitThree();
}
