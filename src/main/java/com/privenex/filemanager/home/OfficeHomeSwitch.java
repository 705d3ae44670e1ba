/*
 * Routes home-screen requests to other screens and handles their results. onCreate dispatches on
 * key_list_type to the file tree (1), the document-type list (4), the new-document flow (6) or
 * favorites (5), starting each for a result. onActivityResult either starts the next screen or
 * finishes on every other path. For types 4 to 6, new documents first pass through
 * TemplateListActivity; openNewDocument then launches the office launcher with a file name and an
 * optional template. HomeActivity.homeState carries the current path between screens.
 */
package com.privenex.filemanager.home;

import app.ui.style.UiUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.database.FileSystemStats;
import app.database.TrackedActivity;
import app.home.HomeActivity;
import app.core.res.StringRes;

import com.privenex.filemanager.TemplateListActivity;

import java.lang.reflect.Field;

public class OfficeHomeSwitch extends TrackedActivity {

    /**
     * Storage path taken from the last 4096 result with list type 1 and passed on to the file
     * tree.
     */
    public String selectedPath = null;

    /**
     * Resolves the target class by name at run time and returns null when it cannot be loaded. The
     * other two create methods follow the same pattern, and subclasses may override them.
     */
    public Intent createFavoriteIntent() {
        Intent intent = null;
        Class<?> cls = UiUtils.loadClassOrNull( "com.privenex.filemanager.FmFavoriteFileListActivity" );
        if( cls != null ) {
            intent = new Intent(this, cls);
        }
        return intent;
    }

    public Intent createFileTreeIntent() {
        Intent intent = null;
        Class<?> cls = UiUtils.loadClassOrNull( "com.privenex.filemanager.FmFileTreeListActivity" );
        if( cls != null ) {
            intent = new Intent(this, cls);
        }
        return intent;
    }

    public Intent createDocumentTypeIntent() {
        Intent intent = null;
        Class<?> cls = UiUtils.loadClassOrNull( "com.privenex.filemanager.formtype.FmDocumentTypeFileListActivity" );
        if( cls != null ) {
            intent = new Intent(this, cls);
        }
        return intent;
    }

    /**
     * Finishes when the type is negative (for example the -1 default for a missing extra), when
     * the folder reports zero available blocks, or when no extension exists for the type. If
     * FileSystemStats rejects the folder, the exception is logged and the size stays 0, so the
     * case is handled as out of space and shows a toast.
     */
    public final void openNewDocument(int contentType, String currentFolder, String templateFile, String contentName) {
        if( contentType < 0 ) {
            finish();
            return;
        }

        long availableSize = 0;
        try {
            availableSize = new FileSystemStats(currentFolder).getAvailableBlocksLong();
        } catch(IllegalArgumentException e) {
            UiUtils.logStackTrace( e.getStackTrace() );
        }
        if( availableSize == 0 ) {
            Toast.makeText(this, StringRes.fm_err_insufficient_memory, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        String extension = UiUtils.getExtensionForType(contentType, true);
        if(extension == null || extension.length() == 0) {
            finish();
            return;
        }

        Class<?> cls = UiUtils.loadClassOrNull( "com.privenex.polarisoffice6.OfficeLauncherActivity" );
        Intent intent = new Intent(this, cls);
        intent.putExtra("key_content_type", contentType);

        // A named template keeps its file name as the new document name. A null name or "Blank"
        // falls back to a default name generated for the extension and folder.
        if( contentName != null && contentName.equals("Blank") == false ) {
            intent.putExtra("key_new_file", contentName);
        } else {
            String defaultName = UiUtils.getDefaultFileName(this, extension, currentFolder);
            intent.putExtra("key_new_file", defaultName);
        }

        // INTCMD is 2 when a template path is passed and 1 otherwise.
        if( templateFile != null && templateFile.length() != 0 ) {
            intent.putExtra("INTCMD", 2);
            intent.putExtra("key_template_file", templateFile);
        } else {
            intent.putExtra("INTCMD", 1);
        }

        // No case below handles request 4116, so when the launcher returns, this activity falls
        // through to finish.
        startActivityForResult(intent, 4116);
    }

    public final void openFavoriteList()
    {
        Intent intent = createFavoriteIntent();
        intent.putExtra("current_path", HomeActivity.homeState);
        intent.putExtra("from_home", true);
        startActivityForResult(intent, 4110);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );

        switch( requestCode ) {
            case 4156:
                // A cancelled template picker ends the flow. Otherwise its extras feed
                // openNewDocument, where a missing type (-1) also finishes.
                if( resultCode != Activity.RESULT_OK || data == null ) {
                    finish();
                    return;
                }

                String templateFile = data.getStringExtra("key_template_file");
                String currentFolder = data.getStringExtra("key_current_folder");
                String contentName = data.getStringExtra("key_content_name");
                int contentType = data.getIntExtra("key_content_type", -1);
                openNewDocument( contentType, currentFolder, templateFile, contentName );
                return;

            case 4106:
            case 4107:
            case 4108:
            case 4109:
            case 4110:
            case 4111:
            {
                // Read back the path the file tree list keeps in its static field
                Class<?> cls = UiUtils.loadClassOrNull("com.privenex.filemanager.FmFileTreeListActivity");
                try {
                    // The field is static, so the argument to get is ignored. On a reflection
                    // failure the trace is printed and homeState keeps its previous value.
                    Field field = cls.getDeclaredField("m_szStaticSavedCurrentPath");
                    field.setAccessible(true);
                    HomeActivity.homeState = (String) field.get(cls);
                } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                    e.printStackTrace();
                }

                switch (resultCode) {
                    case 4096:
                    {
                        // List type 1 reopens the file tree at the returned path, and types 5 and
                        // 4 switch to favorites and to document types. Any other value falls
                        // through to finish.
                        int listType = data.getIntExtra( "key_list_type", -1 );
                        switch (listType) {

                            case 1:
                                selectedPath = data.getStringExtra( "key_file_path" );
                                Intent intent = createFileTreeIntent();
                                intent.putExtra( "key_storage_type", 1 );
                                intent.putExtra( "key_storage_path", selectedPath );
                                startActivityForResult(intent, 4106 );
                                return;

                            case 5:
                                openFavoriteList();
                                return;

                            case 4:
                                openDocumentTypeList();
                                return;

                            default:
                                break;
                        }
                    }
                        break;

                    // Returns after starting the file tree list; without a storage path the
                    // activity finishes.
                    case 4097: 
                    {
                        String storagePath = data.getStringExtra( "key_storage_path" );
                        String itemPath = data.getStringExtra( "key_storage_file" );
                        if( storagePath != null && storagePath.length() != 0 ) {
                            Intent intent = createFileTreeIntent();
                            intent.putExtra( "key_storage_type", 1 );
                            intent.putExtra( "key_storage_path", storagePath );
                            intent.putExtra( "key_storage_file", itemPath );
                            startActivityForResult( intent, 4106 );
                            return;
                        }
                    }
                        break;
                }
            }
                break;
        }

        // Reached by every branch that did not start another activity.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A recreated activity skips dispatch, so the child screen is not started a second time.
        if( savedInstanceState != null ) {
            return;
        }

        final Bundle bundle = getIntent().getExtras();
        // Without extras the activity stays open and idle, and unknown list types below likewise
        // start nothing.
        if( bundle == null ) {
            return;
        }

        final int nListType = bundle.getInt("key_list_type", -1);
        switch( nListType ) {
            case 1:
                String storagePath = bundle.getString("key_storage_path");
                Intent intent = createFileTreeIntent();
                intent.putExtra( "key_storage_type", 1 );
                intent.putExtra( "key_storage_path", storagePath );
                intent.putExtra( "current_path", HomeActivity.homeState );
                intent.putExtra( "from_home", true );
                startActivityForResult( intent, 4106 );
                break;

            case 4:
                openDocumentTypeList();
                break;

            case 6:
                final int nDestType = bundle.getInt("key_content_type");
                // key_current_file is passed on as the folder. Types 4, 5 and 6 first pick a
                // template (request 4156); other types go straight to openNewDocument without one.
                String strCurFolder = bundle.getString("key_current_file");
                if( nDestType == 4 || nDestType == 5 || nDestType == 6 ) {
                    Intent createIntent = new Intent(this, TemplateListActivity.class );
                    createIntent.putExtra( "key_content_type", nDestType );
                    createIntent.putExtra( "key_current_file", strCurFolder );
                    startActivityForResult(createIntent, 4156);
                } else {
                    openNewDocument( nDestType, strCurFolder, null, null );
                }
                break;

            case 5:
                openFavoriteList();
                break;
        }
    }

    public final void openDocumentTypeList() {
        Intent intent = createDocumentTypeIntent();
        intent.putExtra( "current_path", HomeActivity.homeState );
        intent.putExtra( "from_home", true );
        startActivityForResult(intent, 4108);
    }
}
