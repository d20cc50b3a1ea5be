/*
 * A Scroller that multiplies every scroll's duration by scaleFactor, so page animations run slower
 * or faster.
 */
package app.promo;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {
    /**
     * The default of 1 leaves durations unchanged; 2 turns a 250 ms scroll into 500 ms, and the
     * int cast drops any fraction.
     */
    public double scaleFactor = 1;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);

    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Stretch or shorten the scroll by scaleFactor
        super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
    }
}
