/*
 * Reads the article id from the intent and looks up the first stored Article with that id in the
 * default Realm. It then fills the title and the description, rendered from HTML; if no article is
 * found, the layout's views stay as inflated.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.belrito.R;

import app.handlers.DispatchingClickListener;
import io.realm.Realm;
import model.Article;

/** A blog article: the stored article of the extra "articleId", its title and its text, and a cart button. */
public class BlogArticleDetailActivity extends BelritoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_article_detail);
        findViewById(R.id.cart_button).setOnClickListener(new DispatchingClickListener(this));
        String articleId = getIntent().getStringExtra("articleId");
        // findFirst returns null when no article matches, and then neither text view is set.
        Article article = Realm.getDefaultInstance().where(Article.class).equalTo("id", articleId).findFirst();
        if (article != null) {
            ((TextView) findViewById(R.id.titleTv)).setText(article.getTitle());
            // Legacy-mode HtmlCompat turns the stored HTML into styled text; a null description
            // leaves that view unset.
            if (article.getDescription() != null) {
                ((TextView) findViewById(R.id.descriptionTv)).setText(
                        HtmlCompat.fromHtml(article.getDescription(), HtmlCompat.FROM_HTML_MODE_LEGACY));
            }
        }
    }
}
