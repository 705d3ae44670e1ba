/*
 * Lazily creates one process-wide ShapeStyle, always a ShapeStyleImpl, and defines the gradient
 * data holders and abstract gradient and quick-style operations that the implementation fills in.
 */
package app.chart2;

/**
 * <code>ShapeStyle</code>
 * 
 */
public abstract class ShapeStyle  extends ShapeFormat {
	
	/**
	 * Volatile, so the double-checked locking in getInstance never hands another thread a partly
	 * built object.
	 */
	public static volatile ShapeStyle instance;
	
	public static ShapeStyle getInstance() {
		// The first check skips locking once the instance exists, and the second, under the class
		// lock, stops two racing threads from each creating one.
		if (instance == null) {
			// Synchronization object & Generation
			synchronized (ShapeStyle.class) {
				if (instance == null) {
					instance = new ShapeStyleImpl();
				}
			}	// Release sync at instance generation
		}
		return instance;
	}

	public enum GradientDirection {
		INVALID,
		DOWN,
		UP,
		LEFT,
		RIGHT,
		TOP_LEFT_TO_BOTTOM_RIGHT,
		TOP_RIGHT_TO_BOTTOM_LEFT,
		BOTTOM_LEFT_TO_TOP_RIGHT,
		BOTTOM_RIGHT_TO_TOP_LEFT,
		FROM_CENTER,
		FROM_TOP_LEFT_CORNER,
		FROM_TOP_RIGHT_CORNER,
		FROM_BOTTOM_LEFT_CORNER,
		FROM_BOTTOM_RIGHT_CORNER,
		HORIZONTAL_IN,
		HORIZONTAL_OUT,
		VERTICAL_IN,
		VERTICAL_OUT,
		LINEAR_ANGLE		
	}
	
	/**
	 * Inner rather than static classes, so every instance needs an enclosing ShapeStyle;
	 * ShapeStyleImpl can call new GradientColorInfo() directly only because it is such an
	 * instance.
	 */
	public class GradientColorInfo 
	{
		public boolean bright;
		public boolean support;
		public long color1;
		public long color2;
		public long color3;
		public long selectedColor;	
	}
	
	public class GradientInfo
	{
		public int gradientType;
		public int angle;
		public GradientDirection direction;
		public long offsetX;
		public long offsetY;
	}
	
	public abstract GradientColorInfo updateGradientColors(GradientColorInfo colorInfo);
	public abstract GradientInfo getGradientInfo();
	public abstract void setQuickStylePreset(int value);
}
