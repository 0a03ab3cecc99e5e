/*
 * Wraps PackageManager and Intent calls to query installed apps, inspect and install APK files,
 * and open browsers, launch activities or deep links. Most methods catch their own exceptions and
 * report failure as null, an empty string, -1 or false, so callers check return values instead of
 * handling exceptions. installApk first parses the archive through isApkFileComplete and
 * getPackageInfo before it starts the install intent. gotoBrowser relies on getBestBrowser to pin
 * a browser package. Every method is static and the class keeps no state.
 */
package com.zz.sdk.framework.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AppUtils {

    /**
     * An app counts as present when the package manager returns info for the name. A null context,
     * an empty name or any lookup failure counts as not installed.
     */
    public static boolean isAppExist(Context context, String pkgName) {
        return getAppPackageInfo(context, pkgName) != null;
    }

    /**
     * Flags 0 requests only the basic PackageInfo fields. A missing package
     * (NameNotFoundException) or any other exception is swallowed and gives null.
     */
    public static PackageInfo getAppPackageInfo(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return null;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (Exception e) {
        }
        return packageInfo;
    }

    /**
     * Hashes the installed APK file of the package. It returns null when the package is absent or
     * when hashing throws, which is logged.
     */
    public static String getAppMD5(Context context, String pkgName) {
        String md5 = null;
        try {
            PackageInfo packageInfo = AppUtils.getAppPackageInfo(context, pkgName);
            ApplicationInfo applicationInfo = packageInfo != null ? packageInfo.applicationInfo : null;
            if (applicationInfo != null) {
                // sourceDir is the APK path the app runs from. publicSourceDir is used only when
                // sourceDir is empty.
                String path = TextUtils.isEmpty(applicationInfo.sourceDir) ? applicationInfo.publicSourceDir : applicationInfo.sourceDir;
                md5 = FileUtils.getMD5(path);
            }
        } catch (Throwable e) {
            LogUtils.printStackTrace(e);
        }
        return md5;
    }

    /**
     * A null context or an empty name returns an empty string before any lookup. Otherwise the
     * label is loaded through the package manager and converted with StringUtils.toString.
     */
    public static String getAppTitle(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return "";
        }
        PackageInfo packageInfo = getAppPackageInfo(context, pkgName);
        return packageInfo != null && packageInfo.applicationInfo != null ? StringUtils.toString(packageInfo.applicationInfo.loadLabel(context.getPackageManager())) : "";
    }

    /**
     * Unlike the name-based overload, context is not null-checked here. It is used only when
     * packageInfo and its applicationInfo are both present.
     */
    public static String getAppTitle(Context context, PackageInfo packageInfo) {
        return packageInfo != null && packageInfo.applicationInfo != null ? StringUtils.toString(packageInfo.applicationInfo.loadLabel(context.getPackageManager())) : "";
    }

    public static int getAppVersionCode(PackageInfo packageInfo) {
        // -1 marks a missing PackageInfo.
        return packageInfo != null ? packageInfo.versionCode : -1;
    }

    public static String getAppVersionName(PackageInfo packageInfo) {
        // An empty string, not null, stands for a missing PackageInfo. A present PackageInfo may
        // still carry a null versionName.
        return packageInfo != null ? packageInfo.versionName : "";
    }

    public static ApplicationInfo getApplicationInfo(Context context) {
        try {
            // GET_META_DATA fills applicationInfo.metaData, so callers can read manifest meta-data
            // entries from the result. A failure is logged and returns null.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Throwable e) {
            LogUtils.printStackTrace(e);
            return null;
        }
    }

    /**
     * 安装apk文件
     */

    public static boolean installApk(Context context, String apkpath) {
        // The checks run in order: the archive must parse to a package name, then the file must
        // exist, and only then is the view intent started. Each failed check returns false without
        // starting anything.
        if (TextUtils.isEmpty(apkpath)) return false;
        try {
            String pkgName = isApkFileComplete(context, apkpath);
            if (TextUtils.isEmpty(pkgName)) {
                return false;
            }
            File apkfile = new File(apkpath);
            if (!apkfile.exists()) {
                return false;
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because the context passed in may not be an Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果android 版本在7.0以上，使用FileProvider
                Uri contentUri = FileProvider.getUriForFile(context, "com.example.managetasks", apkfile);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                // Below 7.0 the raw file URI is accepted, so no permission grant is added.
                i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            }
            ((ContextWrapper) context).startActivity(i);
            // True means only that the install screen was requested, not that the package was
            // installed.
            return true;
        } catch (Throwable e) {
            LogUtils.printStackTrace(e);
        }
        return false;
    }

    public static boolean safeStartActivity(Context context, String packageName) {
        try {
            if (context == null || TextUtils.isEmpty(packageName)) {
                return false;
            }
            // The package's launcher intent is preferred. When there is none, it falls back to an
            // explicit intent naming the class in applicationInfo.className. False covers a null
            // context, an empty name, a missing package or any throwable from starting.
            Intent launchActivityIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchActivityIntent == null) {
                PackageInfo packageInfo = AppUtils.getAppPackageInfo(context, packageName);
                if (packageInfo != null && !TextUtils.isEmpty(packageInfo.applicationInfo.className)) {
                    launchActivityIntent = new Intent();
                    launchActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchActivityIntent.setClassName(packageName, packageInfo.applicationInfo.className);
                }
            }
            if (launchActivityIntent != null) {
                context.startActivity(launchActivityIntent);
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 使用默认浏览器打开指定的url
     *
     * @param context 上下文
     * @param url     打开的URL
     * @return boolean
     */
    public static boolean gotoBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When getBestBrowser returns a package, the intent is pinned to it so no chooser
            // appears. A null result leaves resolution to the system.
            String pkgName = getBestBrowser(context, url);
            if (!TextUtils.isEmpty(pkgName)) {
                intent.setPackage(pkgName);
            }
            context.startActivity(intent);
            // True only means startActivity did not throw.
            return true;
        } catch (Throwable e) {
            LogUtils.u("DSP", "<DSP工具>调用外部浏览器失败, url:[" + url + "]", e);
            return false;
        }
    }

    /**
     * 选择一个默认浏览器
     *
     * @param context Context
     * @param url     url
     * @return 浏览器包名
     */
    private static String getBestBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            PackageManager packageManager = context.getPackageManager();
            // MATCH_DEFAULT_ONLY resolves to the user's default handler for the URL. That package
            // is accepted only if it also has a launcher intent; otherwise selection falls through
            // to the candidate list.
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            String defaultBroswerPkgName = (resolveInfo == null || resolveInfo.activityInfo == null) ? null : resolveInfo.activityInfo.packageName;
            if (!TextUtils.isEmpty(defaultBroswerPkgName) && packageManager.getLaunchIntentForPackage(defaultBroswerPkgName) != null) {
                LogUtils.d("DSP_UTILS", "<DSP工具>当前默认浏览器为: " + defaultBroswerPkgName);
                return resolveInfo.activityInfo.packageName;
            }
            List<String> normalApps = new ArrayList<>();
            // Every activity that can view the URL becomes a candidate, in the order the package
            // manager returns them. A package appears once per matching activity.
            List<ResolveInfo> result = packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
            for (ResolveInfo info : result) {
                normalApps.add(info.activityInfo.packageName);
            }
            if (normalApps.isEmpty()) {
                return null;
            }
            // The order here is the preference order. The first listed package that is also a
            // candidate wins, whatever the order of the candidates.
            final String[] BROWSERS = new String[]{"com.UCMobile.yunos", "com.UCMobile", "com.tencent.mtt", "com.browser_llqhz", "com.qihoo.browser", "com.baidu.browser.apps",
                    "sogou.mobile.explorer", "com.funnylemon.browser", "com.baidu.browser.apps_mr", "com.ijinshan.browser_fast",
                    "com.browser2345", "com.uc.browser.hd", "com.lenovo.browser", "com.android.chrome", "org.mozilla.firefox", "com.oupeng.browser",
                    "com.android.browser"};
            for (String pkgname : BROWSERS) {
                if (normalApps.contains(pkgname)) {
                    LogUtils.d("DSP_UTILS", "<DSP工具>当前预设浏览器为: " + pkgname);
                    return pkgname;
                }
            }
            // When no preferred package is present, a random candidate is picked, so repeated
            // calls can open different browsers. An empty list has already returned null above.
            return normalApps.get(new Random().nextInt(normalApps.size()));
        } catch (Throwable e) {
            LogUtils.u("DSP", "<DSP工具>选择默认浏览器异常, url:[ " + url + "]", e);
        }
        return null;
    }

    /**
     * 通过DeepLink链接启动应用
     *
     * @param context    上下文
     * @param deepLinkUri DeepLink链接
     * @return boolean 是否启动成功
     */
    public static boolean gotoApp(Context context, String deepLinkUri) {
        if (context == null || TextUtils.isEmpty(deepLinkUri)) {
            LogUtils.e("DSP", "<DSP工具>通过DeepLink链接启动应用失败, Context[" + context
                    + "]或deepLinkUri[" + deepLinkUri + "]为空.");
            return false;
        }
        // StringUtils.isDeepLink decides what counts as a deep link. A rejected link is logged and
        // returns false without resolving anything.
        if (!StringUtils.isDeepLink(deepLinkUri)) {
            LogUtils.e("DSP", "<DSP工具>通过DeepLink链接启动应用失败, 链接[" + deepLinkUri + "]非DeepLink链接.");
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUri));
            // Resolving first means an unhandled link returns false instead of startActivity
            // throwing ActivityNotFoundException.
            if (deviceCanHandleIntent(context, intent)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
        return false;
    }


    //判断apk文件的完整性
    public static String isApkFileComplete(Context context, String apkPath) {
        String pkgName = null;
        try {
            // A non-null PackageInfo from parsing the archive is taken as proof the file is whole,
            // and its package name is returned. A parse failure yields null, which installApk
            // treats as an incomplete file.
            PackageInfo info = getPackageInfo(context, apkPath);
            if (info != null) {
                pkgName = info.packageName;
                return pkgName;
            }
        } catch (Exception e) {
            LogUtils.e("DSP_UTILS", "<DSP工具>*****解析未安装的apk出现异常 *****", e);
        }
        return pkgName;
    }

    /**
     * 通过apk文件路径获取其 versionCode|packageName|...
     *
     * @param context    上下文
     * @param apkPath apk文件路径
     * @return PackageInfo
     */
    public static PackageInfo getPackageInfo(Context context, String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            LogUtils.e("DSP_UTILS", "<DSP工具>判断Apk文件是否完整失败, Context[" + context + "]或Apk文件路径[" + apkPath + "]为空.");
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            // getPackageArchiveInfo reads an APK that is not installed and returns null for a file
            // it cannot parse. GET_ACTIVITIES also collects the archive's activities.
            return packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        } catch (Throwable e) {
            LogUtils.e("DSP_UTILS", "<DSP工具>*****解析未安装的apk出现异常 *****", e);
            return null;
        }
    }

    public static boolean deviceCanHandleIntent(Context context, Intent intent) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flags 0 counts any matching activity. A thrown exception is reported as false.
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
            return !activities.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    public static List<String> getInstalledAppPkgList(Context context, boolean isNeedsystem) {
        List<String> list = new ArrayList<>();
        try {
            List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo info : infos) {
                //过滤掉系统app
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    list.add(info.packageName);
                } else {
                    // System packages, those with FLAG_SYSTEM set, are kept only when isNeedsystem
                    // is true. List order follows getInstalledPackages.
                    if (isNeedsystem) {
                        list.add(info.packageName);
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils.printStackTrace(e);
        }
        // On failure, the packages gathered so far are returned. The result is never null.
        return list;
    }
}
