/*
 * Search tracking payload holding the query and the result count as given; the Integer count may
 * be null, which Gson omits by default.
 */
package tracking.payload;

import com.google.gson.annotations.SerializedName;

public class SearchPayload extends BasePayload {

    @SerializedName("search_query")
    private String searchQuery;

    @SerializedName("search_results")
    private Integer searchResults;

    public SearchPayload(String searchQuery, Integer searchResults) {
        this.searchQuery = searchQuery;
        this.searchResults = searchResults;
    }
}
