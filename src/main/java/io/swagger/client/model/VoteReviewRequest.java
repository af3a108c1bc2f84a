package io.swagger.client.model;

/**
 * Body of POST /api/integration/productReviewVoteUp, a vote for a review. No member of it is read in this program yet.
 */
public class VoteReviewRequest {
}
