package com.umeng.fb;

/**
 * Stand-in for the Umeng feedback SDK's notification types (no registry serves the SDK).
 */
public enum NotificationType {
    AlertDialog
}
