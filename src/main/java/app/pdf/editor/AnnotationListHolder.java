/*
 * Lazily creates one shared holder whose annotation list is wrapped with
 * Collections.synchronizedList, so each single list call is synchronized.
 */
package app.pdf.editor;

import com.privenex.office.evengine.EV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnnotationListHolder {
    /**
     * Stays null until the first getInstance call.
     */
    public static AnnotationListHolder instance = null;
    public List<EV.PDF_ANNOT_ITEM> items;

    public AnnotationListHolder() {
        items = Collections.synchronizedList(new ArrayList<EV.PDF_ANNOT_ITEM>());
    }

    public static AnnotationListHolder getInstance() {
        if (instance == null) {
            instance = new AnnotationListHolder();
        }

        return instance;
    }
}
