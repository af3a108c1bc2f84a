/*
 * Builds an article tracking payload holding the title and the id left after Base64-decoding the
 * article's global id and removing its gid prefix.
 */
package tracking.payload;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;

import model.Article;

public class ArticlePayload extends BasePayload {

    @SerializedName("blog_id")
    private String blogId;

    @SerializedName("blog_title")
    private String blogTitle;

    public ArticlePayload(@Nullable Article article) {
        if (article != null) {
            String id = "";
            String articleId = article.getId();
            if (!TextUtils.isEmpty(articleId)) {
                byte[] data = Base64.decode(articleId, Base64.DEFAULT);
                try {
                    id = new String(data, "UTF-8").replace("gid://shopify/Article/", "");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            this.blogId = id;
            this.blogTitle = article.getTitle();
        }
    }
}
