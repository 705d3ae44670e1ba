package gardevio;

import app.docs.DocTypeHelper;

public abstract class GardeVioControl extends DocTypeHelper {

    public static volatile GardeVioControl instance;

    /**
     * Lazily creates the single GardeVioControlImpl; the second null check under the class lock
     * stops two racing threads from each creating one.
     */
    public static GardeVioControl getInstance() {
        if (instance == null) {
            synchronized (GardeVioControl.class) {
                if (instance == null) {
                    instance = new GardeVioControlImpl();
                }
            }
        }
        return instance;
    }

    /**
     * @brief GardeVio 이 보여지도록 한다.
     * @param bShow   : 보여지게 할지 말지
     * @param bAlways : PenPalette 의 Close 버튼을 눌렀을 경우는, 적외선 펜을 화면에 표시해야 한다.
     */
    public abstract void  setGardeVioVisible( boolean bShow, boolean bAlways );
}
