package tasks;

/** Marker type: a null of this type selects PackTask's result-delivery constructor (kind 7). */
public final class ResultMarker {
}
