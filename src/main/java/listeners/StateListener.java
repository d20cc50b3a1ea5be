/*
 * Told of asset-pack state changes; StateUpdater keeps the registered listeners.
 */
package listeners;

import com.google.android.play.core.assetpacks.AssetPackState;

public interface StateListener {
    void onStateChanged(AssetPackState state);
}
