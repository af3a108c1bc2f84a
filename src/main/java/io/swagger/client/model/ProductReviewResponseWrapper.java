package io.swagger.client.model;

/**
 * Reply of /api/integration/productReviewPaginated, one page of reviews. No member of it is read in this program yet.
 */
public class ProductReviewResponseWrapper {
}
