// Stand-in for the analytics SDK's initialised check (a build name no served package holds): it
// fails while SdkState.applicationContext is unset.
package com.facebook.internal;

import sdkcore.SdkState;

public final class z_2 {

  private z_2() {}

  public static void e() {
    if (SdkState.applicationContext == null) {
      throw new IllegalStateException("The SDK has not been initialized");
    }
  }
}
