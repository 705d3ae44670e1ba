/*
 * Deletes every checked entry of a FileOpenActivity list when the dialog button is pressed, then
 * leaves delete mode. Entries whose name starts with "http" are downloads: the transfer is
 * stopped, the temp file deleted, and the URL map entry and database record dropped. All other
 * entries are local files under mCurDir.
 */
package com.dalrinex.m.drmviewer;

import android.content.DialogInterface;

import com.dalrinex.m.drmviewer.drm.DalrinexDatabase;
import com.dalrinex.m.drmviewer.drm.DalrinexHttpFile;

import java.io.File;

public class FileOpenActivity$1
 implements DialogInterface.OnClickListener
{
  public final FileOpenActivity this$0;

  public FileOpenActivity$1(FileOpenActivity paramFileOpenActivity)
  {
    this.this$0 = paramFileOpenActivity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Walks from the last index down, so removing an entry never shifts the indices still to be
    // visited.
    for (paramInt = -1 + this.this$0.checkList.length; paramInt >= 0; paramInt--)
    {
      if (!this.this$0.checkList[paramInt]) {
        continue;
      }
      String localObject;
      if (((String) this.this$0.dirs.get(paramInt)).startsWith("http"))
      {
        localObject = (String) this.this$0.dirs.get(paramInt);
        DalrinexHttpFile fdialog = (DalrinexHttpFile) this.this$0.urls.get(localObject);
        fdialog.stop();
        new File(fdialog.getTempPath()).delete();
        this.this$0.urls.remove(localObject);
        DalrinexDatabase.getInstance().deleteItem(localObject);
      }
      else if (new File(this.this$0.mCurDir + "/" + (String) this.this$0.dirs.get(paramInt)).delete())
      {
        this.this$0.drmInfoList.remove(paramInt);
      }
      else {
        continue;
      }
      this.this$0.dirs.remove(paramInt);
    }

    // Resets the checked state and hides the delete-mode panel (8 is View.GONE).
    this.this$0.checkList = null;
    this.this$0.mIsDeleteMode = false;
    this.this$0.mDeleteMode.setVisibility(8);
  }
}
