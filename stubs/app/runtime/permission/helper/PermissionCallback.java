// Stand-in for the runtime permission helper library (not served by the package registries here).
package app.runtime.permission.helper;

public interface PermissionCallback {
    void onGranted();

    void onDenied();

    void onPermanentlyDenied();
}
