/*
 * Holds one static WorkerPool, created with argument 2 when the class loads, as a shared default
 * executor.
 */
package oblanex;

import concurrency.WorkerPool;

public final class Defaults {
    public static final WorkerPool EXECUTOR = new WorkerPool(2);
}
