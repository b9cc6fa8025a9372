// Stand-in for the runtime permission helper library (not served by the package registries here):
// asks for one permission at run time and tells the callback what the user answered.
package app.runtime.permission.helper;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public class PermissionActivity extends AppCompatActivity {
    private static final int PERMISSION_REQUEST = 1;
    private PermissionCallback permissionCallback;

    public void askPermission(String permission, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
            return;
        }
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = permissionCallback;
        // empty results: the request was cut short, as when another one was still open
        if (requestCode != PERMISSION_REQUEST || callback == null || grantResults.length == 0) {
            return;
        }
        permissionCallback = null;
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
            callback.onDenied();
        } else {
            callback.onPermanentlyDenied();
        }
    }
}
