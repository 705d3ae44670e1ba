/*
 * Shows PDF annotations as rows inside annotListLayout and supports picking rows for deletion.
 * setDeleteMode shows the row check buttons, getSelectCount counts the checked rows, and
 * removeSelectedAnnots gathers the checked rows' annotation handles and removes them through the
 * engine. Each method except getAnnotListCount returns early while annotListLayout is still null,
 * the value the constructor gives it.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.pdf.editor.AnnotationListHolder;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

public class PdfAnnotListView extends ScrollView {
	
	public Activity activity			= null;
	/**
	 * Every child is cast to PdfAnnotListItemView, so a child of any other type would throw
	 * ClassCastException.
	 */
	public LinearLayout	annotListLayout;
	
	public PdfAnnotListView(Context context, AttributeSet attrs) {
        super(context, attrs);

		this.annotListLayout	= null;
	}
	
	/**
	 * The check is cleared whether the mode turns on or off, so each delete session starts with no
	 * rows selected.
	 */
	public void setDeleteMode(boolean deleteMode) {
		if ( annotListLayout == null )
			return;

		int size = annotListLayout.getChildCount( );	
		int viewVisible = deleteMode ? View.VISIBLE : View.GONE;
		
		for ( int i = 0; i<size; i++ ) {
			((PdfAnnotListItemView)annotListLayout.getChildAt(i)).getSelectBtn().setVisibility(viewVisible);
			((PdfAnnotListItemView)annotListLayout.getChildAt(i)).getSelectBtn().setChecked(false);
		}
	}
	
	/**
	 * Checked rows are collected in child order. Each item is also added to AnnotationListHolder's
	 * items before the engine call. With nothing checked, the engine is still called with an empty
	 * array and a length of 0.
	 */
	public void removeSelectedAnnots() {
		if ( annotListLayout == null )
			return;
		
		int size = annotListLayout.getChildCount( );
		ArrayList<Long> arrList = new ArrayList<Long>( );
		
		for ( int i = 0; i<size; i++ ) {
			PdfAnnotListItemView vw = (PdfAnnotListItemView)annotListLayout.getChildAt(i);
			
			if ( vw.getSelectBtn().isChecked() ) {
				EV.PDF_ANNOT_ITEM pdfAnnotRemoveItem = vw.getData( );
				
				AnnotationListHolder.getInstance().items.add( pdfAnnotRemoveItem );
				arrList.add(pdfAnnotRemoveItem.pAnnot);
			}
		}
		
		long[] pAnnotRemoveItems = new long[arrList.size()];
		for (int i=0; i<pAnnotRemoveItems.length; i++) pAnnotRemoveItems[i] = arrList.get(i);
		
		EvInterface.getInterface().IRemovePDFAnnotations(pAnnotRemoveItems, pAnnotRemoveItems.length);
	}
	
	/**
	 * Unlike the other methods, this has no null check and throws if annotListLayout is not set
	 * yet.
	 */
	public int 	getAnnotListCount( ) {
		return annotListLayout.getChildCount( );
	}
	
	public int getSelectCount() {
		if ( annotListLayout == null )
			return 0;
		
		int cnt = 0;
		int size = annotListLayout.getChildCount( );
		for ( int i = 0; i<size; i++ ) {
			PdfAnnotListItemView vw = (PdfAnnotListItemView)annotListLayout.getChildAt(i);
			if ( vw.getSelectBtn().isChecked() )
				++cnt;
		}
		
		return cnt;
	}
	
	/**
	 * D-pad up and down are consumed on key down, so they neither scroll the list nor move focus.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if( event.getAction() == KeyEvent.ACTION_DOWN )
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
					return true;
			}
		
		return super.onKeyDown(keyCode, event);
	}
}
