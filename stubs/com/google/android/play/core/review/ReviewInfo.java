// Stand-in for Play Core's ReviewInfo (Play Core 1.x is not served): the answer to a review
// request. k() is true when no dialog is needed; j() is the confirmation intent the dialog shows.
// The two keep the names the app's build calls.
package com.google.android.play.core.review;

import android.app.PendingIntent;

public final class ReviewInfo {
    private final PendingIntent confirmationIntent;
    private final boolean noOp;

    public ReviewInfo(PendingIntent confirmationIntent, boolean noOp) {
        this.confirmationIntent = confirmationIntent;
        this.noOp = noOp;
    }

    public PendingIntent j() {
        return confirmationIntent;
    }

    public boolean k() {
        return noOp;
    }
}
