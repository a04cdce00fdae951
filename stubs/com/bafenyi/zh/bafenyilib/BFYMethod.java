// Stand-in for the maker's SDK helpers, com.bafenyi.zh.bafenyilib.BFYMethod (not served).
// Ads shown, not in review; share through the system chooser; agreement/privacy pages open only when an
// address is configured; no newer version to install; no store rating, so the rate-or-share window is
// always the share window, at most once a day.
package com.bafenyi.zh.bafenyilib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.bafenyi.zh.bafenyilib.util.Enum;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BFYMethod {
    /** Page addresses the SDK's server would supply; none is configured here unless a caller puts one. */
    public static final Map<Enum.UrlType, String> PAGE_ADDRESSES = new EnumMap<>(Enum.UrlType.class);

    private static final String KEY_ACTIVE_WINDOW_DAY = "bfy_active_window_day";
    private static final Pattern DEPENDENCY = Pattern.compile("'[^':]+:[^':]+:([^']+)'");

    public interface ShowActiveWindowListener {
        void onShowActiveWindow(Enum.ShowActiveWindowType type);
    }

    public static boolean isShowAdState() {
        return true;
    }

    public static boolean isReviewState() {
        return false;
    }

    public static void share(Activity activity) {
        String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, appName);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    public static void openUrl(Activity activity, Enum.UrlType type) {
        String address = PAGE_ADDRESSES.get(type);
        if (address == null || address.isEmpty()) {
            Toast.makeText(activity, "页面地址未配置", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }

    /** Installs a newer version; the app's version is the newest there is. */
    public static void updateApk(Activity activity) {
        Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
    }

    /** The versions of the given dependency lines ('group:name:version'), commented-out lines left out. */
    public static String getRelyVersion(String[] dependencies) {
        List<String> versions = new ArrayList<>();
        for (String line : dependencies) {
            if (line.trim().startsWith("//")) continue;
            Matcher m = DEPENDENCY.matcher(line);
            if (m.find()) versions.add(m.group(1));
        }
        return String.join(",", versions);
    }

    /** No store to rate in here: answers with the share window, at most once a day. */
    public static void showScoreOrShare(Activity activity, String storePackage, ShowActiveWindowListener listener) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (today.equals(PreferenceUtil.getString(KEY_ACTIVE_WINDOW_DAY, ""))) return;
        PreferenceUtil.put(KEY_ACTIVE_WINDOW_DAY, today);
        listener.onShowActiveWindow(Enum.ShowActiveWindowType.ShowActiveWindowTypeShare);
    }
}
