package com.privenex.filemanager;

/**
 * The start-folder picker of the settings screen: the folder picker of FileListActivity.
 */
public class FmFileSelectActivity extends FileListActivity {
}
