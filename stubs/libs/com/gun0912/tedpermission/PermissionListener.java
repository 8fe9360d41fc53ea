/* Stand-in for TedPermission 2.x's PermissionListener (the served 3.x moved it): hears how a permission check ended. */
package com.gun0912.tedpermission;

import java.util.List;

/** The result of {@link TedPermission#check()}. */
public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
