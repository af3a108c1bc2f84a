package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's outside services, on 127.0.0.1, answering from its data files (shop.json,
 * catalog.json, sizecharts.json) and what it was sent before:
 * - the app's own backend (io.swagger.client): POST /authenticate issues the bearer token that the
 *   other calls must carry (401 without it); initial data, showcases, categories, reviews, review
 *   sorts and votes, notifications, currency rates, loyalty, Zakeke and chats, in the named language;
 * - Shopify's Storefront GraphQL API of the shop, at /api/VERSION/graphql (see Storefront);
 * - the fixed addresses of Klaviyo, Weglot, LangShop, Searchspring, Boost Commerce and Kiwi Sizing,
 *   and the shop's checkout delivery options, at /HOST/PATH, where the app's "outside.baseUrl"
 *   setting sends them.
 * What clients send (reviews, votes, notifications read or delivered, logins, Klaviyo events) is
 * kept, printed and shows in later replies.
 */
public final class ShopServer implements HttpHandler {
    public static final String DATA = "stubs/shopserver";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    public final Map<String, Object> data;
    public final Storefront storefront;
    public final List<Map<String, Object>> sizeCharts;
    /** Each request that changed something or was tracked, as "what: JSON". */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final Set<String> authTokens = ConcurrentHashMap.newKeySet();
    private final Set<String> read = ConcurrentHashMap.newKeySet();
    private final Set<String> delivered = ConcurrentHashMap.newKeySet();
    private HttpServer server;

    private ShopServer(Path directory) throws IOException {
        data = map(GSON.fromJson(Files.readString(directory.resolve("shop.json")), Object.class));
        storefront = new Storefront(map(GSON.fromJson(Files.readString(directory.resolve("catalog.json")), Object.class)));
        sizeCharts = list(GSON.fromJson(Files.readString(directory.resolve("sizecharts.json")), Object.class));
        setActive(System.getProperty("shop.integrations", ""), true);
    }

    /**
     * Turns the named integrations of shop.json on or off; the "shop.integrations" setting names those on from the start.
     * The multi-currency integration, shopneymc, turns the app's currency setting with it.
     */
    public void setActive(String names, boolean active) {
        for (String name : names.split(",")) {
            if (!name.isBlank()) {
                integration(name.trim()).put("active", active);
            }
            if (name.trim().equals("shopneymc")) {
                map(map(data.get("initialData")).get("applicationConfig")).put("currency", active);
            }
        }
    }

    /** Starts a server on 127.0.0.1 at port (0 for a free one) with the data files in directory. */
    public static ShopServer start(int port, String directory) throws IOException {
        ShopServer shop = new ShopServer(Path.of(directory));
        shop.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        shop.server.createContext("/", shop);
        shop.server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "shop-server");
            thread.setDaemon(true);
            return thread;
        }));
        shop.server.start();
        return shop;
    }

    /** A server on a free port with the data files of stubs/shopserver. */
    public static ShopServer start() throws IOException {
        return start(0, DATA);
    }

    /** The base address that backend.basePath, shop.baseUrl and outside.baseUrl take. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the server until it is stopped: args are the port (default 8080) and the data directory. */
    public static void main(String[] args) throws IOException {
        ShopServer shop = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DATA);
        System.out.println("Shop stand-in on " + shop.url() + ". Give the app -Dbackend.basePath=" + shop.url() + " -Dshop.baseUrl=" + shop.url()
                + " -Dshop.storefrontToken=" + shop.storefront.catalog.get("storefrontToken") + " -Doutside.baseUrl=" + shop.url());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object value) {
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object value) {
        return (List<Map<String, Object>>) value;
    }

    private record Reply(int status, Object body) {
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = new LinkedHashMap<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length < 2 ? "" : URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Reply reply;
            try {
                reply = route(exchange.getRequestMethod(), path, query, exchange.getRequestHeaders(), body);
            } catch (RuntimeException e) {
                reply = new Reply(e instanceof IllegalArgumentException ? 400 : 500, Map.of("message", String.valueOf(e.getMessage())));
            }
            byte[] bytes = reply.body == null ? new byte[0]
                    : (reply.body instanceof String ? (String) reply.body : GSON.toJson(encodeIds(reply.body))).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply.body instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    /** Every "gid://" text of a reply as base64, the form the app's Storefront ids take. */
    private static Object encodeIds(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            map(value).forEach((key, item) -> out.put(key, encodeIds(item)));
            return out;
        } else if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            ((List<?>) value).forEach(item -> out.add(encodeIds(item)));
            return out;
        } else if (value instanceof String && ((String) value).startsWith("gid://")) {
            return Base64.getEncoder().encodeToString(((String) value).getBytes(StandardCharsets.UTF_8));
        }
        return value;
    }

    private void log(String what, Object value) {
        String line = what + ": " + GSON.toJson(value);
        received.add(line);
        System.out.println("shop-server " + line);
    }

    private Reply route(String method, String path, Map<String, String> query, Headers headers, String body) {
        if (path.matches("/api/[^/]+/graphql") && method.equals("POST")) {
            if (!String.valueOf(storefront.catalog.get("storefrontToken")).equals(headers.getFirst("X-Shopify-Storefront-Access-Token"))) {
                return new Reply(401, Map.of("errors", "[API] Invalid API key or access token (unrecognized login or wrong password)"));
            }
            Map<String, Object> request = map(GSON.fromJson(body, Object.class));
            return new Reply(200, storefront.execute((String) request.get("query"), map(request.get("variables"))));
        }
        String first = path.length() > 1 ? path.split("/")[1] : "";
        if (first.contains(".")) {
            return outside(first, path.substring(first.length() + 1), query, body);
        }
        Map<String, Object> input = body.isEmpty() ? Map.of() : map(GSON.fromJson(body, Object.class));
        if (path.equals("/authenticate") && method.equals("POST")) {
            if (!storefront.domain().equals(input.get("domain"))) {
                return new Reply(400, Map.of("message", "Unknown shop " + input.get("domain")));
            }
            String token = UUID.randomUUID().toString();
            authTokens.add(token);
            return new Reply(200, Map.of("token", token, "multiStore", data.get("multiStore")));
        }
        if (path.equals("/login/mobile") && method.equals("POST")) {
            log("mobile login", Map.of("email", String.valueOf(input.get("email"))));
            boolean known = list(data.get("previewUsers")).stream()
                    .anyMatch(user -> user.get("email").equals(input.get("email")) && user.get("password").equals(input.get("password")));
            String token = UUID.randomUUID().toString();
            if (known) {
                authTokens.add(token);
            }
            return known ? new Reply(200, Map.of("token", token, "domain", storefront.domain())) : new Reply(401, Map.of("message", "Wrong e-mail or password"));
        }
        String authorization = String.valueOf(headers.getFirst("Authorization"));
        if (!authorization.startsWith("Bearer ") || !authTokens.contains(authorization.substring(7))) {
            return new Reply(401, Map.of("message", "Unauthorized"));
        }
        return backend(method + " " + path, query, input);
    }

    // The app's backend.

    private String language(Map<String, String> query) {
        String language = query.get("lang");
        return language == null || language.isEmpty() ? (String) data.get("defaultLanguage") : language.substring(0, Math.min(2, language.length()));
    }

    /** A copy of a value with each text given per language ({"en": ..., "de": ...}) in that language, else the default one. */
    private Object localize(Object value, String language) {
        if (value instanceof Map) {
            Map<String, Object> object = map(value);
            if (!object.isEmpty() && object.keySet().stream().allMatch(key -> key.matches("[a-z]{2}"))) {
                return object.containsKey(language) ? object.get(language) : object.get(data.get("defaultLanguage"));
            }
            Map<String, Object> copy = new LinkedHashMap<>();
            object.forEach((key, item) -> copy.put(key, localize(item, language)));
            return copy;
        } else if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            ((List<?>) value).forEach(item -> copy.add(localize(item, language)));
            return copy;
        }
        return value;
    }

    private synchronized Reply backend(String call, Map<String, String> query, Map<String, Object> input) {
        if (call.startsWith("POST /api/notification/read/") || call.startsWith("POST /api/notification/delivered/")) {
            String id = call.substring(call.lastIndexOf('/') + 1);
            if (list(data.get("notifications")).stream().noneMatch(notification -> notification.get("id").equals(id))) {
                return new Reply(404, Map.of("message", "No notification " + id));
            }
            (call.contains("/read/") ? read : delivered).add(id);
            log(call.contains("/read/") ? "notification read" : "notification delivered", id);
            return new Reply(200, null);
        }
        switch (call) {
            case "GET /api/applicationConfig/initialData":
                return new Reply(200, initialData(language(query)));
            case "GET /api/showcasesV3":
                return new Reply(200, localize(data.get("showcases"), language(query)));
            case "GET /api/applicationConfig/categories":
            case "GET /api/applicationConfig/collections": {
                List<Object> categories = new ArrayList<>();
                storefront.all("collections").forEach(collection -> categories.add(Map.of("id", collection.get("id"), "name", collection.get("title"))));
                return new Reply(200, categories);
            }
            case "GET /api/integration/productReview/sortOptions":
                return new Reply(200, data.get("reviewSortOptions"));
            case "GET /api/integration/productReviewSummary": {
                List<Map<String, Object>> reviews = reviews(query.get("shopifyProductId"));
                double average = reviews.stream().mapToDouble(review -> ((Number) review.get("rating")).doubleValue()).average().orElse(0);
                return new Reply(200, Map.of("averageRating", Math.round(average * 10) / 10.0, "reviewCount", reviews.size()));
            }
            case "GET /api/integration/productReviewPaginated":
                return new Reply(200, reviewPage(query));
            case "POST /api/integration/productReview":
                return newReview(input);
            case "POST /api/integration/productReviewVoteUp": {
                Map<String, Object> review = list(data.get("reviews")).stream().filter(item -> item.get("id").equals(input.get("reviewId"))).findFirst().orElse(null);
                if (review == null) {
                    return new Reply(404, Map.of("message", "No review " + input.get("reviewId")));
                }
                review.put("votes", ((Number) review.get("votes")).longValue() + 1);
                log("review vote", input);
                return new Reply(200, null);
            }
            case "GET /api/notification/list": {
                List<Object> notifications = new ArrayList<>();
                for (Map<String, Object> notification : list(localize(data.get("notifications"), language(query)))) {
                    notification.put("read", read.contains(notification.get("id")));
                    notification.put("delivered", delivered.contains(notification.get("id")));
                    notifications.add(notification);
                }
                return new Reply(200, page(notifications, query.get("page"), query.getOrDefault("size", "10")));
            }
            case "POST /api/location/currency/rate": {
                BigDecimal amount = new BigDecimal(String.valueOf(input.getOrDefault("amount", 1)));
                BigDecimal from = storefront.convert("1", (String) input.get("from"));
                BigDecimal rate = amount.multiply(storefront.convert("1", (String) input.get("to"))).divide(from, 6, RoundingMode.HALF_UP);
                return new Reply(200, Map.of("rate", rate.doubleValue()));
            }
            case "POST /api/integration/loyalty/smile/init":
            case "POST /api/integration/loyalty/loyaltylion/init": {
                Map<String, Object> customer = storefront.customer(new String(Base64.getDecoder().decode(String.valueOf(input.get("customerToken"))), StandardCharsets.UTF_8));
                if (customer == null || call.contains("loyaltylion") && !customer.get("email").equals(input.get("email"))) {
                    return new Reply(400, Map.of("message", "Unknown customer"));
                }
                String id = Storefront.number(customer.get("id"));
                String secret = Integer.toHexString((storefront.domain() + id).hashCode());
                return new Reply(200, call.contains("smile") ? Map.of("token", "smile-" + id + "-" + secret) : Map.of("token", "lion-" + id, "secret", secret));
            }
            case "POST /api/integration/mobileZakekeEnableById":
                if (storefront.node(input.get("productId")) == null && storefront.node("gid://shopify/Product/" + input.get("productId")) == null) {
                    return new Reply(404, Map.of("message", "No product " + input.get("productId")));
                }
                log("zakeke enabled", input.get("productId"));
                return new Reply(200, null);
            case "GET /api/chats": {
                List<Object> chats = new ArrayList<>();
                list(data.get("chats")).stream().filter(chat -> chat.get("deviceId").equals(query.get("deviceId")) || chat.get("visitorId").equals(query.get("visitorId")))
                        .forEach(chats::add);
                return new Reply(200, chats);
            }
            default:
                return new Reply(404, Map.of("message", "No endpoint " + call));
        }
    }

    /** The shop's initial data in a language, with the shop's domain, currency and tax setting from the catalog and its size charts. */
    private Map<String, Object> initialData(String language) {
        Map<String, Object> initial = map(localize(data.get("initialData"), language));
        Map<String, Object> app = map(initial.get("applicationConfig"));
        app.put("appId", storefront.domain());
        app.put("domain", storefront.domain());
        app.put("locale", language);
        Map<String, Object> shopConfig = map(initial.get("shopConfig"));
        shopConfig.put("currency", storefront.currency());
        shopConfig.put("taxIncluded", storefront.catalog.get("taxesIncluded"));
        for (Map<String, Object> store : list(initial.get("stores"))) {
            if (store.get("name").equals("sizechart")) {
                map(store.get("data")).put("sizeCharts", GSON.toJson(sizeCharts));
            }
        }
        return initial;
    }

    private List<Map<String, Object>> reviews(String productId) {
        List<Map<String, Object>> reviews = new ArrayList<>();
        list(data.get("reviews")).stream().filter(review -> review.get("shopifyProductId").equals(productId)).forEach(reviews::add);
        return reviews;
    }

    /** One page of a list, pages counted from 1. */
    private static Map<String, Object> page(List<?> items, String page, String size) {
        int number = Math.max(1, page == null || page.isEmpty() ? 1 : Integer.parseInt(page));
        int length = Integer.parseInt(size);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("content", items.subList(Math.min(items.size(), (number - 1) * length), Math.min(items.size(), number * length)));
        reply.put("page", number);
        reply.put("size", length);
        reply.put("totalElements", items.size());
        reply.put("totalPages", (items.size() + length - 1) / length);
        return reply;
    }

    private Map<String, Object> reviewPage(Map<String, String> query) {
        List<Map<String, Object>> reviews = reviews(query.get("shopifyProductId"));
        Comparator<Map<String, Object>> byDate = Comparator.comparing(review -> (String) review.get("createdAt"));
        Comparator<Map<String, Object>> byRating = Comparator.comparing(review -> ((Number) review.get("rating")).longValue());
        switch (query.getOrDefault("sortKey", "newest")) {
            case "oldest" -> reviews.sort(byDate);
            case "highest" -> reviews.sort(byRating.reversed());
            case "lowest" -> reviews.sort(byRating);
            case "helpful" -> reviews.sort(Comparator.comparing((Map<String, Object> review) -> ((Number) review.get("votes")).longValue()).reversed());
            default -> reviews.sort(byDate.reversed());
        }
        Map<String, Object> reply = page(reviews, query.get("page"), String.valueOf(data.get("reviewPageSize")));
        reply.put("reviews", reply.remove("content"));
        return reply;
    }

    private Reply newReview(Map<String, Object> input) {
        Object productId = input.getOrDefault("shopifyProductId", input.get("productId"));
        Object rating = input.get("rating");
        if (productId == null || storefront.node("gid://shopify/Product/" + Storefront.number(productId)) == null) {
            return new Reply(400, Map.of("message", "Unknown product " + productId));
        }
        if (!(rating instanceof Number) || ((Number) rating).longValue() < 1 || ((Number) rating).longValue() > 5) {
            return new Reply(400, Map.of("message", "The rating must be 1 to 5"));
        }
        Map<String, Object> review = new LinkedHashMap<>(input);
        review.put("id", "r" + (list(data.get("reviews")).size() + 1));
        review.put("shopifyProductId", Storefront.number(productId));
        review.put("rating", ((Number) rating).longValue());
        review.put("createdAt", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        review.put("votes", 0L);
        list(data.get("reviews")).add(review);
        log("review", review);
        return new Reply(200, review);
    }

    // The fixed outside addresses.

    private Reply outside(String host, String path, Map<String, String> query, String body) {
        Map<String, Object> input = body.isEmpty() ? Map.of() : map(GSON.fromJson(body, Object.class));
        switch (host) {
            case "a.klaviyo.com":
                return klaviyo(path, query.getOrDefault("data", ""));
            case "api.weglot.com":
                return weglot(path, query.get("api_key"), input);
            case "api.langshop.app": {
                List<Object> words = new ArrayList<>();
                // Unlike LangShop's service, which returns translated text, this stub translates
                // nothing: each word comes back as its own text with the target language in
                // brackets in front, in the same order as sent.
                list(input.get("words")).forEach(word -> words.add("[" + input.get("to") + "] " + word.get("text")));
                return new Reply(200, Map.of("to", input.get("to"), "to_words", words));
            }
            case "api.searchspring.net":
            case "suggest.searchspring.net":
                return new Reply(200, Search.searchspring(storefront, path, query));
            case "services.mybcapps.com":
                return new Reply(200, Search.boost(storefront, path, query));
            case "app.kiwisizing.com":
                return new Reply(200, kiwi(query));
            default:
                if (host.equals(storefront.domain()) && path.matches("/api/checkouts/[^/]+/delivery_options\\.json")) {
                    List<Object> options = storefront.deliveryOptions(path.split("/")[3]);
                    return options == null ? new Reply(404, Map.of("errors", "Not Found")) : new Reply(200, Map.of("deliveryOptions", options));
                }
                return new Reply(404, Map.of("message", "No stand-in for " + host));
        }
    }

    /** Klaviyo's track and identify: the base64 JSON in "data" is kept and printed; "1" answers a valid event, "0" any other. */
    private Reply klaviyo(String path, String encoded) {
        Map<String, Object> event;
        try {
            event = map(GSON.fromJson(new String(Base64.getDecoder().decode(encoded.replace(' ', '+')), StandardCharsets.UTF_8), Object.class));
        } catch (RuntimeException e) {
            return new Reply(200, "0");
        }
        Object key = map(integration("klaviyo").get("settings")).get("klaviyoApiKey");
        boolean valid = event != null && key.equals(event.get("token")) && event.get("properties") != null
                && (path.equals("/api/identify") || path.equals("/api/track") && event.get("event") != null);
        log("klaviyo " + path.substring(path.lastIndexOf('/') + 1), event);
        return new Reply(200, valid ? "1" : "0");
    }

    private Map<String, Object> integration(String name) {
        return list(map(data.get("initialData")).get("stores")).stream().filter(store -> store.get("name").equals(name)).findFirst().orElseThrow();
    }

    /** Weglot: the project's languages are the shop's; translate marks each word with the target language. */
    private Reply weglot(String path, String key, Map<String, Object> input) {
        Map<String, Object> settings = map(integration("weglot").get("settings"));
        if (!settings.get("apiKey").equals(key)) {
            return new Reply(403, Map.of("error", "Wrong API key"));
        }
        if (path.equals("/projects/settings")) {
            List<Object> languages = new ArrayList<>();
            for (Map<String, Object> locale : list(map(map(data.get("initialData")).get("shopConfig")).get("locales"))) {
                if (!locale.get("locale").equals(settings.get("languageFrom"))) {
                    languages.add(Map.of("language_to", locale.get("locale"), "enabled", true));
                }
            }
            return new Reply(200, Map.of("language_from", settings.get("languageFrom"), "languages", languages));
        }
        // Any path other than /projects/settings is answered here as a translation, with no check
        // of the path, where Weglot's API answers only its own endpoints; as with LangShop, the
        // words are marked with the target language, not translated.
        if (input.get("l_to") == null) {
            return new Reply(400, Map.of("error", "l_to is missing"));
        }
        List<Object> from = new ArrayList<>();
        List<Object> to = new ArrayList<>();
        for (Map<String, Object> word : list(input.get("words"))) {
            from.add(word.get("w"));
            to.add("[" + input.get("l_to") + "] " + word.get("w"));
        }
        return new Reply(200, Map.of("l_from", String.valueOf(input.get("l_from")), "l_to", input.get("l_to"), "from_words", from, "to_words", to));
    }

    /**
     * Kiwi Sizing: the size charts (sizecharts.json) for the product the query describes, as the
     * app's own chart matching takes them: "ALL" charts need every condition, others one; an
     * unknown shop has none.
     */
    private List<Object> kiwi(Map<String, String> query) {
        List<Object> charts = new ArrayList<>();
        if (!storefront.domain().equals(query.get("shop"))) {
            return charts;
        }
        List<String> tags = List.of(query.getOrDefault("tags", "").toLowerCase().split(","));
        for (Map<String, Object> chart : sizeCharts) {
            List<Boolean> results = new ArrayList<>();
            for (Map<String, Object> condition : list(chart.getOrDefault("conditions", List.of()))) {
                String value = String.valueOf(condition.get("value"));
                Boolean equal = switch ((String) condition.get("field")) {
                    case "product_tag" -> tags.contains(value.toLowerCase());
                    case "product_type" -> value.equalsIgnoreCase(query.get("type"));
                    case "vendor" -> value.equalsIgnoreCase(query.get("vendor"));
                    default -> null;
                };
                if (equal != null) {
                    results.add(equal != "not_equal".equals(condition.get("relation")));
                }
            }
            boolean all = "ALL".equals(chart.get("matchType"));
            if (list(chart.getOrDefault("conditions", List.of())).isEmpty() || (all ? !results.contains(false) : results.contains(true))) {
                charts.add(chart);
            }
        }
        return charts;
    }
}
