/*
 * A DialogFragment that lets the user browse folders below the app's save root, optionally create
 * one, and hand the chosen path back. onActivityCreated reads the start path from the arguments,
 * builds the adapter over the shared entries list and calls loadFolder, which refills entries from
 * disk with a ".." row and the visible subfolders. Clicking a row moves currentPath and
 * adapter.parentPath together and reloads. The new-folder button opens a prompt wired to
 * FolderNameWatcher and CreateFolderListener. The confirm and select buttons pass currentPath to
 * the callback, which is cast to FolderResultCallback.
 */
package app.folderselect;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.toast.ToastManager;
import app.database.AppFeatures;
import app.database.ListableFile;
import ui.filter.FileNameFilter;
import app.res.DimenRes;
import app.res.DrawableIds;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.storage.StoragePaths;
import office.viewer.ButtonDrawableFactory;
import office.viewer.ThemeColors;
import app.ui.style.UiUtils;

import com.privenex.filemanager.FileListActivity;
import com.privenex.polarisoffice6.common.ExEditText;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for its own buttons and list rows; its DialogInterface click handler
 * is empty.
 */
public class FolderSelectDialog extends DialogFragment implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener, View.OnClickListener {

    /**
     * Callback to returning selected path
     */
    public interface FolderSelectCallback {


    }

    /**
     * Single toast reused by showToast, so rapid messages replace each other instead of queueing.
     */
    public Toast toast = null;

    /** View */
    public View rootView;
    public TextView storageText;
    public TextView defaultFolderText;
    public ListView listView;
    public ImageButton newFolderButton;
    
    /** for tablet mode */
    public ImageButton selectButton;    
    
    /** for mobile mode */
    public Button cancelButton = null;
    public Button confirmButton = null;
    
    /** create folder dialog */
    public AlertDialog createDialog;

    public FolderSelectCallback callback;

    /** List Adapter */
    public FolderListAdapter adapter;
    /**
     * Shared list: the adapter shows it, loadFolder and createFolder clear it, and
     * CreateFolderListener scans it for duplicates. It is null until onActivityCreated runs.
     */
    public List<FolderItem> entries;

    /**
     * Folder being listed, and the path handed back on confirm; set at the start of loadFolder.
     */
    public String currentPath = null;
    public String extension;


    /**
     * Wraps the very list it is given, so clearing or refilling entries changes what it shows once
     * notifyDataSetChanged runs.
     */
    public class FolderListAdapter extends BaseAdapter {

        /**
         * Path that the ".." row stores. onActivityCreated and onItemClick set it to the folder
         * about to be listed, so that row holds the current folder.
         */
        public String parentPath;

        public Context context;
        public List<FolderItem> folderEntries;

        public FolderListAdapter(Context context, List<FolderItem> entries) {
            super();
            this.context = context;
            this.folderEntries = entries;
        }

        @Override
        public int getCount() {
            return folderEntries.size();
        }

        @Override
        public Object getItem(int position) {
            return folderEntries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            FolderItem folderItem = folderEntries.get(position);
            View itemView = convertView;
            // A recycled row view is reused, and a new row is inflated only when none is passed
            // in.
            if (itemView == null) {
                String inflaterString = Context.LAYOUT_INFLATER_SERVICE;
                LayoutInflater vi = (LayoutInflater) context.getSystemService(inflaterString);
                itemView = vi.inflate(LayoutIds.frame_select_folder_lisitem_layout, null);
            }

            ImageView folderIcon = (ImageView) itemView.findViewById(IdRes.folder_icon);
            TextView folderName = (TextView) itemView.findViewById(IdRes.folder_name);
            TextView folderModified = (TextView) itemView.findViewById(IdRes.folder_modified);
            TextView size = (TextView) itemView.findViewById(IdRes.size);

            folderName.setText(baseName(folderItem.name));
            // The ".." row gets the up-folder icon and blank date and size.
            if (folderItem.name.compareTo("..") == 0) {
                folderModified.setText("");
                folderIcon.setImageResource(DrawableIds.ico_file_folder_upper);
                size.setText("");
            } else {
                String modifiedText = null;
                final Context ctx = context;
                // The formatted date is cached on the item, so later binds skip formatting. A
                // lastModified of 0 shows the placeholder and is not cached.
                if (folderItem.modifiedText != null) {
                    modifiedText = folderItem.modifiedText;
                } else {
                	DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(ctx);
                    DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(ctx);
                    if (folderItem.lastModified != 0) {
                        Date modDate = new Date(folderItem.lastModified);
                        StringBuilder buf = new StringBuilder();
                        buf.append(dateFormat.format(modDate));
                        buf.append("\n");
                        buf.append(timeFormat.format(modDate));
                        modifiedText = buf.toString();
                        folderItem.modifiedText = modifiedText;
                    } else {
                        modifiedText = "----/--/--"; // for UN_KNOWN Date
                    }
                }
                folderModified.setText(modifiedText);
                folderIcon.setImageResource(DrawableIds.ico_file_folder_nosub);
                size.setText("");
            }

            return itemView;
        }
    }

    /**
     * Repopulates entries from disk for newPath and notifies the adapter. currentPath and the
     * cleared list are set before any check, so a missing or unlistable folder returns early with
     * an empty list.
     */
    public void loadFolder(String newPath) {
        // Falls back to creating the adapter here; entries must already exist, which
        // onActivityCreated guarantees.
        if (adapter == null) {
            adapter = new FolderListAdapter(getActivity(), entries);
        }

        currentPath = newPath;
        entries.clear();
        ListableFile file = new ListableFile(newPath);

        if (file.exists() == false)
            return;

        File[] files = file.listFiles();
        if (files == null)
            return;

        // The ".." row uses adapter.parentPath, not newPath; every caller shown sets both to the
        // same folder first.
        String path = adapter.parentPath;

        // 루트 폴더를 넘지 못하도록 ..이 되는 폴더 생성 방지
        boolean showParentPath = (TextUtils.isEmpty(path) ? true : !path.equals(getRootPath()));

        if (showParentPath) {
            // An unreadable parent aborts the whole listing, leaving entries empty.
            if (new ListableFile(path).canRead() == false)
                return;
            FolderItem folderItem = new FolderItem();
            folderItem.path = path;
            folderItem.name = "..";
            folderItem.lastModified = 0;
            entries.add(folderItem);
        }

        int length = files.length;
        for (int i = 0; i < length; i++) {
            // Names starting with '.' are skipped, and plain files are ignored; directories are
            // added in the order listFiles returns them, unsorted.
            if (files[i].getName().charAt(0) == '.')
                continue;

            if (files[i].isDirectory()) {
                FolderItem folderItem = new FolderItem();
                folderItem.path = files[i].getAbsolutePath();
                folderItem.lastModified = files[i].lastModified();
                folderItem.name = files[i].getName();
                entries.add(folderItem);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * get the base name of path.
     */
    public static String baseName(String path) {
        if (path == null || path.length() == 0)
            return null;

        int pos = path.lastIndexOf('/');
        if (pos == -1)
            return path;

        return path.substring(pos + 1);
    }

    /**
     * check the name(folder) can be created. except \ / : * ? " < > | \u20A9 . name
     * can't start with . and can't be white space.
     */
    public static boolean isValidName(String fileName) {
        // fileName must be non-null. Trimming removes only outer spaces, so inner spaces stay
        // allowed: "a b" passes, while " .x" trims to ".x" and fails the leading-dot check.
        if (fileName.indexOf(" ") != -1) {
            fileName = fileName.trim();
        }
        if (fileName.indexOf('?') != -1) {
            return false;
        }
        if (fileName.indexOf('\\') != -1) {
            return false;
        }
        if (fileName.indexOf('/') != -1) {
            return false;
        }
        if (fileName.indexOf('"') != -1) {
            return false;
        }
        if (fileName.indexOf('*') != -1) {
            return false;
        }

        if (fileName.indexOf('<') != -1) {
            return false;
        }

        if (fileName.indexOf('>') != -1) {
            return false;
        }

        if (fileName.indexOf(':') != -1) {
            return false;
        }

        if (fileName.indexOf('|') != -1) {
            return false;
        }

        if (fileName.indexOf('\u20A9') != -1) {
            return false;
        }

        // A name that is blank after trimming, such as three spaces, fails here.
        if (fileName.trim().length() == 0) {
            return false;
        }

        // Dots are allowed anywhere except at index 0.
        return fileName.indexOf('.') != 0;
    }

    /**
     * create a folder
     * 
     * @return true if success to create a folder.
     */
    public boolean createFolder(String name) {
        if (name.indexOf("/") > 0) {
            return false;
        }
        // check if name has " " character and remove " " character.
        if (name.contains(" ")) {
            name = name.trim();
        }
        // Example: currentPath "R/Docs" and name " Notes " give "R/Docs/Notes".
        String newPath = currentPath + "/" + name;
        File file = new ListableFile(newPath);
        if (file.exists()) {
            showToast(getActivity().getResources().getString(StringRes.filemanager_file_exist_error_msg));
            return false;
        }
        if (!file.mkdir()) {
            return false;
        }
        entries.clear();
        return true;
    }

    /**
     * show toast message, reusing the existing toast.
     */
    public void showToast(String str) {
        // Returns quietly when the fragment has no activity, since a toast needs a context.
        if (getActivity() == null) {
            return;
        }
        
        if (toast == null) {
            toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
        } else {
            // A toast already on screen is cancelled before showing again, so the new text appears
            // right away.
            toast.setText(str);
            if (toast.getView() != null && toast.getView().isShown())
                toast.cancel();
        }
        toast.show();
    }

    /**
     * Save path with one trailing '/' removed, for example "R/" becomes "R". A null save path is
     * returned as null.
     */
    public final String getRootPath() {
        String ret = StoragePaths.UserPaths.getSavePath();

        if (ret != null) {
            if (ret.endsWith("/")) {
                ret = ret.substring(0, ret.length() - 1);
            }
        }

        return ret;
    }


    public final void updatePathText(String path) {

        // Shows the path relative to the root, and every occurrence of the root string is removed.
        // Example: root "R" and path "R/Docs" show "/Docs", and path "R" shows "/".
        path = path.replace(getRootPath(), "");

        if (TextUtils.isEmpty(path))
            path = "/";

        if (defaultFolderText != null) {
            defaultFolderText.setText(path);
            defaultFolderText.setTextColor(-12812816);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Relies on rootView from onCreateView and on arguments being set. "path" defaults to the
        // root and "extension" to null.
        super.onActivityCreated(savedInstanceState);
        // Created before the adapter and loadFolder, both of which read it.
        entries = new ArrayList<FolderItem>();

        String initialPath;
        Bundle args = getArguments();
        initialPath = args.getString("path", getRootPath());
        extension = args.getString("extension", null);

        storageText = (TextView) rootView.findViewById(IdRes.storage_text);
        defaultFolderText = (TextView) rootView.findViewById(IdRes.default_folder_text);

        newFolderButton = (ImageButton) rootView.findViewById(IdRes.new_folder_button);
        if(newFolderButton != null){
        	newFolderButton.setFocusable(true);
        }
        
        if(newFolderButton != null){	
        	newFolderButton.setOnClickListener(this);
        }

        listView = (ListView) rootView.findViewById(IdRes.select_folder_listview);
        adapter = new FolderListAdapter(getActivity(), entries);
        if(listView != null){
	        listView.setAdapter(adapter);
	        listView.setOnItemClickListener(this);
        }
        // Set before loadFolder so the ".." row and the path label reflect the start folder.
        adapter.parentPath = initialPath;

        loadFolder(initialPath);

        updatePathText(adapter.parentPath);

        // Tablets use select_button, phones use the cancel and confirm buttons. The set for the
        // other mode stays null.
        if(UiUtils.isTablet(getActivity())){
        	
        	// default to 48dp when there is no action bar
        	int actionBarHeight = getActivity().getActionBar() == null
        	        ? Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getActivity().getResources().getDisplayMetrics()))
        	        : getActivity().getActionBar().getHeight();
        	 
            // The title bar takes the action bar's height, or 48dp when there is none.
            LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, actionBarHeight);
            
            LinearLayout title = (LinearLayout)rootView.findViewById(IdRes.title_holder);
            title.setLayoutParams(titleParam);
            
        	selectButton = (ImageButton) rootView.findViewById(IdRes.select_button);
        	selectButton.setOnClickListener(this);
        	selectButton.setBackgroundResource(DrawableIds.actionbar_icon_done_selector);
        	
        	if(AppFeatures.hasPrimaryHandler()){ 
                final ButtonDrawableFactory factory = ButtonDrawableFactory.getInstance();
                newFolderButton.setBackgroundDrawable(factory.createButtonDrawable(false));
                selectButton.setBackgroundDrawable(factory.createButtonDrawable(false));    
            	storageText.setTextColor(Color.parseColor(factory.theme.backgroundColor));
                title.setBackgroundColor(Color.parseColor(factory.theme.textColor));
                if(factory.theme.colorMode == ThemeColors.ThemeMode.WHITE){
                    newFolderButton.setImageResource(DrawableIds.actionbar_icon_new_folder_selector_whitetheme);                	
                    selectButton.setImageResource(DrawableIds.cm_title_ico_done_selector_whitetheme);
                }
            }
        }else{
            // The phone layout must contain both buttons; the listeners are set without null
            // checks.
            cancelButton = (Button) rootView.findViewById(IdRes.bt_cancel_file_save_select_folder);
            confirmButton = (Button) rootView.findViewById(IdRes.bt_confirm_file_save_select_folder);
            cancelButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);
        }

        // Window sizing applies only when the fragment is shown as a dialog.
        if (getShowsDialog()) {
            Dialog dialog = getDialog();
            if(UiUtils.isTablet(getActivity())){
            	
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                
                listView.setLayoutParams(params);
                
                dialog.getWindow().setGravity(Gravity.CENTER);
                
            }else{

                dialog.setCanceledOnTouchOutside(true);
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                
                Display display = getActivity().getWindowManager().getDefaultDisplay();       
    	        
    	        int actionBarHeightDef = getResources().getDimensionPixelSize(DimenRes.sdk_common_preference_dialog_actionbar_height);
    	        
    	        // Example in portrait: display 1920px, action bar dimension 100px and portrait
    	        // dimension 200px give a height of 1620px. Landscape subtracts only the 100px.
    	        if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
    	        	lp.height = display.getHeight() - actionBarHeightDef;
    	        }else{
    	        lp.height = display.getHeight()
    	                -  actionBarHeightDef 
    	                - getResources().getDimensionPixelSize(DimenRes.sdk_common_preference_dialog_height_portrait);
    	        }
    	        
    	        
                // The width comes from the window's current attributes unchanged; only the height
                // is overridden.
                dialog.getWindow().setLayout(lp.width, lp.height);
                
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                
                // The list is 137dp shorter than the window. At density 2, 1620 - 274 gives
                // 1346px.
                int height = lp.height
                        - Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 137, getActivity().getResources().getDisplayMetrics()));
                
                params.height = height;
                
                if(listView != null){
                	listView.setLayoutParams(params);
                }
                
                dialog.getWindow().setGravity(Gravity.CENTER);                
            }            
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.new_folder_button) {
            // Builds the new-folder prompt, prefilled with a default name that does not clash with
            // an existing folder.
            AlertDialog.Builder mDialog = new AlertDialog.Builder(getActivity());
            mDialog.setTitle(getResources().getString(StringRes.cm_btn_new_folder));

            String name = null;
            final ExEditText editView = new ExEditText(getActivity(), null);
            final FileNameFilter filter = new FileNameFilter(getActivity());
            filter.isFolder = true;
            editView.setFilters(filter.filters);
            editView.setInputType(editView.getInputType() | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

            String defaultName = (String) getActivity().getText(StringRes.cm_btn_new_folder);
            String pathModel = currentPath;
            name = defaultName;

            String newPath;
            // Avoids a double slash when the current folder is "/".
            if (!pathModel.equals("/")) {
                newPath = pathModel + "/" + name;
            } else {
                newPath = pathModel + name;
            }

            // When the default name is taken, suffixes (1) to (99) are tried and the first free
            // one is used. Example: "X" and "X(1)" exist, so "X(2)" is used; if all 99 exist, the
            // plain default stays.
            File file = new ListableFile(newPath);
            if (entries != null) {
                if (file.exists()) {
                    int i = 1;
                    while (i < 100) {
                        file = new ListableFile(newPath + "(" + i + ")");
                        if (!file.exists()) {
                            defaultName += "(" + i + ")";
                            break;
                        }
                        i++;
                    }
                }
            } else {
                if (file.exists()) {
                    int i = 1;
                    while (i < 100) {
                        file = new ListableFile(newPath + "(" + i + ")");
                        if (!file.exists()) {
                            defaultName += "(" + i + ")";
                            break;
                        }
                        i++;
                    }
                }
            }

            name = defaultName;

            // The text is set before addTextChangedListener, so this prefill triggers no watcher
            // callbacks.
            editView.setText(name);

            editView.addTextChangedListener(new FolderNameWatcher(this, editView));

            mDialog.setView(editView);
            mDialog.setPositiveButton(getResources().getString(StringRes.cm_btn_done), new CreateFolderListener(this, editView));
            mDialog.setNegativeButton(getResources().getString(StringRes.cm_btn_cancel), new CancelFolderListener(this));

            // Assigned before show so the watcher can reach the positive button once the user
            // starts editing.
            createDialog = mDialog.create();
            createDialog.setOnShowListener(new DialogShowListener(this));
            createDialog.show();
        } else if (v.getId() == IdRes.bt_confirm_file_save_select_folder) { // for OK Button
            // callback must be a FolderResultCallback or the cast throws. With no callback, the
            // click does nothing.
            if (callback != null) {
                final String path = currentPath;
                ((FolderResultCallback) callback).returnFolder(path);
                // returnFolder has already finished the activity; the dialog is then dismissed.
                getDialog().dismiss();
            }
        } else if (v.getId() == IdRes.bt_cancel_file_save_select_folder) { // for Cancel Button
            if (callback != null) {
                // Cancelling finishes the host activity with RESULT_CANCELED and no data.
                FileListActivity fileListActivity = ((FolderResultCallback) callback).activity;
                fileListActivity.setResult(FileListActivity.RESULT_CANCELED, null);
                fileListActivity.finish();
                getDialog().dismiss();
            }
        } else if (v.getId() == IdRes.select_button) {
        	// Unlike the phone buttons, this one dismisses even when no callback is set.
        	if (callback != null) {
                final String path = currentPath;
                ((FolderResultCallback) callback).returnFolder(path);
        	}
        	dismiss();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        if (UiUtils.isTablet(getActivity())) {
            setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        } else {
            setStyle(STYLE_NO_FRAME, 0);
        }        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The throwaway FrameLayout gives the inflater a parent for layout params without
        // attaching the view.
        rootView = inflater.inflate(LayoutIds.frame_panel_file_save_select_folder_layout, new FrameLayout(getActivity()), false);
        return rootView;
    }
    
    @Override
    public void onDestroy() {
    	// Destroying the fragment finishes the host activity when a callback is set,
    	// whichever way the picker closed, unless the activity is being recreated.
    	if ( callback != null && !getActivity().isChangingConfigurations() ) {
    		FileListActivity fileListActivity = ((FolderResultCallback) callback).activity;
    		fileListActivity.finish();
    	}
    	
    	super.onDestroy();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A ".." row holds the current folder, so dropping its last segment moves up one level.
        // Example: "R/Docs" becomes "R".
        FolderItem folderItem = entries.get(position);
        String path = folderItem.path;

        // if press .. then remove last path string.
        int findParentFolder = folderItem.name.compareTo("..");
        if (findParentFolder == 0) {
            path = path.substring(0, path.lastIndexOf("/"));
        }

        // An up-step that leaves nothing, for example from "/x", shows an error toast instead of
        // navigating.
        if (TextUtils.isEmpty(path)) {
            ToastManager.instance.showResource(getActivity(), StringRes.filemanager_file_fine_name_error);
            return;
        }

        File file = new ListableFile(path);
        // A folder that exists but cannot be read is refused. A missing one still proceeds, and
        // loadFolder then lists nothing.
        if (file.exists() && file.canRead() == false) {
            showToast(getString(StringRes.string_filemanager_web_upload_fail_invalid_path));
            return;
        }

        // set clicked folder to currentFolder for CreateFolderListener
        adapter.parentPath = path;
        currentPath = path;

        // The full path is toasted while the header shows it relative to the root.
        showToast(path);
        updatePathText(path);

        entries.clear();
        loadFolder(path);
    }
    
}
