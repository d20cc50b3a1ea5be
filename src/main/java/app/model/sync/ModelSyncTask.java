package app.model.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.Validate;

import crashguard.CrashGuard;

import java.util.HashSet;

import org.json.JSONObject;

import sdkcore.SdkState;

/**
 * Loads the stored models, or fetches and stores new ones when needed, then applies them.
 */
public final class ModelSyncTask implements Runnable {

  /**
   * Uses the stored models when allowed and present with a valid timestamp; otherwise it fetches,
   * stores and then applies.
   */
  @Override
  public void run() {
    // Does nothing once this task has been flagged by CrashGuard.
    if (CrashGuard.isCrashing(this)) {
      return;
    }
    try {
      HashSet<com.facebook.LoggingBehavior> features = SdkState.options;
      Validate.sdkInitialized();

      JSONObject features1 = null;

      final Context context = SdkState.applicationContext;
      SharedPreferences mSharedPreferences =
          context.getSharedPreferences("com.facebook.internal.MODEL_STORE", Context.MODE_PRIVATE);

      String storedModelsStr = mSharedPreferences.getString("models", null);
      JSONObject storedModels;
      // A missing or empty stored value is treated as an empty set, which forces a fetch below.
      if (storedModelsStr == null || storedModelsStr.isEmpty()) {
        storedModels = new JSONObject();
      } else {
        storedModels = new JSONObject(storedModelsStr);
      }

      long timestamp = mSharedPreferences.getLong("model_request_timestamp", 0);
      // Fetch new models unless the feature is enabled and a valid stored set exists
      if (!FeatureManager.isEnabled(FeatureManager.Feature.ModelRequest)
          || storedModels.length() == 0
          || !ModelRegistry.isValidTimestamp(timestamp)) {

        // A fetch failure is handed to CrashGuard under the ModelRegistry class, and features1
        // stays null.
        if (!CrashGuard.isCrashing(ModelRegistry.class)) {
          try {
            features1 = ModelRegistry.fetchModels();
          } catch (Throwable th) {
            CrashGuard.handleThrowable(th, ModelRegistry.class);
          }
        }

        // Without fetched models the task stops; the stored models and timestamp are not changed.
        if (features1 == null) {
          return;
        }
        // Store models JSON and new timestamp
        mSharedPreferences
            .edit()
            .putString("models", features1.toString())
            .putLong("model_request_timestamp", System.currentTimeMillis())
            .apply();
      } else {
        features1 = storedModels;
      }

      // Models are loaded before they are applied; applying is skipped if ModelRegistry has been
      // flagged.
      ModelRegistry.loadModels(features1);

      if (!CrashGuard.isCrashing(ModelRegistry.class)) {
        try {
          ModelRegistry.applyModels();
        } catch (Throwable th) {
          CrashGuard.handleThrowable(th, ModelRegistry.class);
        }
      }
    } catch (Exception e) {
      // swallow
    } catch (Throwable th) {
      CrashGuard.handleThrowable(th, this);
    }
  }
}
