// Stand-in for Play Core's ReviewManagerFactory (Play Core 1.x is not served): creates the app's
// review.InAppReviewManager.
package com.google.android.play.core.review;

import android.content.Context;

import review.InAppReviewManager;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    /**
     * Context is ignored here, unlike Play Core.
     */
    public static ReviewManager create(Context context) {
        return new InAppReviewManager();
    }
}
