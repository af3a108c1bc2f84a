/*
 * Starts translation of blogs, collections, products and pages through whichever provider
 * AppConfig enables, checking LangShop first and Weglot second. Each method builds
 * ParsedMappingItem entries that record the list index, a field key, a type and the source text,
 * then sends them. A matching callback class writes the translations back and calls the given
 * ResultCallback. When neither provider is enabled, or LangShop is enabled for anything other than
 * collections, the callback gets false with no results straight away.
 */
package app.checkout2;

import android.text.TextUtils;

import com.belrito.BelritoApplication;

import io.swagger.client.model.CategoryDto;

import java.util.ArrayList;
import java.util.List;

import app.checkout.ResultCallback;

import mapping.ParsedMappingItem;

import model.AppConfig;
import model.Article;
import model.Collection;
import model.Page;
import model.Product;

public class TranslationRequests {
    public static void translateBlogs(List<Article> articles, ResultCallback resultCallback) {
        if (AppConfig.isLangShopEnabled()) {
            resultCallback.onResult(false, new Object[0]);
        } else if (AppConfig.isWeglotEnabled()) {
            ArrayList<ParsedMappingItem> items = new ArrayList();
            for (int i = 0; i < articles.size(); i++) {
                Article article = articles.get(i);
                ArrayList articleItems = new ArrayList();
                // TextUtils.isEmpty skips null and empty fields. An article with a name and an
                // empty description yields one keyName item with index i, while one with both
                // fields yields two items that share that index.
                if (!TextUtils.isEmpty(article.getName())) {
                    ParsedMappingItem nameItem = new ParsedMappingItem();
                    nameItem.index = i;
                    nameItem.key = "keyName";
                    nameItem.type = "blog";
                    nameItem.text = article.getName();
                    articleItems.add(nameItem);
                }
                if (!TextUtils.isEmpty(article.getDescription())) {
                    ParsedMappingItem descriptionItem = new ParsedMappingItem();
                    descriptionItem.index = i;
                    descriptionItem.key = "keyDesc";
                    descriptionItem.type = "blog";
                    descriptionItem.text = article.getDescription();
                    articleItems.add(descriptionItem);
                }
                // Items for all articles go into one request, and an empty article list still
                // sends an empty item list.
                items.addAll(articleItems);
            }
            WeglotTranslator.sendTranslateWords(WeglotTranslator.getTranslateUrl(), items, new BlogTranslationCallback(items, articles, resultCallback));
        } else {
            resultCallback.onResult(false, new Object[0]);
        }
    }

    public static void translateCategories(List<Collection> collections, ResultCallback resultCallback) {
        if (AppConfig.isLangShopEnabled()) {
            // Recorded before the filtering and passed to LangShopCollectionCallback.
            long currentTimeMillis = System.currentTimeMillis();
            ArrayList<Collection> matched;
            // With no categories loaded in the application there is nothing to match against, so
            // the result is false.
            if (BelritoApplication.instance.categories == null || BelritoApplication.instance.categories.size() <= 0) {
                resultCallback.onResult(false, new Object[0]);
            } else {
                matched = new ArrayList<>();
                for (Collection collection : collections) {
                    for (CategoryDto categoryDto : BelritoApplication.instance.categories) {
                        // A collection qualifies when some category has its id and a name that is
                        // non-empty as a string. The break adds each collection at most once, even
                        // when several categories match it.
                        if (!(categoryDto.getName() == null || TextUtils.isEmpty(categoryDto.getName().toString()) || !categoryDto.getId().equals(collection.getId()))) {
                            matched.add(collection);
                            break;
                        }
                    }
                }
                ArrayList<ParsedMappingItem> items = WeglotTranslator.collectionItems(matched);
                // The callback receives both the matched subset and the full list, because only
                // the matched collections were sent.
                WeglotTranslator.sendKeyNames("https://api.langshop.app/translate", items, new LangShopCollectionCallback(items, matched, collections, currentTimeMillis, resultCallback));
            }
        } else if (AppConfig.isWeglotEnabled()) {
            // Weglot translates every collection, not only the ones that have categories.
            ArrayList<ParsedMappingItem> items = WeglotTranslator.collectionItems(collections);
            WeglotTranslator.sendTranslateWords(WeglotTranslator.getTranslateUrl(), items, new CollectionListUpdateCallback(items, collections, resultCallback));
        } else {
            resultCallback.onResult(false, new Object[0]);
        }
    }

    public static void translateProducts(List<Product> products, ResultCallback resultCallback) {
        if (AppConfig.isLangShopEnabled()) {
            resultCallback.onResult(false, new Object[0]);
        } else if (AppConfig.isWeglotEnabled()) {
            ArrayList<ParsedMappingItem> items = new ArrayList<>();
            for (int i = 0; i < products.size(); i++) {
                // The position i is passed so that each product's items can be mapped back to that
                // product.
                items.addAll(WeglotTranslator.productItems(products.get(i), i));
            }
            WeglotTranslator.sendTranslateWords(WeglotTranslator.getTranslateUrl(), items, new ProductListUpdateCallback(items, products, resultCallback));
        } else {
            resultCallback.onResult(false, new Object[0]);
        }
    }

    public static void translatePage(Page page, ResultCallback resultCallback) {
        if (AppConfig.isLangShopEnabled()) {
            resultCallback.onResult(false, new Object[0]);
        } else if (AppConfig.isWeglotEnabled()) {
            ArrayList<ParsedMappingItem> items = new ArrayList<>();
            if (!TextUtils.isEmpty(page.getName())) {
                ParsedMappingItem nameItem = new ParsedMappingItem();
                // A page is a single object, so its items always use index 0.
                nameItem.index = 0;
                nameItem.key = "keyName";
                nameItem.type = "page";
                nameItem.text = page.getName();
                items.add(nameItem);
            }
            if (!TextUtils.isEmpty(page.getDescription())) {
                ParsedMappingItem descriptionItem = new ParsedMappingItem();
                descriptionItem.index = 0;
                descriptionItem.key = "keyDesc";
                descriptionItem.type = "page";
                descriptionItem.text = page.getDescription();
                items.add(descriptionItem);
            }
            WeglotTranslator.sendTranslateWords(WeglotTranslator.getTranslateUrl(), items, new PageTranslationCallback(items, page, resultCallback));
        } else {
            resultCallback.onResult(false, new Object[0]);
        }
    }
}
