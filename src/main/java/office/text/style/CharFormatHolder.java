/*
 * Holds one TextEditor.CharFormat, stored as passed to the constructor, in a DocTypeHelper
 * subtype.
 */
package office.text.style;

import app.docs.DocTypeHelper;

public class CharFormatHolder extends DocTypeHelper{			

	public TextEditor.CharFormat charFormat;
	
	public CharFormatHolder(TextEditor.CharFormat aCharFormat){		
		charFormat = aCharFormat;
	}
	
}
