package app.slide.ui;

import android.content.DialogInterface;

import app.animation.legacy.PageNavigator;
import app.animation.legacy.PageNavigatorImpl;

/**
 * 마스터 레이아웃 옵션 다중 선택 다이얼로그 클릭 listener.
 *
 * <p>선택된 항목 5개를 비트마스크로 합성하여 즉시 적용한다.
 */
public class MasterLayoutChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    /** 다중 선택 항목 체크 상태. */
    public final boolean[] choices;

    public MasterLayoutChoiceListener(PptMainFragment fragment, boolean[] choices) {
        this.choices = choices;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // The mask is rebuilt from all five entries on every click, so choices needs at least
        // five. Example: entries 0 and 2 checked gives 1 | 4 = 5.
        choices[which] = isChecked;

        int masterFlags = 0;
        if (choices[0]) masterFlags = 1;
        if (choices[1]) masterFlags |= 2;
        if (choices[2]) masterFlags |= 4;
        if (choices[3]) masterFlags |= 8;
        if (choices[4]) masterFlags |= 0x10;

        ((PageNavigatorImpl) PageNavigator.getInstance()).evInterface.ISetMasterLayoutFunc(4, masterFlags);
    }
}
