package app.checkout;

/**
 * Returns !u().l().s() when the result is a success and those fields are present. A null input, a
 * failure or a missing field gives FALSE.
 */
public final class ShippingRequiredCheck implements za.l_2 {
    public static final ShippingRequiredCheck INSTANCE = new ShippingRequiredCheck();

    @Override
    public final Object invoke(final Object p1) {
        s9.b_2 apiResult = (s9.b_2) p1;
        if (apiResult != null && apiResult instanceof s9.b_2.b_3) {
            s9.b_2.b_3 successResult = (s9.b_2.b_3) apiResult;
            s9.g_2 response = successResult.a;
            if (response != null) {
                v9.a_2 data = response.b;
                if (data != null && ((com.shopify.buy3.b_2.t5_2) data).u() != null
                        && ((com.shopify.buy3.b_2.t5_2) successResult.a.b).u().l() != null) {
                    return !((com.shopify.buy3.b_2.t5_2) successResult.a.b).u().l().s();
                }
            }
        }
        return Boolean.FALSE;
    }
}
