// Stand-in: a build-time marker class; it only selects one of PackTask's constructors.
package android.support.v4.media;

public final class a_2 {
}
