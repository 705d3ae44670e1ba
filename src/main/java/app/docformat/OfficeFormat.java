/*
 * Document format kinds, each carrying the int code given in its constant.
 */
package app.docformat;

public enum OfficeFormat {

	eCOMMON(4),
	eSheet(2),
	eSlide(3),
	ePDF(5);
	
	public int code = 4;
	
	OfficeFormat(int code) {
		this.code = code;
	}
}
