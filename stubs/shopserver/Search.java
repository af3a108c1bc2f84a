/*
 * Answers Searchspring and Boost Commerce queries from the Storefront's catalog instead of those
 * services' own indexes: products filters by text, collection number, facets and availability, and
 * counts, sort, page and price shape the filtered list into each service's reply. searchspring
 * reads the filter., sort., resultsPerPage and page parameters, and its suggest path gives up to
 * five titles. boost reads the pf_ facets, collection_scope, product_available, sort, page and
 * limit, and its suggest path gives up to six products with the collections that match. Page and
 * size numbers below 1 become 1, and unreadable ones take a default.
 */
package shopserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-ins for the search services the app can use instead of the Storefront's own search,
 * Searchspring and Boost Commerce: their search, filter and suggest replies, worked out from the
 * Storefront's catalog with the text, collection, facets, availability, sort and page of the query.
 */
final class Search {
    private Search() {
    }

    /**
     * The catalog's products for a text (words matched as the Storefront's search matches them), a
     * collection's number, facets (vendor, product type, tag or an option name to a value) and only
     * those for sale when availableOnly is set.
     */
    private static List<Map<String, Object>> products(Storefront shop, String text, String collection, Map<String, String> facets, boolean availableOnly) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> product : shop.all("products")) {
            boolean match = text == null || text.isEmpty() || shop.matches(product, text);
            if (collection != null && !collection.isEmpty()) {
                match &= shop.all("collections").stream().anyMatch(item -> Storefront.number(item.get("id")).equals(collection)
                        && ShopServer.list(item.get("products")).contains(product.get("id")));
            }
            for (Map.Entry<String, String> facet : facets.entrySet()) {
                match &= values(product, facet.getKey()).stream().anyMatch(value -> value.equalsIgnoreCase(facet.getValue()));
            }
            if (match && (!availableOnly || shop.matches(product, "available_for_sale:true"))) {
                found.add(product);
            }
        }
        return found;
    }

    /** A product's values of a facet: "vendor"/"brand", "product_type", "tag"/"tags", or an option's name. */
    private static List<String> values(Map<String, Object> product, String facet) {
        List<String> values = new ArrayList<>();
        switch (facet.replaceFirst("^pf_[a-z]+_", "")) {
            case "vendor", "brand" -> values.add((String) product.get("vendor"));
            case "product_type" -> values.add((String) product.get("productType"));
            case "tag", "tags" -> ((List<?>) product.get("tags")).forEach(tag -> values.add(String.valueOf(tag)));
            default -> ShopServer.list(product.get("options")).stream().filter(option -> ((String) option.get("name")).equalsIgnoreCase(facet.replaceFirst("^pf_[a-z]+_", "")))
                    .forEach(option -> ((List<?>) option.get("values")).forEach(value -> values.add(String.valueOf(value))));
        }
        return values;
    }

    private static BigDecimal price(Map<String, Object> product, String field) {
        return ShopServer.list(product.get("variants")).stream().filter(variant -> variant.get(field) != null)
                .map(variant -> new BigDecimal((String) variant.get(field))).min(BigDecimal::compareTo).orElse(BigDecimal.ZERO);
    }

    private static String image(Map<String, Object> product) {
        return ShopServer.list(product.get("images")).stream().map(image -> (String) image.get("originalSrc")).findFirst().orElse(null);
    }

    /** Each value of the facets over the products, with how many have it. */
    private static Map<String, Map<String, Integer>> counts(List<Map<String, Object>> products, String... facets) {
        Map<String, Map<String, Integer>> counts = new LinkedHashMap<>();
        for (String facet : facets) {
            Map<String, Integer> values = new TreeMap<>();
            products.forEach(product -> values(product, facet).forEach(value -> values.merge(value, 1, Integer::sum)));
            counts.put(facet, values);
        }
        return counts;
    }

    private static void sort(Storefront shop, List<Map<String, Object>> products, String field, boolean descending) {
        shop.sort(products, field.equals("created") ? "CREATED_AT" : field.toUpperCase());
        if (descending) {
            Collections.reverse(products);
        }
    }

    private static <T> List<T> page(List<T> items, int page, int size) {
        return items.subList(Math.min(items.size(), (page - 1) * size), Math.min(items.size(), page * size));
    }

    private static int number(String text, int fallback) {
        try {
            return Math.max(1, Integer.parseInt(text));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Searchspring: /api/search/autocomplete.json and search.json in its native format, and /api/suggest/query. */
    static Map<String, Object> searchspring(Storefront shop, String path, Map<String, String> query) {
        Map<String, String> facets = new LinkedHashMap<>();
        query.forEach((key, value) -> {
            if (key.startsWith("filter.")) {
                facets.put(key.substring(7), value);
            }
        });
        List<Map<String, Object>> found = products(shop, query.get("q"), query.get("bgfilter.collection_id"), facets, false);
        Map<String, Object> reply = new LinkedHashMap<>();
        if (path.equals("/api/suggest/query")) {
            List<Object> alternatives = new ArrayList<>();
            found.stream().limit(5).forEach(product -> alternatives.add(Map.of("text", product.get("title"))));
            reply.put("query", query.getOrDefault("q", ""));
            reply.put("suggested", alternatives.isEmpty() ? null : alternatives.get(0));
            reply.put("alternatives", alternatives);
            return reply;
        }
        query.forEach((key, value) -> {
            if (key.startsWith("sort.")) {
                sort(shop, found, key.substring(5), value.equals("desc"));
            }
        });
        int size = number(query.get("resultsPerPage"), 20);
        int page = number(query.get("page"), 1);
        int pages = (found.size() + size - 1) / size;
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> product : page(found, page, size)) {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("uid", Storefront.number(product.get("id")));
            result.put("id", Storefront.number(product.get("id")));
            result.put("name", product.get("title"));
            result.put("handle", product.get("handle"));
            result.put("url", "/products/" + product.get("handle"));
            result.put("price", price(product, "price").doubleValue());
            result.put("msrp", price(product, "compareAtPrice").doubleValue());
            result.put("imageUrl", image(product));
            result.put("thumbnailImageUrl", image(product));
            result.put("brand", product.get("vendor"));
            result.put("product_type", product.get("productType"));
            result.put("tags", product.get("tags"));
            result.put("ss_available", shop.matches(product, "available_for_sale:true") ? "1" : "0");
            results.add(result);
        }
        Map<String, Object> pagination = new LinkedHashMap<>();
        pagination.put("totalResults", found.size());
        pagination.put("begin", Math.min(found.size(), (page - 1) * size + 1));
        pagination.put("end", Math.min(found.size(), page * size));
        pagination.put("currentPage", page);
        pagination.put("totalPages", pages);
        pagination.put("previousPage", page > 1 ? page - 1 : 0);
        pagination.put("nextPage", page < pages ? page + 1 : 0);
        pagination.put("perPage", size);
        List<Object> facetList = new ArrayList<>();
        counts(found, "brand", "product_type").forEach((field, values) -> {
            List<Object> items = new ArrayList<>();
            values.forEach((value, count) -> items.add(Map.of("type", "value", "value", value, "label", value, "count", count,
                    "active", value.equalsIgnoreCase(facets.getOrDefault(field, "")))));
            facetList.add(Map.of("field", field, "label", field.equals("brand") ? "Brand" : "Product type", "type", "list", "multiple", "or", "values", items));
        });
        reply.put("pagination", pagination);
        reply.put("results", results);
        reply.put("facets", facetList);
        reply.put("sorting", Map.of("options", List.of(Map.of("field", "price", "direction", "asc", "label", "Price: low to high"),
                Map.of("field", "price", "direction", "desc", "label", "Price: high to low"), Map.of("field", "title", "direction", "asc", "label", "Name"))));
        return reply;
    }

    /** Boost Commerce: /bc-sf-filter/search, /filter and /search/suggest. */
    static Map<String, Object> boost(Storefront shop, String path, Map<String, String> query) {
        Map<String, String> facets = new LinkedHashMap<>();
        query.forEach((key, value) -> {
            if (key.startsWith("pf_") && !key.equals("pf_r_review_ratings_show_exact_rating")) {
                facets.put(key, value);
            }
        });
        boolean suggest = path.equals("/bc-sf-filter/search/suggest");
        List<Map<String, Object>> found = products(shop, path.equals("/bc-sf-filter/filter") ? null : query.get("q"), query.get("collection_scope"), facets,
                "true".equals(query.get("product_available")));
        String sort = query.getOrDefault("sort", "relevance");
        sort(shop, found, sort.replaceFirst("-.*", ""), sort.endsWith("-descending"));
        List<Object> products = new ArrayList<>();
        for (Map<String, Object> product : suggest ? page(found, 1, 6) : page(found, number(query.get("page"), 1), number(query.get("limit"), 20))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", Long.parseLong(Storefront.number(product.get("id"))));
            item.put("title", product.get("title"));
            item.put("handle", product.get("handle"));
            item.put("vendor", product.get("vendor"));
            item.put("product_type", product.get("productType"));
            item.put("tags", product.get("tags"));
            item.put("available", shop.matches(product, "available_for_sale:true"));
            item.put("price_min", price(product, "price").toPlainString());
            item.put("compare_at_price_min", price(product, "compareAtPrice").toPlainString());
            item.put("images_info", image(product) == null ? List.of() : List.of(Map.of("src", image(product))));
            List<Object> variants = new ArrayList<>();
            ShopServer.list(product.get("variants")).forEach(variant -> variants.add(Map.of("id", Long.parseLong(Storefront.number(variant.get("id"))),
                    "price", variant.get("price"), "available", ((Number) variant.get("quantityAvailable")).longValue() > 0,
                    "inventory_quantity", variant.get("quantityAvailable"), "sku", variant.get("sku"))));
            item.put("variants", variants);
            products.add(item);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        if (suggest) {
            List<Object> collections = new ArrayList<>();
            shop.all("collections").stream().filter(collection -> shop.matches(collection, query.getOrDefault("q", "")))
                    .forEach(collection -> collections.add(Map.of("id", Long.parseLong(Storefront.number(collection.get("id"))), "title", collection.get("title"),
                            "handle", collection.get("handle"))));
            List<Object> suggestions = new ArrayList<>();
            found.forEach(product -> suggestions.add(((String) product.get("title")).toLowerCase()));
            reply.put("query", query.get("q"));
            reply.put("products", products);
            reply.put("collections", collections);
            reply.put("suggestions", suggestions);
            reply.put("did_you_mean", List.of());
            return reply;
        }
        List<Object> options = new ArrayList<>();
        counts(found, "pf_v_vendor", "pf_pt_product_type", "pf_t_tag").forEach((id, values) -> {
            List<Object> items = new ArrayList<>();
            values.forEach((value, count) -> items.add(Map.of("key", value, "doc_count", count)));
            options.add(Map.of("filterOptionId", id, "filterType", id.replaceFirst("^pf_[a-z]+_", ""), "values", items));
        });
        reply.put("total_product", found.size());
        reply.put("products", products);
        reply.put("filter", Map.of("options", options));
        reply.put("event_type", path.endsWith("filter") ? "filter" : "search");
        return reply;
    }
}
