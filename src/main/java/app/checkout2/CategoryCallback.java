/*
 * Callback receiving one boolean that tells whether a category lookup found a match.
 */
package app.checkout2;

public interface CategoryCallback {
    void onCategoryResult(boolean found);
}
