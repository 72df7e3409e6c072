/*
 * Holds process-wide state in static fields: the application instance, a Volley request queue and
 * the PackageManager. onCreate runs AppInitializer, builds the queue, calls
 * AppUtils.startServiceIfNotRunning and only then stores the PackageManager. getRequestQueue and
 * packageManager stay null until onCreate has reached those steps.
 */
package app.theme.a.white.man.abstractstrings;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import unnamed.AppInitializer;
import unnamed.AppUtils;

public class ThemeApplication extends Application {

    private static RequestQueue requestQueue;
    public static ThemeApplication instance = null;
    public static PackageManager packageManager = null;
    private AppInitializer appInitializer = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Also set here: the host may create the widget receivers, whose sizes read the screen
        // through this instance, before onCreate runs.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appInitializer = new AppInitializer();
        appInitializer.init(this);

        // Created once per application start and shared by every caller of getRequestQueue.
        requestQueue = Volley.newRequestQueue(ThemeApplication.instance);

        AppUtils.startServiceIfNotRunning(this);

        packageManager = instance.getPackageManager();
    }

    public static ThemeApplication getInstance() {
        return instance;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
