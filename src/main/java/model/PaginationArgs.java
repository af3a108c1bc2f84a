package model;

/** Sort and paging state of a product list request. sortKey is a Storefront sort key or a search field. */
public class PaginationArgs {
    public Object sortKey;
    public Boolean reverse;
    public boolean descending;
    public boolean firstPage;

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }
}
