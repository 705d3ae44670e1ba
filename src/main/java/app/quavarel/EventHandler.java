/*
 * Callback taking an event code plus state arguments and returning an int.
 */
package app.quavarel;

/**
 * 이벤트 핸들러
 *
 */
public interface EventHandler
{
    public int handleEvent(int event, int playStat, int curPos, int param1, int param2, Object object);
}
