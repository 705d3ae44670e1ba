/*
 * Pairs one page's bitmap with its checked flag; both fields are public and can be changed after
 * construction.
 */
package app.pdf.editor;

import android.graphics.Bitmap;

public class PdfPageImage {

    public boolean checked = false;
    public Bitmap bitmap = null;

    public PdfPageImage(boolean checked, Bitmap bitmap) {
        this.checked = checked;
        this.bitmap = bitmap;
    }
}
