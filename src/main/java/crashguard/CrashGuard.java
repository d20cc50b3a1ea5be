package crashguard;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Shields the SDK's code: a throwable from an object is recorded and the object is flagged, and
 * flagged objects stop running.
 */
public final class CrashGuard {

  private static final String TAG = "CrashGuard";

  /**
   * Weak keys, so flagging does not keep an object alive, and an unreferenced one drops out.
   * Lookups use equals and hashCode.
   */
  private static final Set<Object> crashingObjects =
      Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Object, Boolean>()));

  private CrashGuard() {}

  /** Records {@code th} and flags {@code o}. */
  public static void handleThrowable(Throwable th, Object o) {
    // Flagged before logging, so the flag holds even if logging throws.
    crashingObjects.add(o);
    Log.e(TAG, "Flagged " + o, th);
  }

  /** True once {@code o} has been flagged. */
  public static boolean isCrashing(Object o) {
    return crashingObjects.contains(o);
  }
}
