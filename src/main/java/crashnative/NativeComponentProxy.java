package crashnative;

import java.util.concurrent.atomic.AtomicReference;

/** Holds the native component once it is available (null until then). */
public final class NativeComponentProxy {
    /**
     * Atomic so a value set on one thread is seen by readers on others.
     */
    public final AtomicReference<NativeComponent> available = new AtomicReference<>();
}
