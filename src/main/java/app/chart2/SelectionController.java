/*
 * Lazily creates one shared SelectionControllerImpl through getInstance, taking a lock on the
 * class only while the instance is still null.
 */
package app.chart2;

public abstract class SelectionController extends ShapeFormat 
{
	public static SelectionController instance;

	public static SelectionController getInstance()
	{
		if( instance == null )
		{
			synchronized (SelectionController.class) 
			{
				// double checked locking.
				if( instance == null )
					instance = new SelectionControllerImpl();
			}
		}
		return instance;
	}
}
