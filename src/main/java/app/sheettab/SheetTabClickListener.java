/*
 * Handles a tap on one sheet tab: it leaves multi-select mode, moves the editor to that sheet,
 * hides the keypad and the action bar children for a locked sheet, and updates the bar's
 * selection.
 */
package app.sheettab;

import android.view.View;

import app.chart2.ShapeStyle;
import app.editor.DocumentEditor;
import app.doc.session.DocumentEvent;
import app.doc.session.EditorMode;

public class SheetTabClickListener implements View.OnClickListener
{
	public final SheetTabBar bar;

	public SheetTabClickListener(SheetTabBar bar)
	{
		this.bar = bar;
	}

	@Override
	public void onClick(View v)
	{
		// 선택 해제.
		if ( bar.controller.getActionMode() == EditorMode.MULTI_SELECT )
		{
			ShapeStyle.getInstance().setMultiSelect(false);
			bar.controller.setActionMode(EditorMode.NORMAL);
		}

		int index = (Integer) v.getTag();

		// 현재 탭 선택
		if ( bar.tabs.get(index).selected )
		{
			// 이미 선택된 상태.
			bar.skipSelect = true;
		}
		// Pages are one-based, so tab index 0 moves to page 1.
		DocumentEditor.getInstance().movePage(DocumentEditor.PageTarget.SETPAGE, index + 1);

		// 잠긴 시트 - 키패드 숨김.
		boolean isPwSheet = bar.tabs.get(index).locked;
		if ( isPwSheet )
		{
			bar.controller.postEvent(DocumentEvent.ON_SHEET_HIDE_KEYPAD, 0,0,0,0,0);
			// 액션바 하위 항목 숨기기.
			bar.controller.postEvent(DocumentEvent.ON_ACTIONBAR_HIDE_CHILD,0,0,0,0,isPwSheet);
		}
		bar.selectTab(index);
		// For a re-tapped tab, skipSelect stays true only through movePage and selectTab, then is
		// reset.
		if ( bar.skipSelect )
			bar.skipSelect = false;
	}
}
