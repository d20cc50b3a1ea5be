package oblanex;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Finds the Play Store app on the device: its package info, or null when it is not installed. */
public final class PackageLookup {
    private PackageLookup() {
    }

    public static PackageInfo find(Context context) {
        try {
            // Flags 0 asks for basic info only; a missing app throws NameNotFoundException, which
            // becomes null.
            return context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
