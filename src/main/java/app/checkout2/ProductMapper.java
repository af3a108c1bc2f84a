/*
 * Backend DTOs are mapped by copying their getters, with fixed defaults where a value is null.
 * Storefront replies are read by field name through get, text, nodes and amount. These walk a path
 * of AbstractResponse fields and give null, or an empty list, as soon as a step is missing, so an
 * absent field leaves a model field empty instead of failing. fromStorefront builds a product from
 * its options, images and variants, derives the price texts and then reads the stored copy from
 * the default Realm. fromNode, fromEdges, toProducts, mapProducts, fromItems and mapCollections
 * all route each product node through it.
 */
package app.checkout2;

import android.text.TextUtils;

import com.belrito.base.util.AppHelper;
import com.google.gson.Gson;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.model.ExtraField;
import app.model.ThemeSettings;
import com.shopify.graphql.support.AbstractResponse;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.ImageDto;
import io.swagger.client.model.MenuDtoV2;
import io.swagger.client.model.ThemeConfigDTO;
import model.AppConfig;
import model.Collection;
import model.GiftCardRecord;
import model.MenuItem;
import model.Product;
import model.ProductImage;
import model.ProductVariant;
import model.ProductVariantType;
import model.VariantOption;

/**
 * Turns backend DTOs and Storefront replies into the stored models. A Storefront product is read
 * by the fields AppInitializer.buildProductQuery asks for; a variant's price is its presentment
 * price, in the currency asked for, when the reply has one.
 */
public final class ProductMapper {
    /**
     * Holds static mappers only, so no instance is made.
     */
    private ProductMapper() {
    }

    // Backend DTOs.

    /** A menu entry and its sub-entries, which carry the entry's id as parentId. */
    public static MenuItem mapMenu(MenuDtoV2 dto) {
        MenuItem item = new MenuItem();
        item.id = dto.getId();
        // A null type stays null rather than failing on getValue.
        item.menuType = dto.getType() == null ? null : dto.getType().getValue();
        item.title = dto.getTitle();
        item.titleColor = dto.getTitleColor();
        item.selectedValue = dto.getValue();
        // Sub-entries are mapped by recursion, so any depth is copied. Only the direct children
        // get this entry's id as parentId; for example, menu 7 with child 8, and 8 with child 9,
        // gives 8 the parentId 7 and 9 the parentId 8.
        if (dto.getSubMenus() != null) {
            item.subItems = new RealmList<>();
            for (MenuDtoV2 sub : dto.getSubMenus()) {
                MenuItem subItem = mapMenu(sub);
                subItem.parentId = item.id;
                item.subItems.add(subItem);
            }
        }
        return item;
    }

    /** A showcase image. */
    public static ProductImage mapImage(ImageDto dto) {
        // Only the URL is copied; the id and product id stay unset.
        ProductImage image = new ProductImage();
        image.url = dto.getUrl();
        return image;
    }

    /**
     * Packs the three login values into the request DTO, with no checks or defaults.
     */
    public static AuthenticateDto buildAuthenticateDto(String domain, AuthenticateDto.EnvironmentEnum environment, String language) {
        AuthenticateDto dto = new AuthenticateDto();
        dto.setDomain(domain);
        dto.setEnvironment(environment);
        dto.setLanguage(language);
        return dto;
    }

    /** The theme of the app with this id. */
    public static ThemeSettings mapTheme(ThemeConfigDTO dto, String appId) {
        ThemeSettings theme = new ThemeSettings();
        theme.id = appId;
        // Each null from the DTO gets a fixed default: themeName becomes "", imageDisplayType
        // becomes "SQUARE" and lowStockThreshold becomes 0.
        theme.themeName = dto.getThemeName() == null ? "" : dto.getThemeName();
        theme.layout = dto.getLayout() == null ? null : dto.getLayout().getValue();
        theme.themeColor = dto.getThemeColor();
        theme.themeTextColor = dto.getThemeTextColor();
        theme.secondaryColor = dto.getSecondaryColor();
        theme.imageDisplayType = dto.getImageDisplayType() == null ? "SQUARE" : dto.getImageDisplayType();
        theme.imageScaleMode = dto.getImageScaleMode();
        theme.lowStockThreshold = dto.getLowStockThreshold() == null ? 0 : dto.getLowStockThreshold();
        // Each flag is true only when the DTO holds Boolean.TRUE, so null and false both become
        // false.
        theme.quantityHidden = Boolean.TRUE.equals(dto.getQuantityHidden());
        theme.lookHidden = Boolean.TRUE.equals(dto.getLookHidden());
        theme.productTabsEnabled = Boolean.TRUE.equals(dto.getProductTabsEnabled());
        theme.recommendedEnabled = Boolean.TRUE.equals(dto.getRecommendedEnabled());
        theme.variantStockVisible = Boolean.TRUE.equals(dto.getVariantStockVisible());
        theme.lowStockTextEnabled = Boolean.TRUE.equals(dto.getLowStockTextEnabled());
        return theme;
    }

    /**
     * The shop's integrations, as the reply gives them: {"name", "active", "settings": {key: value},
     * "data": {key: value}}. A value that is not text is kept as its JSON.
     */
    public static RealmList<AppConfig> mapStores(List<Object> stores) {
        // A null list gives null, not an empty list, so callers must tell the two apart.
        if (stores == null) {
            return null;
        }
        RealmList<AppConfig> configs = new RealmList<>();
        for (Object store : stores) {
            // Entries that are not maps are skipped without an error.
            if (!(store instanceof Map)) {
                continue;
            }
            Map<?, ?> values = (Map<?, ?>) store;
            AppConfig config = new AppConfig();
            config.name = (String) values.get("name");
            // active is true only for a real Boolean true; the text "true" or the number 1 becomes
            // false.
            config.active = Boolean.TRUE.equals(values.get("active"));
            config.settings = fields(values.get("settings"));
            config.data = fields(values.get("data"));
            // The entry is built in full but kept only when it has a name, so unnamed integrations
            // are dropped.
            if (config.name != null) {
                configs.add(config);
            }
        }
        return configs;
    }

    /**
     * Turns one JSON object into key/value fields. Anything that is not a map, including null,
     * gives an empty list.
     */
    private static RealmList<ExtraField> fields(Object map) {
        RealmList<ExtraField> fields = new RealmList<>();
        if (map instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) map).entrySet()) {
                ExtraField field = new ExtraField();
                field.key = String.valueOf(entry.getKey());
                Object value = entry.getValue();
                // null stays null and text is kept as is. Any other value is written as JSON by
                // Gson, for example the number 5 becomes "5" and a nested map becomes object text
                // such as {"a":1}.
                field.value = value == null || value instanceof String ? (String) value : new Gson().toJson(value);
                fields.add(field);
            }
        }
        return fields;
    }

    // Storefront replies.

    private static Object get(AbstractResponse data, String... path) {
        // Walks the path one field at a time from data. For example, text(node, "priceRange",
        // "minVariantPrice", "amount") reads node, then priceRange, then minVariantPrice, then
        // amount. If priceRange is null, the next step finds no response object and the result is
        // null. An empty path returns data itself.
        Object value = data;
        for (String field : path) {
            if (!(value instanceof AbstractResponse)) {
                return null;
            }
            value = ((AbstractResponse) value).get(field);
        }
        return value;
    }

    private static String text(AbstractResponse data, String... path) {
        Object value = get(data, path);
        // Any value is turned into text with toString, so numbers and ids come back as text too.
        return value == null ? null : value.toString();
    }

    /** The nodes of a connection field's edges. */
    @SuppressWarnings("unchecked")
    private static List<AbstractResponse> nodes(AbstractResponse data, String connection) {
        // A connection is read as connection, then edges, then each edge's node. A missing or
        // non-list edges field gives an immutable empty list, and edges without a node object are
        // skipped.
        Object edges = get(data, connection, "edges");
        if (!(edges instanceof List)) {
            return Collections.emptyList();
        }
        List<AbstractResponse> nodes = new ArrayList<>();
        for (Object edge : (List<Object>) edges) {
            Object node = get((AbstractResponse) edge, "node");
            if (node instanceof AbstractResponse) {
                nodes.add((AbstractResponse) node);
            }
        }
        return nodes;
    }

    private static Double amount(AbstractResponse data, String... path) {
        String amount = text(data, path);
        // An absent amount gives null before parsing, so the model keeps null rather than a parsed
        // default.
        return amount == null ? null : AppHelper.parseDouble(amount);
    }

    private static ProductImage image(AbstractResponse node, String productId) {
        ProductImage image = new ProductImage();
        image.id = node.getId() == null ? null : node.getId().id;
        // transformedSrc is used when present, otherwise originalSrc. Both are read by field name,
        // so either one may be null.
        image.url = text(node, "transformedSrc") != null ? text(node, "transformedSrc") : text(node, "originalSrc");
        image.productId = productId;
        return image;
    }

    /** A product; a favourite stays one. */
    @SuppressWarnings("unchecked")
    public static Product fromStorefront(Storefront.Product node) {
        // A node without an id gives null; fromEdges and fromItems drop such products.
        if (node == null || node.getId() == null) {
            return null;
        }
        Product product = new Product();
        product.id = node.getId().id;
        product.title = text(node, "title");
        // The HTML description wins, and the plain one is used only when descriptionHtml is
        // absent.
        product.description = text(node, "descriptionHtml") != null ? text(node, "descriptionHtml") : text(node, "description");
        product.handle = text(node, "handle");
        product.vendor = text(node, "vendor");
        product.productType = text(node, "productType");
        product.url = text(node, "onlineStoreUrl");
        // availableForSale is true only for a real Boolean true.
        product.availableForSale = Boolean.TRUE.equals(get(node, "availableForSale"));
        // This first price, from the range's minimum, is kept only when the first variant has no
        // price of its own.
        product.price = amount(node, "priceRange", "minVariantPrice", "amount");
        product.currencyCode = text(node, "priceRange", "minVariantPrice", "currencyCode");
        product.tags = new RealmList<>();
        // Tags, options and their values are read only when the field is a list. Each entry is
        // turned into text with String.valueOf.
        if (get(node, "tags") instanceof List) {
            for (Object tag : (List<Object>) get(node, "tags")) {
                product.tags.add(String.valueOf(tag));
            }
        }
        product.collections = new RealmList<>();
        for (AbstractResponse collection : nodes(node, "collections")) {
            // A collection without an id is recorded by its title instead.
            product.collections.add(collection.getId() != null ? collection.getId().id : text(collection, "title"));
        }
        product.variantTypes = new RealmList<>();
        // Each option becomes a variant type holding its name and its value texts, in reply order.
        if (get(node, "options") instanceof List) {
            for (Object option : (List<Object>) get(node, "options")) {
                ProductVariantType type = new ProductVariantType();
                type.name = text((AbstractResponse) option, "name");
                type.values = new RealmList<>();
                if (get((AbstractResponse) option, "values") instanceof List) {
                    for (Object value : (List<Object>) get((AbstractResponse) option, "values")) {
                        type.values.add(String.valueOf(value));
                    }
                }
                product.variantTypes.add(type);
            }
        }
        product.images = new RealmList<>();
        for (AbstractResponse image : nodes(node, "images")) {
            product.images.add(image(image, product.id));
        }
        // The first image, if any, becomes the product's main image URL.
        product.imageUrl = product.images.isEmpty() ? null : product.images.get(0).url;
        product.variants = new RealmList<>();
        for (AbstractResponse variant : nodes(node, "variants")) {
            product.variants.add(variant(variant, product.id));
        }
        // The first variant sets the shown price. For example, a range minimum of 18.00 and a
        // first variant priced 20.00 gives a price of 20.00, with that variant's currency. A first
        // variant with a null price leaves the range minimum in place.
        if (!product.variants.isEmpty()) {
            ProductVariant first = product.variants.get(0);
            if (first.price != null) {
                product.price = first.price;
                product.currencyCode = first.currencyCode;
            }
            // comparePrice always comes from the first variant, even when it is null.
            product.comparePrice = first.compareAtPrice;
            for (ProductVariant variant : product.variants) {
                // A variant that is on sale while its quantity is 0 or less sets stockUnlimited. A
                // null quantity leaves the flag unchanged, and once set the flag stays set for the
                // other variants.
                if (variant.availableForSale && variant.quantityAvailable != null && variant.quantityAvailable <= 0) {
                    product.stockUnlimited = true;
                }
            }
        }
        // The texts the product detail shows: the price, and a higher compare-at price struck through.
        product.priceText = product.price == null ? null : AppHelper.formatPrice(product.price, null, product.currencyCode, null, false, false).toString();
        // A struck-through price is made only when the compare price is higher. For example, 30
        // against 20 gives an oldPriceText, while 20 against 20 leaves it unset.
        if (product.comparePrice != null && product.price != null && product.comparePrice > product.price) {
            product.oldPriceText = AppHelper.formatPrice(product.comparePrice, null, product.currencyCode, null, false, false).toString();
        }
        // The stored copy is looked up by id only to carry its favourite flag over to the new
        // object.
        Product stored = DbHelper.findProduct(Realm.getDefaultInstance(), product.id);
        product.favorite = stored != null && stored.isFavorite();
        return product;
    }

    @SuppressWarnings("unchecked")
    private static ProductVariant variant(AbstractResponse node, String productId) {
        ProductVariant variant = new ProductVariant();
        variant.id = node.getId() == null ? null : node.getId().id;
        variant.productId = productId;
        variant.title = text(node, "title");
        variant.sku = text(node, "sku");
        variant.availableForSale = Boolean.TRUE.equals(get(node, "availableForSale"));
        Object quantity = get(node, "quantityAvailable");
        // Any number is cut to an int; any non-number, including an absent field, becomes null.
        variant.quantityAvailable = quantity instanceof Number ? ((Number) quantity).intValue() : null;
        List<AbstractResponse> presentment = nodes(node, "presentmentPrices");
        // The first presentment price is used when the reply has one. Its currency and compare
        // price come from that same entry.
        if (!presentment.isEmpty()) {
            variant.price = amount(presentment.get(0), "price", "amount");
            variant.currencyCode = text(presentment.get(0), "price", "currencyCode");
            variant.compareAtPrice = amount(presentment.get(0), "compareAtPrice", "amount");
        } else {
            // Without presentment prices, the price comes from priceV2 and compareAtPriceV2 in the
            // shop's own currency.
            variant.price = amount(node, "priceV2", "amount");
            variant.currencyCode = text(node, "priceV2", "currencyCode");
            variant.compareAtPrice = amount(node, "compareAtPriceV2", "amount");
        }
        variant.images = new RealmList<>();
        // The variant gets at most one image, and only when the field is a response object.
        if (get(node, "image") instanceof AbstractResponse) {
            variant.images.add(image((AbstractResponse) get(node, "image"), productId));
        }
        variant.options = new RealmList<>();
        if (get(node, "selectedOptions") instanceof List) {
            for (Object selected : (List<Object>) get(node, "selectedOptions")) {
                VariantOption option = new VariantOption();
                option.name = text((AbstractResponse) selected, "name");
                option.value = text((AbstractResponse) selected, "value");
                variant.options.add(option);
            }
        }
        return variant;
    }

    /**
     * Same result as fromStorefront.
     */
    public static Product fromNode(Storefront.Product node) {
        return fromStorefront(node);
    }

    /** The products of a page's edges, in order. */
    public static RealmList<Product> fromEdges(List<Storefront.ProductEdge> edges) {
        // Keeps edge order and drops nodes that fromStorefront rejects, so the output can be
        // shorter than edges.
        RealmList<Product> products = new RealmList<>();
        for (Storefront.ProductEdge edge : edges) {
            Product product = fromStorefront((Storefront.Product) edge.get("node"));
            if (product != null) {
                products.add(product);
            }
        }
        return products;
    }

    /**
     * Same result as fromEdges.
     */
    public static RealmList<Product> toProducts(List<Storefront.ProductEdge> edges) {
        return fromEdges(edges);
    }

    /**
     * Same result as fromEdges.
     */
    public static RealmList<Product> mapProducts(List<Storefront.ProductEdge> edges) {
        return fromEdges(edges);
    }

    /**
     * The products of nodes: product nodes, and the products of collection nodes. A product whose
     * price has no currency takes currency.
     */
    public static ArrayList<Product> fromItems(List<Storefront.Node> nodes, String currency) {
        ArrayList<Product> products = new ArrayList<>();
        for (Storefront.Node node : nodes) {
            // Product nodes are mapped one by one. Any other node type is skipped, apart from
            // collections.
            if (node instanceof Storefront.Product) {
                Product product = fromStorefront((Storefront.Product) node);
                if (product != null) {
                    products.add(product);
                }
            } else if (node instanceof Storefront.Collection && ((Storefront.Collection) node).getProducts() != null) {
                products.addAll(fromEdges(((Storefront.Collection) node).getProducts().getEdges()));
            }
        }
        // The currency is filled in only after all nodes are read, so products taken from
        // collections get it too.
        for (Product product : products) {
            if (product.currencyCode == null) {
                product.currencyCode = currency;
            }
        }
        return products;
    }

    /**
     * The collections of nodes; categoryID is the collection's number, as the app's categories
     * name it. withProducts adds the products the nodes carry.
     */
    public static ArrayList<RealmModel> mapCollections(List<Storefront.Node> nodes, boolean withProducts) {
        ArrayList<RealmModel> items = new ArrayList<>();
        for (Storefront.Node node : nodes) {
            if (!(node instanceof Storefront.Collection)) {
                continue;
            }
            Storefront.Collection collectionNode = (Storefront.Collection) node;
            Collection collection = new Collection();
            // collection.id comes from the node's id, which must be present for the mapping to
            // work.
            collection.id = collectionNode.getId().id;
            // The numeric category id is derived from the full id by AppHelper.parseCollectionId.
            collection.categoryID = AppHelper.parseCollectionId(collection.id);
            collection.handle = text(collectionNode, "handle");
            collection.title = text(collectionNode, "title");
            if (get(collectionNode, "image") instanceof AbstractResponse) {
                collection.image = image((AbstractResponse) get(collectionNode, "image"), null);
                // When neither transformedSrc nor originalSrc is present, the image falls back to
                // its url field.
                if (collection.image.url == null) {
                    collection.image.url = text(collectionNode, "image", "url");
                }
            }
            items.add(collection);
            // Products follow straight after their collection, so the list reads collection A, A's
            // products, collection B, and so on. Callers tell the two apart by type.
            if (withProducts && collectionNode.getProducts() != null) {
                items.addAll(fromEdges(collectionNode.getProducts().getEdges()));
            }
        }
        return items;
    }

    /**
     * Records of the gift cards applied, each matched to the code it was applied with by the
     * code's last characters. Cards not applied from these codes are left out.
     */
    public static ArrayList<GiftCardRecord> toGiftCardRecords(List<Storefront.AppliedGiftCard> cards, ArrayList<?> codes) {
        ArrayList<GiftCardRecord> records = new ArrayList<>();
        // Each card is checked against the codes in their given order.
        for (Storefront.AppliedGiftCard card : cards) {
            String last = text(card, "lastCharacters");
            for (Object code : codes) {
                String text = String.valueOf(code);
                // The match ignores case. For example, lastCharacters "ab12" matches the code
                // "XYZAB12". Cards with empty lastCharacters or no id never match.
                if (!TextUtils.isEmpty(last) && text.toLowerCase().endsWith(last.toLowerCase()) && card.getId() != null) {
                    GiftCardRecord record = new GiftCardRecord();
                    record.id = card.getId().id;
                    record.code = text;
                    records.add(record);
                    // The first matching code wins for this card. The same code can still match a
                    // later card.
                    break;
                }
            }
        }
        return records;
    }
}
