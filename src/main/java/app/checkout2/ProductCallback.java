/*
 * Callback receiving whether a product lookup found a match.
 */
package app.checkout2;

public interface ProductCallback {
    void onProductResult(boolean found);
}
