/*
 * Acts as a clipboard that, depending on AppFeatures.isFormFillEnabled(), either keeps copied text
 * in its own text field or passes it to the Android system clipboard. One shared instance is built
 * lazily by getInstance with double-checked locking, and finalize clears that static so that a
 * later call builds a new one. getText, setText, getClipData and setClipData all switch on the
 * same flag, so text stored in one mode is not seen in the other.
 */
package app.clipboard;

import android.content.ClipData;
import android.content.Context;
import android.text.ClipboardManager;

import app.database.AppFeatures;
import app.ui.style.UiUtils;

public class PhClipboardManager extends ClipboardManager {

    public static PhClipboardManager instance = null;
    public android.content.ClipboardManager systemClipboard = null;
    /**
     * Holds the copied text while form fill is off; setClipData, setText and hasText write it, and
     * getText and getClipData read it.
     */
    public CharSequence text;	/* 내부 복사시 사용 */

    public PhClipboardManager( Context context ) {
        AppFeatures.isHorizontal();
        systemClipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static PhClipboardManager getInstance( Context context ) {
    
        if( instance == null ) {
            synchronized( PhClipboardManager.class ) {
                if( instance == null ) {
                    instance = new PhClipboardManager( context );
                }
            }
        }
        return instance;
    }
    
    /**
     * Returns the text of the first item only, or an empty string when the clip is null, has no
     * items, or its first item has no text; later items are ignored.
     */
    public final String getClipText( ClipData clip ) {
        
        if ( clip != null ) {
            if ( clip.getItemCount() > 0 ) {
                ClipData.Item clipItem = clip.getItemAt(0);
                if ( clipItem != null ) {
                    CharSequence text = clipItem.getText();
                    if ( text != null )
                        return text.toString();
                }                
            }            
        }
        
        return "";        
    }
    
    public ClipData getClipData() {

        // With form fill off, the internal text is wrapped in a plain-text clip with an empty
        // label, even when text is null.
        if( !AppFeatures.isFormFillEnabled() )
            return ClipData.newPlainText( "", text );

        return systemClipboard.getPrimaryClip();
    }
    
    /**
     * @brief 클립보드에 값을 저장할 때 호출하는 메서드
     */
    public void setClipData( ClipData clip ) {
        UiUtils.logDebug("DALRINEX","setPrimaryClip clip : "+clip);

        if( !AppFeatures.isFormFillEnabled() ) {
            text = getClipText( clip );
            UiUtils.logDebug("DALRINEX","NO USE_ExternalCopyPaste mText : " + text);
        } else {
            UiUtils.logDebug("DALRINEX","USE_ExternalCopyPaste");
            systemClipboard.setPrimaryClip( clip );
        }

        // 내부 복사가 안 되는 경우 직접 text를 담음
        if(!AppFeatures.isEditEnabled() ) {
            text = getClipText( clip );
            UiUtils.logDebug("DALRINEX","NO USE_InternalCopyPaste mText : " + text);
        }
    }

    /**
     * @brief 사용법 : 스트링을 파라미터로 넘겨주면 됨 (android.content.ClipboardManager 모듈 사용)
     */
    public void copyText(String text) {
        if(systemClipboard != null) {
            systemClipboard.setText(text);
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        systemClipboard = null;
        instance = null;
    }


    @Override
    public CharSequence getText() {
        if( !AppFeatures.isFormFillEnabled() )
            return text;

        return systemClipboard.getText();
    }

    @Override
    public boolean hasText() {

        // 외부 복사를 쓰지 않을 때 내부 복사 / 붙여 넣기 에 대한 처리
        if( !AppFeatures.isFormFillEnabled() ) {
			/* ClipboardManager 에 text 가 저장되어 있으면 내부 text 로 옮기고 ClipboardManager를 비워줌 */

            if( systemClipboard.hasText() ) {

                text = systemClipboard.getText();
                systemClipboard.setText(null);
            }

            UiUtils.logError("DALRINEX", "PhClipboardManager hasText()" );

            // Null and the empty string both count as having no text.
            if( text == null || text.equals("") )
                return false;

            return true;
        }else {
            return systemClipboard.hasText();
        }
    }

    @Override
    public void setText(CharSequence text) {

        // 외부 복사를 쓰지 않을 때 내부 복사 / 붙여 넣기 에 대한 처리
        if( !AppFeatures.isFormFillEnabled() )
            this.text = text;
        else
            systemClipboard.setText(text);
    }
}
