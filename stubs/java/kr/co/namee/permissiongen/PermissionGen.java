/*
 * Stand-in for PermissionGen (kr.co.namee.permissiongen, not served in a form that takes an androidx
 * Fragment): asks the system for the given permissions under a request code; the results come back to
 * the fragment's onRequestPermissionsResult.
 */
package kr.co.namee.permissiongen;

import androidx.fragment.app.Fragment;

public class PermissionGen {

    private final Fragment mFragment;
    private int mRequestCode;
    private String[] mPermissions = new String[0];

    private PermissionGen(Fragment fragment) {
        mFragment = fragment;
    }

    public static PermissionGen with(Fragment fragment) {
        return new PermissionGen(fragment);
    }

    public PermissionGen addRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    @SuppressWarnings("deprecation")
    public void request() {
        mFragment.requestPermissions(mPermissions, mRequestCode);
    }
}
