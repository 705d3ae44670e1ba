package com.privenex.filemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.database.TrackedListActivity;
import app.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Storage browser started by the home switch: a folder tap lists that folder, a file tap opens the
 * document through the office launcher. The folder shown last stays in m_szStaticSavedCurrentPath.
 */
public class FmFileTreeListActivity extends TrackedListActivity {

    public static String m_szStaticSavedCurrentPath;

    public ArrayList<File> files = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFiles();
    }

    public void loadFiles() {
        String path = getIntent().getStringExtra("key_storage_path");
        if (path == null || !new File(path).isDirectory())
            path = StoragePaths.UserPaths.getBrowserPath();
        showFolder(path);
    }

    public void showFolder(String path) {
        m_szStaticSavedCurrentPath = path;
        ArrayList<File> list = new ArrayList<>();
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File file : children) {
                if (!file.isHidden())
                    list.add(file);
            }
        }
        Collections.sort(list);
        showFiles(list);
    }

    public void showFiles(ArrayList<File> list) {
        files = list;
        ArrayList<String> names = new ArrayList<>();
        for (File file : list)
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        File file = files.get(position);
        if (file.isDirectory()) {
            showFolder(file.getAbsolutePath());
            return;
        }
        Intent intent = new Intent().setClassName(this, "com.privenex.polarisoffice6.OfficeLauncherActivity");
        intent.putExtra("INTCMD", 0);
        intent.putExtra("key_filename", file.getAbsolutePath());
        startActivity(intent);
    }
}
