/*
 * One permission name and whether it was granted when re-checked.
 */
package cn.weli.common.permission;

public class PermissionResult {
    public String name;
    public boolean granted;

    public PermissionResult(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
