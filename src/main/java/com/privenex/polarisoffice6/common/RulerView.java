/*
 * Draws a horizontal ruler above the document text and lets the user drag three paragraph indent
 * markers along it. updateFromEditor pulls page bounds and paragraph attributes from the
 * EvInterface engine, turns the logical positions into screen x with toScreenX, and invalidates
 * the view. onDraw then paints the background patches, the tick numbers and the tab bitmaps from
 * those fields. onTouchEvent picks a marker on ACTION_DOWN and moves and snaps it while the finger
 * moves, showing a measurement balloon; on ACTION_UP it writes the new indent through
 * ISetParaAttribute and re-reads it with updateFromEditor. attachView must run before touches
 * arrive, because it finds the balloon TextView that onTouchEvent uses.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.storage.DocumentChecks;
import app.core.res.DrawableIds;
import app.core.res.IdRes;
import ui.keyboard.DisplayUtil;

import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

public class RulerView extends View
{
    /**
     * Nine-patch resources: the edge patch fills outside the text bounds, the center patch fills
     * between them, and the ruler image forms the tick strip along the bottom.
     */
    public final int  bgEdgeResId     = DrawableIds.ruler_bg_edge;
    public final int  bgCenterResId   = DrawableIds.ruler_bg_center;
    public final int  rulerImageResId = DrawableIds.img_ruler;
    /**
     * Pressed bitmaps replace normal ones for the marker being dragged; both bottom pairs decode
     * the same two resources.
     */
    public Bitmap     tabTopNormal = null;
    public Bitmap     tabTopPressed = null;
    public Bitmap     tabBottomNormal = null;
    public Bitmap     tabBottomPressed = null;
    public Bitmap     tabBottomAltNormal = null;
    public Bitmap     tabBottomAltPressed = null;
    /**
     * Tiled down the view below the first-line marker while that marker is dragged.
     */
    public Bitmap     guideBitmap = null;

    public Point      touchPoint = new Point(0,0);
    /**
     * Marker x minus touch x at ACTION_DOWN, added back on ACTION_MOVE so the marker keeps its
     * distance from the finger instead of jumping under it.
     */
    public int        dragOffset;

    /**
     * Screen x of the three markers; updateFromEditor sets them to -100 first, so they sit off the
     * left edge when the engine reports no ruler.
     */
    public int firstIndentPos;
    public int leftIndentPos;
    public int rightIndentPos;
    /**
     * 0 means no drag, 1 the first-line marker, 2 the left marker, 3 the right marker.
     */
    public int dragTarget = 0;
    /**
     * Marker x at ACTION_DOWN; ACTION_UP compares against it to tell whether the marker actually
     * moved.
     */
    public int dragStartPos;


    public NinePatch  edgePatch;
    public NinePatch  centerPatch;
    public NinePatch  rulerPatch;

    /**
     * Filled by the constructor from the ruler image; onDraw reads its padding to place the tick
     * lines inside the strip.
     */
    public NinePatchChunk chunk = null;

    final static int RULER_STATE_NONE = 0;
    final static int RULER_STATE_NORMAL = 1;
    final static int RULER_STATE_UNAVAILABLE = 2;
    /**
     * NONE draws nothing, UNAVAILABLE draws the scale without markers, NORMAL draws both.
     */
    public int rulerState = RULER_STATE_NONE ;
    public boolean rulerMode = false;

    /**
     *  페이지에 대한 정보
     */
    public int pageLeftLogical = 0;
    /**
     * Logical page and text bounds from the engine; pageLeftLogical is also the screen origin
     * added by toScreenX.
     */
    public int textLeftPos = 0;
    public int textRightPos = 0;
    public int pageRightLogical = 0;

    /**
     *  문단 들여쓰기 정보
     */
    public double leftMarginPos = 0;
    /**
     * Logical indent positions derived in updateFromEditor; ACTION_UP reads firstLinePos to know
     * whether the first line currently sits right of the left margin.
     */
    public double rightMarginPos = 0;
    public double firstLinePos = 0;

    /**
     * Ruler 설정을 위한 정보
     */
    public double pageScale = 1;
    /**
     * Pixels per dp; scales the 20 dp touch area and the 30 dp balloon offset.
     */
    public double densityScale = 1;

    public EvBaseView evView = null;
    public Activity   activity = null;

    /**
     * Parent of this view; isShown and the show and hide methods act on it once attachView has set
     * it.
     */
    public FrameLayout balloonLayout = null;
    public TextView balloonText = null;


    /**
     * Refreshed in updateFromEditor, onDraw and onTouchEvent; when true, tick spacing and labels
     * use the inch sizes, otherwise the cm sizes.
     */
    public boolean isMetric = false;

    /**
     * Decodes every bitmap once, builds the three nine-patches, and parses the ruler image's
     * nine-patch chunk to get its padding.
     */
    public RulerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        backBitmap = null;
        tabTopNormal = BitmapFactory.decodeResource( getResources(), DrawableIds.tab_ruler_top_n );
        tabTopPressed = BitmapFactory.decodeResource( getResources(), DrawableIds.tab_ruler_top_p );
        tabBottomNormal = BitmapFactory.decodeResource( getResources(), DrawableIds.tab_ruler_bottom_n );
        tabBottomPressed = BitmapFactory.decodeResource( getResources(), DrawableIds.tab_ruler_bottom_p );
        tabBottomAltNormal = BitmapFactory.decodeResource( getResources(), DrawableIds.tab_ruler_bottom_n );
        tabBottomAltPressed = BitmapFactory.decodeResource( getResources(), DrawableIds.tab_ruler_bottom_p );
        guideBitmap = BitmapFactory.decodeResource( getResources(), DrawableIds.img_ruler_guide );

        densityScale = DisplayUtil.dpToPx( getContext(), 1f );

        // Ruler 전체 배경
        Bitmap edgeBg = BitmapFactory.decodeResource( getResources(), bgEdgeResId );
        Bitmap centerBg = BitmapFactory.decodeResource( getResources(), bgCenterResId );
        Bitmap rulerBg = BitmapFactory.decodeResource( getResources(), rulerImageResId );

        edgePatch     = new NinePatch( edgeBg, edgeBg.getNinePatchChunk(), null );
        centerPatch     = new NinePatch( centerBg, centerBg.getNinePatchChunk(), null );
        rulerPatch     = new NinePatch( rulerBg, rulerBg.getNinePatchChunk(), null );

        Rect rect = new Rect();
        // The chunk is read in native byte order as a flag byte, three count bytes, two skipped
        // ints, four padding ints, one skipped int, then the x stretches, y stretches and colors.
        ByteBuffer buffer = ByteBuffer.wrap( rulerBg.getNinePatchChunk() );
        buffer.order( ByteOrder.nativeOrder() );

        // parse the nine-patch chunk of the ruler image to get its padding
        if (buffer.get() != 0)
        {
            chunk = new NinePatchChunk();
            chunk.xStretches = new int[ buffer.get() ];
            chunk.yStretches = new int[ buffer.get() ];
            chunk.colors = new int[ buffer.get() ];

            // first check that the array is consistent

            int nx = chunk.xStretches.length;
            // Stretch regions come as start and end pairs, so a zero or odd count throws a
            // RuntimeException.
            if (nx==0 || (nx&0x1)!=0)
            {
                throw new RuntimeException("invalid nine-patch: " + nx);
            }

            int ny = chunk.yStretches.length;
            if (ny==0 || (ny&0x1)!=0)
            {
                throw new RuntimeException("invalid nine-patch: " + ny);
            }

            buffer.getInt();
            buffer.getInt();

            // padding
            chunk.padding.left = buffer.getInt();
            chunk.padding.right = buffer.getInt();
            chunk.padding.top = buffer.getInt();
            chunk.padding.bottom = buffer.getInt();

            buffer.getInt();

            // read xs and ys
            for (int i=0, nxStretches = chunk.xStretches.length; i<nxStretches; i++)
            {
                chunk.xStretches[i] = buffer.getInt();
            }
            for (int i=0, nyStretches = chunk.yStretches.length; i<nyStretches; i++)
            {
                chunk.yStretches[i] = buffer.getInt();
            }
            // read colors
            for (int i=0, colorLen = chunk.colors.length; i<colorLen; i++)
            {
                chunk.colors[i] = buffer.getInt();
            }
        }
    }

    /**
     * Stores the activity and editor view and drops any cached back bitmap; the parent must be a
     * FrameLayout holding the ruler_balloon TextView, or the cast fails.
     */
    public void attachView(Activity activity, EvBaseView view)
    {
        this.activity = activity;
        this.evView = view;
        this.backBitmap = null;

        balloonLayout = (FrameLayout) getParent();
        balloonText = (TextView) balloonLayout.findViewById( IdRes.ruler_balloon );
    }


    public Bitmap backBitmap = null;
    /**
     * Returns null for a zero width or height, reuses the cached RGB_565 bitmap when the size
     * matches, and otherwise recycles it and makes a new one; for example 800x40 twice returns the
     * same bitmap, then 900x40 replaces it.
     */
    public Bitmap obtainBackBitmap(int nWidth, int nHeight)
    {
        if( nWidth == 0 || nHeight == 0 ) {
            return null;
        }

        if ( backBitmap == null )
        {
            backBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
        }
        else if( backBitmap.getWidth() != nWidth || backBitmap.getHeight() != nHeight )
        {
            backBitmap.recycle();
            backBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
        }
        return backBitmap;
    }

    /**
     * Screen x = pageLeftLogical + value / pageScale, truncated; with pageLeftLogical 10 and
     * pageScale 20, value 1440 gives 82.
     */
    public final int toScreenX(double value)
    {
        if( isMetric )
            return (int) (this.pageLeftLogical + (value / this.pageScale));
        else
            return (int) (this.pageLeftLogical + (value / this.pageScale));
    }

    /**
     * Inverse of toScreenX: (82 - 10) * 20 = 1440; because both directions truncate, 1450 maps to
     * 82 and back to 1440.
     */
    public final int toLogicalX(int value)
    {
        if( isMetric )
            return (int)( (value - this.pageLeftLogical) * this.pageScale );
        else
            return (int)( (value - this.pageLeftLogical) * this.pageScale );
    }

    public void hideRulerLayer()
    {
        if( balloonLayout != null )
            balloonLayout.setVisibility( View.GONE );
    }

    public void showRulerLayer()
    {
        if( balloonLayout != null )
            balloonLayout.setVisibility( View.VISIBLE );
    }

    /**
     * Engine nReturn 0 gives NONE and stops before the bounds are read; 2 stores the bounds and
     * scale, then gives UNAVAILABLE; any other value gives NORMAL and also reads the paragraph
     * indents.
     */
    public void updateFromEditor()
    {
        isMetric = DocumentChecks.checkLocaleFeature(getContext());

        EV.RULERBAR_PAGE_INFO rulerbarPgInfo = EvInterface.getInterface().EV().getRulerbarPgInfo();
        EvInterface.getInterface().IGetRulerbarPgInfo( rulerbarPgInfo );

        int rulerState = rulerbarPgInfo.nReturn;

        rightIndentPos    = -100;
        leftIndentPos     = -100;
        firstIndentPos    = -100;

        if ( rulerState == 0 )
        {
            this.rulerState = RULER_STATE_NONE;
            invalidate();
            return;
        }

        pageLeftLogical  = rulerbarPgInfo.nPageLeftLogical;
        textLeftPos      = rulerbarPgInfo.nTextLeftPos;
        textRightPos     = rulerbarPgInfo.nTextRightPos;
        pageRightLogical = rulerbarPgInfo.nPageRightLogical;

        // toScreenX divides by this ratio and toLogicalX multiplies by it.
        pageScale = rulerbarPgInfo.nPageRightPos / (pageRightLogical-pageLeftLogical);

        if ( rulerState == 2 ) // No Ruler Bar
        {
            this.rulerState = RULER_STATE_UNAVAILABLE;
            invalidate();
            return;
        }

        this.rulerState = RULER_STATE_NORMAL;
        EV.PARAATT_INFO paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();


        // Paragraph values are multiplied by 20 into twips; ACTION_UP divides by 20 when writing
        // back.
        double leftTwips = paraAttInfo.a_LeftMargineValue * 20;

        double rightTwips = paraAttInfo.a_RightMarginValue * 20;
        double firstLineTwips = paraAttInfo.a_FirstLineValue * 20;

        // A positive first-line value puts the first line right of the left margin; otherwise the
        // first line stays at the left value and the left marker moves right by its size, e.g.
        // textLeft 1000, left 720, first -360 gives firstLinePos 1720 and leftMarginPos 2080.
        if (firstLineTwips > 0) {
            firstLinePos = (double)textLeftPos + leftTwips + firstLineTwips;
        } else {
            firstLinePos = (double)textLeftPos + leftTwips;
        }

        if (firstLineTwips > 0) {
            leftMarginPos = (double)textLeftPos + leftTwips;
        } else {
            leftMarginPos = (double)textLeftPos + leftTwips - firstLineTwips;
        }
        // The right margin is measured inward from textRightPos.
        rightMarginPos = (double)textRightPos - rightTwips;

        firstIndentPos = toScreenX( firstLinePos );
        leftIndentPos = toScreenX( leftMarginPos );
        rightIndentPos = toScreenX( rightMarginPos );

        invalidate();
    }

    /**
     * Visibility follows the balloon layout once attached, since hide and show toggle that layout.
     */
    @Override
    public boolean isShown()
    {
        if( balloonLayout != null )
            return balloonLayout.isShown();
        return super.isShown();
    }

    @Override
    public void onDraw( Canvas canvas )
    {
        super.onDraw(canvas);

        isMetric = DocumentChecks.checkLocaleFeature(getContext());

        if ( rulerState == RULER_STATE_NONE )
            return;

        if ( rulerState == RULER_STATE_NORMAL || rulerState == RULER_STATE_UNAVAILABLE )
        {
            int width = getWidth();
            int height = getHeight();

            if( width >= 1 && height >= 1 )
            {
                // The bottom 6 dp is the tick strip starting at km; the background patches fill
                // the space above it.
                int rulerNatureHeight = DisplayUtil.dpToPx(getContext(), 6f);

                int km = height - rulerNatureHeight;

                int leftX = toScreenX( textLeftPos );
                int rightX = toScreenX( textRightPos );

                edgePatch.draw(canvas, new Rect(0, 0, leftX, km));
                edgePatch.draw(canvas, new Rect(rightX, 0, width, km));
                centerPatch.draw(canvas, new Rect(leftX, 0, rightX, km));
                rulerPatch.draw(canvas, new Rect(0, km, width, km + rulerNatureHeight));

                Paint paint = new Paint();
                paint.setStyle( Paint.Style.STROKE );
                int strokeWidth = DisplayUtil.dpToPxInt( getContext(), 0.67f );
                // Tick lines span the strip minus the chunk's top and bottom padding.
                int dashHeight = (rulerNatureHeight - this.chunk.padding.top - this.chunk.padding.bottom);
                paint.setStrokeWidth( strokeWidth );
                paint.setColor( 0xffadb4c0 );

                Paint textPaint = new Paint();
                int textSize = DisplayUtil.dpToPxInt( getContext(), 9f );
                textPaint.setTextSize( textSize );
                textPaint.setColor( 0xff282828 );

                // Screen width of one inch (1440 logical) and one cm (566.93 logical); with
                // pageScale 20, cmSize is 28.35, below 30, so step becomes 2 and only every other
                // unit is labelled.
                double inchSize = 1440.0 / pageScale;
                double cmSize = 566.9291338582677 / pageScale;
                int step = 1;
                if ( cmSize < 30.0 || inchSize < 11.81 )
                {
                    step = 2;
                }

                int leftPosCount = 0;
                // Text baseline near mid-height; height 40 and textSize 24 give 26.
                int textY = (int) ((height + textSize / 2) / 2f );

                // RightNumber로 그리기
                for ( int i = leftX; i < pageRightLogical;  ) {
                    String tempString = leftPosCount + "";
                    int textWidth = (int) textPaint.measureText( tempString );
                    canvas.drawText( tempString, i - textWidth / 2f, textY, textPaint );
                    canvas.drawLine(i, km + chunk.padding.top, i, km + chunk.padding.top + dashHeight, paint );
                    leftPosCount += step;

                    if(isMetric)
                        i = (int) (leftX + (leftPosCount * inchSize));
                    else
                        i = (int) (leftX + (leftPosCount * cmSize));
                }

                // numbers left of the text start
                leftPosCount = step;
                // Left of the text start the labels begin at step, because the first loop already
                // drew 0 at leftX.
                int startX;
                if(isMetric)
                    startX = (int) (leftX - step * inchSize);
                else
                    startX = (int) (leftX - step * cmSize);
                for ( int i = startX; i > pageLeftLogical; ) {
                    String tempString = leftPosCount + "";
                    int textWidth = (int) textPaint.measureText( tempString );
                    canvas.drawText( tempString, i - textWidth / 2f, textY, textPaint );

                    canvas.drawLine(i, km + chunk.padding.top, i, km + chunk.padding.top + dashHeight, paint );

                    leftPosCount += step;
                    if(isMetric)
                        i = (int) (leftX - (leftPosCount * inchSize));
                    else
                        i = (int) (leftX - (leftPosCount * cmSize));
                }
            }
        }

        // A back bitmap, when set, is drawn over the scale.
        if ( this.backBitmap != null )
        {
            canvas.drawBitmap( backBitmap, 0, 0, null );
        }

        if ( rulerState == RULER_STATE_UNAVAILABLE )
            return;

        // All three markers are centered on their x using the top tab's width; the first-line tab
        // sits at the top, the other two at the bottom.
        int halfWidth = tabTopNormal.getWidth() / 2;
        int tabHeight = tabTopNormal.getHeight();

        int height = getHeight();

        Bitmap firstTab = dragTarget == 1 ? tabTopPressed : tabTopNormal;
        Bitmap leftTab = dragTarget == 2 ? tabBottomPressed : tabBottomNormal;
        Bitmap rightTab = dragTarget == 3 ? tabBottomAltPressed : tabBottomAltNormal;


        canvas.drawBitmap(firstTab
                , firstIndentPos - halfWidth, 0, null);
        canvas.drawBitmap(leftTab
                , leftIndentPos - halfWidth, height - tabHeight, null);
        canvas.drawBitmap(rightTab
                , rightIndentPos - halfWidth, height - tabHeight, null);

        // Guide tiles start one tile height down and repeat until the view's bottom.
        if ( dragTarget == 1 ) {
            int y = getHeight();
            int x = firstIndentPos - guideBitmap.getWidth() / 2;
            int h = guideBitmap.getHeight();
            for (int i = h; i < y; i += h)
                canvas.drawBitmap(guideBitmap, x, i, null);
        }
    }


    /**
     * Refreshes only after attachView has set the activity and only for a non-zero size.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        if( w > 0 && h > 0 )
        {
            if( activity != null )
            {
                this.updateFromEditor();
            }
        }
    }

    /**
     * Every path returns true, so the view consumes all touch events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        isMetric = DocumentChecks.checkLocaleFeature(getContext());

        int x   = (int) event.getX();
        int y   = (int) event.getY();
        int h = getHeight();

        int area = (int)( 20 * this.densityScale );

        this.touchPoint.set( x, y );
        switch( event.getAction() )
        {
            case MotionEvent.ACTION_DOWN:
            {
                Rect touchRect = new Rect();

                // The first-line hit box covers the top half and the other two the bottom half;
                // checks run first-line, left, right, and the first match wins where boxes
                // overlap.
                touchRect.set( firstIndentPos - area, 0, firstIndentPos + area, h / 2 );
                dragTarget = 0;
                dragStartPos = 0;

                do // 클릭된 것이 첫째줄 인덴트인지
                {
                    if( touchRect.contains(x, y) == false ) break;

                    dragOffset = firstIndentPos - x;
                    dragTarget = 1;
                    dragStartPos = firstIndentPos;
                }
                while( false );

                do // 클릭된 것이 왼쪽여백 인덴트인지
                {
                    if( dragTarget != 0 ) break;

                    touchRect.set(leftIndentPos - area, h / 2 + 1, leftIndentPos + area, h);
                    if( touchRect.contains(x, y) == false ) break;

                    dragOffset = leftIndentPos - x;
                    dragTarget = 2;
                    dragStartPos = leftIndentPos;
                }
                while( false );


                do // 클릭된 것이 오른쪽여백 인덴트인지
                {
                    if( dragTarget != 0 ) break;

                    touchRect.set(rightIndentPos - area, h / 2 + 1, rightIndentPos + area, h);
                    if( touchRect.contains(x, y) == false ) break;

                    dragOffset = rightIndentPos - x;
                    dragTarget = 3;
                    dragStartPos = rightIndentPos;
                }
                while( false );

                // A touch that hits no marker returns before the snapping, balloon and guide-line
                // updates.
                if( dragTarget == 0 ) return true;
            }
            break;

            case MotionEvent.ACTION_MOVE:
            {
                switch( dragTarget )
                {
                    // Moves only the screen marker; snapping below adjusts it, and the engine is
                    // not told until ACTION_UP.
                    case 1: this.firstIndentPos = x + this.dragOffset;       break;
                    case 2: this.leftIndentPos = x + this.dragOffset;        break;
                    case 3:
                        this.rightIndentPos = x + this.dragOffset;
                        break;

                }

                if( dragTarget == 0 ) return true;
            }
            break;

            case MotionEvent.ACTION_UP:
            {
                if( dragTarget == 0 ) return true;

                int mask_att = 0;
                double left_twips  = 0;
                int right_twips = 0;
                double indent_first_twips = 0;

                // firstLinePos as it was before this drag.
                double uFirstIndent = firstLinePos;

                do
                {
                    // The new first-line indent is measured from leftMarginPos; moving it right
                    // while the first line already sat right of the left margin sends only the
                    // first-line value, otherwise the left margin is sent too, either kept as is
                    // or moved to the dropped first-line position when that lies left of it.
                    if ( dragTarget == 1 && firstIndentPos != dragStartPos )
                    {
                        double uLlogicalFirstIndentPos = toLogicalX( firstIndentPos );
                        indent_first_twips = uLlogicalFirstIndentPos - leftMarginPos;
                        if ( uLlogicalFirstIndentPos > leftMarginPos )
                        {
                            if (  uFirstIndent > leftMarginPos )
                            {
                                mask_att = 0x20; // first line only
                                break;
                            }
                            left_twips = leftMarginPos - textLeftPos;
                        }
                        else
                        {
                            left_twips = uLlogicalFirstIndentPos - textLeftPos;
                        }
                        mask_att = 0x60; //0x40 | 0x20;
                        break;
                   }

                    // The left value is the distance from textLeftPos.
                    if( dragTarget == 2 && leftIndentPos != dragStartPos )
                    {
                        double uLlogicalLeftMarginPos = toLogicalX( leftIndentPos );
                        left_twips = uLlogicalLeftMarginPos - textLeftPos;
                        mask_att = 0x40;
                        break;
                    }

                    // The right value is the distance inward from textRightPos.
                    if( dragTarget == 3 && rightIndentPos != dragStartPos )
                    {
                        int uLlogicalRightMarginPos = toLogicalX( rightIndentPos );
                        right_twips = textRightPos - uLlogicalRightMarginPos;
                        mask_att = 0x80;
                        break;
                    }
                }
                while( false );

                // Current attributes are fetched and overwritten; a marker dropped where it
                // started leaves mask_att 0 with zero values.
                EV.PARAATT_INFO paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();

                paraAttInfo.a_MaskAtt = mask_att;
                paraAttInfo.a_VAlign = 0;
                paraAttInfo.a_HAlign = 0;

                paraAttInfo.a_LeftMargineValue = left_twips/20;
                paraAttInfo.a_RightMarginValue = right_twips/20;
                paraAttInfo.a_FirstLineType = 0;
                paraAttInfo.a_FirstLineValue = indent_first_twips/20;
                paraAttInfo.a_LineSpace = 0;
                paraAttInfo.a_LineSpaceValue = 0;
                paraAttInfo.a_ParaTopValue = 0;
                paraAttInfo.a_ParaBottomValue = 0;
                paraAttInfo.a_Bidi = 0;
                paraAttInfo.a_Flow = 0;
                paraAttInfo.a_Undo = 1;

                EvInterface.getInterface().ISetParaAttribute( paraAttInfo );
                // Re-reading shows the values the engine accepted; clearing dragTarget afterwards
                // makes the code below hide the balloon and clear the guide line.
                updateFromEditor();

                dragTarget = 0;
                dragStartPos = 0;
            }
            break;
        }

        if( dragTarget != 0 && evView != null )
        {
            // snap the dragged indent to a fixed twips step
            int Logical05Cm = (int)(5669.291338582677 / this.pageScale);
            int Logical05Inch = (int)(14400.0 / this.pageScale);
            double moveFitValue = 0;
            int moveValue = 0;
            // Logical snap step: 90 when isMetric; otherwise 283.46 (half of 566.93) when
            // Logical05Cm is under 1000, else 56.69 (one tenth); pageScale 20 gives Logical05Cm
            // 283, so the half step applies.
            if( isMetric )
            {
                moveFitValue = 90.0;
            }
            else if ( Logical05Cm < 1000 )
            {
                moveFitValue = 283.46456692913387;
            }
            else
            {
                moveFitValue = 56.69291338582678;
            }
            if( isMetric )
            {
                moveValue = Logical05Inch / 10;
            }
            else
            {
                moveValue = Logical05Cm / 10;
            }
            int currentLeftValue = 0;
            int tempValue = 0;
            switch ( dragTarget )
            {
                case 1: // firstIndentPos
                    currentLeftValue = toLogicalX( firstIndentPos );
                    // Rounds the distance from textLeftPos down to whole steps; logical 1000,
                    // textLeft 100 and step 283.46 give 3 steps and 100 + 850 = 950.
                    tempValue = (int)(Math.abs( currentLeftValue - textLeftPos ) / moveFitValue);
                    if ( currentLeftValue > textLeftPos )
                    {
                        firstIndentPos = toScreenX( textLeftPos + (int)(moveFitValue * tempValue) );
                    }
                    else
                    {
                        firstIndentPos = toScreenX( textLeftPos - (int)(moveFitValue * tempValue) );
                    }
                    // Keeps the marker right of the page left edge and at least moveValue left of
                    // the right marker.
                    if( firstIndentPos < this.pageLeftLogical ) firstIndentPos = this.pageLeftLogical;
                    if( firstIndentPos > (rightIndentPos - moveValue) ) firstIndentPos = rightIndentPos - moveValue;
                    break;

                case 2:
                    currentLeftValue = toLogicalX( leftIndentPos );
                    tempValue = (int)(Math.abs( currentLeftValue - textLeftPos ) / moveFitValue);
                    if ( currentLeftValue > textLeftPos )
                    {
                        leftIndentPos = toScreenX( textLeftPos + (int)(moveFitValue * tempValue) );
                    }
                    else
                    {
                        leftIndentPos = toScreenX( textLeftPos - (int)(moveFitValue * tempValue) );
                    }

                    if( leftIndentPos < this.pageLeftLogical ) leftIndentPos = this.pageLeftLogical;
                    if( leftIndentPos > (rightIndentPos - moveValue) ) leftIndentPos = rightIndentPos - moveValue;
                    break;

                case 3:
                    currentLeftValue = toLogicalX( rightIndentPos );
                    tempValue = (int)(Math.abs( currentLeftValue - textLeftPos ) / moveFitValue);
                    if ( currentLeftValue > textLeftPos )
                    {
                        rightIndentPos = toScreenX( textLeftPos + (int)(moveFitValue * tempValue) );
                    }
                    else
                    {
                        rightIndentPos = toScreenX( textLeftPos - (int)(moveFitValue * tempValue) );
                    }
                    // Keeps the right marker at least moveValue past the larger of the other two
                    // markers and not beyond pageRightLogical.
                    if( rightIndentPos < (Math.max(leftIndentPos, firstIndentPos) + moveValue) ) rightIndentPos = Math.max(leftIndentPos, firstIndentPos) + moveValue;
                    if( rightIndentPos > this.pageRightLogical ) rightIndentPos = this.pageRightLogical;
                    break;
            }
        }

        this.invalidate();

        if ( this.dragTarget == 1 || this.dragTarget == 2 || this.dragTarget == 3 )
        {
            // The balloon shows the marker's distance from textLeftPos: with isMetric, inches with
            // two decimals and an inch mark, otherwise cm with one decimal; 2160 logical gives
            // 1.50 or 3.8cm.
            int offset = (int)( 30 * this.densityScale );

            int balloonLeft = 0;
            int balloonTop = 0;
            String measureValue = "\"";

            if( this.dragTarget == 1 )
            {
                int currentPos = toLogicalX( firstIndentPos );
                double inchValue = (Math.abs(currentPos - this.textLeftPos)) / 1440.0;
                double cmValue = inchValue * 2.54;

                if(isMetric) {
                    double ruleValue = inchValue * 10;
                    measureValue = String.format(Locale.getDefault(), "%.2f", (float)ruleValue/10) + "\"";
                }
                else {
                    double ruleValue = cmValue * 10;
                    measureValue = String.format(Locale.getDefault(), "%.1f", (float)ruleValue/10) + "cm";
                }

                balloonText.setText( measureValue );
                balloonText.measure( 0, 0 );

                // The balloon goes left of the marker by offset, flips to the right when that
                // would be negative, and is centered vertically.
                balloonLeft = firstIndentPos - balloonText.getMeasuredWidth() - offset;
                if( balloonLeft < 0 ) balloonLeft = firstIndentPos + offset;

                balloonTop = (this.getHeight() - balloonText.getMeasuredHeight()) / 2;
            }

            if( this.dragTarget == 2 )
            {
                int currentPos = toLogicalX( leftIndentPos );
                double inchValue = (Math.abs(currentPos - this.textLeftPos)) / 1440.0;
                double cmValue = inchValue * 2.54;

                if(isMetric) {
                    double ruleValue = inchValue * 10;
                    measureValue = String.format(Locale.getDefault(), "%.2f", (float)ruleValue/10) + "\"";
                }
                else {
                    double ruleValue = cmValue * 10;
                    measureValue = String.format(Locale.getDefault(), "%.1f", (float)ruleValue/10) + "cm";
                }


                balloonText.setText( measureValue );
                balloonText.measure( 0, 0 );

                balloonLeft = leftIndentPos - balloonText.getMeasuredWidth() - offset;
                if( balloonLeft < 0 ) balloonLeft = leftIndentPos + offset;

                balloonTop = (this.getHeight() - balloonText.getMeasuredHeight()) / 2;
            }
            if( this.dragTarget == 3 )
            {
                int currentPos = toLogicalX( rightIndentPos );
                double inchValue = (Math.abs(currentPos - this.textLeftPos)) / 1440.0;
                double cmValue = inchValue * 2.54;

                if(isMetric) {
                    double ruleValue = inchValue * 10;
                    measureValue = String.format(Locale.getDefault(), "%.2f", (float)ruleValue/10) + "\"";
                }
                else {
                    double ruleValue = cmValue * 10;
                    measureValue = String.format(Locale.getDefault(), "%.1f", (float)ruleValue/10) + "cm";
                }


                balloonText.setText( measureValue );
                balloonText.measure( 0, 0 );

                balloonLeft = rightIndentPos - balloonText.getMeasuredWidth() - offset;
                if( balloonLeft < 0 ) balloonLeft = rightIndentPos + offset;

                balloonTop = (this.getHeight() - balloonText.getMeasuredHeight()) / 2;
            }

            // Position is set through the margins of the balloon's existing layout params.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) balloonText.getLayoutParams();
            params.leftMargin = balloonLeft;
            params.topMargin = balloonTop;

            if ( balloonText.isShown() == false )
                balloonText.setVisibility( View.VISIBLE );
        }
        else
        {
            if ( balloonText.isShown() )
                balloonText.setVisibility( View.GONE );
        }

        // The editor's guide line follows the dragged marker; -1 clears it after a drop or a
        // missed touch.
        if (dragTarget!=0 && evView != null) {
            switch (dragTarget) {
                case 1:
                    evView.setRulerGuideLinePosition( firstIndentPos );
                    evView.drawNow();
                    break;
                case 2:
                    evView.setRulerGuideLinePosition( leftIndentPos );
                    evView.drawNow();
                    break;
                case 3:
                    evView.setRulerGuideLinePosition( rightIndentPos );
                    evView.drawNow();
                    break;
            }
        }  else if (evView != null) {
            evView.setRulerGuideLinePosition(-1);
            evView.drawNow();
        }

        return true;
    }

    public void setRulerMode(boolean isRulerMode) {
       rulerMode = isRulerMode;
    }

    /**
     * Holds the arrays and padding parsed by the constructor; onDraw uses only padding.
     */
    public class NinePatchChunk
    {
        public int[] xStretches;
        public int[] yStretches;
        public int[] colors;
        public final Rect padding = new Rect();
    }

}
