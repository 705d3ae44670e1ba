package com.privenex.filemanager;

import app.files.cache.FileInfoCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The favourite files that the home screen loaded into FileInfoCache.
 */
public class FmFavoriteFileListActivity extends FmFileTreeListActivity {

    @Override
    public void loadFiles() {
        ArrayList<File> list = new ArrayList<>();
        if (FileInfoCache.entries != null) {
            for (String path : FileInfoCache.entries.keySet())
                list.add(new File(path));
        }
        Collections.sort(list);
        showFiles(list);
    }
}
