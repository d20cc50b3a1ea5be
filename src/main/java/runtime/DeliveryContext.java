package runtime;

/** One destination that events are delivered to; schedulers tell them apart by identity. */
public final class DeliveryContext {
}
