/*
 * Implements the EngineMarker tag; its constructor accepts an engine and stores nothing.
 */
package office.docview.engine;

import com.privenex.office.evengine.EvInterface;

public class EngineAdapter implements EngineMarker {

    public EngineAdapter(EvInterface engine) {
    }
}
