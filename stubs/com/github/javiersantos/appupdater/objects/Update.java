// Stand-in for the AppUpdater library's AppUpdaterUtils (not served). The store listing it reads
// cannot be had: it reads the latest version from the JSON at the address in the system property
// "appupdater.url" ({"latestVersion": "7.7"}) and compares it with the installed versionName.
package com.github.javiersantos.appupdater.objects;

public class Update {
    /**
     * Keeps only the version and has no getLatestVersion(), unlike the library's Update.
     */
    private final String latestVersion;

    public Update(String latestVersion) {
        this.latestVersion = latestVersion;
    }
}
