/*
 * Paints the presentation editor's overlays on top of the base object editor. drawBackground finds
 * the animation data for the active frame among the first dragHandle frames, groups its positive
 * animation-order values by count, and stacks numbered badges 25 dp apart down the left side of
 * the crop rectangle. For selection mode 2, drawOverlay fills and outlines the quadrilateral
 * through handles 1 to 4, then draws the corner and side handles, the smart guides or the video
 * play button. drawVideoPlayButton stores the icon's drawn bounds in the shared dirtyRect, and
 * resetScroll(0) discards that rect.
 */
package app.office.drawing.overlay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import app.slide.ui.SlideMenuCallback;
import app.slide.ui.SlideEffectHelper;
import app.doc.session.EditorMode;
import app.docview.ui.BaseDocFragment;
import app.editor.core.DocumentFragmentBase;
import app.editor.overlay2.ObjectEditor;
import app.resources.ColorRes;
import app.resources.DrawableIds;
import ui.keyboard.DisplayUtil;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class PptObjectPainter extends ObjectEditor{
	
	public PptObjectPainter(DocumentFragmentBase aParent){
		// Passes the parent's activity, the parent itself and its documentView to the base editor.
		super(aParent.getActivity(), aParent, aParent.documentView);
	}
	

	@Override
	public boolean isDrawable() {
	    // session must be a SlideMenuCallback, or this cast throws ClassCastException.
	    return ((SlideMenuCallback)session).isPageEditable();
	}
	
	@Override
	public void drawBackground(Canvas canvas){
	    if(handleSet == null)
            return;
        
	    // dragHandle is used here as the number of frames to scan, so a value below 1 leaves
	    // nothing to draw.
	    int dragHandle = handleSet.dragHandle;
	    if (dragHandle < 1) return;

	    // One ANIMATION_OBJECT is reused, and each IGetFrameAnimationInfo call overwrites it.
	    // After a match it holds the active frame's data, which the grouping loop below reads.
	    EV.ANIMATION_OBJECT frameAnimationObject = EvInterface.getInterface().EV().getAnimationObject();
	    int nAnimationOrderCount = 0;
	    
	    for (int i = 0;i < dragHandle;i++) {
	        EvInterface.getInterface().IGetFrameAnimationInfo(i, frameAnimationObject);
	        if(frameAnimationObject.nFrameId == handleSet.activePointer){
	            nAnimationOrderCount =  frameAnimationObject.nAnimationOrderCnt; 
	            break;
	        }
	    }

	    // Returns when no scanned frame matched the active pointer or when the matched frame has
	    // no animations.
	    if(nAnimationOrderCount == 0)
	        return;
	    
        Resources res = context.getResources();
        Bitmap lastBitmap = null;
        // Both badge images are decoded fresh on every call and recycled at the end.
        Bitmap notLastBitmap = BitmapFactory.decodeResource(res, DrawableIds.box_number_n);
        lastBitmap = BitmapFactory.decodeResource(res, DrawableIds.box_number_last);

        Rect rcBitmapRect = new Rect();
        // Orders the crop start and end points, so the rectangle has left <= right and top <=
        // bottom whichever way the user dragged.
        int startX = cropSettings.startPoint.x < cropSettings.endPoint.x ? cropSettings.startPoint.x : cropSettings.endPoint.x;
        int endX = cropSettings.startPoint.x > cropSettings.endPoint.x ? cropSettings.startPoint.x : cropSettings.endPoint.x;
        int startY = cropSettings.startPoint.y < cropSettings.endPoint.y ? cropSettings.startPoint.y : cropSettings.endPoint.y;
        int endY = cropSettings.startPoint.y > cropSettings.endPoint.y ? cropSettings.startPoint.y : cropSettings.endPoint.y;        
        
        rcBitmapRect.set(startX , startY, endX, endY);
                
        int nNotLastBitmapWidth = notLastBitmap.getWidth();
        int nNotLastBitmapHeight = notLastBitmap.getHeight();
        
        int nTextSize = 12;
        Paint testPaint;
                
        // Number of 25 dp badge slots that fit in the rectangle's height. At a scale where 25 dp
        // is 75 px, a height of 260 px gives 3 slots.
        int nOverLayCount = rcBitmapRect.height() / DisplayUtil.dpToPx(context, 25);

        boolean bDrawLastImage = false;
        // Caps the slots at 100. Otherwise, with more animations than slots (for example 5 in 3
        // slots), the final slot is flagged to use the "last" badge. With zero slots one slot is
        // forced, and a single animation then gets a plain badge.
        if(nOverLayCount > 100) {
            nOverLayCount = 100;
        } else if(nAnimationOrderCount > nOverLayCount && nAnimationOrderCount - nOverLayCount > 0){
            bDrawLastImage = true;
            
            if (nOverLayCount == 0)
            {
                nOverLayCount = 1;
                
                if(nAnimationOrderCount == 1)
                    bDrawLastImage = false;
            }
        }
        
        int nDrawBitmap = 0;
        
        // 애니메이션 종류별 개수 집계
        SlideEffectHelper cSlideEffect = new SlideEffectHelper();
        for (int nAniIndex : frameAnimationObject.ptAnimationOrder) {
            if(nAniIndex > 0) {
                int nIndex = nAniIndex;
                boolean bPreExist = false;
                for (int i = 0;i < cSlideEffect.effects.items.size();i++) {
                    SlideEffectHelper.EffectList.EffectItem info = cSlideEffect.effects.items.get(i);
                    
                    if(info.index == nIndex){
                        cSlideEffect.effects.items.get(i).value++;
                        bPreExist = true;
                        break;
                    }
                }
                if(!bPreExist){
                    // EffectItem is an inner class of EffectList, so it is created through the
                    // effects instance.
                    SlideEffectHelper.EffectList.EffectItem info = cSlideEffect.effects.new EffectItem();
                    info.index = nIndex;
                    info.value++;
                    cSlideEffect.effects.items.add(info);
                }
            }
        }
        
        
        // Draws one badge per slot. The lastBitmap check and the count check at the bottom can end
        // the loop early.
        for(;nDrawBitmap < nOverLayCount;nDrawBitmap++)
        {
            if(lastBitmap == null)
                break;
            
            
            // The badge sits to the left of the rectangle, 6 dp plus one badge width away. The
            // width of notLastBitmap is used for both badge kinds.
            int nDrawX = rcBitmapRect.left - DisplayUtil.dpToPx(context, 6) - nNotLastBitmapWidth;
            int nDrawY = rcBitmapRect.top + nDrawBitmap * DisplayUtil.dpToPx(context, 25); // 25 dp 하나씩 그림.
            int nAniType;
            int nAniCount = 0;
            
            // nAniType is the grouped animation value for this slot, or 0 once the slot index
            // passes the group list. It is -1 only when effects is null, which ends the loop.
            if(cSlideEffect.effects != null) {
                if(cSlideEffect.effects.items != null && cSlideEffect.effects.items.size() > nDrawBitmap)
                    nAniType = cSlideEffect.effects.items.get(nDrawBitmap).index;
                else
                    nAniType = 0;
            } else {
                nAniType = -1;
            }
            
            if (nAniType == -1)
                break;
            
            boolean bNeedDrawLast = false;
            
            // A slot whose getItemValue is above 1 is drawn with the "last" badge.
            if(cSlideEffect.effects != null && cSlideEffect.effects.getItemValue(nDrawBitmap) > 1)
            {
                bNeedDrawLast = true;
            }

            if(cSlideEffect.effects != null)
            {
                // A count of 0 is raised to 1, so the stop test below still moves forward.
                nAniCount = cSlideEffect.effects.getItemValue(nDrawBitmap);
            
                if (nAniCount == 0)
                    nAniCount = 1;
            }
            
            // The "last" badge is used on the final slot when animations overflow the slots, or on
            // any grouped slot. Otherwise the plain badge is used.
            if((nOverLayCount == nDrawBitmap + 1 && bDrawLastImage) || bNeedDrawLast)
            {
                if(lastBitmap.isRecycled() == false){
                    testPaint = new Paint();
                    testPaint.setTextSize(DisplayUtil.spToPx(context, nTextSize));
    
                    int width = (int) testPaint.measureText(Integer.toString(nAniType));
    
                    canvas.drawBitmap(lastBitmap, nDrawX, nDrawY, null);
                    String text = Integer.toString(nAniType);
    
                    // The text is centred horizontally on the badge by its measured width. The
                    // baseline is the badge's vertical centre plus half the text width.
                    canvas.drawText(text, nDrawX + (notLastBitmap.getWidth() / 2) - (width / 2) , 
                            nDrawY + notLastBitmap.getHeight() / 2  + width / 2 , testPaint);
                }
            }                 
            else {
                if(notLastBitmap.isRecycled() == false){
                    testPaint = new Paint();
                    testPaint.setTextSize(DisplayUtil.spToPx(context, nTextSize));
    
                    int width = (int) testPaint.measureText(Integer.toString(nAniType));
    
                    canvas.drawBitmap(notLastBitmap, nDrawX, nDrawY, null);
                    String text = Integer.toString(nAniType);
                    
                    canvas.drawText(text, nDrawX + notLastBitmap.getWidth() / 2 - (width / 2), 
                            nDrawY + notLastBitmap.getHeight() / 2 + width / 2, testPaint);
                }
            }
            // Stops once this slot's count plus the slot index reaches the frame's total. With a
            // total of 2 and slot 0 holding a count of 2, only one badge is drawn.
            if(nAnimationOrderCount <= nAniCount + nDrawBitmap)
                break;
        }
        

        // Frees both decoded images, since they are decoded again on every call.
        notLastBitmap.recycle();
        lastBitmap.recycle();
	}
	
	/**
	 * Draws only for selection mode 2. Fills the quadrilateral through handles 1 to 4, outlines it,
	 * then draws either the play button or the edit handles.
	 */
	@Override
	public void drawOverlay(Canvas canvas) {

		if (cropSettings.mode == 2) {

			Resources res = context.getResources();
			Point[] handles = handleSet.handlePoints;
			Paint rotatePaint = new Paint();
			rotatePaint.setStyle(Paint.Style.FILL);
			
			// In crop mode the fill is fully transparent, so only the outline shows. Otherwise the
			// fill is a translucent blue.
			if(getActionMode() == EditorMode.CROP) {
				rotatePaint.setARGB(0, 0, 0, 0);
			} else {
				if(cropSettings.mode == 5) {
					rotatePaint.setARGB(64, 0x77, 0xB5, 0xF0);
				} else {
					rotatePaint.setARGB(48, 0x77, 0xB5, 0xF0);
				}
			}
			
			Path path = new Path();
			// Indices 1 to 4 of handlePoints are the corners, taken in order around the shape.
			path.setFillType(Path.FillType.WINDING);
			path.moveTo(handles[1].x, handles[1].y);
			path.lineTo(handles[2].x, handles[2].y);
			path.lineTo(handles[3].x, handles[3].y);
			path.lineTo(handles[4].x, handles[4].y);
			path.lineTo(handles[1].x, handles[1].y);		
			path.close();

			canvas.drawPath(path, rotatePaint);

			Paint paint = new Paint();
			paint.setColor(context.getResources().getColor(ColorRes.officeview_ppt_object_blue_edge_color));
			
			// Both thicknesses come from pointerCount. The slim width is used for edges 1-2 and
			// 3-4, the full width for edges 2-3 and 4-1.
			int edgeSlimWidth = ObjectEditor.getHandleThickness(handleSet.pointerCount, false);
			int edgeWidth = ObjectEditor.getHandleThickness(handleSet.pointerCount, true);
			
			// 윗부분, 아래부분
			paint.setStrokeWidth(edgeSlimWidth);
			canvas.drawLine(handles[1].x, handles[1].y, handles[2].x, handles[2].y, paint);
			canvas.drawLine(handles[3].x, handles[3].y, handles[4].x, handles[4].y, paint);
			// 오른쪽부분, 왼쪽부분
			paint.setStrokeWidth(edgeWidth);
			canvas.drawLine(handles[2].x, handles[2].y, handles[3].x, handles[3].y, paint);
			canvas.drawLine(handles[4].x, handles[4].y, handles[1].x, handles[1].y, paint);
			
			boolean isDrawn = false;

			// 재생
			if(isNotEditing() && (docType != 5)){
				
			    if(cropSettings.mode == 16)
			        drawVideoPlayButton(canvas, res, handles);
				isDrawn = true;
			}
			
			if(!isDrawn) {
			    // While editing, smart guides replace all handles when editing is 1.
			    if(!isNotEditing()) {
					// 스마트가이드
				    if(cropSettings != null && cropSettings.editing == 1){
						drawSmartGuides(canvas);
					} else {
						// The corner icons are centred on each handle using half of dragStart as
						// the icon size.
						Bitmap webUp = handleSet.getIcon(res, handleSet.scaleUpDiagonal);
						Bitmap webDown = handleSet.getIcon(res, handleSet.scaleDownDiagonal);
						Bitmap webUpPress = handleSet.getIcon(res, handleSet.scaleUpDiagonalPressed);
						Bitmap webDownPress = handleSet.getIcon(res, handleSet.scaleDownDiagonalPressed);
						Point cornerSize = handleSet.dragStart;
						int ow = cornerSize.x / 2;
						int oh = cornerSize.y / 2;
						
						// Because && binds before ||, the pressed corner icons are shown when a
						// corner handle 1 to 4 is hit or when any drag is in progress.
						if(cropSettings.hitHandle >= 1 && cropSettings.hitHandle <= 4 || handleSet.dragging) {
							drawRotatedBitmap(canvas, webDownPress, handles[1].x - ow, handles[1].y - oh, null, handleSet.pointerCount, handles[1].x, handles[1].y);
							drawRotatedBitmap(canvas, webUpPress, handles[2].x - ow, handles[2].y - oh, null, handleSet.pointerCount, handles[2].x, handles[2].y);
							drawRotatedBitmap(canvas, webDownPress, handles[3].x - ow, handles[3].y - oh, null, handleSet.pointerCount, handles[3].x, handles[3].y);
							drawRotatedBitmap(canvas, webUpPress, handles[4].x - ow, handles[4].y - oh, null, handleSet.pointerCount, handles[4].x, handles[4].y);
						} else {
							drawRotatedBitmap(canvas, webDown, handles[1].x - ow, handles[1].y - oh, null, handleSet.pointerCount, handles[1].x, handles[1].y);
							drawRotatedBitmap(canvas, webUp, handles[2].x - ow, handles[2].y - oh, null, handleSet.pointerCount, handles[2].x, handles[2].y);
							drawRotatedBitmap(canvas, webDown, handles[3].x - ow, handles[3].y - oh, null, handleSet.pointerCount, handles[3].x, handles[3].y);
							drawRotatedBitmap(canvas, webUp, handles[4].x - ow, handles[4].y - oh, null, handleSet.pointerCount, handles[4].x, handles[4].y);
						}
						
						Bitmap bmpV = handleSet.getVerticalBitmap(res);
						Bitmap bmpH = handleSet.getHorizontalBitmap(res);
						Bitmap bmpVP = handleSet.getVerticalPressedBitmap(res);
						Bitmap bmpHP = handleSet.getHorizontalPressedBitmap(res);
						// The pressed side icons follow the same rule for side handles 5 to 8.
						if(cropSettings.hitHandle >= 5 && cropSettings.hitHandle <= 8 || handleSet.dragging) {
							drawResizeHandles(canvas, bmpVP, bmpHP, res, handles);
						} else {
							drawResizeHandles(canvas, bmpV, bmpH, res, handles);
						}
					}
				}
				
				// While editing, the play button is also drawn unless the editor is in
				// multi-select mode.
				if(getActionMode() != EditorMode.MULTI_SELECT)
				    drawVideoPlayButton(canvas, res, handles);
			}
		}
	}
	
	@Override
	public void resetScroll(int selectedScroll){
		// Acts only for 0 with an existing rect. Dropping the reference makes drawVideoPlayButton
		// allocate a new rect next time.
		if (selectedScroll == 0 && dirtyRect != null ) {
            ((SlideMenuCallback)session).isMasterSlide();
            dirtyRect.setEmpty();
            dirtyRect = null;
		}
	}
	
	public final void drawResizeHandles(Canvas canvas,
			Bitmap heightBitmap, Bitmap widthBitmap, Resources res, Point[] handles) {
		Rect boundsRect = new Rect();
		// Bounds come from handles 1 and 3. Rect.width() and height() are right minus left and
		// bottom minus top, so a reversed pair gives a negative size, which counts as under the
		// limit.
		boundsRect.set(handles[1].x, handles[1].y, handles[3].x, handles[3].y);
		int boundsWidth = boundsRect.width();
		int boundsHeight = boundsRect.height();
		
		Bitmap wb = handleSet.getIcon(res, handleSet.scaleUpDiagonal);
		Bitmap hb = handleSet.getIcon(res, handleSet.scaleVertical);
		// The limit on each axis is the size of a diagonal corner icon plus a vertical side icon.
		int widthLimited = wb.getWidth() + hb.getWidth();
		int heightLimited = wb.getHeight() + hb.getHeight();
		
		// The centring offsets come from heightBitmap and are applied to both bitmaps.
		int ow = heightBitmap.getWidth() / 2;
		int oh = heightBitmap.getHeight() / 2;
		
		// Too small on both axes draws no side handles. Only narrow draws handles 6 and 8; only
		// short draws 5 and 7; otherwise all four are drawn. For example, a width of 80 against a
		// limit of 100 and a roomy height draws just 6 and 8.
		if (boundsWidth <= widthLimited && boundsHeight <= heightLimited) {
			return;
		} else if (boundsWidth <= widthLimited) {
			drawRotatedBitmap(canvas, widthBitmap, handles[6].x - ow, handles[6].y - oh, null, handleSet.pointerCount, handles[6].x, handles[6].y);
			drawRotatedBitmap(canvas, widthBitmap, handles[8].x - ow, handles[8].y - oh, null, handleSet.pointerCount, handles[8].x, handles[8].y);
		} else if (boundsHeight <= heightLimited) {
			drawRotatedBitmap(canvas, heightBitmap, handles[5].x - ow, handles[5].y - oh, null, handleSet.pointerCount, handles[5].x, handles[5].y);
			drawRotatedBitmap(canvas, heightBitmap, handles[7].x - ow, handles[7].y - oh, null, handleSet.pointerCount, handles[7].x, handles[7].y);
		} else {
			drawRotatedBitmap(canvas, heightBitmap, handles[5].x - ow, handles[5].y - oh, null, handleSet.pointerCount, handles[5].x, handles[5].y);
			drawRotatedBitmap(canvas, widthBitmap, handles[6].x - ow, handles[6].y - oh, null, handleSet.pointerCount, handles[6].x, handles[6].y);
			drawRotatedBitmap(canvas, heightBitmap, handles[7].x - ow, handles[7].y - oh, null, handleSet.pointerCount, handles[7].x, handles[7].y);
			drawRotatedBitmap(canvas, widthBitmap, handles[8].x - ow, handles[8].y - oh, null, handleSet.pointerCount, handles[8].x, handles[8].y);
		}
	}
	
	public final void drawVideoPlayButton(Canvas canvas, Resources res, Point[] handles) {
	    
		int editingMode = 0;
		
		// With no videoFrame the status stays 0 and the play icon is shown.
		if(((BaseDocFragment)session).videoFrame != null)
		{
			editingMode = ((BaseDocFragment)session).videoFrame.getVideoStatus();
		}
		
		Bitmap playBitmap = null;
		// Status 0 shows a 27 dp square play icon. Status 3 and any other status leave nothing to
		// draw.
		if(editingMode == 0)			
		{
			// 이미지 불러오기 - 재생
			playBitmap = BitmapFactory.decodeResource(res, DrawableIds.btn_play_n);
			playBitmap= Bitmap.createScaledBitmap(playBitmap, DisplayUtil.dpToPx(context, 27), DisplayUtil.dpToPx(context, 27), true ); 
		}
		else if(editingMode == 3)
		{
			return;
		}
		
		if(playBitmap == null)
			return;

		Rect boundsRect = new Rect();
        // The min and max x and y of handles 1 and 3, whichever way round they lie.
        int left = handles[1].x > handles[3].x ? handles[3].x : handles[1].x;
        int right = handles[1].x > handles[3].x ? handles[1].x : handles[3].x;
        int top = handles[1].y > handles[3].y ? handles[3].y : handles[1].y;
        int bottom = handles[1].y > handles[3].y ? handles[1].y : handles[3].y;
		boundsRect.set(left, top, right, bottom);
		
		final int dstW = playBitmap.getWidth();
		final int dstH = playBitmap.getHeight();
		
		int bmpWidth = dstW;
		int bmpHeight = dstH;
		
		double boxWidth = 0.0;
		double boxHeight = 0.0;
		double baseWidth = 0.0;
		double baseHeight = 0.0;
		
		double rotateValue = 1;
		
		try {
			// 두 점(시작점,끝점)의 기울기 부분 값 가져오기;
			rotateValue = Math.abs(handles[9].y - handles[5].y) / Math.abs(handles[9].x - handles[5].x);
			
			// The steep case treats the distance from 5 to 7 as the width and from 8 to 6 as the
			// height. The other case swaps them.
			if(rotateValue > 1){ // y > x;
				baseWidth = Math.sqrt( Math.pow(Math.abs(handles[5].x - handles[7].x),2) + Math.pow(Math.abs(handles[5].y - handles[7].y),2));
				baseHeight = Math.sqrt( Math.pow(Math.abs(handles[8].x - handles[6].x),2) + Math.pow(Math.abs(handles[8].y - handles[6].y),2));
			}
			else{
				baseHeight = Math.sqrt( Math.pow(Math.abs(handles[5].x - handles[7].x),2) + Math.pow(Math.abs(handles[5].y - handles[7].y),2));
				baseWidth = Math.sqrt( Math.pow(Math.abs(handles[8].x - handles[6].x),2) + Math.pow(Math.abs(handles[8].y - handles[6].y),2));
			}
			
			// Both box sides use the icon's diagonal, so an 81 px square icon needs about 114.6 px
			// on each side.
			boxWidth = Math.sqrt(Math.pow(bmpWidth, 2) + Math.pow (bmpHeight, 2));
			// z(대각선) = root(x^2 + y^2)
			boxHeight = boxWidth;
		
		} catch (ArithmeticException e) { // 0으로 나눈 경우,
			// On division by zero, 5-7 is taken as the width and 8-6 as the height, and the box is
			// just the icon's own size.
			baseWidth = Math.sqrt( Math.pow(Math.abs(handles[5].x - handles[7].x),2) + Math.pow(Math.abs(handles[5].y - handles[7].y),2));
			baseHeight = Math.sqrt( Math.pow(Math.abs(handles[8].x - handles[6].x),2) + Math.pow(Math.abs(handles[8].y - handles[6].y),2));
			boxWidth = bmpWidth;
			boxHeight = bmpHeight;
		}
		
		// 대각선의 길이가 더 길면 여기 들어옴.
		if(baseWidth < boxWidth){
			dirtyRect = null;
			return;
		}
		if(baseHeight < boxHeight){
			dirtyRect = null;
			return;
		}
		
		// Centres the icon on the ordered bounds of handles 1 and 3.
		int dstX = left + (right - left)/2 - bmpWidth / 2;
		int dstY = top + (bottom - top)/2 - bmpHeight / 2;
		
		canvas.drawBitmap(playBitmap, dstX, dstY, null);
		
		// dirtyRect records the drawn icon area.
		if(dirtyRect == null)
			dirtyRect = new Rect();
		dirtyRect.set(dstX, dstY, dstX + playBitmap.getWidth(), dstY + playBitmap.getHeight());

		// The scaled icon is recycled because it is rebuilt on every call.
		playBitmap.recycle();
	}

}
