// Stands in for Shopify's Mobile Buy SDK (not served by any registry): its Storefront class, with
// the query builders that write Storefront GraphQL text and the response classes a reply's JSON is
// read into. Nested classes carry the Storefront type names; FieldsInput, ShippingAddressInput,
// Response, Connection, Edge, CheckoutPayload and UnknownNode are the stand-in's own.
package com.shopify.buy3;

import com.shopify.graphql.support.AbstractResponse;
import com.shopify.graphql.support.Arguments;
import com.shopify.graphql.support.GraphQlEscaper;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;
import com.shopify.graphql.support.Query;

import org.joda.time.DateTime;
import org.json.JSONObject;

import java.util.Currency;
import java.util.List;
import java.util.function.Supplier;

/**
 * Writes Storefront GraphQL text and reads replies into objects. query() and mutation() open a
 * StringBuilder and hand a builder over it to the caller's definition. Every nested builder
 * appends its fields, arguments and braces to that same StringBuilder, so the text comes out in
 * the order the definitions run; query() and mutation() close the outer brace last. A reply's JSON
 * is read by the response classes: each child() override picks the class for an object field by
 * the field's name, Response handles the names shared across types, node() picks by __typename,
 * and Connection and Edge build their edges and nodes from suppliers.
 */
public final class Storefront {
    private Storefront() {
    }

    /** A mutation: "mutation {", the fields the definition writes, "}". */
    public static MutationQuery mutation(MutationQueryDefinition definition) {
        StringBuilder text = new StringBuilder("mutation {");
        MutationQuery mutation = new MutationQuery(text);
        definition.define(mutation);
        text.append('}');
        return mutation;
    }

    /** A query: "query {", the fields the definition writes, "}". */
    public static QueryRootQuery query(QueryRootQueryDefinition definition) {
        StringBuilder text = new StringBuilder("query {");
        QueryRootQuery query = new QueryRootQuery(text);
        definition.define(query);
        text.append('}');
        return query;
    }

    // Query builders and the definitions that fill them.

    public interface QueryRootQueryDefinition {
        void define(QueryRootQuery query);
    }

    public interface MutationQueryDefinition {
        void define(MutationQuery mutation);
    }

    public interface NodeQueryDefinition {
        void define(NodeQuery node);
    }

    public interface CheckoutQueryDefinition {
        void define(CheckoutQuery checkout);
    }

    public interface ProductQueryDefinition {
        void define(ProductQuery product);
    }

    public interface ProductVariantQueryDefinition {
        void define(ProductVariantQuery variant);
    }

    public interface ProductConnectionQueryDefinition {
        void define(ProductConnectionQuery connection);
    }

    public interface ArticleConnectionQueryDefinition {
        void define(ArticleConnectionQuery connection);
    }

    public static final class QueryRootQuery extends Query<QueryRootQuery> {
        public QueryRootQuery(StringBuilder text) {
            super(text);
        }

        /** articles(arguments){fields} */
        public void articles(ArticlesArgumentsDefinition arguments, ArticleConnectionQueryDefinition fields) {
            startField("articles");
            ArticlesArguments args = new ArticlesArguments(_queryBuilder);
            arguments.define(args);
            if (!args.firstArgument) {
                _queryBuilder.append(')');
            }
            _queryBuilder.append('{');
            fields.define(new ArticleConnectionQuery(_queryBuilder));
            _queryBuilder.append('}');
        }

        /** node(id:"..."){fields} */
        public void node(ID id, NodeQueryDefinition fields) {
            startField("node");
            _queryBuilder.append("(id:");
            GraphQlEscaper.appendQuotedString(_queryBuilder, id.id);
            _queryBuilder.append("){");
            fields.define(new NodeQuery(_queryBuilder));
            _queryBuilder.append('}');
        }

        /** nodes(ids:["...",...]){fields} */
        public void nodes(List<ID> ids, NodeQueryDefinition fields) {
            startField("nodes");
            _queryBuilder.append("(ids:[");
            for (int i = 0; i < ids.size(); i++) {
                if (i > 0) {
                    _queryBuilder.append(',');
                }
                GraphQlEscaper.appendQuotedString(_queryBuilder, ids.get(i).id);
            }
            _queryBuilder.append("]){");
            fields.define(new NodeQuery(_queryBuilder));
            _queryBuilder.append('}');
        }

        /** products(arguments){fields} */
        public void products(ProductsArgumentsDefinition arguments, ProductConnectionQueryDefinition fields) {
            startField("products");
            ProductsArguments args = new ProductsArguments(_queryBuilder);
            arguments.define(args);
            if (!args.firstArgument) {
                _queryBuilder.append(')');
            }
            _queryBuilder.append('{');
            fields.define(new ProductConnectionQuery(_queryBuilder));
            _queryBuilder.append('}');
        }

        public class ArticlesArguments extends Arguments {
            public ArticlesArguments(StringBuilder text) {
                super(text);
            }
        }

        /**
         * This stub's ProductsArguments, like ArticlesArguments, declares no argument setters of
         * its own, unlike the SDK's, which offers first, after, sortKey, query and reverse.
         */
        public class ProductsArguments extends Arguments {
            public final QueryRootQuery enclosingQuery = QueryRootQuery.this;

            public ProductsArguments(StringBuilder text) {
                super(text);
            }
        }

        public interface ProductsArgumentsDefinition {
            void define(ProductsArguments arguments);
        }

        public interface ArticlesArgumentsDefinition {
            void define(ArticlesArguments arguments);
        }
    }

    public static final class MutationQuery extends Query<MutationQuery> {
        public MutationQuery(StringBuilder text) {
            super(text);
        }
    }

    /** NodeQuery: __typename and id, then an inline fragment per type. */
    public static final class NodeQuery extends Query<NodeQuery> {
        public NodeQuery(StringBuilder text) {
            super(text);
            startField("__typename");
            startField("id");
        }

        /** ...on Checkout{fields} */
        public void onCheckout(CheckoutQueryDefinition fields) {
            startInlineFragment("Checkout");
            fields.define(new CheckoutQuery(_queryBuilder));
            _queryBuilder.append('}');
        }

        /** ...on Product{fields} */
        public void onProduct(ProductQueryDefinition fields) {
            startInlineFragment("Product");
            fields.define(new ProductQuery(_queryBuilder));
            _queryBuilder.append('}');
        }
    }

    public static final class CheckoutQuery extends Query<CheckoutQuery> {
        public CheckoutQuery(StringBuilder text) {
            super(text);
            startField("id");
        }
    }

    public static final class AppliedGiftCardQuery extends Query<AppliedGiftCardQuery> {
        public AppliedGiftCardQuery(StringBuilder text) {
            super(text);
            startField("id");
        }
    }

    public static final class DiscountApplicationQuery extends Query<DiscountApplicationQuery> {
        public DiscountApplicationQuery(StringBuilder text) {
            super(text);
            startField("__typename");
        }
    }

    public static final class MailingAddressQuery extends Query<MailingAddressQuery> {
        public MailingAddressQuery(StringBuilder text) {
            super(text);
            startField("id");
        }

        /** formatted */
        public void formatted() {
            startField("formatted");
        }
    }

    public static final class CheckoutLineItemQuery extends Query<CheckoutLineItemQuery> {
        public CheckoutLineItemQuery(StringBuilder text) {
            super(text);
            startField("id");
        }

        /** variant{fields} */
        public void variant(ProductVariantQueryDefinition fields) {
            startField("variant");
            _queryBuilder.append('{');
            fields.define(new ProductVariantQuery(_queryBuilder));
            _queryBuilder.append('}');
        }
    }

    public static final class ProductVariantQuery extends Query<ProductVariantQuery> {
        public ProductVariantQuery(StringBuilder text) {
            super(text);
            startField("id");
        }

        public class PresentmentPricesArguments extends Arguments {
            public PresentmentPricesArguments(StringBuilder text) {
                super(text);
            }

            /** presentmentCurrencies:[CODE,...] */
            public void presentmentCurrencies(List<?> currencies) {
                startArgument("presentmentCurrencies");
                query.append('[');
                for (int i = 0; i < currencies.size(); i++) {
                    query.append(i > 0 ? "," : "").append(currencies.get(i));
                }
                query.append(']');
            }
        }
    }

    public static final class ProductQuery extends Query<ProductQuery> {
        public ProductQuery(StringBuilder text) {
            super(text);
            startField("id");
        }
    }

    public static final class ProductOptionQuery extends Query<ProductOptionQuery> {
        public ProductOptionQuery(StringBuilder text) {
            super(text);
            startField("id");
        }
    }

    public static final class ProductConnectionQuery extends Query<ProductConnectionQuery> {
        public ProductConnectionQuery(StringBuilder text) {
            super(text);
        }
    }

    public static final class ArticleConnectionQuery extends Query<ArticleConnectionQuery> {
        public ArticleConnectionQuery(StringBuilder text) {
            super(text);
        }
    }

    public static final class CollectionQuery extends Query<CollectionQuery> {
        public CollectionQuery(StringBuilder text) {
            super(text);
            startField("id");
        }

        /** products(arguments){fields} */
        public void products(ProductsArgumentsDefinition arguments, ProductConnectionQueryDefinition fields) {
            startField("products");
            ProductsArguments args = new ProductsArguments(_queryBuilder);
            arguments.define(args);
            if (!args.firstArgument) {
                _queryBuilder.append(')');
            }
            _queryBuilder.append('{');
            fields.define(new ProductConnectionQuery(_queryBuilder));
            _queryBuilder.append('}');
        }

        public class ProductsArguments extends Arguments {
            public final CollectionQuery enclosingQuery = CollectionQuery.this;

            public ProductsArguments(StringBuilder text) {
                super(text);
            }
        }

        public interface ProductsArgumentsDefinition {
            void define(ProductsArguments arguments);
        }
    }

    public static final class ImageQuery extends Query<ImageQuery> {
        public ImageQuery(StringBuilder text) {
            super(text);
        }

        public class TransformedSrcArguments extends Arguments {
            public TransformedSrcArguments(StringBuilder text) {
                super(text);
            }
        }
    }

    public static final class MediaQuery extends Query<MediaQuery> {
        public MediaQuery(StringBuilder text) {
            super(text);
            startField("__typename");
        }
    }

    public static final class VideoQuery extends Query<VideoQuery> {
        public VideoQuery(StringBuilder text) {
            super(text);
            startField("id");
        }
    }

    public static final class BlogQuery extends Query<BlogQuery> {
        public BlogQuery(StringBuilder text) {
            super(text);
            startField("id");
        }
    }

    // Inputs and enums.

    public static final class CheckoutLineItemInput {
        private final int quantity;
        private final ID variantId;

        public CheckoutLineItemInput(int quantity, ID variantId) {
            this.quantity = quantity;
            this.variantId = variantId;
        }

        /** Writes {quantity:N,variantId:"..."}. */
        public void appendTo(StringBuilder text) {
            text.append("{quantity:").append(quantity).append(",variantId:");
            GraphQlEscaper.appendQuotedString(text, variantId.id);
            text.append('}');
        }
    }

    public static final class CheckoutCreateInput {
        public Input<List<CheckoutLineItemInput>> lineItems;
        public Input<CurrencyCode> presentmentCurrencyCode;

        /** Writes {lineItems:[...],presentmentCurrencyCode:CODE}, leaving out the fields not given. */
        public void appendTo(StringBuilder text) {
            text.append('{');
            if (lineItems != null && lineItems.defined) {
                text.append("lineItems:");
                if (lineItems.value == null) {
                    text.append("null");
                } else {
                    text.append('[');
                    for (int i = 0; i < lineItems.value.size(); i++) {
                        text.append(i > 0 ? "," : "");
                        lineItems.value.get(i).appendTo(text);
                    }
                    text.append(']');
                }
            }
            if (presentmentCurrencyCode != null && presentmentCurrencyCode.defined) {
                text.append(lineItems != null && lineItems.defined ? "," : "").append("presentmentCurrencyCode:").append(presentmentCurrencyCode.value);
            }
            text.append('}');
        }
    }

    public static final class CustomerAccessTokenCreateInput {
        private final String email;
        private final String password;

        public CustomerAccessTokenCreateInput(String email, String password) {
            this.email = email;
            this.password = password;
        }

        /** Writes {email:"...",password:"..."}. */
        public void appendTo(StringBuilder text) {
            text.append("{email:");
            GraphQlEscaper.appendQuotedString(text, email);
            text.append(",password:");
            GraphQlEscaper.appendQuotedString(text, password);
            text.append('}');
        }
    }

    /** An input object given field by field: fields holds each name and its value. */
    public static class FieldsInput {
        public final java.util.LinkedHashMap<String, Object> fields = new java.util.LinkedHashMap<>();

        /** Writes {name:value,...}; strings quoted, other values as they print. */
        public void appendTo(StringBuilder text) {
            text.append('{');
            String separator = "";
            for (java.util.Map.Entry<String, Object> field : fields.entrySet()) {
                text.append(separator).append(field.getKey()).append(':');
                if (field.getValue() instanceof String) {
                    GraphQlEscaper.appendQuotedString(text, (String) field.getValue());
                } else if (field.getValue() instanceof FieldsInput) {
                    ((FieldsInput) field.getValue()).appendTo(text);
                } else {
                    text.append(field.getValue());
                }
                separator = ",";
            }
            text.append('}');
        }
    }

    public static final class MailingAddressInput extends FieldsInput {
    }

    public static final class CreditCardPaymentInputV2 extends FieldsInput {
    }

    /** The shipping address submitted to the checkout, a MailingAddressInput */
    public static final class ShippingAddressInput extends FieldsInput {
    }

    /** CurrencyCode: an ISO 4217 code. */
    public static final class CurrencyCode {
        private final String code;

        private CurrencyCode(String code) {
            this.code = code;
        }

        /** The CurrencyCode of a code, or null when it is none. */
        public static CurrencyCode fromGraphQl(String code) {
            // A code that java.util.Currency does not know gives null here. The SDK's CurrencyCode
            // is an enum whose fromGraphQl gives UNKNOWN_VALUE instead.
            try {
                return new CurrencyCode(Currency.getInstance(code).getCurrencyCode());
            } catch (RuntimeException e) {
                return null;
            }
        }

        @Override
        public String toString() {
            return code;
        }
    }

    public enum ProductSortKeys {
        BEST_SELLING, CREATED_AT, ID, PRICE, PRODUCT_TYPE, RELEVANCE, TITLE, UPDATED_AT, VENDOR
    }

    public enum ProductCollectionSortKeys {
        BEST_SELLING, COLLECTION_DEFAULT, CREATED, ID, MANUAL, PRICE, RELEVANCE, TITLE;

        /** The sort key of that name, or null when there is none. */
        public static ProductCollectionSortKeys fromGraphQl(String name) {
            for (ProductCollectionSortKeys key : values()) {
                if (key.name().equals(name)) {
                    return key;
                }
            }
            // An unknown name gives null here. The SDK's generated enum gives UNKNOWN_VALUE
            // instead.
            return null;
        }
    }

    // Responses. Each class names the types of its fields that are objects; the others are read
    // by Response, which knows the fields whose type is the same wherever they appear.

    /** A reply object of a type no caller names, and the base of the typed ones. */
    public static class Response extends AbstractResponse {
        @Override
        protected AbstractResponse child(String field, JSONObject json) {
            switch (field) {
                case "amountUsedV2":
                case "balanceV2":
                case "compareAtPrice":
                case "compareAtPriceV2":
                case "lineItemsSubtotalPrice":
                case "maxVariantPrice":
                case "minVariantPrice":
                case "paymentDueV2":
                case "presentmentAmountUsed":
                case "price":
                case "priceV2":
                case "subtotalPriceV2":
                case "totalPriceV2":
                case "totalTaxV2":
                    return new MoneyV2();
                case "checkout":
                    return new Checkout();
                case "checkoutUserErrors":
                    return new CheckoutUserError();
                case "customer":
                    return new Customer();
                case "customerAccessToken":
                    return new CustomerAccessToken();
                case "customerUserErrors":
                    return new CustomerUserError();
                case "defaultAddress":
                case "shippingAddress":
                    return new MailingAddress();
                case "node":
                case "nodes":
                    return node(json);
                case "pageInfo":
                    return new PageInfo();
                case "payment":
                    return new Payment();
                case "product":
                    return new Product();
                case "variant":
                    return new ProductVariant();
                default:
                    // An object field that no case names becomes a plain Response here. The SDK's
                    // generated response classes throw SchemaViolationError for a field they do
                    // not know.
                    return new Response();
            }
        }

        @Override
        protected Object scalar(String field, Object value) {
            return field.equals("currencyCode") ? CurrencyCode.fromGraphQl((String) value) : super.scalar(field, value);
        }
    }

    /** The object a Node field holds, by its __typename. */
    static Response node(JSONObject json) {
        switch (json.optString("__typename")) {
            case "Checkout":
                return new Checkout();
            case "Collection":
                return new Collection();
            case "MailingAddress":
                return new MailingAddress();
            case "Order":
                return new Order();
            case "Payment":
                return new Payment();
            case "Product":
                return new Product();
            case "ProductVariant":
                return new ProductVariant();
            default:
                return new UnknownNode();
        }
    }

    /** A connection: getEdges() its edges, getPageInfo() its pageInfo. */
    public static class Connection<E extends AbstractResponse> extends Response {
        private final Supplier<E> edge;

        public Connection(Supplier<E> edge) {
            this.edge = edge;
        }

        @Override
        protected AbstractResponse child(String field, JSONObject json) {
            return field.equals("edges") ? edge.get() : super.child(field, json);
        }

        @SuppressWarnings("unchecked")
        public List<E> getEdges() {
            return (List<E>) get("edges");
        }

        public PageInfo getPageInfo() {
            return (PageInfo) get("pageInfo");
        }
    }

    /** An edge: getNode() its node. */
    public static class Edge<N extends AbstractResponse> extends Response {
        private final Supplier<N> node;

        public Edge(Supplier<N> node) {
            this.node = node;
        }

        @Override
        protected AbstractResponse child(String field, JSONObject json) {
            return field.equals("node") && node != null ? node.get() : super.child(field, json);
        }

        @SuppressWarnings("unchecked")
        public N getNode() {
            return (N) get("node");
        }
    }

    public interface Node {
        ID getId();
    }

    public static final class UnknownNode extends Response implements Node {
    }

    public static final class QueryRoot extends Response {
        @Override
        protected AbstractResponse child(String field, JSONObject json) {
            switch (field) {
                case "collection":
                    return new Collection();
                case "collections":
                    return new CollectionConnection();
                case "productRecommendations":
                    return new Product();
                case "products":
                    return new ProductConnection();
                default:
                    return super.child(field, json);
            }
        }

        public Customer getCustomer() {
            return (Customer) get("customer");
        }

        public Node getNode() {
            return (Node) get("node");
        }

        @SuppressWarnings("unchecked")
        public List<Node> getNodes() {
            return (List<Node>) get("nodes");
        }

        public Response getShop() {
            return (Response) get("shop");
        }
    }

    public static final class Mutation extends Response {
        @Override
        protected AbstractResponse child(String field, JSONObject json) {
            switch (field) {
                case "checkoutCreate":
                    return new CheckoutCreatePayload();
                case "checkoutGiftCardsAppend":
                    return new CheckoutGiftCardsAppendPayload();
                case "checkoutLineItemsReplace":
                    return new CheckoutLineItemsReplacePayload();
                case "customerAccessTokenCreate":
                    return new CustomerAccessTokenCreatePayload();
                default:
                    // Every mutation field not named above is read as a CheckoutPayload. The SDK
                    // gives each mutation its own payload class.
                    return new CheckoutPayload();
            }
        }

        public CheckoutPayload getCheckoutAttributesUpdateV2() {
            return (CheckoutPayload) get("checkoutAttributesUpdateV2");
        }

        public CheckoutPayload getCheckoutCompleteWithCreditCardV2() {
            return (CheckoutPayload) get("checkoutCompleteWithCreditCardV2");
        }

        public CheckoutPayload getCheckoutCustomerAssociateV2() {
            return (CheckoutPayload) get("checkoutCustomerAssociateV2");
        }

        public CheckoutPayload getCheckoutDiscountCodeApplyV2() {
            return (CheckoutPayload) get("checkoutDiscountCodeApplyV2");
        }

        public CheckoutPayload getCheckoutGiftCardRemoveV2() {
            return (CheckoutPayload) get("checkoutGiftCardRemoveV2");
        }

        public CheckoutGiftCardsAppendPayload getCheckoutGiftCardsAppend() {
            return (CheckoutGiftCardsAppendPayload) get("checkoutGiftCardsAppend");
        }

        public CheckoutPayload getCheckoutShippingAddressUpdateV2() {
            return (CheckoutPayload) get("checkoutShippingAddressUpdateV2");
        }
    }

    /** The payload of a checkout mutation: getCheckout() its checkout. */
    public static class CheckoutPayload extends Response {
        public Checkout getCheckout() {
            return (Checkout) get("checkout");
        }
    }

    public static final class CheckoutCreatePayload extends CheckoutPayload {
    }

    public static final class CheckoutLineItemsReplacePayload extends CheckoutPayload {
    }

    public static final class CheckoutGiftCardsAppendPayload extends CheckoutPayload {
    }

    public static final class CustomerAccessTokenCreatePayload extends Response {
        @SuppressWarnings("unchecked")
        public List<CustomerUserError> getCustomerUserErrors() {
            return (List<CustomerUserError>) get("customerUserErrors");
        }
    }

    public static final class CheckoutUserError extends Response {
        public String getMessage() {
            return (String) get("message");
        }
    }

    public static final class CustomerUserError extends Response {
        public String getMessage() {
            return (String) get("message");
        }
    }

    public static final class CustomerAccessToken extends Response {
        @Override
        protected Object scalar(String field, Object value) {
            return field.equals("expiresAt") ? new DateTime(value) : super.scalar(field, value);
        }

        public String getAccessToken() {
            return (String) get("accessToken");
        }
    }

    public static final class Customer extends Response {
        @Override
        protected AbstractResponse child(String field, JSONObject json) {
            switch (field) {
                case "addresses":
                    return new MailingAddressConnection();
                case "orders":
                    return new OrderConnection();
                default:
                    return super.child(field, json);
            }
        }

        public String getEmail() {
            return (String) get("email");
        }

        public String getFirstName() {
            return (String) get("firstName");
        }

        public String getLastName() {
            return (String) get("lastName");
        }

        public String getPhone() {
            return (String) get("phone");
        }
    }

    public static final class MailingAddress extends Response implements Node {
        public String getAddress1() {
            return (String) get("address1");
        }

        public String getAddress2() {
            return (String) get("address2");
        }

        public String getCity() {
            return (String) get("city");
        }

        public String getCompany() {
            return (String) get("company");
        }

        public String getCountry() {
            return (String) get("country");
        }

        public String getFirstName() {
            return (String) get("firstName");
        }

        public String getLastName() {
            return (String) get("lastName");
        }

        public String getPhone() {
            return (String) get("phone");
        }

        public String getProvince() {
            return (String) get("province");
        }

        public String getZip() {
            return (String) get("zip");
        }
    }

    public static final class MailingAddressConnection extends Connection<MailingAddressEdge> {
        public MailingAddressConnection() {
            super(MailingAddressEdge::new);
        }
    }

    public static final class MailingAddressEdge extends Edge<MailingAddress> {
        public MailingAddressEdge() {
            super(MailingAddress::new);
        }
    }

    public static final class OrderConnection extends Connection<OrderEdge> {
        public OrderConnection() {
            super(OrderEdge::new);
        }
    }

    public static final class OrderEdge extends Edge<Order> {
        public OrderEdge() {
            super(Order::new);
        }
    }

    public static final class Order extends Response implements Node {
        @Override
        protected AbstractResponse child(String field, JSONObject json) {
            return field.equals("lineItems") ? new Connection<>(OrderLineItemEdge::new) : super.child(field, json);
        }

        @SuppressWarnings("unchecked")
        public Connection<OrderLineItemEdge> getLineItems() {
            return (Connection<OrderLineItemEdge>) get("lineItems");
        }

        public MoneyV2 getTotalPriceV2() {
            return (MoneyV2) get("totalPriceV2");
        }
    }

    public static final class OrderLineItemEdge extends Edge<OrderLineItem> {
        public OrderLineItemEdge() {
            super(OrderLineItem::new);
        }
    }

    public static final class OrderLineItem extends Response {
        public String getTitle() {
            return (String) get("title");
        }

        public ProductVariant getVariant() {
            return (ProductVariant) get("variant");
        }
    }

    public static final class Checkout extends Response implements Node {
        @Override
        protected AbstractResponse child(String field, JSONObject json) {
            switch (field) {
                case "appliedGiftCards":
                    return new AppliedGiftCard();
                case "availableShippingRates":
                    return new AvailableShippingRates();
                case "discountApplications":
                    return new Connection<>(DiscountApplicationEdge::new);
                case "lineItems":
                    return new Connection<>(CheckoutLineItemEdge::new);
                default:
                    return super.child(field, json);
            }
        }

        @SuppressWarnings("unchecked")
        public List<AppliedGiftCard> getAppliedGiftCards() {
            return (List<AppliedGiftCard>) get("appliedGiftCards");
        }

        public AvailableShippingRates getAvailableShippingRates() {
            return (AvailableShippingRates) get("availableShippingRates");
        }

        public CurrencyCode getCurrencyCode() {
            return (CurrencyCode) get("currencyCode");
        }

        @SuppressWarnings("unchecked")
        public Connection<DiscountApplicationEdge> getDiscountApplications() {
            return (Connection<DiscountApplicationEdge>) get("discountApplications");
        }

        @SuppressWarnings("unchecked")
        public Connection<CheckoutLineItemEdge> getLineItems() {
            return (Connection<CheckoutLineItemEdge>) get("lineItems");
        }

        public Boolean getReady() {
            return (Boolean) get("ready");
        }

        public Boolean getRequiresShipping() {
            return (Boolean) get("requiresShipping");
        }

        public MoneyV2 getSubtotalPriceV2() {
            return (MoneyV2) get("subtotalPriceV2");
        }

        public MoneyV2 getTotalPriceV2() {
            return (MoneyV2) get("totalPriceV2");
        }

        public MoneyV2 getTotalTaxV2() {
            return (MoneyV2) get("totalTaxV2");
        }

        /** Sets totalPriceV2. */
        public void setTotalPriceV2(MoneyV2 value) {
            // Returns nothing here, where the SDK's response setters return the object itself so
            // calls can be chained.
            responseData.put("totalPriceV2", value);
        }

        /** Sets totalTaxV2. */
        public void setTotalTaxV2(MoneyV2 value) {
            responseData.put("totalTaxV2", value);
        }
    }

    public static final class AppliedGiftCard extends Response {
    }

    public static final class AvailableShippingRates extends Response {
        @SuppressWarnings("unchecked")
        public List<Response> getShippingRates() {
            return (List<Response>) get("shippingRates");
        }
    }

    public static final class CheckoutLineItemEdge extends Edge<CheckoutLineItem> {
        public CheckoutLineItemEdge() {
            super(CheckoutLineItem::new);
        }
    }

    public static final class CheckoutLineItem extends Response {
        public Integer getQuantity() {
            return (Integer) get("quantity");
        }

        public ProductVariant getVariant() {
            return (ProductVariant) get("variant");
        }
    }

    /** DiscountApplicationEdge; its node's class follows the node's __typename. */
    public static final class DiscountApplicationEdge extends Edge<DiscountApplication> {
        public DiscountApplicationEdge() {
            super(null);
        }

        @Override
        protected AbstractResponse child(String field, JSONObject json) {
            if (field.equals("node")) {
                return "DiscountCodeApplication".equals(json.optString("__typename")) ? new DiscountCodeApplication() : new DiscountApplication();
            }
            return super.child(field, json);
        }
    }

    public static class DiscountApplication extends Response {
        @Override
        protected AbstractResponse child(String field, JSONObject json) {
            if (field.equals("value")) {
                return "PricingPercentageValue".equals(json.optString("__typename")) || json.has("percentage") ? new PricingPercentageValue() : new MoneyV2();
            }
            return super.child(field, json);
        }

        /** __typename */
        public String getGraphQlTypeName() {
            return (String) get("__typename");
        }

        public Object getTargetType() {
            return get("targetType");
        }

        public PricingValue getValue() {
            return (PricingValue) get("value");
        }
    }

    public static final class DiscountCodeApplication extends DiscountApplication {
    }

    /** PricingValue: a MoneyV2 or a PricingPercentageValue. */
    public interface PricingValue {
    }

    public static final class MoneyV2 extends Response implements PricingValue {
        public String getAmount() {
            return (String) get("amount");
        }

        public CurrencyCode getCurrencyCode() {
            return (CurrencyCode) get("currencyCode");
        }
    }

    public static final class PricingPercentageValue extends Response implements PricingValue {
    }

    public static final class ProductVariant extends Response implements Node {
        public Boolean getAvailableForSale() {
            return (Boolean) get("availableForSale");
        }

        public Integer getQuantityAvailable() {
            return (Integer) get("quantityAvailable");
        }
    }

    public static final class Product extends Response implements Node {
        @Override
        protected AbstractResponse child(String field, JSONObject json) {
            switch (field) {
                case "collections":
                    return new CollectionConnection();
                case "variants":
                    return new Connection<>(() -> new Edge<>(ProductVariant::new));
                default:
                    return super.child(field, json);
            }
        }
    }

    public static final class Collection extends Response implements Node {
        @Override
        protected AbstractResponse child(String field, JSONObject json) {
            return field.equals("products") ? new ProductConnection() : super.child(field, json);
        }

        public ProductConnection getProducts() {
            return (ProductConnection) get("products");
        }
    }

    public static final class CollectionConnection extends Connection<CollectionEdge> {
        public CollectionConnection() {
            super(CollectionEdge::new);
        }
    }

    public static final class CollectionEdge extends Edge<Collection> {
        public CollectionEdge() {
            super(Collection::new);
        }
    }

    public static final class ProductConnection extends Connection<ProductEdge> {
        public ProductConnection() {
            super(ProductEdge::new);
        }
    }

    /**
     * Unlike the SDK's ProductEdge, this one has no getNode(); only its cursor has a getter.
     */
    public static final class ProductEdge extends Response {
        @Override
        protected AbstractResponse child(String field, JSONObject json) {
            return field.equals("node") ? new Product() : super.child(field, json);
        }

        public String getCursor() {
            return (String) get("cursor");
        }
    }

    public static final class PageInfo extends Response {
        public Boolean getHasNextPage() {
            return (Boolean) get("hasNextPage");
        }
    }

    public static final class Payment extends Response implements Node {
    }
}
