package com.tencent.tauth;

/* Stand-in for the Tencent open SDK (not part of this build): the member the app calls. */
public class Tencent {
    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
