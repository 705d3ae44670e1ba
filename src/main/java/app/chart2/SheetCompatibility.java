/*
 * Queries the engine to decide whether the open document counts as compatible, and forwards table
 * property settings to the engine. The document type comes from the inherited evInterface, while
 * the compatibility version comes from EvInterface.getInterface().
 */
package app.chart2;

import app.docs.DocTypeHelper;
import com.privenex.office.evengine.EvInterface;

public class SheetCompatibility extends DocTypeHelper 
{
	// only documents of type 15 whose compatibility mode version is 0 or 12
	public boolean isCompatibleDocument() {
		boolean isCompatible = false;
		int nDocType = evInterface.IGetDocType();
		if ( 15 == nDocType )
		{
			{
					// The version is queried only for type 15, so any other type returns false
					// without this call.
					int nCompatVer = EvInterface.getInterface().IGetCompatibilityModeVersion();
					if ( 0 == nCompatVer || 12 == nCompatVer )
					isCompatible = true;
			}
		}
		return isCompatible;
	}

	public final void setTableProperty(int nActiveCell, int nSelectedCell, int nRow, int nCol, long nTableType, int nCount, int nTableColPlace)
	{
		// The last engine argument is always true, and the other seven values pass through
		// unchanged.
		evInterface.ISetTableProperty(nActiveCell, nSelectedCell, nRow, nCol, nTableType, nCount, nTableColPlace, true);
	}
}
