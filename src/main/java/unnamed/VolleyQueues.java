/*
 * Process-wide holder of two lazily created Volley request queues, one for theme requests and one
 * for icon pack requests, each with its own disk cache under the app cache directory. getInstance
 * builds the single instance with double-checked locking and keeps the first context passed in.
 * Each queue is created and started the first time its getter is called.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class VolleyQueues {
   private static VolleyQueues instance;
   private static Object instanceLock = new Object();
   private static final String imagesDir = "images" + File.separator;
   private Context appContext;
   private RequestQueue themeQueue;
   private RequestQueue iconPackQueue;

   private VolleyQueues(Context appContext) {
      super();
      // The context is held for the life of the singleton, so an application context keeps no
      // activity alive.
      this.appContext = appContext;
   }

   public static VolleyQueues getInstance(Context context) {
      if (instance == null) {
         synchronized (instanceLock) {
            if (instance == null) {
               instance = new VolleyQueues(context);
            }
         }
      }
      return instance;
   }

   public RequestQueue getThemeQueue() {
      if (themeQueue == null) {
         themeQueue = createQueue("theme", 24);
      }
      return themeQueue;
   }

   public RequestQueue getIconPackQueue() {
      if (iconPackQueue == null) {
         iconPackQueue = createQueue("iconpack", 16);
      }
      return iconPackQueue;
   }

   /**
    * The cache goes to cacheDir/images/<type> and holds cacheSizeMb megabytes, so 24 gives
    * 24*1024*1024 = 25165824 bytes. The queue runs 3 network dispatcher threads and is started
    * before it is returned.
    */
   private RequestQueue createQueue(String type, int cacheSizeMb) {
      File cacheDir = new File(appContext.getCacheDir(), imagesDir + type);
      String userAgent = "volley/0";
      try {
         String packageName = appContext.getPackageName();
         PackageInfo info = appContext.getPackageManager().getPackageInfo(packageName, 0);
         // The user agent becomes packageName/versionCode, or stays volley/0 if the lookup fails;
         // only the HttpClient stack uses it.
         userAgent = packageName + "/" + info.versionCode;
      } catch (PackageManager.NameNotFoundException e) {

      }

      HttpStack stack;

      // Gingerbread and newer use HttpURLConnection through HurlStack, and older releases use
      // AndroidHttpClient.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
         stack = new HurlStack();
      } else {
         stack = new HttpClientStack(AndroidHttpClient.newInstance(userAgent));
      }
      @SuppressWarnings("deprecation")
      Network network = new BasicNetwork(stack);
      RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir, cacheSizeMb * 1024 * 1024), network, 3);
      queue.start();
      return queue;
   }

}
