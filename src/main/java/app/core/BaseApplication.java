/*
 * Sets up process-wide state when the app starts. After the base context is attached it installs
 * MultiDex. In onCreate it fills the static StoragePaths fields from the app's private, files,
 * external-files and cache directories, logs them, and sets AppFeatures.featureEnabled, all before
 * calling super. onTerminate deletes the directory at StoragePaths.UserPaths.rootPath. The slots
 * array holds up to two Slot records, chosen by the sign of an index.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import app.database.AppFeatures;
import app.storage.StoragePaths;
import app.text.StringHelper;
import app.ui.style.UiUtils;

import java.io.File;
import java.util.ArrayList;

public class BaseApplication extends Application {
    public Slot[] slots = new Slot[2];

    static {
        new ArrayList<>();
        new ArrayList<>();
    }

    public void addSlot(Object value, long time, int index)
    {
        // An index of 0 or more goes to slot 0 and a negative index to slot 1. For example, index
        // 3 fills slots[0] and index -1 fills slots[1], replacing any earlier Slot there.
        int slotIndex = (index > -1) ? 0 : 1;
        this.slots[slotIndex] = new Slot(value, time, index);
    }

    public void setSlot(Object value, long time, int index)
    {
        addSlot(value, time, index);
    }

    @Override
    public void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // Runs after super so that the base context MultiDex reads is already attached.
        MultiDex.install(this);
    }

    @Override
    public void onCreate()
    {
        new ArrayList<>();
        new ArrayList<>();
        AppFeatures.featureEnabled = true;
        StoragePaths.rootPath = getDir("", Context.MODE_PRIVATE).toString();
        StoragePaths.tempWebPath = getFilesDir().toString() + "/" + Environment.DIRECTORY_DOCUMENTS;
        File externalDir = getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory stands in for it.
        if (externalDir == null) externalDir = getFilesDir();
        StoragePaths.cachePath = externalDir.toString() + "/";
        StoragePaths.defaultPath = getCacheDir().toString();
        UiUtils.logInfo("PolarisApplication", StringHelper.startBuilder("[onCreate] InternalRootPath : ").append(StoragePaths.rootPath).append("\nInternalFileRootPath : ").append(StoragePaths.tempWebPath).append("\nExternalFileRootPath : ").append(StoragePaths.cachePath).append("\nProviderRootPath : ").append(StoragePaths.defaultPath).toString());
        StoragePaths.fallbackPath = getDir("polaris", Context.MODE_PRIVATE).toString() + "/";
        StoragePaths.documentsBasePath = externalDir.toString() + "/";
        StoragePaths.secondaryPath = getCacheDir() + "/po_shared";
        UiUtils.logError("PolarisApplication", StringHelper.startBuilder("[onCreate] InternalPath : ").append(StoragePaths.fallbackPath).append("\nExternalPath : ").append(StoragePaths.documentsBasePath).append("\nProviderPath : ").append(StoragePaths.secondaryPath).toString());
        super.onCreate();
    }

    @Override
    public void onTerminate()
    {
        UiUtils.logError("PolarisApplication", "onTerminate");
        UiUtils.deleteDirectoryByPath(StoragePaths.UserPaths.rootPath, true);
        super.onTerminate();
    }

    /**
     * Inner rather than static, so each Slot keeps a reference to its BaseApplication.
     */
    public class Slot {
        public Object value;
        public long time;
        public int index;

        public Slot(Object value, long time, int index)
        {
            this.value = value;
            this.time = time;
            this.index = index;
        }
    }
}
