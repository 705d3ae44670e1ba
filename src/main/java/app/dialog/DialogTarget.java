/*
 * Supplies a class and a title; passed to each dialog's configure.
 */
package app.dialog;

public interface DialogTarget {

    public Class getTargetClass();

    public String getTitle();

}
