/*
 * Maps NotificationPermissionType ordinals to case numbers: LOYALTY 1, ALERTS 2, HOME 3. The table
 * is built once during class initialization and published only after every entry is set.
 */
package app.notifications;

import com.fenmetix.crypto.notification.NotificationPermissionType;

public abstract class PermissionSwitchMaps {
    public static final int[] $SwitchMap$com$fenmetix$crypto$notification$NotificationPermissionType;

    static {
        // Any constant not listed, or absent at runtime with its NoSuchFieldError swallowed, keeps
        // the default 0.
        int[] permissionMap = new int[NotificationPermissionType.values().length];
        try {
            permissionMap[NotificationPermissionType.LOYALTY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            permissionMap[NotificationPermissionType.ALERTS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            permissionMap[NotificationPermissionType.HOME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$fenmetix$crypto$notification$NotificationPermissionType = permissionMap;
    }
}
