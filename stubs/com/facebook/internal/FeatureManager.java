// Stand-in for the analytics SDK's FeatureManager. No feature configuration is served here, so
// every feature answers on.
package com.facebook.internal;

public final class FeatureManager {

  public enum Feature {
    ModelRequest
  }

  private FeatureManager() {}

  public static boolean isEnabled(Feature feature) {
    return true;
  }
}
