/*
 * Combines DocTypeHelper with interface E, declaring no members of its own.
 */
package app.animation.legacy;

import app.docs.DocTypeHelper;
import com.privenex.office.evengine.E;


public class SlideEventListener extends DocTypeHelper implements E{
	
}
