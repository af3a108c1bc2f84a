/*
 * Writes the checkoutCompleteWithCreditCardV2 mutation text straight into the mutation's query
 * buffer: it opens the field, appends the checkout id and payment arguments, then selects the
 * checkout's id and readiness, the checkout user errors and the payment's id, readiness and error
 * message.
 */
package app.mutations;

import com.shopify.buy3.Storefront;

import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.GraphQlEscaper;

/** checkoutCompleteWithCreditCardV2 of a checkout: its readiness, the user errors and the payment. */
public final class CheckoutMutationDefinition implements Storefront.MutationQueryDefinition {
    public final ID checkoutId;
    public final Storefront.CreditCardPaymentInputV2 payment;

    public CheckoutMutationDefinition(ID checkoutId, Storefront.CreditCardPaymentInputV2 payment) {
        this.checkoutId = checkoutId;
        this.payment = payment;
    }

    @Override
    public void define(Storefront.MutationQuery mutation) {
        mutation.startField("checkoutCompleteWithCreditCardV2");
        mutation._queryBuilder.append("(checkoutId:");
        // The id goes in as a quoted, escaped GraphQL string, so quotes or backslashes in it
        // cannot end the literal.
        GraphQlEscaper.appendQuotedString(mutation._queryBuilder, checkoutId.id);
        mutation._queryBuilder.append(",payment:");
        // The payment input writes its own GraphQL object here, so these appends must stay in
        // argument order.
        payment.appendTo(mutation._queryBuilder);
        mutation._queryBuilder.append("){checkout{id,ready},checkoutUserErrors{code,field,message},payment{id,ready,errorMessage}}");
    }
}
