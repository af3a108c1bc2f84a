package io.swagger.client.model;

/**
 * Body of POST /api/integration/productReview, a new product review. No member of it is read in this program yet.
 */
public class CreateProductReviewRequest {
}
