// Stand-in for the AppUpdater library's AppUpdaterUtils (not served). The store listing it reads
// cannot be had: it reads the latest version from the JSON at the address in the system property
// "appupdater.url" ({"latestVersion": "7.7"}) and compares it with the installed versionName.
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.objects.Update;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUpdaterUtils {
    private static final String URL_PROPERTY = "appupdater.url";

    private final Context context;
    private UpdateListener listener;

    public AppUpdaterUtils(Context context) {
        this.context = context;
    }

    public AppUpdaterUtils withListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    /** Checks in the background and answers the listener on the main thread. */
    public void start() {
        final Handler main = new Handler(Looper.getMainLooper());
        final String installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            main.post(() -> listener.onFailed(AppUpdaterError.UPDATE_VARIES_BY_DEVICE));
            return;
        }
        new Thread(() -> {
            String latest = fetchLatestVersion();
            main.post(() -> {
                if (latest == null) {
                    listener.onFailed(AppUpdaterError.NETWORK_NOT_AVAILABLE);
                } else {
                    listener.onSuccess(new Update(latest), isNewer(latest, installed));
                }
            });
        }).start();
    }

    private static String fetchLatestVersion() {
        String address = System.getProperty(URL_PROPERTY);
        if (address == null) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return new JSONObject(out.toString("UTF-8")).getString("latestVersion");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Every failure, whether an unset property, a connection error or a reply without
            // latestVersion, ends as NETWORK_NOT_AVAILABLE here, while the AppUpdater library
            // reports some of these, such as a bad JSON reply, as JSON_ERROR.
            return null;
        }
    }

    /** Compares dotted versions part by part as numbers. */
    static boolean isNewer(String latest, String installed) {
        String[] a = latest.split("\\.");
        String[] b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? leadingNumber(a[i]) : 0;
            int y = i < b.length ? leadingNumber(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int leadingNumber(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    public interface UpdateListener {
        void onSuccess(Update update, Boolean isUpdateAvailable);

        void onFailed(AppUpdaterError error);
    }
}
