/*
 * Serves Storefront GraphQL requests from an in-memory catalog. `execute` parses the text and
 * keeps its fragments and variables in fields for the rest of that request. `root` or `mutate`
 * picks each top-level value, and `shape`, `select` and `resolve` walk the selection over the
 * catalog maps, with `Checkout` working out the totals. Mutations edit those same maps and index
 * any new objects, so later requests see the changes. The request-handling entry points are
 * synchronized, so one request at a time uses the shared per-request fields.
 */
package shopserver;

import graphql.language.ArrayValue;
import graphql.language.BooleanValue;
import graphql.language.Document;
import graphql.language.EnumValue;
import graphql.language.Field;
import graphql.language.FloatValue;
import graphql.language.FragmentDefinition;
import graphql.language.FragmentSpread;
import graphql.language.InlineFragment;
import graphql.language.IntValue;
import graphql.language.ObjectField;
import graphql.language.ObjectValue;
import graphql.language.OperationDefinition;
import graphql.language.Selection;
import graphql.language.SelectionSet;
import graphql.language.StringValue;
import graphql.language.TypeName;
import graphql.language.Value;
import graphql.language.VariableReference;
import graphql.parser.Parser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Shopify's Storefront GraphQL API of one shop: runs the query and mutation text the
 * app's Storefront client posts against the catalog (catalog.json), kept in memory. graphql-java
 * parses the text; each selected field is read by name from the catalog's objects, or worked out
 * where the API computes it (prices in a currency, availability, checkout totals, connections and
 * their pages). Mutations change the catalog, so later replies show them. Ids go out as the API
 * before 2022-04 gave them, base64 text of "gid://shopify/Type/n", and come in either way.
 */
final class Storefront {
    /** The interfaces an inline fragment may name, with the types that implement them. */
    private static final Map<String, List<String>> INTERFACES = Map.of(
            "Media", List.of("Video", "MediaImage", "ExternalVideo", "Model3d"),
            "DiscountApplication", List.of("AutomaticDiscountApplication", "DiscountCodeApplication", "ManualDiscountApplication", "ScriptDiscountApplication"),
            "PricingValue", List.of("MoneyV2", "PricingPercentageValue"),
            "DisplayableError", List.of("CheckoutUserError", "CustomerUserError", "UserError"));
    private static final Pattern TERM = Pattern.compile("(-?)(?:(\\w+):)?(\"[^\"]*\"|\\S+)");

    final Map<String, Object> catalog;
    final Map<String, Object> shop;
    /** Every catalog object with an id, by its gid, and the object each one sits in. */
    private final Map<String, Map<String, Object>> nodes = new HashMap<>();
    private final Map<String, Map<String, Object>> parents = new HashMap<>();
    /** Customer access tokens: token to customer gid, and token to its expiry. */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Instant> expiries = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 10000;
    private Map<String, FragmentDefinition> fragments;
    private Map<String, Object> variables;

    Storefront(Map<String, Object> catalog) {
        this.catalog = catalog;
        this.shop = ShopServer.map(catalog.get("shop"));
        index(catalog, null);
    }

    String domain() {
        return (String) shop.get("myshopifyDomain");
    }

    String currency() {
        return (String) ShopServer.map(shop.get("paymentSettings")).get("currencyCode");
    }

    List<Map<String, Object>> all(String kind) {
        return ShopServer.list(catalog.get(kind));
    }

    Map<String, Object> node(Object id) {
        return nodes.get(gid(id));
    }

    /** The customer of a valid access token, or null. */
    synchronized Map<String, Object> customer(Object token) {
        Instant expiry = expiries.get(token);
        return expiry == null || expiry.isBefore(Instant.now()) ? null : nodes.get(tokens.get(token));
    }

    /**
     * The delivery options of the checkout with a token (its id's last part): the shop's shipping
     * rates in the checkout's currency, or null for an unknown checkout.
     */
    synchronized List<Object> deliveryOptions(String token) {
        for (Map<String, Object> node : nodes.values()) {
            if (type(node).equals("Checkout") && number(node.get("id")).equals(token)) {
                Checkout checkout = new Checkout(node);
                List<Object> options = new ArrayList<>();
                all("shippingRates").forEach(rate -> options.add(checkout.shippingRate(rate)));
                return options;
            }
        }
        return null;
    }

    private void index(Object value, Map<String, Object> parent) {
        if (value instanceof Map) {
            Map<String, Object> object = ShopServer.map(value);
            Object id = object.get("id");
            Map<String, Object> owner = parent;
            if (id instanceof String && ((String) id).startsWith("gid://")) {
                nodes.put((String) id, object);
                if (parent != null) {
                    parents.put((String) id, parent);
                }
                owner = object;
            }
            for (Object field : new ArrayList<>(object.values())) {
                index(field, owner);
            }
        } else if (value instanceof List) {
            for (Object item : (List<?>) value) {
                index(item, parent);
            }
        }
    }

    /** An id as the catalog keeps it: a base64 id is decoded to its gid; other text stays. */
    static String gid(Object id) {
        String text = String.valueOf(id);
        if (!text.startsWith("gid://")) {
            try {
                String decoded = new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
                if (decoded.startsWith("gid://")) {
                    return decoded;
                }
            } catch (IllegalArgumentException e) {
                return text;
            }
        }
        return text;
    }

    /** The number at the end of a gid: "gid://shopify/Product/1001" gives "1001". */
    static String number(Object id) {
        String gid = gid(id).replaceAll("\\?.*", "");
        return gid.substring(gid.lastIndexOf('/') + 1);
    }

    static String type(Map<String, Object> object) {
        Object type = object.get("__typename");
        if (type != null) {
            return (String) type;
        }
        Object id = object.get("id");
        return id instanceof String && ((String) id).startsWith("gid://shopify/") ? ((String) id).split("/")[3] : "Object";
    }

    /** Runs one request: {"data": ..., "errors": [...]} as the API answers it. */
    synchronized Map<String, Object> execute(String text, Map<String, Object> variables) {
        Map<String, Object> reply = new LinkedHashMap<>();
        List<Object> errors = new ArrayList<>();
        Document document;
        try {
            document = Parser.parse(text);
        } catch (RuntimeException e) {
            errors.add(Map.of("message", "Parse error: " + e.getMessage()));
            reply.put("errors", errors);
            return reply;
        }
        this.fragments = new HashMap<>();
        for (FragmentDefinition fragment : document.getDefinitionsOfType(FragmentDefinition.class)) {
            fragments.put(fragment.getName(), fragment);
        }
        // Variables are neither type-checked nor filled from the operation's declared default
        // values, so a variable the request leaves out reads as null here. A GraphQL server would
        // apply the declared default.
        this.variables = variables == null ? Map.of() : variables;
        // Only the first operation in the document runs and no operation name is read. A GraphQL
        // server runs the operation the request names, and rejects a document with several
        // operations when no name is given.
        OperationDefinition operation = document.getDefinitionsOfType(OperationDefinition.class).get(0);
        boolean mutation = operation.getOperation() == OperationDefinition.Operation.MUTATION;
        Map<String, Object> data = new LinkedHashMap<>();
        for (Selection<?> selection : operation.getSelectionSet().getSelections()) {
            Field field = (Field) selection;
            try {
                // Each top-level field fails on its own, getting a null value plus an error while
                // the others still run. The real API validates the whole document first, and an
                // unknown field there gives errors with no data at all.
                data.put(key(field), shape(mutation ? mutate(field) : root(field), field));
            } catch (IllegalArgumentException e) {
                errors.add(Map.of("message", e.getMessage(), "path", List.of(key(field))));
                data.put(key(field), null);
            }
        }
        reply.put("data", data);
        if (!errors.isEmpty()) {
            reply.put("errors", errors);
        }
        return reply;
    }

    private static String key(Field field) {
        return field.getAlias() != null ? field.getAlias() : field.getName();
    }

    private Map<String, Object> args(Field field) {
        Map<String, Object> args = new HashMap<>();
        field.getArguments().forEach(argument -> args.put(argument.getName(), value(argument.getValue())));
        return args;
    }

    private Object value(Value<?> value) {
        if (value instanceof StringValue) {
            return ((StringValue) value).getValue();
        } else if (value instanceof IntValue) {
            return ((IntValue) value).getValue().longValue();
        } else if (value instanceof FloatValue) {
            return ((FloatValue) value).getValue();
        } else if (value instanceof BooleanValue) {
            return ((BooleanValue) value).isValue();
        } else if (value instanceof EnumValue) {
            return ((EnumValue) value).getName();
        } else if (value instanceof ArrayValue) {
            List<Object> list = new ArrayList<>();
            ((ArrayValue) value).getValues().forEach(item -> list.add(value(item)));
            return list;
        } else if (value instanceof ObjectValue) {
            Map<String, Object> object = new LinkedHashMap<>();
            for (ObjectField field : ((ObjectValue) value).getObjectFields()) {
                object.put(field.getName(), value(field.getValue()));
            }
            return object;
        } else if (value instanceof VariableReference) {
            return variables.get(((VariableReference) value).getName());
        }
        return null;
    }

    // Selections.

    /** A field's value as its selection asks: objects by their fields, lists item by item, connections paged. */
    private Object shape(Object value, Field field) {
        SelectionSet selection = field.getSelectionSet();
        if (value instanceof String && selection != null) {
            value = node(value);
        }
        if (value == null || selection == null) {
            return value;
        }
        if (value instanceof List) {
            if (has(selection, "edges") || has(selection, "pageInfo")) {
                return select(connection((List<?>) value, args(field)), selection);
            }
            List<Object> items = new ArrayList<>();
            for (Object item : (List<?>) value) {
                items.add(shape(item, field));
            }
            return items;
        }
        return select(ShopServer.map(value), selection);
    }

    private static boolean has(SelectionSet selection, String name) {
        return selection.getSelections().stream().anyMatch(item -> item instanceof Field && ((Field) item).getName().equals(name));
    }

    private Map<String, Object> select(Map<String, Object> object, SelectionSet selection) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Selection<?> item : selection.getSelections()) {
            if (item instanceof Field) {
                Field field = (Field) item;
                out.put(key(field), field.getName().equals("__typename") ? type(object) : shape(resolve(object, field), field));
            } else if (item instanceof InlineFragment) {
                InlineFragment fragment = (InlineFragment) item;
                if (is(object, fragment.getTypeCondition())) {
                    out.putAll(select(object, fragment.getSelectionSet()));
                }
            } else if (item instanceof FragmentSpread) {
                FragmentDefinition fragment = fragments.get(((FragmentSpread) item).getName());
                if (fragment != null && is(object, fragment.getTypeCondition())) {
                    out.putAll(select(object, fragment.getSelectionSet()));
                }
            }
        }
        return out;
    }

    private static boolean is(Map<String, Object> object, TypeName condition) {
        if (condition == null) {
            return true;
        }
        String name = condition.getName();
        return name.equals(type(object)) || INTERFACES.getOrDefault(name, List.of()).contains(type(object))
                || name.equals("Node") && object.containsKey("id");
    }

    /** A page of a list: first/after/last/before/reverse, sortKey and query, as edges, nodes and pageInfo. */
    private Map<String, Object> connection(List<?> list, Map<String, Object> args) {
        List<Object> items = new ArrayList<>();
        for (Object item : list) {
            Object object = item instanceof String && ((String) item).startsWith("gid://") ? node(item) : item;
            if (object != null) {
                items.add(object);
            }
        }
        if (args.get("query") != null) {
            items.removeIf(item -> !(item instanceof Map) || !matches(ShopServer.map(item), (String) args.get("query")));
        }
        sort(items, (String) args.get("sortKey"));
        if (Boolean.TRUE.equals(args.get("reverse"))) {
            Collections.reverse(items);
        }
        // A connection given neither first nor last returns every item, and first or last has no
        // upper bound. The Storefront API requires one of the two and caps it at 250.
        int end = items.size();
        int start = args.get("after") == null ? 0 : Math.min(end, cursor(args.get("after")) + 1);
        if (args.get("before") != null) {
            end = Math.max(start, Math.min(end, cursor(args.get("before"))));
        }
        if (args.get("first") != null) {
            end = Math.min(end, start + ((Number) args.get("first")).intValue());
        }
        if (args.get("last") != null) {
            start = Math.max(start, end - ((Number) args.get("last")).intValue());
        }
        List<Object> edges = new ArrayList<>();
        for (int i = start; i < end; i++) {
            Map<String, Object> edge = new LinkedHashMap<>();
            edge.put("cursor", cursor(i));
            edge.put("node", items.get(i));
            edges.add(edge);
        }
        Map<String, Object> pageInfo = new LinkedHashMap<>();
        pageInfo.put("hasNextPage", end < items.size());
        pageInfo.put("hasPreviousPage", start > 0);
        pageInfo.put("startCursor", start < end ? cursor(start) : null);
        pageInfo.put("endCursor", start < end ? cursor(end - 1) : null);
        Map<String, Object> connection = new LinkedHashMap<>();
        connection.put("edges", edges);
        connection.put("nodes", items.subList(start, end));
        connection.put("pageInfo", pageInfo);
        return connection;
    }

    private static String cursor(int index) {
        return Base64.getEncoder().encodeToString(("cursor:" + index).getBytes(StandardCharsets.UTF_8));
    }

    private static int cursor(Object cursor) {
        try {
            return Integer.parseInt(new String(Base64.getDecoder().decode((String) cursor), StandardCharsets.UTF_8).substring(7));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Orders by a sort key: PRICE by the lowest price, ID by number, others by the field of that name; RELEVANCE, BEST_SELLING and the collection's own order keep the catalog's. */
    void sort(List<?> items, String sortKey) {
        if (sortKey == null || List.of("RELEVANCE", "BEST_SELLING", "COLLECTION_DEFAULT", "MANUAL").contains(sortKey)) {
            return;
        }
        Comparator<Object> order;
        if (sortKey.equals("PRICE")) {
            order = Comparator.comparing(item -> lowestPrice(ShopServer.map(item)));
        } else if (sortKey.equals("ID")) {
            order = Comparator.comparing(item -> Long.parseLong(number(ShopServer.map(item).get("id"))));
        } else {
            String field = sortKey.equals("CREATED") ? "createdAt" : camel(sortKey);
            order = Comparator.comparing(item -> String.valueOf(ShopServer.map(item).getOrDefault(field, "")));
        }
        ((List<Object>) items).sort(order);
    }

    private static String camel(String name) {
        StringBuilder text = new StringBuilder();
        for (String word : name.toLowerCase().split("_")) {
            text.append(text.length() == 0 ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1));
        }
        return text.toString();
    }

    /**
     * Shopify's search syntax, in part: terms joined by AND (or spaces), each "field:value" or a
     * plain word, "-" before a term negating it, a trailing "*" matching a prefix. tag matches one
     * of the tags; a plain word the title, tags, vendor, type or handle; other fields their value.
     */
    boolean matches(Map<String, Object> object, String query) {
        Matcher terms = TERM.matcher(query);
        while (terms.find()) {
            String field = terms.group(2);
            String value = terms.group(3).replace("\"", "").toLowerCase();
            // OR is skipped like AND, so every remaining term must hold and "a OR b" filters as "a
            // AND b". Shopify's search syntax treats OR as a disjunction.
            if (field == null && (value.equals("and") || value.equals("or"))) {
                continue;
            }
            boolean prefix = value.endsWith("*");
            String text = prefix ? value.substring(0, value.length() - 1) : value;
            boolean match;
            if (field == null) {
                match = List.of("title", "tags", "vendor", "productType", "handle").stream().anyMatch(name -> contains(object.get(name), text));
            } else if (field.equals("tag")) {
                match = ((List<?>) object.getOrDefault("tags", List.of())).stream()
                        .anyMatch(tag -> prefix ? String.valueOf(tag).toLowerCase().startsWith(text) : String.valueOf(tag).equalsIgnoreCase(text));
            } else if (field.equals("available_for_sale")) {
                match = Boolean.parseBoolean(text) == variants(object).stream().anyMatch(this::available);
            } else if (field.equals("id")) {
                match = number(object.get("id")).equals(text);
            } else {
                match = contains(object.get(camel(field)), text);
            }
            if (match == terms.group(1).equals("-")) {
                return false;
            }
        }
        return true;
    }

    private static boolean contains(Object value, String text) {
        if (value instanceof List) {
            return ((List<?>) value).stream().anyMatch(item -> contains(item, text));
        }
        return value != null && String.valueOf(value).toLowerCase().contains(text);
    }

    // Fields the API works out.

    private List<Map<String, Object>> variants(Map<String, Object> product) {
        return ShopServer.list(product.getOrDefault("variants", List.of()));
    }

    private boolean available(Map<String, Object> variant) {
        Object quantity = variant.get("quantityAvailable");
        return quantity == null || ((Number) quantity).longValue() > 0;
    }

    private BigDecimal lowestPrice(Map<String, Object> product) {
        return variants(product).stream().map(variant -> new BigDecimal((String) variant.get("price"))).min(BigDecimal::compareTo).orElse(BigDecimal.ZERO);
    }

    /** An amount of the shop's currency in another, by the catalog's exchange rates. */
    BigDecimal convert(Object amount, String currency) {
        Map<String, Object> rates = ShopServer.map(catalog.get("exchangeRates"));
        if (!rates.containsKey(currency)) {
            throw new IllegalArgumentException("Unsupported currency " + currency);
        }
        return new BigDecimal(String.valueOf(amount)).multiply(new BigDecimal((String) rates.get(currency)))
                .divide(new BigDecimal((String) rates.get(currency())), 2, RoundingMode.HALF_UP);
    }

    static Map<String, Object> money(BigDecimal amount, String currency) {
        Map<String, Object> money = new LinkedHashMap<>();
        money.put("__typename", "MoneyV2");
        money.put("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        money.put("currencyCode", currency);
        return money;
    }

    private Object resolve(Map<String, Object> object, Field field) {
        String name = field.getName();
        Map<String, Object> args = args(field);
        if (object.containsKey("originalSrc") && List.of("transformedSrc", "src", "url").contains(name)) {
            return transformed((String) object.get("originalSrc"), args);
        }
        switch (type(object) + "." + name) {
            case "Product.priceRange":
            case "Product.compareAtPriceRange": {
                String price = name.equals("priceRange") ? "price" : "compareAtPrice";
                List<BigDecimal> prices = new ArrayList<>();
                variants(object).stream().filter(variant -> variant.get(price) != null).forEach(variant -> prices.add(new BigDecimal((String) variant.get(price))));
                Map<String, Object> range = new LinkedHashMap<>();
                range.put("minVariantPrice", money(prices.stream().min(BigDecimal::compareTo).orElse(BigDecimal.ZERO), currency()));
                range.put("maxVariantPrice", money(prices.stream().max(BigDecimal::compareTo).orElse(BigDecimal.ZERO), currency()));
                return range;
            }
            case "Product.availableForSale":
                return variants(object).stream().anyMatch(this::available);
            case "Product.totalInventory":
                return variants(object).stream().mapToLong(variant -> ((Number) variant.getOrDefault("quantityAvailable", 0L)).longValue()).sum();
            case "Product.onlineStoreUrl":
                return "https://" + domain() + "/products/" + object.get("handle");
            case "Product.collections": {
                List<Object> collections = new ArrayList<>();
                all("collections").stream().filter(collection -> ShopServer.list(collection.get("products")).contains(object.get("id"))).forEach(collections::add);
                return collections;
            }
            case "Product.featuredImage":
                return ShopServer.list(object.get("images")).stream().findFirst().orElse(null);
            case "Product.description":
            case "Collection.description":
                return String.valueOf(object.get("descriptionHtml")).replaceAll("<[^>]*>", "");
            case "Article.content":
                return String.valueOf(object.get("contentHtml")).replaceAll("<[^>]*>", "");
            case "Article.blog":
            case "ProductVariant.product":
                return parents.get(object.get("id"));
            case "ProductVariant.availableForSale":
                return available(object);
            case "ProductVariant.currentlyNotInStock":
                return !available(object);
            case "ProductVariant.title": {
                List<String> values = new ArrayList<>();
                ShopServer.list(object.get("selectedOptions")).forEach(option -> values.add((String) option.get("value")));
                return String.join(" / ", values);
            }
            case "ProductVariant.requiresShipping":
                return object.getOrDefault("requiresShipping", true);
            case "ProductVariant.price":
            case "ProductVariant.compareAtPrice":
                return field.getSelectionSet() == null || object.get(name) == null ? object.get(name) : money(new BigDecimal((String) object.get(name)), currency());
            case "ProductVariant.priceV2":
            case "ProductVariant.compareAtPriceV2": {
                Object amount = object.get(name.replace("V2", ""));
                return amount == null ? null : money(new BigDecimal((String) amount), currency());
            }
            case "ProductVariant.presentmentPrices": {
                List<Object> prices = new ArrayList<>();
                List<?> currencies = args.containsKey("presentmentCurrencies") ? (List<?>) args.get("presentmentCurrencies")
                        : ShopServer.list(ShopServer.map(shop.get("paymentSettings")).get("enabledPresentmentCurrencies"));
                for (Object currency : currencies) {
                    Map<String, Object> price = new LinkedHashMap<>();
                    price.put("price", money(convert(object.get("price"), (String) currency), (String) currency));
                    Object compareAt = object.get("compareAtPrice");
                    price.put("compareAtPrice", compareAt == null ? null : money(convert(compareAt, (String) currency), (String) currency));
                    prices.add(price);
                }
                return prices;
            }
            case "Customer.password":
                return null;
            case "Customer.displayName":
                return object.get("firstName") + " " + object.get("lastName");
            case "MailingAddress.name":
                return object.get("firstName") + " " + object.get("lastName");
            case "MailingAddress.countryCodeV2":
                return object.get("countryCode");
            case "MailingAddress.formattedArea":
                return join(", ", object.get("city"), object.get("province"), object.get("country"));
            case "MailingAddress.formatted":
                return List.of(join(" ", object.get("address1"), object.get("address2")), join(" ", object.get("zip"), object.get("city")),
                        String.valueOf(object.get("country"))).stream().filter(line -> !line.isEmpty()).toList();
            case "CheckoutLineItem.title":
                return parents.get(object.get("variant")).get("title");
            default:
                return type(object).equals("Checkout") ? new Checkout(object).field(name) : object.get(name);
        }
    }

    private static String join(String separator, Object... parts) {
        List<String> texts = new ArrayList<>();
        for (Object part : parts) {
            if (part != null && !String.valueOf(part).isEmpty()) {
                texts.add(String.valueOf(part));
            }
        }
        return String.join(separator, texts);
    }

    /** The CDN address of an image at a size: "_200x300", a crop and a scale before the extension. */
    private static String transformed(String source, Map<String, Object> args) {
        if (args.get("maxWidth") == null && args.get("maxHeight") == null) {
            return source;
        }
        StringBuilder suffix = new StringBuilder("_").append(args.getOrDefault("maxWidth", "")).append('x').append(args.getOrDefault("maxHeight", ""));
        if (args.get("crop") != null) {
            suffix.append("_crop_").append(String.valueOf(args.get("crop")).toLowerCase());
        }
        if (args.get("scale") != null && ((Number) args.get("scale")).intValue() > 1) {
            suffix.append('@').append(args.get("scale")).append('x');
        }
        int dot = source.lastIndexOf('.');
        return dot < source.lastIndexOf('/') ? source + suffix : source.substring(0, dot) + suffix + source.substring(dot);
    }

    /** The totals of a checkout, worked out from its lines, discount, shipping rate and gift cards in its currency. */
    private final class Checkout {
        final Map<String, Object> checkout;
        final String currency;
        final BigDecimal lines;
        final BigDecimal subtotal;
        final BigDecimal shipping;
        final BigDecimal tax;
        final BigDecimal total;
        final Map<String, Object> discount;
        final Map<String, Object> rate;

        Checkout(Map<String, Object> checkout) {
            this.checkout = checkout;
            currency = (String) checkout.get("currencyCode");
            BigDecimal sum = BigDecimal.ZERO;
            for (Map<String, Object> line : ShopServer.list(checkout.get("lineItems"))) {
                sum = sum.add(convert(node(line.get("variant")).get("price"), currency).multiply(BigDecimal.valueOf(((Number) line.get("quantity")).longValue())));
            }
            lines = sum;
            discount = code("discountCodes", checkout.get("discountCode"));
            BigDecimal off = BigDecimal.ZERO;
            if (discount != null && discount.get("percentage") != null) {
                off = lines.multiply(BigDecimal.valueOf(((Number) discount.get("percentage")).longValue())).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
            } else if (discount != null && discount.get("amount") != null) {
                off = convert(discount.get("amount"), currency).min(lines);
            }
            subtotal = lines.subtract(off);
            rate = all("shippingRates").stream().filter(item -> item.get("handle").equals(checkout.get("shippingRateHandle"))).findFirst().orElse(null);
            shipping = rate == null || discount != null && Boolean.TRUE.equals(discount.get("freeShipping")) ? BigDecimal.ZERO : convert(rate.get("price"), currency);
            // Tax is one flat catalog rate applied to the subtotal plus shipping. Shopify works
            // tax out from the shop's tax settings and the shipping address.
            BigDecimal taxRate = new BigDecimal((String) catalog.get("taxRate"));
            BigDecimal taxed = subtotal.add(shipping);
            boolean included = Boolean.TRUE.equals(catalog.get("taxesIncluded"));
            tax = included ? taxed.subtract(taxed.divide(BigDecimal.ONE.add(taxRate), 2, RoundingMode.HALF_UP)) : taxed.multiply(taxRate).setScale(2, RoundingMode.HALF_UP);
            total = included ? taxed : taxed.add(tax);
        }

        Object field(String name) {
            switch (name.replace("V2", "")) {
                case "lineItemsSubtotalPrice":
                    return money(lines, currency);
                case "subtotalPrice":
                    return money(subtotal, currency);
                case "totalTax":
                    return money(tax, currency);
                case "totalPrice":
                    return money(total, currency);
                case "paymentDue": {
                    BigDecimal due = total;
                    for (Map<String, Object> card : giftCards()) {
                        due = due.subtract(new BigDecimal((String) ShopServer.map(card.get("amountUsedV2")).get("amount")));
                    }
                    return money(due, currency);
                }
                case "appliedGiftCards":
                    return giftCards();
                case "taxesIncluded":
                    return catalog.get("taxesIncluded");
                case "requiresShipping":
                    return ShopServer.list(checkout.get("lineItems")).stream().anyMatch(line -> !Boolean.FALSE.equals(node(line.get("variant")).get("requiresShipping")));
                case "ready":
                    // Always true here. The real API can report a checkout as not ready while it
                    // is still calculating.
                    return true;
                case "webUrl":
                    return "https://" + domain() + "/checkouts/" + number(checkout.get("id"));
                case "orderStatusUrl":
                    return checkout.get("completedAt") == null ? null : "https://" + domain() + "/orders/" + number(checkout.get("order"));
                case "shippingLine":
                    return rate == null ? null : shippingRate(rate);
                case "availableShippingRates": {
                    Map<String, Object> rates = new LinkedHashMap<>();
                    rates.put("ready", true);
                    List<Object> list = new ArrayList<>();
                    all("shippingRates").forEach(item -> list.add(shippingRate(item)));
                    rates.put("shippingRates", checkout.get("shippingAddress") == null ? null : list);
                    return rates;
                }
                case "discountApplications": {
                    if (discount == null) {
                        return List.of();
                    }
                    Map<String, Object> application = new LinkedHashMap<>();
                    application.put("__typename", "DiscountCodeApplication");
                    application.put("code", discount.get("code"));
                    application.put("applicable", true);
                    application.put("allocationMethod", "ACROSS");
                    application.put("targetSelection", "ALL");
                    application.put("targetType", discount.get("freeShipping") != null ? "SHIPPING_LINE" : "LINE_ITEM");
                    application.put("value", discount.get("percentage") != null
                            ? Map.of("__typename", "PricingPercentageValue", "percentage", discount.get("percentage"))
                            : money(discount.get("amount") != null ? convert(discount.get("amount"), currency) : shipping, currency));
                    return List.of(application);
                }
                default:
                    return checkout.get(name);
            }
        }

        private Map<String, Object> shippingRate(Map<String, Object> rate) {
            Map<String, Object> line = new LinkedHashMap<>(rate);
            line.put("priceV2", money(convert(rate.get("price"), currency), currency));
            line.put("price", line.get("priceV2"));
            return line;
        }

        /** The applied gift cards, each using what is left of the total, in the order they were added. */
        private List<Map<String, Object>> giftCards() {
            List<Map<String, Object>> cards = new ArrayList<>();
            BigDecimal left = total;
            for (Map<String, Object> applied : ShopServer.list(checkout.get("giftCards"))) {
                BigDecimal balance = convert(code("giftCards", applied.get("code")).get("balance"), currency);
                BigDecimal used = balance.min(left);
                left = left.subtract(used);
                Map<String, Object> card = new LinkedHashMap<>();
                card.put("id", applied.get("id"));
                String code = (String) applied.get("code");
                card.put("lastCharacters", code.substring(Math.max(0, code.length() - 4)));
                card.put("balanceV2", money(balance.subtract(used), currency));
                card.put("amountUsedV2", money(used, currency));
                card.put("presentmentAmountUsed", money(used, currency));
                cards.add(card);
            }
            return cards;
        }
    }

    /** A discount or gift card code of the catalog, whatever its case. */
    private Map<String, Object> code(String kind, Object code) {
        return code == null ? null : all(kind).stream().filter(item -> ((String) item.get("code")).equalsIgnoreCase((String) code)).findFirst().orElse(null);
    }

    // The query root.

    private Object root(Field field) {
        Map<String, Object> args = args(field);
        String name = field.getName();
        switch (name) {
            case "node":
                return node(args.get("id"));
            case "nodes": {
                List<Object> found = new ArrayList<>();
                ((List<?>) args.get("ids")).forEach(id -> found.add(node(id)));
                return found;
            }
            case "products":
            case "collections":
            case "blogs":
            case "pages":
                return all(name);
            case "articles": {
                List<Object> articles = new ArrayList<>();
                all("blogs").forEach(blog -> articles.addAll(ShopServer.list(blog.get("articles"))));
                return articles;
            }
            case "product":
            case "productByHandle":
            case "collection":
            case "collectionByHandle":
            case "blog":
            case "blogByHandle":
            case "page":
            case "pageByHandle": {
                Object id = args.get("id") == null ? null : gid(args.get("id"));
                return all(name.replace("ByHandle", "") + "s").stream()
                        .filter(item -> item.get("handle").equals(args.get("handle")) || item.get("id").equals(id)).findFirst().orElse(null);
            }
            case "productRecommendations": {
                Map<String, Object> product = node(args.get("productId"));
                List<Object> related = new ArrayList<>();
                // Recommendations are the other products sharing the product type or any tag, in
                // catalog order, rather than the output of Shopify's recommendation service.
                all("products").stream().filter(other -> other != product && product != null && (other.get("productType").equals(product.get("productType"))
                        || !Collections.disjoint(ShopServer.list(other.get("tags")), ShopServer.list(product.get("tags"))))).forEach(related::add);
                return product == null ? null : related;
            }
            case "shop":
                return shop;
            case "customer":
                return customer(args.get("customerAccessToken"));
            default:
                throw new IllegalArgumentException("Field '" + name + "' doesn't exist on type 'QueryRoot'");
        }
    }

    // Mutations.

    private String newId(String type) {
        return "gid://shopify/" + type + "/" + nextId++;
    }

    private String hex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        StringBuilder text = new StringBuilder();
        for (byte b : value) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    private static Map<String, Object> userError(String code, String message, Object... field) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("field", List.of(field));
        error.put("message", message);
        return error;
    }

    private Map<String, Object> accessToken(String token) {
        expiries.put(token, Instant.now().plus(Duration.ofDays(30)).truncatedTo(ChronoUnit.SECONDS));
        return Map.of("accessToken", token, "expiresAt", expiries.get(token).toString());
    }

    /** A checkout to change: null, with an error, when it is unknown or already completed. */
    private Map<String, Object> checkout(Object id, List<Object> errors) {
        Map<String, Object> checkout = node(id);
        if (checkout == null || !type(checkout).equals("Checkout")) {
            errors.add(userError("INVALID", "Checkout does not exist", "checkoutId"));
            return null;
        }
        if (checkout.get("completedAt") != null) {
            errors.add(userError("ALREADY_COMPLETED", "Checkout is already completed.", "checkoutId"));
            return null;
        }
        return checkout;
    }

    /** Line items of an input list, or null, with errors, when a variant is unknown or short of stock. */
    private List<Object> lineItems(List<Map<String, Object>> inputs, List<Object> errors) {
        List<Object> lines = new ArrayList<>();
        for (int i = 0; i < inputs.size(); i++) {
            Map<String, Object> input = inputs.get(i);
            Map<String, Object> variant = node(input.get("variantId"));
            long quantity = ((Number) input.get("quantity")).longValue();
            if (variant == null || !type(variant).equals("ProductVariant")) {
                errors.add(userError("INVALID", "Variant is invalid", "lineItems", String.valueOf(i), "variantId"));
            } else if (variant.get("quantityAvailable") != null && quantity > ((Number) variant.get("quantityAvailable")).longValue()) {
                errors.add(userError("NOT_ENOUGH_IN_STOCK", "Only " + variant.get("quantityAvailable") + " items were added to your cart due to availability.",
                        "lineItems", String.valueOf(i), "quantity"));
            } else {
                Map<String, Object> line = new LinkedHashMap<>();
                line.put("id", newId("CheckoutLineItem"));
                line.put("variant", variant.get("id"));
                line.put("quantity", quantity);
                line.put("customAttributes", input.getOrDefault("customAttributes", List.of()));
                lines.add(line);
            }
        }
        return errors.isEmpty() ? lines : null;
    }

    private Map<String, Object> address(Map<String, Object> input) {
        Map<String, Object> address = new LinkedHashMap<>(input);
        address.put("id", newId("MailingAddress"));
        if (address.containsKey("country") && !address.containsKey("countryCode")) {
            address.put("countryCode", countryCode((String) address.get("country")));
        }
        return address;
    }

    /** The ISO code of a country named in English (or given by its code), else the name as it is. */
    private static String countryCode(String country) {
        for (String code : java.util.Locale.getISOCountries()) {
            if (code.equalsIgnoreCase(country) || new java.util.Locale("", code).getDisplayCountry(java.util.Locale.ENGLISH).equalsIgnoreCase(country)) {
                return code;
            }
        }
        return country;
    }

    private Object mutate(Field field) {
        Map<String, Object> args = args(field);
        Map<String, Object> payload = new LinkedHashMap<>();
        List<Object> errors = new ArrayList<>();
        Map<String, Object> customer = customer(args.get("customerAccessToken"));
        Map<String, Object> checkout = null;
        String name = field.getName();
        switch (name) {
            case "customerAccessTokenCreate": {
                Map<String, Object> input = ShopServer.map(args.get("input"));
                Map<String, Object> found = all("customers").stream().filter(item -> ((String) item.get("email")).equalsIgnoreCase((String) input.get("email"))
                        && item.get("password").equals(input.get("password"))).findFirst().orElse(null);
                if (found == null) {
                    errors.add(userError("UNIDENTIFIED_CUSTOMER", "Unidentified customer", "input"));
                } else {
                    String token = hex(16);
                    tokens.put(token, (String) found.get("id"));
                    payload.put("customerAccessToken", accessToken(token));
                }
                break;
            }
            case "customerAccessTokenRenew":
                if (customer == null) {
                    errors.add(userError("INVALID", "Access token does not exist", "customerAccessToken"));
                } else {
                    payload.put("customerAccessToken", accessToken((String) args.get("customerAccessToken")));
                }
                break;
            case "customerAddressDelete":
            case "customerDefaultAddressUpdate": {
                if (customer == null) {
                    errors.add(userError("TOKEN_INVALID", "Customer access token is invalid", "customerAccessToken"));
                    break;
                }
                List<Map<String, Object>> addresses = ShopServer.list(customer.get("addresses"));
                Object addressId = gid(args.getOrDefault("addressId", args.get("id")));
                Map<String, Object> address = addresses.stream().filter(item -> item.get("id").equals(addressId)).findFirst().orElse(null);
                if (address == null) {
                    errors.add(userError("NOT_FOUND", "Address does not exist", name.equals("customerDefaultAddressUpdate") ? "addressId" : "id"));
                } else if (name.equals("customerAddressDelete")) {
                    addresses.remove(address);
                    nodes.remove(addressId);
                    customer.remove("defaultAddress", addressId);
                    payload.put("deletedCustomerAddressId", addressId);
                } else {
                    customer.put("defaultAddress", addressId);
                    payload.put("customer", customer);
                }
                break;
            }
            case "checkoutCreate": {
                Map<String, Object> input = ShopServer.map(args.get("input"));
                List<Object> lines = lineItems(ShopServer.list(input.getOrDefault("lineItems", List.of())), errors);
                if (lines != null) {
                    checkout = new LinkedHashMap<>();
                    checkout.put("id", "gid://shopify/Checkout/" + hex(16) + "?key=" + hex(16));
                    checkout.put("createdAt", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
                    checkout.put("currencyCode", input.getOrDefault("presentmentCurrencyCode", currency()));
                    convert("1", (String) checkout.get("currencyCode"));
                    checkout.put("lineItems", lines);
                    checkout.put("email", input.get("email"));
                    checkout.put("note", input.get("note"));
                    checkout.put("customAttributes", input.getOrDefault("customAttributes", List.of()));
                    checkout.put("giftCards", new ArrayList<>());
                    if (input.get("shippingAddress") != null) {
                        checkout.put("shippingAddress", address(ShopServer.map(input.get("shippingAddress"))));
                    }
                    index(checkout, null);
                }
                break;
            }
            case "checkoutCustomerAssociateV2":
                if (customer == null) {
                    errors.add(userError("INVALID", "Customer access token is invalid", "customerAccessToken"));
                    break;
                }
                // falls through
            default: {
                checkout = checkout(args.get("checkoutId"), errors);
                if (checkout == null) {
                    break;
                }
                change(name, args, checkout, customer, payload, errors);
            }
        }
        payload.putIfAbsent("checkout", checkout);
        payload.put("checkoutUserErrors", errors);
        payload.put("customerUserErrors", errors);
        payload.put("userErrors", errors);
        return payload;
    }

    /** The mutations of an open checkout. */
    private void change(String name, Map<String, Object> args, Map<String, Object> checkout, Map<String, Object> customer,
            Map<String, Object> payload, List<Object> errors) {
        List<Map<String, Object>> lines = ShopServer.list(checkout.get("lineItems"));
        switch (name) {
            case "checkoutLineItemsReplace": {
                List<Object> added = lineItems(ShopServer.list(args.get("lineItems")), errors);
                if (added != null) {
                    lines.clear();
                    added.forEach(line -> lines.add(ShopServer.map(line)));
                    index(added, checkout);
                }
                break;
            }
            case "checkoutDiscountCodeApplyV2":
                if (code("discountCodes", args.get("discountCode")) == null) {
                    errors.add(userError("DISCOUNT_NOT_FOUND", "Unable to find a valid discount matching the code entered", "discountCode"));
                } else {
                    checkout.put("discountCode", args.get("discountCode"));
                }
                break;
            case "checkoutGiftCardsAppend":
                for (Object code : (List<?>) args.get("giftCardCodes")) {
                    if (code("giftCards", code) == null) {
                        errors.add(userError("GIFT_CARD_NOT_FOUND", "Gift card code is invalid", "giftCardCodes"));
                    } else {
                        ShopServer.list(checkout.get("giftCards")).add(Map.of("id", newId("AppliedGiftCard"), "code", code));
                    }
                }
                break;
            case "checkoutGiftCardRemoveV2":
                ShopServer.list(checkout.get("giftCards")).removeIf(card -> card.get("id").equals(gid(args.get("appliedGiftCardId"))));
                break;
            case "checkoutShippingAddressUpdateV2": {
                Map<String, Object> input = ShopServer.map(args.get("shippingAddress"));
                for (String required : List.of("address1", "city", "country", "zip")) {
                    if (input.get(required) == null || String.valueOf(input.get(required)).isEmpty()) {
                        errors.add(userError("BLANK", required + " can't be blank", "shippingAddress", required));
                    }
                }
                if (errors.isEmpty()) {
                    checkout.put("shippingAddress", address(input));
                }
                break;
            }
            case "checkoutShippingLineUpdate":
                if (all("shippingRates").stream().noneMatch(rate -> rate.get("handle").equals(args.get("shippingRateHandle")))) {
                    errors.add(userError("INVALID", "Shipping rate is invalid", "shippingRateHandle"));
                } else {
                    checkout.put("shippingRateHandle", args.get("shippingRateHandle"));
                }
                break;
            case "checkoutAttributesUpdateV2":
                checkout.putAll(ShopServer.map(args.get("input")));
                break;
            case "checkoutCustomerAssociateV2":
                checkout.put("customer", customer.get("id"));
                checkout.put("email", customer.get("email"));
                payload.put("customer", customer);
                break;
            // Completion ignores every payment argument (card, amount, billing address) and
            // succeeds at once. The returned payment is always ready and marked as a test, whereas
            // the real API processes a payment asynchronously and can decline it.
            case "checkoutCompleteWithCreditCardV2":
                complete(checkout, payload);
                break;
            default:
                throw new IllegalArgumentException("Field '" + name + "' doesn't exist on type 'Mutation'");
        }
    }

    /** A paid checkout: its stock is taken, and its customer, when it has one, gets the order. */
    private void complete(Map<String, Object> checkout, Map<String, Object> payload) {
        Checkout totals = new Checkout(checkout);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", newId("Order"));
        order.put("orderNumber", Long.parseLong(number(order.get("id"))));
        order.put("name", "#" + order.get("orderNumber"));
        order.put("processedAt", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        order.put("email", checkout.get("email"));
        order.put("currencyCode", totals.currency);
        order.put("financialStatus", "PAID");
        order.put("fulfillmentStatus", "UNFULFILLED");
        order.put("statusUrl", "https://" + domain() + "/orders/" + number(order.get("id")));
        order.put("subtotalPriceV2", totals.field("subtotalPriceV2"));
        order.put("totalTaxV2", totals.field("totalTaxV2"));
        order.put("totalShippingPriceV2", money(totals.shipping, totals.currency));
        order.put("totalPriceV2", totals.field("totalPriceV2"));
        order.put("shippingAddress", checkout.get("shippingAddress"));
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> line : ShopServer.list(checkout.get("lineItems"))) {
            Map<String, Object> variant = node(line.get("variant"));
            if (variant.get("quantityAvailable") != null) {
                variant.put("quantityAvailable", ((Number) variant.get("quantityAvailable")).longValue() - ((Number) line.get("quantity")).longValue());
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", parents.get(variant.get("id")).get("title"));
            item.put("quantity", line.get("quantity"));
            item.put("variant", variant.get("id"));
            item.put("originalTotalPrice", money(convert(variant.get("price"), totals.currency).multiply(BigDecimal.valueOf(((Number) line.get("quantity")).longValue())), totals.currency));
            items.add(item);
        }
        order.put("lineItems", items);
        Map<String, Object> customer = node(checkout.get("customer"));
        if (customer != null) {
            ShopServer.list(customer.get("orders")).add(order);
        }
        index(order, customer);
        Map<String, Object> payment = new LinkedHashMap<>();
        payment.put("id", newId("Payment"));
        payment.put("ready", true);
        payment.put("test", true);
        payment.put("errorMessage", null);
        payment.put("amountV2", totals.field("paymentDueV2"));
        payment.put("checkout", checkout.get("id"));
        index(payment, null);
        checkout.put("completedAt", order.get("processedAt"));
        checkout.put("order", order.get("id"));
        payload.put("payment", payment);
    }
}
