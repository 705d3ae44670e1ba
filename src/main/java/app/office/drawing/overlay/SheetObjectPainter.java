/*
 * Paints the spreadsheet editor's handle icons and touch feedback on top of the base object
 * editor. After the base pass, drawHandles chooses by objectType. Type 1 draws a scale or autofill
 * icon at the start and end handles. Types 12 and 11 draw a column-width or a row-height icon, but
 * only when the sheet info count is not above 0. drawEditor either plays drawTouchEffect over the
 * anchor arrays or clears those arrays. The effect reads four ints per entry from each array and
 * draws cycled effect images at the midpoints.
 */
package app.office.drawing.overlay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import app.doc.session.EditorMode;
import app.docview.ui.ViewerFragment;
import app.editor.core.DocumentFragmentBase;
import app.editor.overlay2.ObjectEditor;
import app.quavarel.PageSurfaceView;
import app.resources.DrawableIds;
import app.sheet.SheetState;

import com.privenex.office.docview.EvBaseView;

public class SheetObjectPainter extends ObjectEditor{
	
	/**
	 * Set only by the fragment constructor. Type-1 handle drawing casts it to ViewerFragment once
	 * startHandle passes the position test.
	 */
	public DocumentFragmentBase host;
	
	
	public SheetObjectPainter(Context aContext){
		// Passes null for the parent and the view, and host stays null.
		super(aContext, null, null);
	}
	
	public SheetObjectPainter(DocumentFragmentBase aParent){
		super(aParent.getActivity(), aParent, aParent.documentView);
		host = aParent;
	}
	
	@Override
	public boolean drawHandles(Canvas canvas, Resources res, PageSurfaceView pageView) {
		super.drawHandles(canvas, res, pageView);
		// offset[0] and offset[1] are the x and y thresholds for the column and row handles.
		int[] offset = getScrollOffsets();
		switch(cropSettings.objectType)
		{
			case 1 :
				Bitmap cbitmap = null;
				// The pressed images are used when hit handle 3 or 4 is active. The autofill
				// images are used when either autofill flag is set.
				if(cropSettings.hitHandle != 3 && cropSettings.hitHandle != 4) {
					if(!objectState.startAutofill && !objectState.endAutofill) {
						ObjectEditor.ObjectImages images = getImages();
						cbitmap = images.loadBitmap(res, images.scaleNormal);
					} else {
						ObjectEditor.ObjectImages images = getImages();
						cbitmap = images.loadBitmap(res, images.autofillNormal);
					}
				} else {
					if(!objectState.startAutofill && !objectState.endAutofill) {
						ObjectEditor.ObjectImages images = getImages();
						cbitmap = images.loadBitmap(res, images.scalePressed);
					} else {
						ObjectEditor.ObjectImages images = getImages();
						cbitmap = images.loadBitmap(res, images.autofillPressed);
					}
				}

				if(cbitmap != null )
				{

					// A position is drawn only past x 47 and y 44. The rotateHandle position also
					// needs host to be a ViewerFragment with the overlay enabled, not read-only.
					// Images are centred by handleRadius.
					if(objectState.startHandle.x > 47 && 
						objectState.startHandle.y > 44 &&
		                ((ViewerFragment)host).isOverlayEnabled() && !host.isReadOnlyMode()) {
						canvas.drawBitmap(cbitmap, objectState.startHandle.x - objectState.selectionHalfSize, objectState.startHandle.y - objectState.selectionHalfSize, null);		
					}
					
					// The end handle needs only the position test.
					if(objectState.endHandle.x > 47 && 
					   objectState.endHandle.y > 44){
					   canvas.drawBitmap(cbitmap, objectState.endHandle.x - objectState.selectionHalfSize, objectState.endHandle.y - objectState.selectionHalfSize, null);
					}
				}

				break;
				
			case 12 :
				EvBaseView columnView = (EvBaseView) view;
				
				// A sheet info count above 0 returns at once and draws nothing.
				if(((SheetState)session).getSheetInfo().count > 0)
				{
					return false;
				}

				cbitmap = null;
				// Drawn only when the first handle lies right of the horizontal offset. Hit handle
				// 1 selects the pressed image.
				if(objectState.firstHandle.x > offset[0] ){
					if(cropSettings.hitHandle == 1) {
						ObjectEditor.ObjectImages images = getImages();
						cbitmap = images.loadBitmap(res, images.sheetWidthPressed);
					} else {
						ObjectEditor.ObjectImages images = getImages();
						cbitmap = images.loadBitmap(res, images.sheetWidthNormal);
					}
				}
				
				if(cbitmap != null )
				{
					// The icon is centred on the handle by sheetHalfSize.
					canvas.drawBitmap(cbitmap, objectState.firstHandle.x - objectState.sheetHalfSize, objectState.firstHandle.y - objectState.sheetHalfSize, null);
					
				}
				
				
				break;
				
			case 11 :
				EvBaseView rowView = (EvBaseView) view;
				
				if(((SheetState)session).getSheetInfo().count > 0)
				{
					return false;
				}

				cbitmap = null;
				// Drawn only when the second handle lies below the vertical offset. Hit handle 2
				// selects the pressed image.
				if(objectState.secondHandle.y > offset[1] ) {
					if(cropSettings.hitHandle == 2) {
						ObjectEditor.ObjectImages images = getImages();
						cbitmap = images.loadBitmap(res, images.sheetHeightPressed);
					} else {
						ObjectEditor.ObjectImages images = getImages();
						cbitmap = images.loadBitmap(res, images.sheetHeightNormal);
					}
				}

				if(cbitmap != null )
				{
					canvas.drawBitmap(cbitmap, objectState.secondHandle.x - objectState.sheetHalfSize, objectState.secondHandle.y - objectState.sheetHalfSize, null);
					
				}
				
				break;
		}
	    // Every path of this override returns false.
	    return false;
	}

	@Override
	public boolean drawEditor(Canvas canvas, PageSurfaceView pageView) {
	    
	    // The base editor is drawn first, so the touch effect appears on top.
	    super.drawEditor(canvas, pageView);
	    
		Resources res = context.getResources();
		boolean isEnabledClear = true;
		
		
		// The touch effect needs hit handle 1, a visible editor and non-empty anchors.
		if ( cropSettings.hitHandle == 1 && !hidden && anchorX != null && anchorY != null && anchorCount > 0) {
			
			// In table-resize mode the effect always plays. Otherwise it needs a session that is
			// resizing or moving.
			if(getActionMode() != EditorMode.SHEET_RESIZE_TABLE)
			{
			    if(session == null ||
			        (!((SheetState)session).isResizing() &&
		            !((SheetState)session).isMoving())) {
                    isEnabledClear = false;
                }
			}
			
			if(isEnabledClear == true)
				drawTouchEffect(canvas, res);
			else {
				// Clearing the anchors makes the check above fail on later frames until new
				// anchors are set.
				anchorX = null;
				anchorY = null;
				anchorCount = 0;
			}
			
		}
		
		return false;
	}
	
	public final void drawTouchEffect(Canvas canvas, Resources res) {
		Bitmap pBitmapN 	= null;
		Bitmap pBitmapP 	= null;
		
		
		// The effect cycles through seven image pairs.
		final int nAnimateMax = 7;
		
		// anchorX, anchorY 각각 한 항목당 4개 값 사용
		int nDrawPos = 0;
		int nDrawPosP = 0;
		
		
		// The loop count comes from anchorY, yet anchorX is read with the same stride, so anchorX
		// must hold at least as many values.
		for(int i = 0;i < anchorY.length/4;i++){
			
		    // nDrawPos/4 equals i, so the image pair is i mod 7. For example, i = 9 gives 2, which
		    // selects touch_fx_03.
		    if(nDrawPos/4 % nAnimateMax == 0){
		        
		        pBitmapN 	= BitmapFactory.decodeResource(res, DrawableIds.touch_fx_01_n);
		        pBitmapP 	= BitmapFactory.decodeResource(res, DrawableIds.touch_fx_01_p);
		        
			}
		    else if(nDrawPos/4 % nAnimateMax == 1){
		        
		        pBitmapN 	= BitmapFactory.decodeResource(res, DrawableIds.touch_fx_02_n);
                pBitmapP    = BitmapFactory.decodeResource(res, DrawableIds.touch_fx_02_p);
                
		    }
		    else if(nDrawPos/4 % nAnimateMax == 2){
		        
		        pBitmapN    = BitmapFactory.decodeResource(res, DrawableIds.touch_fx_03_n);
                pBitmapP    = BitmapFactory.decodeResource(res, DrawableIds.touch_fx_03_p);
                
		    }
		    else if(nDrawPos/4 % nAnimateMax == 3){
		        
		        pBitmapN    = BitmapFactory.decodeResource(res, DrawableIds.touch_fx_04_n);
                pBitmapP    = BitmapFactory.decodeResource(res, DrawableIds.touch_fx_04_p);
                
		    }
		    else if(nDrawPos/4 % nAnimateMax == 4){
		        pBitmapN    = BitmapFactory.decodeResource(res, DrawableIds.touch_fx_05_n);
                pBitmapP    = BitmapFactory.decodeResource(res, DrawableIds.touch_fx_05_p);
                
		    }
		    else if(nDrawPos/4 % nAnimateMax == 5){
		        pBitmapN    = BitmapFactory.decodeResource(res, DrawableIds.touch_fx_06_n);
                pBitmapP    = BitmapFactory.decodeResource(res, DrawableIds.touch_fx_06_p);
                
		    }
		    else if(nDrawPos/4 % nAnimateMax == 6){
		        pBitmapN    = BitmapFactory.decodeResource(res, DrawableIds.touch_fx_07_n);
                pBitmapP    = BitmapFactory.decodeResource(res, DrawableIds.touch_fx_07_p);
                
		    }
		    else
		    {
		        return;
		    }
		    
			// 두 점의 중점좌표.
			int nOriginX = (anchorX[nDrawPos] + anchorX[nDrawPos + 2]) / 2;
			int nOriginY = (anchorX[nDrawPos + 1] + anchorX[nDrawPos + 3]) / 2;
			nDrawPos += 4;
			
			int nStartX = nOriginX - pBitmapN.getWidth() / 2;
			int nStartY = nOriginY - pBitmapN.getHeight() / 2;
			
			// The normal image is centred on the anchorX midpoint and the pressed image on the
			// anchorY midpoint.
			canvas.drawBitmap(pBitmapN, nStartX, nStartY, null);

			
			// 두 점의 중점좌표.
			int nOriginX_p = (anchorY[nDrawPosP] + anchorY[nDrawPosP + 2]) / 2;
			int nOriginY_p = (anchorY[nDrawPosP + 1] + anchorY[nDrawPosP + 3]) / 2;
			nDrawPosP += 4;
			int nStartX_p = nOriginX_p - pBitmapP.getWidth() / 2;
			int nStartY_p = nOriginY_p - pBitmapP.getHeight() / 2;
			
			canvas.drawBitmap(pBitmapP, nStartX_p, nStartY_p, null);
			
			// Both images are decoded fresh on each pass, so they are recycled after drawing.
			pBitmapN.recycle();
			pBitmapP.recycle();
		}
	}
}
