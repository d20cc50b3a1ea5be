package app.model.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.Validate;

import crashguard.CrashGuard;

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
      Validate.sdkInitialized();

      JSONObject models = null;

      final Context context = SdkState.applicationContext;
      SharedPreferences preferences =
          context.getSharedPreferences("com.facebook.internal.MODEL_STORE", Context.MODE_PRIVATE);

      String storedModelsStr = preferences.getString("models", null);
      JSONObject storedModels;
      // A missing or empty stored value is treated as an empty set, which forces a fetch below.
      if (storedModelsStr == null || storedModelsStr.isEmpty()) {
        storedModels = new JSONObject();
      } else {
        storedModels = new JSONObject(storedModelsStr);
      }

      long timestamp = preferences.getLong("model_request_timestamp", 0);
      // Fetch new models unless the feature is enabled and a valid stored set exists
      if (!FeatureManager.isEnabled(FeatureManager.Feature.ModelRequest)
          || storedModels.length() == 0
          || !ModelRegistry.isValidTimestamp(timestamp)) {

        // A fetch failure is handed to CrashGuard under the ModelRegistry class, and models
        // stays null.
        if (!CrashGuard.isCrashing(ModelRegistry.class)) {
          try {
            models = ModelRegistry.fetchModels();
          } catch (Throwable th) {
            CrashGuard.handleThrowable(th, ModelRegistry.class);
          }
        }

        // Without fetched models the task stops; the stored models and timestamp are not changed.
        if (models == null) {
          return;
        }
        // Store models JSON and new timestamp
        preferences
            .edit()
            .putString("models", models.toString())
            .putLong("model_request_timestamp", System.currentTimeMillis())
            .apply();
      } else {
        models = storedModels;
      }

      // Models are loaded before they are applied; applying is skipped if ModelRegistry has been
      // flagged.
      ModelRegistry.loadModels(models);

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
