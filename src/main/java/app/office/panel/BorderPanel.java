package app.office.panel;

/** A border panel that takes the line width picked on a wheel screen (wheel type 7). */
public interface BorderPanel {
    void setBorderWidth(int width);
}
