package app.mutations;

import com.shopify.buy3.b_2;

import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.GraphQlEscaper;

/** checkoutCompleteWithCreditCardV2 of a checkout: its readiness, the user errors and the payment. */
public final class CheckoutMutationDefinition implements b_2.v5_2 {
    public final ID checkoutId;
    public final b_2.t2_2 payment;

    public CheckoutMutationDefinition(ID checkoutId, b_2.t2_2 payment) {
        this.checkoutId = checkoutId;
        this.payment = payment;
    }

    @Override
    public void h(b_2.u5_2 mutation) {
        mutation.startField("checkoutCompleteWithCreditCardV2");
        mutation._queryBuilder.append("(checkoutId:");
        GraphQlEscaper.appendQuotedString(mutation._queryBuilder, checkoutId.id);
        mutation._queryBuilder.append(",payment:");
        payment.a(mutation._queryBuilder);
        mutation._queryBuilder.append("){checkout{id,ready},checkoutUserErrors{code,field,message},payment{id,ready,errorMessage}}");
    }
}
