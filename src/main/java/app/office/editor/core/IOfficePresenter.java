package app.office.editor.core;

import android.content.Intent;

/** The document fragment as its sub-screens see it: it takes their results. */
public interface IOfficePresenter {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
