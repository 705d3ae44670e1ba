/*
 * Abstract text-formatting contract whose single shared implementation, a TextStyleEditor, is
 * created lazily by getInstance. Callers read and write character formatting as CharFormat and
 * paragraph alignment and direction as ParagraphFormat, and pick options through the enums
 * declared here. CharFormat and ParagraphFormat are non-static inner classes, so new instances
 * need an enclosing TextEditor.
 */
package office.text.style;

import com.privenex.office.evengine.EV;

public abstract class TextEditor {

	public enum HorizontalAlign { 	
		NONE, LEFT, CENTER, RIGHT, JUSTIFY, DISTRIBUTE, TOP, MIDDLE, BOTTOM 
	}
	
	public  enum UnderlineStyle {
		NONE,
		SINGLE,
		DOUBLE,
		THICK,
		DOTTED,
		DASH,
		DOTDASH,
		WAVY,
		WAVYHEAVY,
		WAVYDOUBLE,
	}
	
	/**
	 * Fields start at Java defaults of false, 0 and null, so unset colours and strings are null.
	 */
	public class CharFormat {
		public boolean bold;
		public int spacing;
		public float fontSize;
		public int charset;
		public int caps;
		public int shadow;
		public EV.COLOR_INFO fontColor;
		public EV.COLOR_INFO highlightColor; 
		public EV.COLOR_INFO underlineColor;
		public int	baseline;
		public String fontStyle;
		public String fontName;
	}

	public  class ParagraphFormat {	
		
		/**
		 * All four ParagraphFormat fields default to NONE rather than null.
		 */
		public HorizontalAlign horizontalAlign = HorizontalAlign.NONE;
	        
		/**
		 * verticalAlign reuses HorizontalAlign, whose TOP, MIDDLE and BOTTOM constants cover the
		 * vertical choices.
		 */
		public HorizontalAlign verticalAlign = HorizontalAlign.NONE;		
	
		
		public TextDirection primaryDirection = TextDirection.NONE;
		public TextDirection secondaryDirection = TextDirection.NONE;
	}

	public enum TextDirection {
		NONE, 
		GARO, GARO_ROTATE, 
		SERO, SERO_90, SERO_270, 
		SERO_RTL, SERO_LTR,
		BIDI_LTR, BIDI_RTL
	}
	
	
	public enum LineSpaceType { 
		NONE, PERCENTAGE, ATLEAST, FIX, MULTIPLE 	
	}
	
	/**
	 * Double-checked locking on the class; volatile makes the published instance visible to
	 * threads that skip the lock.
	 */
	public static volatile TextEditor instance;
	public static TextEditor getInstance() {
		if (instance == null) {
			synchronized (TextEditor.class) {
				if (instance == null) {
					instance = new TextStyleEditor();
				}
			}
		}
		return instance;
	}
	
	
	public abstract CharFormat getCharFormat();
	public abstract void setWordWrap(boolean bWordWrap);
	public abstract void setIndentLevel(int indentLevel);
	public abstract void setHorizontalAlign(HorizontalAlign align, boolean isEnableUndo);
	public abstract void setParagraphFormat(UnderlineStyle underlineStyle, boolean bUndo );
	public abstract void setLineSpacingValue(LineSpaceType type, double value, boolean applyAll );
	public abstract void setZoom(float fZoom);
	public abstract void refresh();

	public abstract void setLineSpacing(int type, int value);
	public abstract void setIndent(int Type, int value);	
	public abstract void clearFormat();

	public abstract void setSelection(int a_SelStart, int a_SelEnd, boolean a_bSelect);
	
	public abstract ParagraphFormat getParagraphFormat();
	
	public abstract String[] getFontNames();
	public abstract void setFontIndex( int nFontIndex );
	
	public abstract void setCharFormat(CharFormat charFormat);	
	
	public abstract void setTextDirection(TextDirection aTextDirection);
	
}
