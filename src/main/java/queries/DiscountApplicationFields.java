package queries;

import com.shopify.buy3.Storefront;

/**
 * A discount application's fields: its target type, its value (an amount or a percentage) and,
 * for a discount code, whether it applies. __typename comes with the query object.
 */
public final class DiscountApplicationFields {
    public static final DiscountApplicationFields INSTANCE = new DiscountApplicationFields();

    public void define(Storefront.DiscountApplicationQuery discount) {
        discount.startField("targetType");
        discount.startField("value");
        discount._queryBuilder.append("{__typename,...on MoneyV2{amount,currencyCode},...on PricingPercentageValue{percentage}}");
        discount.startInlineFragment("DiscountCodeApplication");
        discount._queryBuilder.append("applicable}");
    }
}
