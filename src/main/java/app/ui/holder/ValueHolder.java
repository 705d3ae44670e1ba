/*
 * Wraps one Object reference in a public field that holders can reassign.
 */
package app.ui.holder;

public final class ValueHolder {
    public Object value;

    public ValueHolder(Object value)
    {
        this.value = value;
    }
}
