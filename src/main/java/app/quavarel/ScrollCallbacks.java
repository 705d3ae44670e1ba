/*
 * Groups the document state, a forwarding event listener, the quick-scroll view and the current
 * editor and find modes, both of which start at NORMAL.
 */
package app.quavarel;

import app.doc.session.DocumentState;
import app.doc.session.EditorMode;
import app.doc.session.FindState;

public class ScrollCallbacks
{
    public DocumentState host;
    public ForwardingListener forwarder;
    public QuavaRelView scrollView;

    public EditorMode actionMode = EditorMode.NORMAL;
    public FindState actionSubMode = FindState.NORMAL;

    // passes events on to the delegate, if one is set
    public class ForwardingListener implements EventHandler
    {
        public EventHandler delegate;

        @Override
        public int handleEvent(int eventType, int param1, int param2, int param3, int param4, Object extra)
        {
            // Without a delegate the event is dropped and 0 is returned.
            return delegate != null ? delegate.handleEvent(eventType, param1, param2, param3, param4, extra) : 0;
        }
    }

}
