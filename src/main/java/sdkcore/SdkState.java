package sdkcore;

import android.content.Context;

import java.util.HashSet;

/** The SDK's shared state. */
public final class SdkState {

  /** The logging behaviours turned on. */
  public static HashSet<com.facebook.LoggingBehavior> options = new HashSet<>();

  /** Set when the SDK is initialised. */
  public static volatile Context applicationContext;

  private SdkState() {}
}
