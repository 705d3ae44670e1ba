package com.privenex.filemanager.formtype;

import com.privenex.filemanager.FmFileTreeListActivity;

import app.storage.StoragePaths;
import app.ui.style.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The documents under the browser folder and its subfolders, grouped by type (extension order
 * below), then by name.
 */
public class FmDocumentTypeFileListActivity extends FmFileTreeListActivity {

    public static final List<String> TYPES = Arrays.asList("doc", "docx", "hwp", "xls", "xlsx", "csv", "ppt", "pptx", "pdf", "txt");

    @Override
    public void loadFiles() {
        ArrayList<File> list = new ArrayList<>();
        collect(new File(StoragePaths.UserPaths.getBrowserPath()), list);
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byType = Integer.compare(typeOf(a), typeOf(b));
                return byType != 0 ? byType : a.getName().compareToIgnoreCase(b.getName());
            }
        });
        showFiles(list);
    }

    public static int typeOf(File file) {
        String ext = UiUtils.getFileExtension(file.getName());
        return ext == null ? -1 : TYPES.indexOf(ext.toLowerCase());
    }

    public static void collect(File folder, ArrayList<File> list) {
        File[] children = folder.listFiles();
        if (children == null)
            return;
        for (File file : children) {
            if (file.isHidden())
                continue;
            if (file.isDirectory())
                collect(file, list);
            else if (typeOf(file) >= 0)
                list.add(file);
        }
    }
}
