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
public class DataCollectionConfigStorage {

  // Whether data collection is enabled.
  private final AtomicBoolean dataCollectionEnabled;

  // Shared Preferences for saving the choice of data collection state.
  private final SharedPreferences sharedPreferences;

  // The app context, in device-protected storage.
  private final Context deviceProtectedContext;

  /**
   * The container argument is not read here. The enabled state is read once, in this constructor,
   * and isEnabled never reads it again.
   */
  public DataCollectionConfigStorage(
      Context appContext,
      String appId,
      Publisher container) {
    // Preferences come from device-protected storage so they can be read before the user first
    // unlocks the device.
    this.deviceProtectedContext = directBootSafe(appContext);
    // There is one preferences file per appId. For example, appId "app" opens
    // "com.google.firebase.common.prefs:app".
    this.sharedPreferences = deviceProtectedContext.getSharedPreferences("com.google.firebase.common.prefs:" + appId,
        Context.MODE_PRIVATE);
    this.dataCollectionEnabled = new AtomicBoolean(readAutoDataCollectionEnabled());
  }

  /**
   * Below API 24 there is no device-protected storage, so the given context is used as it is. A
   * context already in that storage is also returned unchanged.
   */
  private static Context directBootSafe(Context appContext) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
        || androidx.core.content.ContextCompat.isDeviceProtectedStorage(appContext)) {
      return appContext;
    }

    return androidx.core.content.ContextCompat.createDeviceProtectedStorageContext(appContext);
  }

  /**
   * A saved choice wins, then the manifest meta-data flag, then enabled. A missing package or
   * meta-data entry falls through to enabled.
   */
  private boolean readAutoDataCollectionEnabled() {
    // contains() comes first because getBoolean's default cannot tell a saved true from no saved
    // choice.
    if (sharedPreferences.contains("firebase_data_collection_default_enabled")) {
      return sharedPreferences.getBoolean("firebase_data_collection_default_enabled", true);
    } else {
      try {
        PackageManager packageManager = deviceProtectedContext.getPackageManager();
        if (packageManager != null) {
          ApplicationInfo info = packageManager
              .getApplicationInfo(deviceProtectedContext.getPackageName(), PackageManager.GET_META_DATA);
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
  public boolean isEnabled() {
    return dataCollectionEnabled.get();
  }
}
