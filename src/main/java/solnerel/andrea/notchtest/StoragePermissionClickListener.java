/*
 * On click, asks for storage access through its StoragePermissionFragment only if read access is
 * not yet granted, so a tap after granting does nothing.
 */
package solnerel.andrea.notchtest;

import android.view.View;

class StoragePermissionClickListener implements View.OnClickListener {
    final StoragePermissionFragment f;

    StoragePermissionClickListener(StoragePermissionFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        if(!f.hasStoragePermission()){
            f.requestStoragePermission();
        }
    }
}
