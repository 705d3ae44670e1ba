package app.slide.ui;

import android.content.DialogInterface;

/**
 * PptMainFragment 의 다이얼로그 클릭 listener.
 *
 * <p>클릭된 which (버튼 인덱스) 를 delayedHandler.sendEmptyMessage(which)
 * 로 핸들러에 전달한다.
 */
public class DialogClickListener implements DialogInterface.OnClickListener{

    public final PptMainFragment host;

    public DialogClickListener(PptMainFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The message what equals which, so the standard dialog buttons arrive as negative values
        // and list items as their index.
        host.delayedHandler.sendEmptyMessage(which);
    }
}
