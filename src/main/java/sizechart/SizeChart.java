package sizechart;

import java.util.List;

/**
 * A size chart of the shop's size chart integration, read from its JSON by Gson: the products it
 * is for (its conditions, all or any of them as matchType says), its image, title and page.
 */
public class SizeChart {
    private String title;
    private String imageUrl;
    private String url;
    private String matchType;
    private List<SizeChartCondition> conditions;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMatchType() {
        return matchType;
    }

    public List<SizeChartCondition> getConditions() {
        return conditions;
    }
}
