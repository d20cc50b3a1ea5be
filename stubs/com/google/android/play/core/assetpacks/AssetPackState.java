// Stand-in for Play Core's com.google.android.play.core.assetpacks.AssetPackState (the state of
// one asset pack, which Maven Central does not serve); the library only hands it on to listeners.
package com.google.android.play.core.assetpacks;

/**
 * Has none of the real class's state getters.
 */
public class AssetPackState {
}
