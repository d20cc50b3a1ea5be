// Stand-in for the analytics SDK's Validate.sdkInitialized(): it fails while
// SdkState.applicationContext is unset.
package com.facebook.internal;

import sdkcore.SdkState;

public final class Validate {

  private Validate() {}

  public static void sdkInitialized() {
    if (SdkState.applicationContext == null) {
      // Throws IllegalStateException, whereas the SDK throws FacebookSdkNotInitializedException.
      throw new IllegalStateException("The SDK has not been initialized");
    }
  }
}
