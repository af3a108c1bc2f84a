package mapping;

/**
 * One text sent for translation and, once the reply is read, its translation. type names the
 * section ("blog", "page", "product", "collection", "showcase", "menu", "checkoutLineItem",
 * "order"), key the field ("keyName", "keyDesc", "keyVariantType", "keyVariantInfo", ...), and
 * the indexes the object, variant or line and option the text belongs to.
 */
public class ParsedMappingItem {
    public String type;
    public String key;
    /** The text to translate. */
    public String text;
    /** The translated text. */
    public String value;
    public int index;
    public int itemIndex;
    public int variantIndex;
    public int optionIndex;
}
