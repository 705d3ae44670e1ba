/*
 * Declares character and text-box insertion and a lazily created singleton that always builds
 * InsertApiImpl; the volatile field plus the second null check under the class lock give one
 * shared instance.
 */
package insertapi;

import app.docs.DocTypeHelper;

public abstract class InsertApi extends DocTypeHelper {

    public static volatile InsertApi instance;


    public static InsertApi getInstance() {
        if (instance == null ) {
            synchronized (InsertApi.class) {
                if (instance == null) {
                    instance = new InsertApiImpl();
                }
            }
        }
        return instance;
    }

    public abstract void inputChar( int keyCode );

    public abstract void insertTextBox( boolean bVertical );

}
