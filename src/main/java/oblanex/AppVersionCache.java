/*
 * Reads the app's own version code from the PackageManager on first use and keeps it, so later
 * calls skip the lookup; the getter is synchronized, so threads racing on the first call do the
 * lookup one at a time.
 */
package oblanex;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import core.ReviewLogger;

public final class AppVersionCache {
    public static final ReviewLogger LOG = new ReviewLogger("PackageStateCache");
    public final Context context;
    public int cachedVersionCode = -1;

    public final synchronized int getVersionCode() {
        // -1 is the unset marker, so a NameNotFoundException leaves it at -1, the caller gets -1,
        // and the next call tries again.
        if (this.cachedVersionCode == -1) {
            try {
                String packageName = this.context.getPackageName();
                PackageManager packageManager = this.context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                this.cachedVersionCode = packageInfo.versionCode;
            }
            catch (PackageManager.NameNotFoundException nameNotFoundException) {
                LOG.warn("The current version of the app could not be retrieved");
            }
        }
        return this.cachedVersionCode;
    }

    public AppVersionCache(Context context) {
        this.context = context;
    }
}
