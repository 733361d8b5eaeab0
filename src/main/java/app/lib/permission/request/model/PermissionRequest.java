/*
 * Plain holder for a permission name with its description and request code; PermissionManager
 * reads only the permission.
 */
package app.lib.permission.request.model;

public class PermissionRequest {
    public String permission;
    public String description;
    public int requestCode;

    public PermissionRequest(String permission, String description, int requestCode) {
        this.permission = permission;
        this.description = description;
        this.requestCode = requestCode;
    }
}
