package model;

/** A product's review summary. */
public class ProductMetafields {
    public float averageRating;
    public Long reviewCount;
}
