package app.mutations;

import com.shopify.buy3.b_2;

import graphql.EntityId;
import graphql.GraphQlEscaper;

/** checkoutCompleteWithCreditCardV2 of a checkout: its readiness, the user errors and the payment. */
public final class CheckoutMutationDefinition implements b_2.v5_2 {
    public final EntityId checkoutId;
    public final b_2.t2_2 payment;

    public CheckoutMutationDefinition(EntityId checkoutId, b_2.t2_2 payment) {
        this.checkoutId = checkoutId;
        this.payment = payment;
    }

    @Override
    public void h(b_2.u5_2 mutation) {
        mutation.b("checkoutCompleteWithCreditCardV2");
        mutation.a.append("(checkoutId:");
        GraphQlEscaper.escape(mutation.a, checkoutId.a);
        mutation.a.append(",payment:");
        payment.a(mutation.a);
        mutation.a.append("){checkout{id,ready},checkoutUserErrors{code,field,message},payment{id,ready,errorMessage}}");
    }
}
