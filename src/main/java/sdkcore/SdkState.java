package sdkcore;

import android.content.Context;

/** The SDK's shared state. */
public final class SdkState {

  /** Set when the SDK is initialised. */
  public static volatile Context applicationContext;

  /**
   * Never instantiated; readers of applicationContext must handle null before initialisation.
   */
  private SdkState() {}
}
