/*
 * Builds a page tracking payload holding the page title and an id obtained by Base64-decoding the
 * page's global id and removing its gid prefix.
 */
package tracking.payload;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;

import model.Page;

public class PagePayload extends BasePayload {

    @SerializedName("page_id")
    private String pageId;

    @SerializedName("page_title")
    private String pageTitle;

    public PagePayload(@Nullable Page page) {
        if (page != null) {
            String pgId = "";
            String pageId = page.getId();
            if (!TextUtils.isEmpty(pageId)) {
                byte[] data = Base64.decode(pageId, Base64.DEFAULT);
                try {
                    pgId = new String(data, "UTF-8").replace("gid://shopify/Page/", "");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            this.pageId = pgId;
            this.pageTitle = page.getTitle();
        }
    }
}
