/*
 * Pairs a TextEditor.ParagraphFormat with a setter that pushes paragraph attributes to the engine.
 * setParagraphAttributes fetches an EV.PARAATT_INFO record from the editor, overwrites its fields
 * from its arguments, and sends it back with ISetParaAttribute.
 */
package office.text.style;

import app.docs.DocTypeHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;

public class ParagraphFormatter extends DocTypeHelper implements E{
	public ParagraphFormatter( TextEditor.ParagraphFormat paraFormat ){
		paragraphFormat = paraFormat;
	}
	
	public TextEditor.ParagraphFormat paragraphFormat;
	
	
	public final void setParagraphAttributes( 
			int maskAtt, 
			int vAlign, 
			int hAlign,
			int leftMarginValue,
			int rightMarginValue, 
			int firstLineType,
			int firstLineValue, 
			int lineSpace,
			double lineSpaceValue,
			int topMarginValue,
			int bottomMarginValue,
			int bidi,
			int flow,
			boolean bUndo	){

		EV.PARAATT_INFO paraAtt = evInterface.IGetParaAttInfo_Editor();
		
		// maskAtt is copied as given; this method does not derive it from which of the other
		// arguments were supplied.
		paraAtt.a_MaskAtt					= maskAtt;
		paraAtt.a_VAlign					= vAlign;
		paraAtt.a_HAlign					= hAlign;
		paraAtt.a_LeftMargineValue		= leftMarginValue;
		paraAtt.a_RightMarginValue		= rightMarginValue;
		
		paraAtt.a_FirstLineType			= firstLineType;
		paraAtt.a_FirstLineValue		= firstLineValue;
		paraAtt.a_LineSpace				= lineSpace;
		paraAtt.a_LineSpaceValue		= lineSpaceValue;
		paraAtt.a_ParaTopValue			= topMarginValue;
		paraAtt.a_ParaBottomValue		= bottomMarginValue;
		paraAtt.a_Bidi					= bidi;
		paraAtt.a_Flow					= flow;
		
		// The boolean becomes the flag 0x1 or 0x0 that the record's a_Undo field carries.
		if( bUndo == true ) paraAtt.a_Undo = 0x1;
		else paraAtt.a_Undo = 0x0;
		
		evInterface.ISetParaAttribute(paraAtt);
		
	}

}
