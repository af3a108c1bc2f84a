package model;

/** What the variants of the shown product have: low stock, option titles. */
public class VariantStockFlags {
    public boolean hasLowStock;
    public boolean hasOptionTitle;
}
