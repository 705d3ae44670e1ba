/*
 * Holds a fixed sixteen-entry int code array, created anew for each instance.
 */
package office.text.style;

import app.docs.DocTypeHelper;

public class PropertyCodes extends DocTypeHelper {
	
	public final int[] codes = { 
		1, 
		5,
		7,
		8,
		6,
		16, 
		17, 
		18, 
		19, 
		20,
		21, 
		22, 
		23, 
		24, 
		25, 
		26
	};
	
}
