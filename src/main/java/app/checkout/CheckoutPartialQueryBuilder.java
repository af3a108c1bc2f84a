package app.checkout;

import androidx.appcompat.view.a_2;
import androidx.constraintlayout.core.state.k_2;
import androidx.constraintlayout.core.state.l_2;
import androidx.constraintlayout.core.state.p_2;
import androidx.constraintlayout.core.state.s_2;

import com.shopify.buy3.b_2.a2_2;
import com.shopify.buy3.b_2.b2_2;
import com.shopify.buy3.b_2.b4_2;
import com.shopify.buy3.b_2.b5_2;
import com.shopify.buy3.b_2.d_2;
import com.shopify.buy3.b_2.v1_2;

import java.util.HashSet;
import java.util.Set;

import queries.DiscountApplicationFields;

/**
 * Checkout fields like {@link CheckoutQueryBuilder}, without custom attributes and shipping rates or line.
 */
public class CheckoutPartialQueryBuilder implements b2_2 {
    @Override
    public void a(a2_2 query) {
        query.b("lineItemsSubtotalPrice");
        query.a.append('{');
        k_2.a(query.a, "amount", ',', "currencyCode");
        query.a.append('}');
        query.b("appliedGiftCards");
        query.a.append('{');
        StringBuilder sb = query.a;
        d_2 applied = new d_2(sb);
        applied.b("balanceV2");
        sb.append('{');
        sb.append("amount");
        s_2.a(sb, ',', "currencyCode", '}');
        applied.b("amountUsedV2");
        sb.append('{');
        sb.append("amount");
        s_2.a(sb, ',', "currencyCode", '}');
        applied.b("lastCharacters");
        applied.b("presentmentAmountUsed");
        l_2.a(sb.append('{'), "amount", ',', "currencyCode", '}');
        query.a.append('}');
        query.b("note");
        query.b("webUrl");
        query.b("email");
        query.b("taxesIncluded");
        query.b("requiresShipping");
        query.b("paymentDueV2");
        query.a.append('{');
        k_2.a(query.a, "amount", ',', "currencyCode");
        query.a.append('}');
        query.b("subtotalPriceV2");
        query.a.append('{');
        k_2.a(query.a, "amount", ',', "currencyCode");
        query.a.append('}');
        query.b("totalTaxV2");
        query.a.append('{');
        k_2.a(query.a, "amount", ',', "currencyCode");
        query.a.append('}');
        query.b("ready");
        query.b("currencyCode");
        query.b("discountApplications");
        StringBuilder sb5 = query.a;
        Set<String> set = new HashSet<>();
        Integer discountLimit = 1;
        boolean argumentsEmpty = true;
        if (discountLimit != null) {
            if (!set.add("first")) {
                throw new RuntimeException(a_2.a("Already specified argument ", "first"));
            } else {
                s_2.a(sb5, '(', "first", ':');
                query.a.append(discountLimit);
                argumentsEmpty = false;
            }
        }
        if (!argumentsEmpty) {
            sb5.append(')');
        }
        query.a.append('{');
        StringBuilder sb6 = query.a;
        sb6.append("edges");
        sb6.append('{');
        DiscountApplicationFields discountFields = DiscountApplicationFields.INSTANCE;
        sb6.append("node");
        sb6.append('{');
        discountFields.a(new b4_2(sb6));
        sb6.append('}').append('}');
        query.a.append('}');
        query.b("totalPriceV2");
        query.a.append('{');
        k_2.a(query.a, "amount", ',', "currencyCode");
        query.a.append('}');
        query.b("appliedGiftCards");
        query.a.append('{');
        StringBuilder sb7 = query.a;
        d_2 applied2 = new d_2(sb7);
        applied2.b("balanceV2");
        sb7.append('{');
        sb7.append("amount");
        s_2.a(sb7, ',', "currencyCode", '}');
        applied2.b("amountUsedV2");
        sb7.append('{');
        sb7.append("amount");
        s_2.a(sb7, ',', "currencyCode", '}');
        applied2.b("lastCharacters");
        applied2.b("presentmentAmountUsed");
        l_2.a(sb7.append('{'), "amount", ',', "currencyCode", '}');
        query.a.append('}');
        query.b("shippingAddress");
        query.a.append('{');
        b5_2 address = new b5_2(query.a);
        p_2.a(address, "formattedArea", "company", "address1", "countryCodeV2");
        p_2.a(address, "address2", "city", "province", "country");
        p_2.a(address, "zip", "firstName", "lastName", "name");
        address.b("phone");
        query.a.append('}');

        //append line items Query
        query.b("lineItems");
        StringBuilder sb22 = query.a;
        Set<String> set2 = new HashSet<>();
        Integer lineItemLimit = 250;
        boolean argumentsEmpty2 = true;
        if (lineItemLimit != null) {
            if (!set2.add("first")) {
                throw new RuntimeException(a_2.a("Already specified argument ", "first"));
            } else {
                s_2.a(sb22, '(', "first", ':');
                query.a.append(lineItemLimit);
                argumentsEmpty2 = false;
            }
        }
        if (!argumentsEmpty2) {
            sb22.append(')');
        }
        query.a.append('{');
        StringBuilder sb23 = query.a;
        l_2.a(sb23, "edges", '{', "cursor", ',');
        sb23.append("node");
        sb23.append('{');
        v1_2 lineItem = new v1_2(sb23);
        lineItem.b("title");
        lineItem.b("quantity");
        lineItem.d(CheckoutRequests.buildCheckoutQuery());
        sb23.append('}').append('}');
        query.a.append('}');
    }
}
