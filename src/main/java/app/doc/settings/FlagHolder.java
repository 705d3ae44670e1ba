package app.doc.settings;

// Simple boolean flag holder
public class FlagHolder {

    public boolean flag;

    public FlagHolder() {
        // Starts cleared; callers set and read the public field directly.
        this.flag = false;
    }
}
