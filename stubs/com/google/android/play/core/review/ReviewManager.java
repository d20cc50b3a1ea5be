// Stand-in for Play Core's ReviewManager (Play Core 1.x is not served); the app's
// review.InAppReviewManager implements it, and its flow is a tasks.ReviewTask.
package com.google.android.play.core.review;

import tasks.ReviewTask;

/**
 * Has no launchReviewFlow, unlike Play Core's.
 */
public interface ReviewManager {
    ReviewTask<ReviewInfo> requestReviewFlow();
}
