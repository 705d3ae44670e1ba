package app.office.panel;

/** A format panel that takes a value picked on a wheel screen (wheel types 8 to 13). */
public interface FormatPanel {
    void setWheelValue(int wheelType, int value);
}
