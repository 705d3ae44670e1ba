/*
 * Shares the open document through an ACTION_SEND chooser, either directly or after saving a copy
 * into a share folder. The constructor picks that folder and creates it, and builds a Handler that
 * turns message 60 into shareOriginal or shareSaved calls. startShare returns false when it
 * started a save instead of sharing. Because saving and savedFilePath are then set, a later
 * startShare(false) shares the saved copy. reset clears both.
 */
package app.docedit.function;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import app.text.StringHelper;
import app.toast.ToastManager;
import app.database.AppFeatures;
import app.database.ListableFile;
import ui.keyboard.DisplayUtil;
import app.editor.core.DocumentFragmentBase;
import app.office.res.StringRes;
import app.ui.style.UiUtils;

import com.privenex.office.evengine.EvInterface;

import java.io.File;
import java.util.List;

public class ShareHandler {
	public final String tag = this.getClass().getSimpleName();

	/** 문서가 공유 가능까지 저장되기까지 대기중 */
	public boolean saving = false;
	
	public DocumentFragmentBase host = null;

	/** 공유할 원본 파일 경로 */
	public String originFilePath = null;

	/** 저장 이후 공유할 파일 경로 */
	public String savedFilePath = null;
	
	/** 공유할 파일을 보관할 폴더 */
	public ListableFile shareFolder = null;

	/** 문서 저장후 PDF로 공유할때 문서를 PDF로 저장 후 갱신할 변수 */
	public boolean pdfMode = false;
	
	/**
	 * Built at the end of the constructor; it stays null if the share folder could not be created.
	 */
	public Handler handler = null;
	
	public ShareHandler(final DocumentFragmentBase host) {
		this.host = host;
		this.originFilePath = host.docInfo.path;
		
            String folderPath = AppFeatures.getFileProviderPath();
            // An empty file-provider path falls back to the document's cache path.
            folderPath = (TextUtils.isEmpty(folderPath))? this.host.docInfo.cachePath : folderPath;
        
		this.shareFolder = new ListableFile(folderPath);
		
		// On failure the constructor returns early, leaving handler null and shareFolder pointing
		// at a missing folder.
		if (!this.shareFolder.exists() && !this.shareFolder.mkdirs()) {
			UiUtils.logError(this.tag, "[ShareView] mShareFolder could not create.");
			return;
		}
		
		this.savedFilePath = null;
		this.pdfMode = false;

		this.handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
					// Only message 60 is handled. Its arg1 value 0 shares the original, 1 calls
					// shareSaved(true) and 2 calls shareSaved(false); other values are ignored.
					case 60:
							switch(msg.arg1){
									case 0:
										// 원본공유
										shareOriginal();
										break;
									case 1:
										shareSaved(true);
										break;
									case 2:
										// 저장후 공유
										shareSaved(false);
										break;
							 }
					}
				}
			};
	}

	public boolean saveAsPdf(ListableFile file){
		int docType = host.docInfo.docType;
		// Doc types 1 and 4 in web mode get a toast and return true, so no save starts.
		boolean isReflowText = (docType == 1 || docType == 4)
				&& EvInterface.getInterface().IsWebMode() == 1;
		if(isReflowText) {
			ToastManager.instance.showResourceFromFragment(this.host, StringRes.pdf_can_not_save_in_reflowtext);
			return true;
		}

		this.saving = true;
		String savedFileName = file.getName();
		// A name without a dot gets ".pdf" appended. The last extension is replaced, so "a.b.docx" becomes
		// "a.b.pdf".
		int endIndex = savedFileName.lastIndexOf('.');
		if (endIndex < 0) {
			endIndex = savedFileName.length();
		}
		savedFileName = savedFileName.substring(0, endIndex) + ".pdf";

		// The target is the share folder plus the new name, for example folder/report.docx becomes
		// folder/report.pdf.
		this.savedFilePath = StringHelper.appendTwo(new StringBuilder().append(this.shareFolder.getAbsolutePath()),	File.separator,	savedFileName);

		AppFeatures.prepareDocumentSave();
		// The save mode is 3 when pdfMode is set and 1 otherwise, while the name always ends in
		// ".pdf".
		EvInterface.getInterface().ISaveDocument(this.savedFilePath, pdfMode ? 3 : 1);
		return false;
	}

	public void reset() {
		// After this, startShare uses the original file again and PdfShareHandler may start a new
		// save.
		this.savedFilePath = null;
		this.saving = false;
	}
	
	public  boolean shareOriginal() {
		return this.startShare(false);
	}	
	
	public boolean shareSaved(boolean bPDF) {
		boolean bSuccess = this.startShare(true);
		// A pending save keeps saving set, flags the host and locks orientation until the save is
		// handled.
		if (!bSuccess) {
            this.saving = true;
            this.host.saveRequested = true;
            DisplayUtil.lockOrientation(this.host.getActivity(), true);
        }
		return bSuccess;
	}	
	
	/** 
	 * Shares the document, or starts saving it first.<br>
	 * 
	 * @return false while a save was started and the share still waits for it, otherwise true.
	 */
	public boolean startShare(boolean isSave) {
		
		if (TextUtils.isEmpty(this.originFilePath)) {
            UiUtils.logError(tag, "[start] mOriginFilePath is empty.");
			return true;
		}
		ListableFile file = new ListableFile(originFilePath);
		if(isSave){
			return this.saveAsPdf(file);
		}
		// While a save is recorded, the saved copy replaces the original as the file to share.
		if (this.saving && !TextUtils.isEmpty(this.savedFilePath)) {
			file = new ListableFile(this.savedFilePath);
		}
		
		if (!file.exists()) {
			StringHelper.logAppended(file, new StringBuilder(), " does not exist.", this.tag);
			return true;
		}
		
		this.startShareActivity(file);
		return true;
	}

    public void startShareActivity(final ListableFile file) {

		final Activity hostAct = this.host.getActivity();
		// With no activity, this logs and returns without a toast.
		if(hostAct == null) {
			UiUtils.logError(this.tag, "[startShareActivity] context or file == null");
			return;
		}

        final String savedFileName = file.getName();
        // Takes the text after the last dot: "report.pdf" gives "pdf", while "README" has no dot,
        // so lastIndexOf gives -1 and the whole name is used.
        String extension = savedFileName.substring(savedFileName.lastIndexOf('.') + 1);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        
        if (TextUtils.isEmpty(mimeType)) {
			UiUtils.logError(this.tag, "[startShareActivity] mimeType is empty.");
            ToastManager.instance.showResource(hostAct, StringRes.fm_err_unknown);
            return;
        }
        
        Uri fileUri = null;
        try {
			// The authority is the package name plus ".fileprovider". FileProvider throws
			// IllegalArgumentException when the file lies outside its configured paths; the URI
			// then stays null and the method returns.
			fileUri = FileProvider.getUriForFile(hostAct, hostAct.getPackageName() + ".fileprovider", file);
        } catch(IllegalArgumentException e) {
			UiUtils.logStackTrace(e.getStackTrace());
            ToastManager.instance.showResource(hostAct, StringRes.fm_err_unknown);
        }
        
        if(fileUri == null) {
			UiUtils.logError(this.tag, "[convertFileToGrantedUri] uri == null.");
            return;
        }
        
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);

		// This query runs before setType, so it matches the intent with only its action and stream
		// extra. Every matching app gets read permission on the URI.
		final List<ResolveInfo> resInfoList = this.host.getActivity().getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            this.host.getActivity().grantUriPermission(packageName, fileUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        
        intent.setType(mimeType);
		// setFlags replaces any earlier flags, leaving only the read grant.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		
    	 String title = this.host.getResources().getString(StringRes.cm_btn_send);
    	 // When supported, the URI is also attached as ClipData so the read grant covers it there.
    	 if(DisplayUtil.supportsClipData()) {
    		 ClipData contentClip = ClipData.newUri(this.host.getActivity().getContentResolver(),title, fileUri);
    		 intent.setClipData(contentClip);
         }
        try{
            // Any failure to start the chooser is logged and shown as an unknown-error toast.
            hostAct.startActivity(Intent.createChooser(intent, title));
        } catch(Exception e){
            UiUtils.logStackTrace(e.getStackTrace());
            ToastManager.instance.showResource(hostAct, StringRes.fm_err_unknown);
        }
    }
}
