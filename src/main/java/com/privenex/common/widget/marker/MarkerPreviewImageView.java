/*
 * Draws a sample stroke previewing the current marker pen settings. A fixed row of eight dp
 * control points becomes a smooth polyline: a four-point window slides along the row, and each
 * window is blended with the rows of bezierWeights. The constructor and setPenStyle build this
 * path. onDraw either strokes it once or, for style 2, rebuilds it while repeatedly redrawing with
 * a shrinking width. The setters change the shared paint or path and call invalidate.
 */
package com.privenex.common.widget.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import core.common.res.ColorRes;
import ui.keyboard.DisplayUtil;

public class MarkerPreviewImageView extends ImageView {
    
    public Paint paint = null;
    public Path path = null;
    public int penStyle = 0;
    public Context context = null;
    /**
     * Control points in pixels, filled in the constructor; all later path rebuilding reads these.
     */
    public float[] xOffsets = new float[8];
    public float [] yOffsets = new float[8];
    public PointF [] pointBuffer = new PointF[4];
    /**
     * Ten rows of four weights; row i starts at index i*4 and gives the factors for the four
     * points of one window.
     */
    public float[] bezierWeights = {0.1215f,      0.65716666f,   0.22116667f,   0.000166667f,
            0.08533333f,   0.6306667f,    0.28266665f,   0.001333333f,
            0.057166666f,  0.5901667f,    0.34816667f,   0.0045f,
            0.036f,        0.53866667f,   0.41466665f,   0.010666667f,
            0.020833332f,  0.47916666f,   0.47916666f,   0.020833332f,
            0.010666666f,  0.41466665f,   0.53866667f,   0.036f,
            0.0045f,       0.34816667f,   0.5901667f,    0.057166666f,
            0.001333333f,  0.28266665f,   0.6306667f,    0.08533333f,
            0.000166667f,  0.22116667f,   0.65716666f,   0.1215f,
            0.0f,          0.16666667f,   0.6666667f,    0.16666667f};
    
    /**************************************************************************************
     * 
     * Frame method
     * - Constructor
     * - Draw
     * 
     **************************************************************************************/
    public MarkerPreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(10);
        paint.setColor(getContext().getResources().getColor(ColorRes.officeview_marker_preview_image_color));
        paint.setAlpha(40);
        
        float topPadding;
        // The constructor's path is lifted by 4dp only when the hosting Context's class name
        // equals this exact string; later rebuilds in setPenStyle and onDraw do not apply this
        // shift.
        if(this.context.getClass().getName().equals("com.privenex.document.slide.SlideShowActivity")) {
            topPadding = -4f;
        } else {
            topPadding = 0;
        }
        
        xOffsets[0] = DisplayUtil.dpToPx(getContext(), -36);  yOffsets[0] = DisplayUtil.dpToPx(getContext(), 43)    ;
        xOffsets[1] = DisplayUtil.dpToPx(getContext(), 22);   yOffsets[1] = DisplayUtil.dpToPx(getContext(), 27)    ;
        xOffsets[2] = DisplayUtil.dpToPx(getContext(), 55);   yOffsets[2] = DisplayUtil.dpToPx(getContext(), 18)    ;
        xOffsets[3] = DisplayUtil.dpToPx(getContext(), 88);   yOffsets[3] = DisplayUtil.dpToPx(getContext(), 18)    ;
        xOffsets[4] = DisplayUtil.dpToPx(getContext(), 155);  yOffsets[4] = DisplayUtil.dpToPx(getContext(), 35)    ;
        xOffsets[5] = DisplayUtil.dpToPx(getContext(), 188);  yOffsets[5] = DisplayUtil.dpToPx(getContext(), 35)    ;
        xOffsets[6] = DisplayUtil.dpToPx(getContext(), 222);  yOffsets[6] = DisplayUtil.dpToPx(getContext(), 22.5f) ;
        xOffsets[7] = DisplayUtil.dpToPx(getContext(), 255);  yOffsets[7] = DisplayUtil.dpToPx(getContext(), 10)    ;
        
        path = new Path();
        pointBuffer[0] = new PointF();
        pointBuffer[1] = new PointF();
        pointBuffer[2] = new PointF();
        pointBuffer[3] = new PointF();
        path.moveTo(xOffsets[1], yOffsets[1]+DisplayUtil.dpToPx(getContext(), topPadding));
        
        int numPoints = 8;
        // With eight points the window starts at 0 through 4, giving five windows of ten samples
        // each, so the path gets 50 line segments.
        for(int startPoint = 0; (startPoint + 4) <= numPoints; ++startPoint) {
            for (int i = 0; i < 4; ++i) {
                pointBuffer[i].x = xOffsets[startPoint+i];
                pointBuffer[i].y = yOffsets[startPoint+i]+DisplayUtil.dpToPx(getContext(), topPadding);
            }
            this.addBezierSegment(pointBuffer);
        }

        this.penStyle = 0;
    }
    
    /**
     * Appends ten line segments to path, one per weight row. points must hold at least four
     * entries, and path should already have a current point, otherwise the first segment starts at
     * the origin.
     */
    public final void addBezierSegment(PointF[] points) {
        int order = 4;
        PointF point  = new PointF();
        for(int i = 0; i < 10; ++i)
        {
            // Weighted sum of the four x values; for example, row 4 uses 0.0208, 0.479, 0.479 and
            // 0.0208, so that sample lands close to the midpoint of points[1] and points[2].
            point.x = bezierWeights[(i * order)]     * points[0].x +
                      bezierWeights[(i * order) + 1] * points[1].x +
                      bezierWeights[(i * order) + 2] * points[2].x +
                      bezierWeights[(i * order) + 3] * points[3].x;

            point.y = bezierWeights[(i * order)]     * points[0].y +
                      bezierWeights[(i * order) + 1] * points[1].y +
                      bezierWeights[(i * order) + 2] * points[2].y +
                      bezierWeights[(i * order) + 3] * points[3].y;
            path.lineTo(point.x, point.y);
        }
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Style 2 rebuilds the path on every draw so it can paint it progressively.
        if (this.penStyle == 2) {
            path.reset();
            
            float defaultStokeWidth = paint.getStrokeWidth();
            
            double decay = 0.98;
            
            path.moveTo(xOffsets[1], yOffsets[1]);
            
            int numPoints = 8;
            for(int startPoint = 0; (startPoint + 4) <= numPoints; ++startPoint) {
                
                for (int i = 0; i < 4; ++i) {
                    pointBuffer[i].x = xOffsets[startPoint+i];
                    pointBuffer[i].y = yOffsets[startPoint+i];
                }
                
                // These are aliases, not copies: setStrokeWidth below changes the shared paint,
                // which is why the original width is saved first and restored after the loop.
                Paint p = paint;
                PointF[] points = pointBuffer;

                int order = 4;
                PointF point  = new PointF();
                for(int i = 0; i < 10; ++i)
                {
                    point.x = bezierWeights[(i * order)]     * points[0].x
                            + bezierWeights[(i * order) + 1] * points[1].x
                            + bezierWeights[(i * order) + 2] * points[2].x
                            + bezierWeights[(i * order) + 3] * points[3].x;

                    point.y = bezierWeights[(i * order)]     * points[0].y
                            + bezierWeights[(i * order) + 1] * points[1].y
                            + bezierWeights[(i * order) + 2] * points[2].y
                            + bezierWeights[(i * order) + 3] * points[3].y;
                    
                    path.lineTo(point.x, point.y);
                    
                    // Samples 1, 2, 4, 5, 7 and 8 of each window draw, 30 draws in all. Each draw
                    // multiplies the width by 0.98, so a starting width of 10 ends near 5.45.
                    // Every draw repaints the whole path so far, so the semi-transparent strokes
                    // overlap and build up toward the start.
                    if (i % 3 != 0) {
                        // getStrokeWidth Call
                        p.setStrokeWidth((float) (p.getStrokeWidth() * decay));
                        canvas.drawPath(path, p);
                    }
                }
                
            }
            // Stroke Width 이전 상태로 복원
            paint.setStrokeWidth(defaultStokeWidth);
            
        } else {
            // Other styles stroke the path built by the constructor or setPenStyle once.
            canvas.drawPath(path, paint);
        }
    }
    
    /**
     * @brief 투명도 값을 세팅
     * @param value
     */
    public void setTransparency(int value) {
        paint.setAlpha(value);
        invalidate();
    }
    
    /**
     * @brief 펜 두께 세팅
     * @param value
     */
    public void setThickness(int value) {
        paint.setStrokeWidth(value);
        invalidate();
    }
    
    /**
     * @brief 펜 색상 세팅
     * @param value
     */
    public void setColor(int value) {
        // setColor would replace the alpha with the new color's own alpha, so the transparency
        // chosen by setTransparency is saved and put back.
        int alpha = paint.getAlpha();
        paint.setColor(value);
        paint.setAlpha(alpha);
        invalidate();
    }
    
    /**
     * @brief 펜 스타일 세팅
     * @param value
     */
    public void setPenStyle(int value) {
        path.reset();
        switch(value) {
        // Style 3 is a straight, nearly level line from 22dp to 222dp. Every other value,
        // including 2, gets the curve, which onDraw then rebuilds for style 2.
        case 3:
            path.moveTo(DisplayUtil.dpToPx(getContext(), 22), DisplayUtil.dpToPx(getContext(), 26));
            path.lineTo(DisplayUtil.dpToPx(getContext(), 222), DisplayUtil.dpToPx(getContext(), 25));
            break;
        default:
            path.moveTo(xOffsets[1], yOffsets[1]);
            int numPoints = 8;
            for(int startPoint = 0; (startPoint + 4) <= numPoints; ++startPoint) {
                for (int i = 0; i < 4; ++i) {
                    pointBuffer[i].x = xOffsets[startPoint+i];
                    pointBuffer[i].y = yOffsets[startPoint+i];
                }
                addBezierSegment(pointBuffer);
            }
            break;
        }
        penStyle = value;
        invalidate();
    }
}
