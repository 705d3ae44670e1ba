/*
 * Lazily creates one shared factory instance, a PictureCorrectionFormat, with the same
 * double-checked volatile locking as ChartController.
 */
package app.chart2;

public abstract class ChartControllerFactory extends ShapeFormat {

    public static volatile ChartControllerFactory instance;

    public static ChartControllerFactory getInstance() {
        if (instance == null) {
            synchronized (ChartControllerFactory.class) {
                if (instance == null) {
                    instance = new PictureCorrectionFormat();
                }
            }
        }
        return instance;
    }
}
