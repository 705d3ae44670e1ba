/*
 * Contract shared by hyperlink tabs: each supplies its layout id, validity, result intent and text
 * and position access, while the host sets the optional listeners.
 */
package app.editor.hyperlink;

import android.content.Intent;

public abstract class HyperlinkTab {

    public interface ActionListener {
    }

    public interface TextChangeListener {
    }

    public ActionListener actionListener;
    public TextChangeListener textListener;

    public abstract int getLayoutId();

    public abstract boolean isValid();

    public abstract Intent createResultIntent();

    public abstract void setText(String text);

    public abstract void selectPosition(int position);

    public abstract String getText();
}
