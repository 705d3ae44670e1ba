package app.docview.ui;

/** The editing document fragment: the viewer fragment that BaseDocFragment builds its editors on. */
public abstract class EditorFragment extends ViewerFragment {
}
