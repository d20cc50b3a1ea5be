// Stand-in for the analytics SDK's feature switch (a build name no served package holds). No
// feature configuration is served here, so every feature answers on.
package com.facebook.internal;

public final class l_2 {

  public enum c_2 {
    ModelRequest
  }

  private l_2() {}

  public static boolean c(c_2 feature) {
    return true;
  }
}
