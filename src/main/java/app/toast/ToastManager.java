package app.toast;

import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * One shared toast is reused for every message, so only one toast is visible at a time. Each call
 * cancels the current toast and retargets the same object.
 */
public class ToastManager {
    /**
     * Holds the manager only weakly so that the pending message does not keep it alive.
     */
    public static class ToastHandler extends Handler {
        public final WeakReference<ToastManager> owner;

        public ToastHandler(ToastManager reference) {
            owner = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            ToastManager ref = owner.get();
            // If the manager has been collected, or there is no message, nothing is shown.
            if(ref == null || msg == null) return;

            switch (msg.what) {
                // 1: show the prepared toast
                case 1:
                    // Showing is posted through the handler, so it runs on the looper of the
                    // thread that built the handler, after the calling method returns.
                    ref.toast.show();
                    break;
            }
        }
    }

    public static ToastManager instance = new ToastManager(), INSTANCE = instance, ToastHelper = instance;

	public Toast toast		= null;
    /**
     * Built with the instance, so every show is posted to the same looper.
     */
    public ToastHandler handler = new ToastHandler(this);
	
	/**
     * Cancels the current toast, if any.
     */
    public void cancelToast() {
        if (toast != null){
            toast.cancel();
        }
    }

    /**
     * Shows a string resource of the given fragment.
     * @param fragment fragment whose activity shows the toast
     * @param id stringResource id
     */
    public void showResourceFromFragment(Fragment fragment, int id) {
        if(fragment == null) return;

        Context context = fragment.getActivity();
        showText(context, fragment.getString(id));
    }

    /**
     * show stringResource
     * @param context contents of Activity
     * @param resId stringResource.id
     **/
    public void showResource(Context context, int resId) {
        if(context == null) return;

        showText(context, context.getString(resId));
    }

    /**
     * Shows a string resource with the given duration.
     * @param context contents of Activity
     * @param resId stringResource.id
     * @param duration toast duration
     */
    public void showResourceWithDuration(Context context, int resId, int duration) {
        String str = context.getString(resId);

        // The duration is applied both when the toast is first created and when it is reused.
        if(toast == null) {
            toast = Toast.makeText(context, str, duration);
        } else {
            cancelToast();
            toast.setText(str);
            toast.setDuration(duration);
        }
        // Bottom of the screen, 100 pixels above the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        handler.sendEmptyMessage(1);
    }
    
    /** show text
     * @param context contents of Activity
     * @param text : toast message to show
     * */
    public void showText(Context context, CharSequence text) {
        if(toast == null) {
            // The context is only used on first creation. Later calls reuse the toast made from
            // that first context.
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            cancelToast();
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        handler.sendEmptyMessage(1);
    }
    
    /**
     * show text
     * @param context Contents of Activity
     * @param text : toast message to show
     * @param duration toast duration
     * @param gravity View location of toast message
     * @param xOffset Value for x of Gravity
     * @param yOffset Value for y of Gravity
     */
    public void showTextWithGravity(Context context, CharSequence text,int duration, int gravity, int xOffset,int yOffset)
    {
        if(toast == null) {
            // Text and duration are set on every call, as are gravity and offsets.
            toast = Toast.makeText(context, text, duration);
        } else {
            cancelToast();
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.setGravity(gravity, xOffset, yOffset);
        handler.sendEmptyMessage(1);
    }

    /** show stringResource 
     * @param context contents of Activity
     * @param resId contains stringResource id
     * */
    public void showResourceCentered(Context context, int resId) {
        String str = context.getString(resId);
        showTextCentered(context, str);
    }

    /** 
     * show text centered
     * @param context contents of Activity
     * @param text message to show toast
     * */
    public void showTextCentered(Context context, CharSequence text) {
        if(toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            cancelToast();
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        // Centered placement stays on the shared toast until another method sets its gravity.
        toast.setGravity(Gravity.CENTER, 0, 0);
        handler.sendEmptyMessage(1);
    }




    public void show(Context context, int resId) { showResource(context, resId); }
    public void show(Context context, CharSequence text) { showText(context, text); }
    public void showToast(Context context, int resId) { showResource(context, resId); }
    public void showToast(Context context, CharSequence text) { showText(context, text); }
    public void showTextToast(Context context, CharSequence text) { showText(context, text); }
    public void showMessage(Context context, int resId) { showResource(context, resId); }
    public void showResourceMessage(Context context, int resId) { showResource(context, resId); }
    public void showLong(Context context, int resId) { showResourceWithDuration(context, resId, Toast.LENGTH_LONG); }
}
