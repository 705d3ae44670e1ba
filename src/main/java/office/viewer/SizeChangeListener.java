/*
 * Callback receiving the new width and height after a size change.
 */
package office.viewer;

public interface SizeChangeListener
{
    public void onSizeChanged(int iWidth, int iHeight);
}
