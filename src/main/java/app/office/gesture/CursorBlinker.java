/*
 * Drives the editor caret blink. updateBlinking asks the engine whether a caret should show, then
 * starts or stops a Handler message that re-posts itself. Each tick flips caretVisible and posts a
 * cursor-draw event to the controller. The Handler is created with its default constructor in a
 * field initializer, so ticks run on the Looper of the thread that builds this object. A null
 * BlinkState.target is the stop signal that each tick checks before drawing.
 */
package app.office.gesture;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;

import app.doc.session.DocumentCallback;
import app.doc.session.DocumentEvent;
import app.editor.overlay2.ObjectEditor;
import app.editor.overlay2.OverlayMarker;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class CursorBlinker implements E.EV_EDIT_CURSOR_MODE {

    public OverlayMarker caretRenderer;
    public DocumentCallback controller;
    public Paint cursorPaint;
    public boolean caretVisible = false;
    public boolean blinkEnabled = true;

    /** Cursor blink state. */
    public BlinkState blinkState = new BlinkState();

    public CursorBlinker(DocumentCallback controller) {
        this.controller = controller;

        // 커서 전용 paint
        cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // R, G and B each become 255 minus their input while alpha passes through unchanged, so
        // the caret paint draws inverted colours; for example a white channel (255) maps to 0.
        ColorMatrix colorMatrix = new ColorMatrix(new float[] {
                -1, 0, 0, 0, 255, // R
                0, -1, 0, 0, 255, // G
                0, 0, -1, 0, 255, // B
                0, 0, 0, 1, 0     // A
        });
        ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(colorMatrix);
        cursorPaint.setColorFilter(cmcf);

        // Starts the blink right away when the engine already reports a caret.
        updateBlinking();
    }

    /**
     * Returns true while the caret is on, whether a tick was just scheduled or one is already
     * pending; returns false when the caret is off, after cancelling any pending tick.
     */
    public boolean updateBlinking() {
        EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
        if (!blinkState.handler.hasMessages(0)) {
            if (caretInfo.bCaret == 1) {
                // 핸들러에 메시지가 없고, 캐럿을 출력하라고 요청했을 시 디폴트인 600 ms 로 핸들러로 동작하고 있다.
                blinkState.target = new CursorTarget();
                blinkState.blinkInterval = 600L;
                blinkState.handler.removeMessages(0);
                blinkState.handler.sendEmptyMessageDelayed(0, 600L);
                return true;
            }
        } else {
            // 깜빡이는 중에 캐럿이 꺼졌으면 깜빡임을 멈춘다.
            if (caretInfo.bCaret == 1) {
                return true;
            }
            blinkState.handler.removeMessages(0);
            blinkState.target = null; // signal to the handler that blink has stopped
        }
        return false;
    }

    public class BlinkState {

        public CursorTarget target;
        public long blinkInterval = 0L;
        public final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    removeMessages(0);
                    CursorTarget current = BlinkState.this.target;
                    if (current != null) {
                        if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
                            CursorBlinker render = CursorBlinker.this;

                            render.caretVisible = !render.caretVisible;
                            // The caret renderer is hidden only around postEvent and shown again
                            // right after; it must be an ObjectEditor or these casts throw.
                            if (render.caretRenderer != null) {
                                ((ObjectEditor) render.caretRenderer).hidden = true;
                            }
                            if (render.controller != null) {
                                render.controller.postEvent(DocumentEvent.eOnNeedToCursorDraw, 0, 0, 0, 0);
                            }
                            if (render.caretRenderer != null) {
                                ((ObjectEditor) render.caretRenderer).hidden = false;
                            }
                        }
                    }

                    // Re-posts after every tick, drawn or not, using the interval that
                    // updateBlinking set.
                    BlinkState.this.handler.sendEmptyMessageDelayed(0, BlinkState.this.blinkInterval);
                }
            }
        };
    }

    /** 깜빡임 대상 표식. */
    public class CursorTarget {
    }
}
