/*
 * Carries out each action by building an Android intent and starting it on the given context; only
 * getWrongSpell and shareImage call the engine. Email and SMS take the recipient from the data
 * string, searches first check that some activity can handle the intent, and shares open a
 * chooser, attaching ClipData when DisplayUtil reports support. Most failures are logged and the
 * method returns without telling the caller.
 */
package app.docs;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.database.AppFeatures;
import app.database.ListableFile;
import app.resources.StringRes;
import app.storage.StoragePaths;
import app.text.StringHelper;
import app.toast.ToastManager;
import app.ui.style.UiUtils;
import ui.keyboard.DisplayUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ExternalActionsImpl extends ExternalActions {
    @Override
    public String getWrongSpell(int iDummy, int iValue) {
        // Both arguments go to the engine unchanged and its string is returned as is.
        return this.evInterface.IGetWrongSpell(iDummy, iValue);
    }

    @Override
    public void sendEmail(Context context, String oData) {
        try {
            String mailAddress = oData.split(":")[1];
            Intent sendMail = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:" + mailAddress));
            context.startActivity(sendMail);
        } catch (Exception ex) {
            UiUtils.logStackTrace(ex.getStackTrace());
        }
    }

    @Override
    public void webSearch(Context context, String keyword) {
        // An empty or null keyword becomes a single space, so a query extra is always attached.
        if (TextUtils.isEmpty(keyword)) {
            keyword = " ";
        }
        Intent intent = new Intent("android.intent.action.WEB_SEARCH");
        int isAvailable = 0;
        // Without a matching activity, startActivity would throw, so the method logs and returns
        // instead.
        if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            isAvailable = 1;
        }
        if (isAvailable == 0) {
            UiUtils.logError("ExternalAPI", "[runGoogleSearch] intent is not available.");
            return;
        }
        intent.putExtra("query", keyword);
        context.startActivity(intent);
    }

    @Override
    public void shareImage(Context context) {
        UiUtils.logDebug("ExternalAPI", "[runImageShare]");
        Intent shareIntent = new Intent("android.intent.action.SEND");
        // The file-provider path is preferred; an empty value falls back to the secondary user
        // path.
        String shareFilePath = AppFeatures.getFileProviderPath();
        if (TextUtils.isEmpty(shareFilePath)) {
            shareFilePath = StoragePaths.UserPaths.getSecondaryPath();
        }
        File shareFileDir = new ListableFile(shareFilePath);
        if (!shareFileDir.exists()) {
            if (!shareFileDir.mkdirs()) {
                UiUtils.logError("ExternalAPI", StringHelper.startBuilder("[runImageShare] Could not create ").append(shareFileDir.toString()).toString());
                return;
            }
        }
        // The engine writes the current frame as a PNG into that directory and returns its path;
        // an empty path or a missing file stops the share.
        String filePath = this.evInterface.IFrameToImageFile(shareFileDir.getAbsolutePath(), "png");
        if (TextUtils.isEmpty(filePath)) {
            UiUtils.logError("ExternalAPI", "[runImageShare] filePath is empty.");
            return;
        }
        File f = new ListableFile(filePath);
        if (!f.exists()) {
            UiUtils.logError("ExternalAPI", StringHelper.startBuilder("[runImageShare] ").append(filePath).append(" does not exist..").toString());
            return;
        }
        Uri uri = null;
        try {
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // configured for that authority; the catch shows a toast and leaves uri null, so the
            // check below returns.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", f);
        } catch (IllegalArgumentException ex) {
            UiUtils.logStackTrace(ex.getStackTrace());
            ToastManager.instance.showResource(context, StringRes.fm_err_unknown);
        }
        if (uri == null) {
            UiUtils.logError("ExternalAPI", "[runImageShare] uri == null.");
            return;
        }
        shareIntent.putExtra("android.intent.extra.STREAM", uri);
        shareIntent.setType("image/*");
        // setFlags replaces any existing flags, leaving only the read grant that lets the
        // receiving app open the content URI.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String shareTitle = context.getResources().getString(StringRes.cm_btn_send);
        if (!DisplayUtil.isClipDataSupported()) {
            context.startActivity(Intent.createChooser(shareIntent, shareTitle));
            return;
        }
        // The URI is also placed in ClipData so that the read grant applies to it; when ClipData
        // is unsupported, the chooser is started with only the stream extra.
        shareIntent.setClipData(ClipData.newUri(context.getContentResolver(), shareTitle, uri));
        context.startActivity(Intent.createChooser(shareIntent, shareTitle));
    }

    @Override
    public void sendSms(Context context, String oData) {
        // A data string with no colon leaves split with one element, so this index throws, and
        // nothing in this method catches it.
        String phoneNumber = oData.split(":")[1];
        Intent sendSms = new Intent("android.intent.action.SENDTO");
        sendSms.setData(Uri.parse("smsto:" + phoneNumber));
        context.startActivity(sendSms);
    }

    @Override
    public void shareText(Context context, String keyword) {
        UiUtils.logDebug("ExternalAPI", "[runTextShare] keyword : " + keyword);
        // Unlike webSearch, an empty keyword here ends the action instead of being replaced with a
        // space.
        if (TextUtils.isEmpty(keyword)) {
            UiUtils.logError("ExternalAPI", "[runTextShare] keyword is empty.");
            return;
        }
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("text/plain");
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra("android.intent.extra.TEXT", keyword);
        String shareTitle = context.getResources().getString(StringRes.cm_btn_send);
        if (!DisplayUtil.isClipDataSupported()) {
            // NEW_TASK is added to the chooser so that it can be started from a non-activity
            // context; shareImage does not add it.
            context.startActivity(Intent.createChooser(shareIntent, shareTitle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        shareIntent.setClipData(ClipData.newPlainText(shareTitle, keyword));
        context.startActivity(Intent.createChooser(shareIntent, shareTitle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void searchWikipedia(Context context, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            UiUtils.logError("ExternalAPI", "[runWikipediaSearch] keyword is empty.");
            return;
        }
        // The locale language picks the wiki subdomain, so "de" gives de.wikipedia.org; an empty
        // language falls back to "en".
        String language = context.getResources().getConfiguration().locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            language = "en";
        }
        String url = null;
        try {
            // URLEncoder turns spaces into "+", which a wiki path would read literally, so the
            // next line rewrites them: "New York" becomes "New+York" and then "New%20York"; a
            // literal plus was already encoded as "%2B" and survives.
            url = "http://" + language + ".wikipedia.org/wiki/" + URLEncoder.encode(keyword, "UTF-8");
            url = url.replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException ex) {
            UiUtils.logStackTrace(ex.getStackTrace());
        }
        // url stays null only if the encoding call threw.
        if (TextUtils.isEmpty(url)) {
            UiUtils.logError("ExternalAPI", "[runWikipediaSearch] url is empty.");
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        int isAvailable = 0;
        if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            isAvailable = 1;
        }
        if (isAvailable == 0) {
            UiUtils.logError("ExternalAPI", "[runWikipediaSearch] intent is not available.");
            return;
        }
        context.startActivity(intent);
    }
}
