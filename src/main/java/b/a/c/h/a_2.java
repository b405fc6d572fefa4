package b.a.c.h;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.firebase.events.Publisher;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Provide options to enable or disable data collection.
 *
 */
public class a_2 {

  // Whether data collection is enabled.
  private final AtomicBoolean c;

  // Shared Preferences for saving the choice of data collection state.
  private final SharedPreferences b;

  // The app context.
  private final Context a_5;

  public a_2(
      Context appContext,
      String appId,
      Publisher container) {
    this.a_5 = a(appContext);
    this.b = a_5.getSharedPreferences("com.google.firebase.common.prefs:" + appId,
        Context.MODE_PRIVATE);
    this.c = new AtomicBoolean(c());
  }

  private static Context a(Context appContext) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
        || androidx.core.content.ContextCompat.isDeviceProtectedStorage(appContext)) {
      return appContext;
    }

    return androidx.core.content.ContextCompat.createDeviceProtectedStorageContext(appContext);
  }

  private boolean c() {
    if (b.contains("firebase_data_collection_default_enabled")) {
      return b.getBoolean("firebase_data_collection_default_enabled", true);
    } else {
      try {
        PackageManager packageManager = a_5.getPackageManager();
        if (packageManager != null) {
          ApplicationInfo info = packageManager
              .getApplicationInfo(a_5.getPackageName(), PackageManager.GET_META_DATA);
          if (info != null
              && info.metaData != null
              && info.metaData.containsKey("firebase_data_collection_default_enabled")) {
            return info.metaData.getBoolean("firebase_data_collection_default_enabled");
          }
        }
      } catch (PackageManager.NameNotFoundException e) {
      }
    }
    // Undefined data collection state, default to enabled.
    return true;
  }

  /**
   * Check the current data collection state.
   *
   * @return {@code true} if data collection is enabled, otherwise {@code false}.
   */
  public boolean b() {
    return c.get();
  }
}
