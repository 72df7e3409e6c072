/*
 * Static helpers a theme package uses to work with the launcher app: checking whether a package is
 * installed, starting the launcher's service when its process is absent, launching the launcher,
 * opening store pages with or without an install referrer, finding this package's own live
 * wallpaper, writing a small source.json marker to external storage, and reading screen width.
 * Each method works only through the Context it is given.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.WallpaperInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import app.theme.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class AppUtils {
   /**
    * Package name that gates the service start in startServiceIfNotRunning.
    */
   public static final String LAUNCHER_PACKAGE = "app.cobo.launcher";
   private static int launchCount;

   /**
    * Scans running processes for a name containing ":cobo_service_new". Only when none matches and
    * the launcher package is installed does it ask ServiceStarter to start the service.
    */
   public static void startServiceIfNotRunning(Context context) {
      boolean isRunning = false;
      // Check if the launcher service process is running.
      ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      for (ActivityManager.RunningAppProcessInfo app : am
            .getRunningAppProcesses()) {
         if (app != null && app.processName.contains(":cobo_service_new")) {
            isRunning = true;
            break;
         }
      }
      if (!isRunning) {
         if (isPackageInstalled(context, LAUNCHER_PACKAGE)) { // only start service when the launcher is installed.
            ServiceStarter.start(context);
         }
      }
   }

   /**
    * Asks PackageManager for the package info with no flags; a NameNotFoundException means the
    * package is not installed.
    */
   public static boolean isPackageInstalled(Context context, String pkgName) {
      try {
         PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
         return packageInfo != null;
      } catch (PackageManager.NameNotFoundException e) {
         return false;
      }
   }

   /**
    * Starts the launcher main action in a new task because the context may not be an activity. A
    * non-empty theme restricts the intent to that package, and if nothing can take the intent the
    * exception is only logged.
    */
   public static void launchLauncher(Context context, String theme) {
      Intent intent = new Intent("app.cobo.launcher.action.MAIN");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      if (!TextUtils.isEmpty(theme)) {
         intent.setPackage(theme);
      }
      try {
         context.startActivity(intent);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Queries every installed wallpaper service with metadata and returns the component of the
    * first one whose package equals this app's package, or null. Services whose wallpaper metadata
    * fails to parse are skipped.
    */
   public static ComponentName findWallpaperComponent(Context context) {
      PackageManager pm = context.getPackageManager();
      List<ResolveInfo> services = pm.queryIntentServices(new Intent(
            WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
      for (ResolveInfo resolveInfo : services) {
         WallpaperInfo info;
         try {
            info = new WallpaperInfo(context, resolveInfo);
         } catch (XmlPullParserException e) {
            continue;
         } catch (IOException e) {
            continue;
         }
         if (context.getPackageName().equals(info.getPackageName())) {
            return info.getComponent();
         }
      }
      return null;
   }

   public static void openMarketDetails(Context context, String pkgName) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setData(Uri.parse("market://details?id=" + pkgName));
      try {
         context.startActivity(intent);
      } catch (Exception e) {
         Toast.makeText(context.getApplicationContext(), context.getString(R.string.no_gp), Toast.LENGTH_SHORT)
               .show();
      }
   }

   /**
    * An empty pkgName gives the theme web page URL with the referrer as the theme parameter.
    * Otherwise it gives a market details URI whose referrer is utm_source= plus the URL-encoded
    * referrer, so id "a b" gives "&referrer=utm_source%3Da+b".
    */
   private static String buildMarketUrl(String referrer, String pkgName) {
      if (TextUtils.isEmpty(pkgName)) {
         return ThemeLinks.THEME_PAGE_URL + "?theme=" + referrer;
      }
      return "market://details?id=" + pkgName
            + "&referrer=utm_source%3D" + URLEncoder.encode(referrer);
   }

   /**
    * Without a package name, the theme web page opens in any browsable handler and failures are
    * ignored. With one, the referrer URI goes straight to the Play Store package.
    */
   public static void openMarketWithReferrer(Context context, String id, String pkgName) {
      if (TextUtils.isEmpty(pkgName)) {
         Intent intent = new Intent(Intent.ACTION_VIEW);
         intent.addCategory(Intent.CATEGORY_BROWSABLE);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         intent.setData(Uri.parse(buildMarketUrl(id, pkgName)));
         try {
            context.startActivity(intent);
         } catch (Exception e) {

         }
         return;
      }

      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setPackage("com.android.vending");
      intent.setData(Uri.parse(buildMarketUrl(id, pkgName)));
      try {
         context.startActivity(intent);
      } catch (Exception e) {
         // If the store app cannot take the intent, a zh_CN locale falls back to a plain details
         // page through any handler, and other locales only show the no_gp toast.
         if (context.getResources().getConfiguration().locale.toString()
               .equals("zh_CN"))
            AppUtils.openMarketDetails(context, pkgName);
         else
            Toast.makeText(context.getApplicationContext(),
                  context.getString(R.string.no_gp), Toast.LENGTH_SHORT)
                  .show();
      }
   }

   /**
    * Builds a Play Store details intent without starting it. Unlike buildMarketUrl, the referer is
    * appended unencoded, so reserved characters in it must already be encoded.
    */
   public static Intent createMarketIntent(String id, String referer) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setPackage("com.android.vending");
      if (TextUtils.isEmpty(referer)) {
         intent.setData(Uri.parse("market://details?id=" + id));
      } else {
         intent.setData(Uri.parse("market://details?id=" + id
               + "&referrer=utm_source%3D" + referer));
      }
      return intent;
   }

   /** Getting Storage status */
   public static boolean isExternalStorageMounted() {
      String state = Environment.getExternalStorageState();
      return Environment.MEDIA_MOUNTED.equals(state);
   }

   /**
    * Returns cobolauncher/.theme/source.json under external storage, or null when storage is not
    * mounted.
    */
   public static final String getSourceJsonPath() {
      String path = null;
      if (isExternalStorageMounted()) {
         path = Environment.getExternalStorageDirectory()
               + File.separator + "cobolauncher" + File.separator
               + ".theme" + File.separator + "source.json";
      }
      return path;
   }

   /**
    * Writes {"source": package name, "time": current millis} to source.json and overwrites any
    * earlier file; it does nothing when storage is unmounted.
    */
   public static void writeSourceJson(Context context) {
      final String cachePath = getSourceJsonPath();
      if (TextUtils.isEmpty(cachePath)) {
         return;
      }
      JSONObject json = new JSONObject();
      try {
         json.put("source", context.getPackageName());
         json.put("time", System.currentTimeMillis());
      } catch (JSONException e) {
         e.printStackTrace();
      }

      File cache = new File(cachePath);
      // Creates the missing directory chain first, since FileOutputStream does not create parent
      // directories.
      if (!cache.getParentFile().exists()) {
         cache.getParentFile().mkdirs();
      }
      PrintStream ps = null;
      try {
         ps = new PrintStream(new FileOutputStream(cache));
         ps.print(json.toString());
      } catch (FileNotFoundException e) {
         e.printStackTrace();
      } finally {
         if (ps != null) {
            ps.close();
         }
      }
   }

   public static Display getDisplay(Context context) {
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      return wm.getDefaultDisplay();
   }

   /**
    * Width in pixels of the default display, read through the deprecated Display.getWidth.
    */
   @SuppressWarnings("deprecation")
   public static int getScreenWidth(Context context) {
      return getDisplay(context).getWidth();
   }

}
