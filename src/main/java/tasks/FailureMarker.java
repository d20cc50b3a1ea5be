package tasks;

/** Marker type: a null of this type selects PackTask's failure-delivery constructor (kind 6). */
public final class FailureMarker {
}
