package app.slide.ui;

import android.view.View;
import android.widget.EditText;

import com.privenex.document.slide.InsertOnlineVideoFragment;

/**
 * InsertOnlineVideoFragment 의 EditText 가 포커스를 얻으면 커서를 텍스트 끝으로 옮기는 Listener.
 */
public class SelectAllOnFocusListener implements View.OnFocusChangeListener {

    /** 부모 인스턴스는 사용하지 않는다. */
    public SelectAllOnFocusListener(InsertOnlineVideoFragment fragment) {
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        // Only gaining focus moves the cursor. A selection at length() is empty, so typing appends
        // to the existing text.
        if (focused) {
            ((EditText) view).setSelection(((EditText) view).length());
        }
    }
}
