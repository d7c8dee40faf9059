// Stand-in for XXPermissions, old API (com.hjq.permissions), written from this app's callers:
// the result of XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** Some or all of the permissions are granted; isAll tells which. */
    void hasPermission(List<String> granted, boolean isAll);

    /** These permissions are denied; quick is true when the system will not ask the user again. */
    void noPermission(List<String> denied, boolean quick);
}
