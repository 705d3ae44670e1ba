/*
 * Shows the recently used link entries and local files stored in DalrinexDatabase as a list, and
 * lets the user open them, download new URLs, delete entries in a multi-select mode, or exit.
 * onCreate and onResume first check permissions. createSetUp then opens the database, clears a
 * temp folder, checks for a changed device id, loads the list and wires the buttons; resumeSetUp
 * reloads the list on every resume. urlDBList is shared by the adapter, the row click handler and
 * the parallel checkList array, so the list is never reloaded while delete mode is on. Each
 * download is a DalrinexHttpFile kept in urls under its URL until one of the onDownloadComplete
 * callbacks removes it and, if asked, opens the file through Bootstraper.
 */
package com.dalrinex.m.drmviewer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrinex.m.dcf.NotDRMFileException;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.device.DeviceIdNullException;
import com.dalrinex.m.drm.DRMFile;
import com.dalrinex.m.drm.DRMFileInitializeException;
import com.dalrinex.m.drm.NotSupportedFED5HeaderVersionException;
import com.dalrinex.m.drm.RevokedDRMFileException;
import com.dalrinex.m.drmviewer.drm.DalrinexDatabase;
import com.dalrinex.m.drmviewer.drm.DalrinexHttpFile;
import com.dalrinex.m.drmviewer.drm.LinkFileInfo;
import com.dalrinex.m.drmviewer.exception.NotConnectedInternetException;
import com.dalrinex.m.license.LicenseManager;
import com.dalrinex.m.properties.NotSupportArtModeException;
import com.dalrinex.m.properties.PropertyManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Implements the download callbacks itself; downloadFile registers this activity as the listener
 * on every DalrinexHttpFile it starts.
 */
public class LinkFileListActivity extends AppCompatActivity implements DalrinexHttpFile.HttpFileEventListener {
    public static final String TAG = "LinkFileListActivity";
    /**
     * Set to null in exitApp.
     */
    public static LinkFileListActivity hideActivity;

    /**
     * Value of Message.what that displayHandler turns into a short toast showing the String in
     * Message.obj.
     */
    public static final int UI_TOAST = 1;
    public ArrayList<String> linkfiles = new ArrayList<String>();

    /**
     * Downloads that have not yet reported completion, keyed by the URL given to downloadFile. A
     * second download of the same URL replaces the earlier entry. The completion callbacks remove
     * the entry, and the exit dialog clears afterOpen on every entry still present.
     */
    public HashMap<String, DalrinexHttpFile> urls = new HashMap<String, DalrinexHttpFile>();

    public LinkFileListAdapter adapter;

    /**
     * Computed once, when the class is loaded, from the external storage root.
     */
    public static final String PATH_DOWNLOAD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DalrinexView";

    /**
     * Same folder that downloadFile passes to DalrinexHttpFile, plus a trailing slash, so the
     * completion callbacks can rebuild the full path as downloadFilePath + fileName.
     */
    public String downloadFilePath = PATH_DOWNLOAD + "/";
    /**
     * Copied from the application in resumeSetUp, changed by setDownloadOption, and passed to each
     * new DalrinexHttpFile.
     */
    public int selectedDownloadOption;

    /**
     * Bar holding the delete and cancel buttons; it is visible only while mIsDeleteMode is true.
     */
    public LinearLayout mDeleteMode;
    /**
     * Controls row clicks, the refresh item, the back key, checkbox visibility in getView and
     * whether download callbacks reload the list.
     */
    public boolean mIsDeleteMode = false;

    /**
     * One flag per row, indexed like urlDBList. It is allocated at the list's current size when
     * delete mode starts and set to null when delete mode ends.
     */
    public boolean[] checkList;

    /**
     * Rows read by updateLinkFileList. The adapter is built over this same ArrayList, so a list
     * position, a urlDBList index and a checkList index all name the same entry.
     */
    public ArrayList<LinkFileInfo> urlDBList;

    /**
     * URL of the most recent call to downloadFile; the memory-handle openFile sends it as the
     * linkFileUrl extra.
     */
    public String mOpenLinkURL;

    /**
     * Does nothing if PropertyManager or Device cannot be created. If Device reports that the
     * device id changed, every license is deleted and the application records the change along
     * with the previous id.
     */
    private void checkChangeDeviceID()
    {
        PropertyManager pm;
        Device device;

        try
        {
            pm = PropertyManager.getInstance( getApplicationContext() );
        }
        catch (NotSupportArtModeException e)
        {
            /*
             ART 모드가 아닐 경우에는 아무런 처리를 하지 않는다.
             */
            return;
        }

        try
        {
            device = new Device( this, pm );
        }
        catch (DeviceIdNullException e)
        {
            /*
             * deviceId 가 없을 경우 오류처리
             */
            return;
        }

        if( device.getChagneDevice() == true )
        {
            Log.i(getString(R.string.app_name), "Device id has changed. delete all license and loginInfo files" );
            LicenseManager.deleteAllLicense( pm );
            DalrinexApplication app = (DalrinexApplication)getApplication();
            app.setIsChangeDeviceID( true );
            app.setBeforeDeviceID( device.getBeforeDeviceId() );
        }
    }

    private void createSetUp()
    {
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_linkfilelist);

        // Opened before updateLinkFileList reads from it; exitApp closes it again.
        DalrinexDatabase.getInstance().open(getApplicationContext());

        // The temp folder under the app's files directory is deleted, with everything in it, on
        // each setup.
        File temp = new File(getFilesDir().getAbsolutePath() + "/temp/");
        if (temp.exists()) {
            deleteDir(temp.getAbsolutePath());
        }

        // Runs before the list is loaded, so any license deletion has already happened when rows
        // are shown.
        checkChangeDeviceID();

        updateLinkFileList();

        mDeleteMode = (LinearLayout)findViewById (R.id.list_delete_view);

        Button btnDelete = (Button)findViewById (R.id.list_delete);
        btnDelete.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Counts ticked rows. With none ticked, only a toast appears and delete mode stays
                // on.
                int checkCount = 0;
                for(int i=0; i<checkList.length; i++) {
                    if(checkList[i]) checkCount++;
                }

                if(checkCount == 0) {
                    Toast.makeText(LinkFileListActivity.this, getString(R.string.http_delete_check_msg), Toast.LENGTH_LONG).show();
                    return;
                }

                new AlertDialog.Builder(LinkFileListActivity.this).setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(getString(R.string.http_delete)).setMessage(String.format(getString(R.string.http_delete_msg), checkCount))
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                boolean isDeleted = false;
                                // Each ticked index is looked up in urlDBList and that entry's URL
                                // is deleted from the database. urlDBList itself is not changed
                                // inside the loop, so every index stays valid; the list is rebuilt
                                // afterwards.
                                for(int i=checkList.length - 1; i >= 0; i--) {
                                    if(checkList[i]) {
                                        if(urlDBList.get(i) != null)
                                        {
                                            DalrinexDatabase.getInstance().deleteLinkFileItem(urlDBList.get(i).URL);
                                            isDeleted = true;
                                        }
                                    }
                                }
                                // The success toast appears only if at least one non-null entry
                                // was deleted.
                                if( isDeleted == true )
                                {
                                    Toast.makeText(LinkFileListActivity.this, getString(R.string.delete_success_message), Toast.LENGTH_LONG).show();
                                }
                                // Leaving delete mode always takes these four steps: drop
                                // checkList, clear the flag, hide the bar and rebuild the list.
                                // Cancel and the back key repeat them.
                                checkList = null;
                                mIsDeleteMode = false;
                                mDeleteMode.setVisibility(View.GONE);
                                updateLinkFileList();

                            }
                        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // Cancelling the confirmation keeps delete mode on and keeps the ticks.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
            }
        });

        Button btnCancel = (Button)findViewById (R.id.list_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Discards all ticks without touching the database.
                checkList = null;
                mIsDeleteMode = false;
                mDeleteMode.setVisibility(View.GONE);
                updateLinkFileList();
            }
        });

        Drawable d = this.getResources().getDrawable(R.drawable.list_selector);
        // Stored here so the lazy lookup in getListView finds it already set.
        mListView = (ListView) findViewById (android.R.id.list);
        mListView.setSelector(d);
        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long rowId) {
                // position indexes urlDBList, which is also the list the adapter shows. Link
                // entries are downloaded again and opened afterwards. Other entries open from
                // their stored local path. In delete mode a row opens nothing, as in the browser.
                if (mIsDeleteMode) return;
                // For non-link entries the URL field holds a local file path, which is also how
                // getView reads it.
                LinkFileInfo info = (LinkFileInfo) urlDBList.get(position);
                if (info.FileType == LinkFileInfo.LINK_FILE) {
                    downloadFile(info.URL, true);
                } else {
                    openFile(info.FileName, info.URL);
                }
            }
        });

        ActionBar bar = getSupportActionBar();
        // Shows the icon and title. The home button is turned off so the icon does not act as up
        // navigation.
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_USE_LOGO);
        bar.setIcon(R.drawable.icon);
        bar.setHomeButtonEnabled(false);
    }

    public ListView mListView = null;

    /**
     * ListView wraps its adapter in a HeaderViewListAdapter when header or footer views are added.
     * Unwrapping it here means callers always get the LinkFileListAdapter back and can cast it, as
     * the delete menu item does.
     */
    public ListAdapter getListAdapter() {
        ListAdapter adapter = getListView().getAdapter();

        if(adapter instanceof HeaderViewListAdapter) {
            return ((HeaderViewListAdapter)adapter).getWrappedAdapter();
        }else {
            return adapter;
        }
    }

    /**
     * Looks up the view on first use if createSetUp has not assigned it yet.
     */
    public ListView getListView() {
        if(mListView == null) {
            mListView = (ListView)findViewById (android.R.id.list);
        }
        return mListView;
    }

    public void setListAdapter(ListAdapter adapter) {
        getListView().setAdapter(adapter);
    }

    /**
     * Builds one row per LinkFileInfo over the ArrayList it was given. It reads the enclosing
     * activity's mIsDeleteMode and checkList, and writes into checkList when a box is ticked.
     */
    public class LinkFileListAdapter extends ArrayAdapter<LinkFileInfo> {
        public LayoutInflater mInflater;
        public ArrayList<LinkFileInfo> objects;

        public LinkFileListAdapter(Context context, int textViewResourceId, ArrayList<LinkFileInfo> objects) {
            super(context, textViewResourceId, objects);
            mInflater = LayoutInflater.from(context);
            // Kept in this class's own field; getCount, getItem and getView read the list from
            // here directly.
            this.objects = objects;
        }

        @Override
        public int getCount() {
            return this.objects.size();
        }

        @Override
        public LinkFileInfo getItem(int index) {
            return this.objects.get(index);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, matching the indexing of urlDBList and checkList.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Link entries always get the link icon. Other entries are matched on the lowercased text
         * from the last dot onward, and each match has a plain and a DRM icon. For example,
         * "Report.PDF" gives ".pdf", so file_pdf or file_pdf_drm. "a.tar.gz" gives ".gz", and a
         * name with no dot matches nothing; both fall back to the etc icon.
         */
        public int selectIcon(String filename, boolean isDrmType, int fileType) {
            int icon;
            if (fileType == LinkFileInfo.LINK_FILE) {
                icon = R.drawable.file_link;
            } else {
                int pos = filename.lastIndexOf('.');
                if (pos >= 0) {
                    // substring(pos) keeps the dot, so every comparison below includes it.
                    String extension = filename.substring(pos).toLowerCase();
                    if (extension.compareTo(".doc") == 0) {
                        icon = isDrmType ? R.drawable.file_doc_drm : R.drawable.file_doc;
                    } else if (extension.compareTo(".docx") == 0) {
                        icon = isDrmType ? R.drawable.file_docx_drm : R.drawable.file_docx;
                    } else if (extension.compareTo(".xls") == 0) {
                        icon = isDrmType ? R.drawable.file_xls_drm : R.drawable.file_xls;
                    } else if (extension.compareTo(".xlsx") == 0) {
                        icon = isDrmType ? R.drawable.file_xlsx_drm : R.drawable.file_xlsx;
                    } else if (extension.compareTo(".ppt") == 0) {
                        icon = isDrmType ? R.drawable.file_ppt_drm : R.drawable.file_ppt;
                    } else if (extension.compareTo(".pptx") == 0) {
                        icon = isDrmType ? R.drawable.file_pptx_drm : R.drawable.file_pptx;
                    } else if (extension.compareTo(".pdf") == 0) {
                        icon = isDrmType ? R.drawable.file_pdf_drm : R.drawable.file_pdf;
                    } else if (extension.compareTo(".hwp") == 0) {
                        icon = isDrmType ? R.drawable.file_hwp_drm : R.drawable.file_hwp;
                    } else if (extension.compareTo(".txt") == 0) {
                        icon = isDrmType ? R.drawable.file_txt_drm : R.drawable.file_txt;
                    } else if ((extension.compareTo(".htm") == 0) || (extension.compareTo(".html") == 0)) {
                        icon = isDrmType ? R.drawable.file_html_drm : R.drawable.file_html;
                    } else if (extension.compareTo(".dot") == 0) {
                        icon = isDrmType ? R.drawable.file_dot_drm : R.drawable.file_dot;
                    } else if (extension.compareTo(".dotx") == 0) {
                        icon = isDrmType ? R.drawable.file_dotx_drm : R.drawable.file_dotx;
                    } else if (extension.compareTo(".xltx") == 0) {
                        icon = isDrmType ? R.drawable.file_xltx_drm : R.drawable.file_xltx;
                    } else if (extension.compareTo(".csv") == 0) {
                        icon = isDrmType ? R.drawable.file_csv_drm : R.drawable.file_csv;
                    } else if (extension.compareTo(".pps") == 0) {
                        icon = isDrmType ? R.drawable.file_pps_drm : R.drawable.file_pps;
                    } else if (extension.compareTo(".ppsx") == 0) {
                        icon = isDrmType ? R.drawable.file_ppsx_drm : R.drawable.file_ppsx;
                    } else if (extension.compareTo(".pot") == 0) {
                        icon = isDrmType ? R.drawable.file_pot_drm : R.drawable.file_pot;
                    } else if (extension.compareTo(".potx") == 0) {
                        icon = isDrmType ? R.drawable.file_potx_drm : R.drawable.file_potx;
                    } else if (extension.compareTo(".asc") == 0) {
                        icon = isDrmType ? R.drawable.file_asc_drm : R.drawable.file_asc;
                    } else if (extension.compareTo(".gif") == 0) {
                        icon = isDrmType ? R.drawable.file_gif_drm : R.drawable.file_gif;
                    } else if (extension.compareTo(".bmp") == 0) {
                        icon = isDrmType ? R.drawable.file_bmp_drm : R.drawable.file_bmp;
                    } else if (extension.compareTo(".jpg") == 0) {
                        icon = isDrmType ? R.drawable.file_jpg_drm : R.drawable.file_jpg;
                    } else if (extension.compareTo(".jpeg") == 0) {
                        icon = isDrmType ? R.drawable.file_jpeg_drm : R.drawable.file_jpeg;
                    } else if (extension.compareTo(".png") == 0) {
                        icon = isDrmType ? R.drawable.file_png_drm : R.drawable.file_png;
                    } else if (extension.compareTo(".wmf") == 0) {
                        icon = isDrmType ? R.drawable.file_wmf_drm : R.drawable.file_wmf;
                    } else if (extension.compareTo(".emf") == 0) {
                        icon = isDrmType ? R.drawable.file_emf_drm : R.drawable.file_emf;
                    } else if ((extension.compareTo(".tiff") == 0)) {
                        icon = isDrmType ? R.drawable.file_tiff_drm : R.drawable.file_tiff;
                    } else if ((extension.compareTo(".wbmp") == 0)) {
                        icon = isDrmType ? R.drawable.file_wbmp_drm : R.drawable.file_wbmp;
                    } else {
                        icon = (!isDrmType ? R.drawable.file_etc : R.drawable.file_etc_drm);
                    }
                } else {
                    icon = (!isDrmType ? R.drawable.file_etc : R.drawable.file_etc_drm);
                }
            }

            return icon;
        }

        /**
         * Returns false only when reading the header throws IOException,
         * DRMFileInitializeException or NotDRMFileException. A revoked file or an unsupported
         * header version still counts as DRM.
         */
        public boolean isDRMFile(String filename) {
            boolean result = true;
            DRMFile drm = new DRMFile(filename);
            try {
                drm.getDRMHeader();
            } catch(IOException e) {
                result = false;
            } catch(DRMFileInitializeException e) {
                result = false;
            } catch(NotDRMFileException e) {
                result = false;
            } catch(RevokedDRMFileException e) {		// this two cases are drm treatable cases
            } catch(NotSupportedFED5HeaderVersionException e) {
            }

            return result;
        }

        /**
         * Converts the lastModified milliseconds through a Calendar and formats them with
         * Date.toLocaleString in the default locale.
         */
        public String getFileUpdateTime(File file) {
            Calendar c = new GregorianCalendar();
            c.setTimeInMillis(file.lastModified());
            return c.getTime().toLocaleString();
        }

        /**
         * Uses integer division at each step, so values are truncated. For example, 1023 gives
         * "1023B", 1536 gives "1KB", and 5,500,000 gives 5371KB, which is at least 1024, so
         * 5371/1024 = 5 and the result is "5MB". A directory or a missing path gives "".
         */
        public String getSize(File file) {
            String size = "";
            if (file.isFile()) {
                long sz = file.length();
                if (sz < 1024) {
                    size = sz + "B";
                }else if (sz/1024 < 1024) {
                    size = sz/1024 + "KB";
                }else {
                    size = String.format("%dMB", (int) ((sz/1024)/1024));
                }
            }
            return size;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Reuses a recycled row when one is given. The views are looked up again on every
            // call, because the holder is not stored on the view.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.item_linkfile, null);
            }else {
                view = convertView;
            }

            final LinkFileInfo data = objects.get(position);
            // A null entry leaves the view as it was, including content from a recycled row.
            if (data != null) {
                ViewHolder viewHolder = new ViewHolder();

                TextView title = (TextView)view.findViewById(R.id.text);
                TextView url = (TextView)view.findViewById(R.id.url);
                ImageView icon = (ImageView)view.findViewById(R.id.icon);
                CheckBox check = (CheckBox)view.findViewById(R.id.check);
                TextView fileSize = (TextView)view.findViewById(R.id.filesize);

                viewHolder.mFileName = title;
                viewHolder.mURL = url;
                viewHolder.mIcon = icon;
                viewHolder.mCheck = check;
                viewHolder.mFileSize = fileSize;

                title.setText(data.FileName);
                // Colour and size visibility are reset on every call because a recycled row may
                // have been greyed out or had its size hidden for a missing file.
                title.setTextColor(Color.BLACK);
                viewHolder.mFileSize.setVisibility(View.VISIBLE);

                if (data.FileType == LinkFileInfo.LINK_FILE) {
                    url.setText(data.URL);
                } else {
                    // For a local entry that exists, the second line shows its modification time
                    // and the size is filled in. If the file is gone, the row is greyed, its size
                    // is hidden and link_empty_file text is shown instead.
                    File f = new File(data.URL);
                    if (f.exists()) {
                        url.setText(getFileUpdateTime(f));
                        viewHolder.mFileSize.setText(getSize(f));
                    } else {
                        title.setTextColor(Color.LTGRAY);
                        viewHolder.mFileSize.setVisibility(View.INVISIBLE);
                        url.setText(getText(R.string.link_empty_file));
                    }
                }

                // Reads the file header each time a row is bound, to choose between the DRM and
                // the plain icon.
                boolean isDRMFile = isDRMFile(data.URL);
                icon.setImageResource(selectIcon(data.FileName, isDRMFile, data.FileType));

                // Checkboxes appear only in delete mode.
                check.setVisibility((mIsDeleteMode ? View.VISIBLE : View.GONE));
                // The listener is attached before setChecked below. Restoring the stored value
                // therefore writes the same value back to the same index, which leaves checkList
                // unchanged.
                check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        checkList[position] = isChecked;
                    }
                });

                // Outside delete mode checkList is null, so the hidden box keeps whatever state it
                // had.
                if(checkList != null) {
                    check.setChecked(checkList[position]);
                }
            }

            return view;
        }

        public class ViewHolder {
            public TextView mFileName;
            public TextView mURL;
            public TextView mFileSize;
            public CheckBox mCheck;
            public ImageView mIcon;
            public int position;
        }
    }

    /**
     * Detaches the old adapter, reads up to the configured recent limit of entries, and attaches a
     * fresh adapter over the result. If the database throws IllegalStateException, the error is
     * logged and the previous urlDBList is shown again.
     */
    public void updateLinkFileList() {
        setListAdapter(null);

        int nRecentLimit = SettingPreference.getInstance(this).getRecentLimit();
        try {
            urlDBList = DalrinexDatabase.getInstance().getLinkItems(nRecentLimit);
        }catch(IllegalStateException e) {
            Log.e("Dalrinex View", "error db not load (get all link files)");
        }

        setListAdapter(new LinkFileListAdapter(this, R.layout.item_linkfile, urlDBList));
        getListView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From API 23 (M) on, missing permissions send the user to SplashActivity and end this
        // activity without any setup. On older versions, permissions are granted at install time,
        // so setup runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Permissions.checkRequiredPermissions(this)) {
                startActivity(new Intent(this, SplashActivity.class));
                this.finish();
            } else {
                createSetUp();
            }
        } else {
            createSetUp();
        }
    }

    /**
     * onResume also runs right after onCreate, so on first start the list is read both in
     * createSetUp and in resumeSetUp.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Permissions.checkRequiredPermissions(this)) {
                startActivity(new Intent(this, SplashActivity.class));
                this.finish();
            } else {
                resumeSetUp();
            }
        } else {
            resumeSetUp();
        }
    }

    /**
     * Reloads the list, takes the download option from the application so a choice made elsewhere
     * is used by the next download, and may show a one-time error dialog.
     */
    private void resumeSetUp() {
        updateLinkFileList();

        DalrinexApplication app = (DalrinexApplication)getApplicationContext();

        selectedDownloadOption = app.getDownloadOption();

        if( app.getIsNeedCloseDoc() == true )
        {
            // The flag is cleared before the dialog is built, so the dialog appears only once per
            // raised flag.
            app.setIsNeedCloseDoc( false );

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle( R.string.err_category_common );
            builder.setMessage( R.string.err_waterMark_image_decrypt_fail );
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.ok), null);
            builder.create().show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Items are identified by the ids 1 to 5 that onOptionsItemSelected switches on. Settings
        // has order 3, so it sorts after the others, which have order 0.
        menu.add(0, 1, 3, getString(R.string.menu_setting)).setIcon(R.drawable.menu_setting);
        menu.add(0, 2, 0, getString(R.string.http_delete)).setIcon(R.drawable.menu_delete);
        menu.add(0, 3, 0, getString(R.string.refresh)).setIcon(R.drawable.menu_refresh);
        menu.add(0, 4, 0, getString(R.string.http_download)).setIcon(R.drawable.menu_httpurl);
        menu.add(0, 5, 0, getString(R.string.menu_file_search)).setIcon(R.drawable.menu_explorer);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                Intent intent = new Intent(this, UserSettingActivity.class);
                startActivity(intent);
                break;
            case 2:
                // The all-false array must exist before the rows redraw, because the checkbox
                // listeners write into it. notifyDataSetChanged redraws the rows so their
                // checkboxes become visible.
                checkList = new boolean[urlDBList.size()];
                mIsDeleteMode = true;
                mDeleteMode.setVisibility(View.VISIBLE);
                ((ArrayAdapter<?>) getListAdapter()).notifyDataSetChanged();
                break;
            case 3:
                // Refreshing is ignored in delete mode so that checkList keeps matching urlDBList.
                if (!mIsDeleteMode) {
                    updateLinkFileList();
                    Toast.makeText(LinkFileListActivity.this, getString(R.string.refresh_complete), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                // removeDialog throws away the cached managed dialog, so onCreateDialog runs again
                // and reads the current clipboard and download option.
                removeDialog(DIALOG_HTTP_URL);
                showDialog(DIALOG_HTTP_URL);
                break;
            case 5:
                // Opens the file browser and finishes this list.
                startActivity(new Intent(this, FileOpenActivity.class));
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In delete mode, back only leaves delete mode. Otherwise it asks before exiting, and the
        // wording depends on whether app.getAuth() is null.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsDeleteMode) {
                checkList = null;
                mIsDeleteMode = false;
                mDeleteMode.setVisibility(View.GONE);
                updateLinkFileList();
                return true;
            }

            String title;
            String message;
            DalrinexApplication app = (DalrinexApplication)getApplicationContext();

            if (app.getAuth() == null) {
                title = getString(R.string.err_category_common);
                message = getString(R.string.alert_exit_title);
            }else {
                title = getString(R.string.alert_exit_title);
                message = getString(R.string.alert_exit_message);
            }

            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Clearing afterOpen means a download that finishes after exit makes
                            // onDownloadComplete skip opening the viewer.
                            for(Iterator<DalrinexHttpFile> iter = urls.values().iterator(); iter.hasNext(); ) {
                                DalrinexHttpFile f = iter.next();
                                f.setAfterOpen(false);
                            }
                            exitApp();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // canceled
                        }
                    })
                    .show();
            // The key press is consumed so default handling does not finish the activity; exiting
            // happens only through exitApp.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Logs out, asks the application to show the splash screen next time, clears hideActivity,
     * closes the database opened in createSetUp, and finishes.
     */
    private void exitApp() {
        DalrinexApplication app = (DalrinexApplication)getApplicationContext();
        app.logout();
        app.setShowSplash(true);
        hideActivity = null;
        DalrinexDatabase.getInstance().close();

        finish();
    }

    /**
     * A final field with a constant initializer is a constant variable, so it can be used as a
     * case label in onCreateDialog.
     */
    public final int DIALOG_HTTP_URL = 0;
    /**
     * Assigned only when the clipboard text starts with "http".
     */
    public EditText txtInputURL = null;

    /**
     * Created while the activity object is constructed on the main thread, so messages sent to it
     * are handled on that thread.
     */
    public Handler displayHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                case UI_TOAST:
                    String message = (String)m.obj;
                    Toast.makeText(LinkFileListActivity.this, message, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_HTTP_URL:
            {
                LayoutInflater factory = LayoutInflater.from(this);
                final View textEntryView = factory.inflate(R.layout.dialog_input_url, null);

                // Uses the older text-only android.text.ClipboardManager API.
                ClipboardManager clip = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                if (clip.getText() != null) {
                    String temp = clip.getText().toString();
                    if (temp.startsWith("http")) {
                        txtInputURL = (EditText)textEntryView.findViewById(R.id.http_edit);
                        txtInputURL.setText(temp);
                    }
                }

                final RadioButton radioDownloadOptionFile 	= (RadioButton)textEntryView.findViewById(R.id.radioDownloadOptionFile);
                final RadioButton radioDownloadOptionLink 	= (RadioButton)textEntryView.findViewById(R.id.radioDownloadOptionLink);
                final RadioButton radioDownloadOptionOpen 	= (RadioButton)textEntryView.findViewById(R.id.radioDownloadOptionOpen);

                DalrinexApplication app = (DalrinexApplication)getApplicationContext();

                // If the stored option matches none of the three constants, no radio is checked.
                // Pressing OK then falls into the final else branch and picks the open option.
                if (app.getDownloadOption() == FileOpenActivity.DOWNLOAD_SAVE_FILE) {
                    radioDownloadOptionFile.setChecked(true);
                }
                else if (app.getDownloadOption() == FileOpenActivity.DOWNLOAD_SAVE_LINK) {
                    radioDownloadOptionLink.setChecked(true);
                }
                else if (app.getDownloadOption() == FileOpenActivity.DOWNLOAD_READ) {
                    radioDownloadOptionOpen.setChecked(true);
                }

                dialog = new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.http_download))
                        .setView(textEntryView)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String url = ((EditText)textEntryView.findViewById(R.id.http_edit)).getText().toString().trim();

                                if (URLUtil.isValidUrl(url) && !url.equals("http://")) {
                                    if (radioDownloadOptionFile.isChecked()) {
                                        // Passes the radio's view id; setDownloadOption maps it to
                                        // a FileOpenActivity constant.
                                        setDownloadOption(radioDownloadOptionFile.getId());
                                    }
                                    else if (radioDownloadOptionLink.isChecked()) {
                                        setDownloadOption(radioDownloadOptionLink.getId());
                                    }
                                    else {
                                        setDownloadOption(radioDownloadOptionOpen.getId());
                                    }

                                    CheckBox chkAfterOpen = (CheckBox)textEntryView.findViewById(R.id.chkAfterOpen);
                                    downloadFile(url, chkAfterOpen.isChecked());
                                }else {
                                    Toast.makeText(LinkFileListActivity.this, getString(R.string.http_error_url), Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {

                            public void onCancel(DialogInterface dialog) {
                            }
                        })
                        .create();
                break;
            }
        }
        return dialog;
    }

    /**
     * Maps a radio view id to a FileOpenActivity download constant. It stores the constant in the
     * application, so later dialogs and resumeSetUp see it, and in selectedDownloadOption for the
     * next download. Any other id changes nothing.
     */
    public void setDownloadOption(int downloadOption) {
        DalrinexApplication app = (DalrinexApplication)getApplicationContext();

        switch(downloadOption) {
            case R.id.radioDownloadOptionFile:
                app.setDownloadOption(FileOpenActivity.DOWNLOAD_SAVE_FILE);
                selectedDownloadOption = FileOpenActivity.DOWNLOAD_SAVE_FILE;
                break;
            case R.id.radioDownloadOptionLink:
                app.setDownloadOption(FileOpenActivity.DOWNLOAD_SAVE_LINK);
                selectedDownloadOption = FileOpenActivity.DOWNLOAD_SAVE_LINK;
                break;
            case R.id.radioDownloadOptionOpen:
                app.setDownloadOption(FileOpenActivity.DOWNLOAD_READ);
                selectedDownloadOption = FileOpenActivity.DOWNLOAD_READ;
                break;
        }
    }

    /**
     * Starts one download into PATH_DOWNLOAD using the current option, and records it in urls. An
     * IOException shows the invalid-URL toast; NotConnectedInternetException shows the
     * network-error toast.
     */
    public void downloadFile(String url, boolean afterOpen) {
        try {
            File temp = new File(PATH_DOWNLOAD);
            if (!temp.exists()) {
                // mkdir creates only the last path element, under the external storage root.
                temp.mkdir();
            }

            // These statics are set before the DalrinexHttpFile is built and started, so they are in
            // place for the download it starts.
            DalrinexHttpFile.FASOOVIEW_CONTEXT = this;
            DalrinexHttpFile.isDownloadLinkFile = true;

            DalrinexHttpFile file = new DalrinexHttpFile(this, url, PATH_DOWNLOAD);
            file.setDownloadOption(selectedDownloadOption);
            file.setAfterOpen(afterOpen);
            // The entry is added before start so the completion callback can find it by URL.
            urls.put(url, file);
            file.start();

            mOpenLinkURL = url;
            file.setOnHttpDownloadListener(this);
        } catch(IOException e) {
            Toast.makeText(LinkFileListActivity.this, getString(R.string.http_error_url), Toast.LENGTH_LONG).show();
        } catch(NotConnectedInternetException e) {
            Toast.makeText(LinkFileListActivity.this, getString(R.string.http_error_network), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDownloadComplete(String fileUrl, String fileName, boolean isAfterOpen) {
        // downloadFilePath ends in "/", so fileName is appended directly. The viewer opens only if
        // the file actually exists there and "open after download" was ticked.
        File file = new File(downloadFilePath + fileName);
        // remove returns the entry, so its afterOpen flag can be read, and the entry is dropped
        // whether or not the file opens. Because of short-circuiting, existence is checked only
        // when afterOpen is true. For example, "a.pdf" with afterOpen set opens downloadFilePath +
        // "a.pdf" as the key file name.
        if (urls.containsKey(fileUrl) && urls.remove(fileUrl).getAfterOpen() && file.exists()) {
            openFile(fileName, downloadFilePath + fileName);
        }
        // The list is not reloaded in delete mode, so checkList keeps matching urlDBList.
        if (!mIsDeleteMode) {
            updateLinkFileList();
        }
        // Reset after each completion; downloadFile sets it again before the next start.
        DalrinexHttpFile.isDownloadLinkFile = false;
    }

    @Override
    public void onDownloadComplete(String fileUrl, String fileName, long memoryFileHandle, long memoryFileSize ) {
        // Same bookkeeping as the file variant, but nothing is checked on disk; the memory handle
        // and size are passed to openFile unchanged.
        if (urls.containsKey(fileUrl) && urls.remove(fileUrl).getAfterOpen())
            openFile(fileName, downloadFilePath + fileName, true, memoryFileHandle, memoryFileSize );


        if (!mIsDeleteMode) {
            updateLinkFileList();
        }
        DalrinexHttpFile.isDownloadLinkFile = false;
    }

    @Override
    public void onHttpConnentionError(String fileUrl, IOException ex) {
        Message m = new Message();
        m.what = UI_TOAST;
        m.obj = String.format(getString(R.string.err_fail_downloading));
        displayHandler.sendMessage(m);
    }

    /**
     * Starts Bootstraper with the display name, the path used as key_filename, and a from_filelist
     * flag.
     */
    public void openFile(String fileName, String keyFileName) {
        Intent intent = new Intent(this, Bootstraper.class);

        intent.putExtra("filename", fileName);
        intent.putExtra("key_filename", keyFileName);
        intent.putExtra("from_filelist", true);

        startActivity(intent);
    }

    /**
     * Adds to the basic extras the download flag, the memory handle and size, and mOpenLinkURL as
     * linkFileUrl.
     */
    public void openFile(String fileName, String keyFileName, boolean isHttpDown
            ,long memoryFileHandle, long memoryFileSize ) {
        Intent intent = new Intent(this, Bootstraper.class);

        intent.putExtra("filename", fileName);
        intent.putExtra("key_filename", keyFileName);
        intent.putExtra("from_filelist", true);
        intent.putExtra("is_http_down", isHttpDown);
        intent.putExtra("memoryFileHandle", memoryFileHandle);
        intent.putExtra("memoryFileSize", memoryFileSize);
        intent.putExtra("linkFileUrl", mOpenLinkURL);
        startActivity(intent);
    }

    /**
     * Deletes children first, recursing into subfolders, because File.delete removes a directory
     * only when it is empty. listFiles returns null for a non-directory or an unreadable one, and
     * then only the path itself is deleted.
     */
    public void deleteDir(String d) {
        File dir = new File(d);
        File[] flist = dir.listFiles();
        if (flist != null) {
            for (int i=0, size=flist.length; i<size; i++) {
                File file = flist[i];
                if (file.isDirectory()) {
                    deleteDir(file.getAbsolutePath());
                }else {
                    file.delete();
                }
            }
        }
        dir.delete();
    }
}
