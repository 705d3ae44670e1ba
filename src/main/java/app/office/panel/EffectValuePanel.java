package app.office.panel;

/** An effect panel that takes a value picked on a wheel screen (wheel types 14 to 18 and 32). */
public interface EffectValuePanel {
    void setWheelValue(int wheelType, int value);
}
