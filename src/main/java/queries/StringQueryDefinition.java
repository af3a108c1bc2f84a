package queries;

import com.shopify.buy3.Storefront;

import com.shopify.graphql.support.GraphQlEscaper;

/**
 * Articles' fields. Kind 4 selects the edges of an articles connection; kind 7 a blog's
 * articles, the page after the cursor in value when there is one.
 */
public final class StringQueryDefinition implements Storefront.ArticleConnectionQueryDefinition {
    public final String value;
    public final int kind;

    public StringQueryDefinition(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    private static final String ARTICLES = "edges{cursor,node{id,title,excerpt,contentHtml,image{originalSrc}}}";

    @Override
    public void define(Storefront.ArticleConnectionQuery connection) {
        connection._queryBuilder.append(ARTICLES);
    }

    public void defineBlog(Storefront.BlogQuery blog) {
        blog.startField("articles");
        blog._queryBuilder.append("(first:250");
        if (value != null) {
            blog._queryBuilder.append(",after:");
            GraphQlEscaper.appendQuotedString(blog._queryBuilder, value);
        }
        blog._queryBuilder.append("){").append(ARTICLES).append('}');
    }
}
