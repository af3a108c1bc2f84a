package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /api/integration/productReviewVoteUp, a vote for a review.
 */
public class VoteReviewRequest {
    @SerializedName("reviewId")
    private String reviewId;

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }
}
