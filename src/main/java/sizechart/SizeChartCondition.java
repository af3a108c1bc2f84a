package sizechart;

/** One condition of a size chart: a product field (product_tag, product_type, vendor), equal or not_equal, and a value. */
public class SizeChartCondition {
    private String field;
    private String relation;
    private String value;

    public String getField() {
        return field;
    }

    public String getRelation() {
        return relation;
    }

    public String getValue() {
        return value;
    }
}
