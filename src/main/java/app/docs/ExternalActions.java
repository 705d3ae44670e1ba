/*
 * Declares actions that send text or images to other apps or query the engine, and shares one
 * lazily created ExternalActionsImpl through getInstance. The volatile field is read once without
 * the lock and checked again inside it, so only one thread constructs the instance.
 */
package app.docs;

import android.content.Context;

public abstract class ExternalActions extends DocTypeHelper {
    public static volatile ExternalActions instance;

    public static ExternalActions getInstance() {
        if (instance == null) {
            synchronized (ExternalActions.class) {
                if (instance == null) {
                    instance = new ExternalActionsImpl();
                }
            }
        }
        return instance;
    }

    public abstract String getWrongSpell(int iDummy, int iValue);

    public abstract void searchWikipedia(Context context, String keyword);

    public abstract void sendEmail(Context context, String oData);

    public abstract void sendSms(Context context, String oData);

    public abstract void shareImage(Context context);

    public abstract void shareText(Context context, String keyword);

    public abstract void webSearch(Context context, String keyword);
}
