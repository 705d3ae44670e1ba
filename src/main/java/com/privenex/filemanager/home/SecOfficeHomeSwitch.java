/*
 * Home-screen router used by SecOfficeHomeActivity. Its three intent factories load the same class
 * names as OfficeHomeSwitch and, like those, return null when a class cannot be loaded.
 */
package com.privenex.filemanager.home;

import app.ui.style.UiUtils;

import android.content.Intent;

public class SecOfficeHomeSwitch extends OfficeHomeSwitch {

    @Override
    public Intent createFavoriteIntent() {
        // Overriding here lets this router change any target screen without touching the routing
        // logic it inherits.
        Intent intent = null;
        Class<?> cls = UiUtils.loadClassOrNull( "com.privenex.filemanager.FmFavoriteFileListActivity" );
        if( cls != null ) {
            intent = new Intent(this, cls);
        }
        return intent;
    }

    @Override
    public Intent createFileTreeIntent() {
        Intent intent = null;
        Class<?> cls = UiUtils.loadClassOrNull( "com.privenex.filemanager.FmFileTreeListActivity" );
        if( cls != null ) {
            intent = new Intent(this, cls);
        }
        return intent;
    }

    @Override
    public Intent createDocumentTypeIntent() {
        Intent intent = null;
        Class<?> cls = UiUtils.loadClassOrNull( "com.privenex.filemanager.formtype.FmDocumentTypeFileListActivity" );
        if( cls != null ) {
            intent = new Intent(this, cls);
        }
        return intent;
    }
}
