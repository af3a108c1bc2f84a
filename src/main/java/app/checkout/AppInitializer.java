/*
 * Runs the app's startup sequence and also hosts static helpers that other screens call for
 * storefront GraphQL queries and backend endpoints. The constructor captures deep-link targets and
 * the shared preferences and Realm. startSession then resets per-run state, gathers product ids
 * into the application's pending list and, when online, calls authenticate, which continues to
 * fetchAppConfig. applyInitialData maps an initial-data DTO into AppSettings, ThemeSettings and
 * ShopInfo, writes them to Realm and continues in initAnalytics or applyMenus, which passes menus
 * to translateAndSaveMenus when translation is off. Showcase, review-sort and collection loads
 * record a key in pendingRequests, and onLateLoaded posts a LateLoadedEvent once that list is
 * empty; several callbacks hop to the main looper through a Handler before continuing.
 * launchHomeScreen starts the next activity with the deep-link extras and finishes the current
 * one.
 */
package app.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.fatboyindustrial.gsonjodatime.Converters;
import com.fatboyindustrial.gsonjodatime.DateTimeConverter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.belrito.BuildConfig;
import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.util.AppHelper;
import com.belrito.base.util.EventTracker;
import com.belrito.base.util.Tracker;

import app.cart.ShopFetchCallback;
import app.checkout2.AlertDialogHelper;
import app.checkout2.BitmapSaveCallback;
import app.checkout2.CallbackTask;
import app.checkout2.CategoryCallback;
import app.checkout2.DbHelper;
import app.checkout2.ItemListUpdateCallback;
import app.checkout2.ListUpdateCallback;
import app.checkout2.LoadCallback;
import app.checkout2.MainThreadListCallback;
import app.checkout2.MainThreadItemListCallback;
import app.checkout2.ProductCallback;
import app.checkout2.ProductMapper;
import app.checkout2.SettingsResponseHandler;
import app.checkout2.TranslationRequest;
import app.checkout2.WeglotTranslator;
import app.dispatch.UiTaskRunnable;
import app.dispatch.ProductTabsBuilder;
import app.events.AppConfigLoadedEvent;
import app.events.LateLoadedEvent;
import model.AppConfig;
import app.model.AppSettings;
import app.model.CountdownItem;
import model.Customer;
import app.model.ExtraField;
import app.model.ForceUpdateInfo;
import app.model.InstalmentConfigItem;
import app.model.ListItem;
import app.model.LocaleItem;
import app.model.MarketingPermissionItem;
import model.MenuItem;
import app.model.MessageItem;
import app.model.NotificationOfflineItem;
import model.PaginationArgs;
import app.model.PaymentOption;
import app.model.PolicyItem;
import model.Product;
import app.model.ShopInfo;
import app.model.ShowcaseDetail;
import app.model.ShowcaseItem;
import app.model.ShowcaseParams;
import app.model.SortOption;
import app.model.TagHolder;
import model.TagItem;
import app.model.ThemeSettings;
import model.TrackEvent;
import productquery.ProductNodeDefinition;
import app.queries.ProductQueries;
import com.belrito.R;
import app.reviews.ReviewSortLoader;
import app.showcase.PositionLoadedNotifier;
import app.showcase.ShowcaseResultPoster;
import app.showcase.ShowcaseDetailsSaver;
import mapping.ParsedMappingItem;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.api.ApplicationConfigEndpointsApi;
import io.swagger.client.api.AuthenticationEndpointsApi;
import io.swagger.client.api.IntegrationEndpointsApi;
import io.swagger.client.api.LocationEndpointsApi;
import io.swagger.client.api.LoyaltyIntegrationEndpointsApi;
import io.swagger.client.api.NotificationEndpointsApi;
import io.swagger.client.api.ShowcaseEndpointsApi;
import io.swagger.client.model.ApplicationConfigInitialDataDto;
import io.swagger.client.model.ApplicationMessage;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.AuthenticateResponseDto;
import io.swagger.client.model.CurrencyRateDto;
import io.swagger.client.model.CurrencyRateResponseDto;
import io.swagger.client.model.ForceUpdate;
import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.InstalmentConfigDto;
import io.swagger.client.model.LoyaltyLionCredentialDTO;
import io.swagger.client.model.LoyaltyLionInitRequestDTO;
import io.swagger.client.model.MarketingPermission;
import io.swagger.client.model.MenuDtoV2;
import io.swagger.client.model.NotificationOfflineDTO;
import io.swagger.client.model.PaymentOptionDTO;
import io.swagger.client.model.Policy;
import io.swagger.client.model.ProductToEnableByIdDto;
import io.swagger.client.model.ShopConfigDTO;
import io.swagger.client.model.ShopLocale;
import io.swagger.client.model.ShowcaseItemDetailDto;
import io.swagger.client.model.ShowcaseItemDto;
import io.swagger.client.model.SmileCredentialDTO;
import io.swagger.client.model.SmileInitDTO;
import io.swagger.client.model.ThemeConfigDTO;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Holds the state of one startup run. Most instance fields are public, and the callback and task
 * objects built with this instance receive it. The static methods below share no instance state;
 * they reach the application singleton, its shared API client and the default Realm directly.
 */
public class AppInitializer {
    /**
     * Static, so every instance shares it: the constructor overwrites it and onLateLoaded sets it
     * to null once nothing is pending. launchHomeScreen casts it to the base activity type and to
     * Activity, and the multi-store branch of authenticate casts it to LoadCallback, so the
     * context given to the constructor must satisfy those types on the paths that run.
     */
    public static Context appContext;
    /**
     * Keys of loads still outstanding in this run; "showcase", "reviewSort", "collection" and each
     * showcase item id are added only if absent. startSession replaces it with a new empty list,
     * so the load methods need startSession to have run first, and onLateLoaded treats an empty
     * list as the end of startup.
     */
    public ArrayList<String> pendingRequests;
    /**
     * Per-key retry counters used by shouldRetry. It is null until the first call creates it, and
     * startSession sets it back to null so each run starts with fresh counters.
     */
    public HashMap<String, Integer> retryCounts;
    /**
     * Sent as the "abandonCart" extra of the launch intent. The constructor copies the argument
     * only when notificationFlag is non-null, so without a notification flag it stays false
     * whatever was passed.
     */
    public boolean pushEnabled = false;
    /**
     * Receives start, failure, cancel and completion calls for the run. onLateLoaded sets it to
     * null, and onRequestError checks for null before using it.
     */
    public LoadCallback listener;
    /**
     * Wall-clock time taken in the constructor; the "initialTime" log lines print milliseconds
     * elapsed since it and the "enterTime" line prints whole seconds.
     */
    public final long startTime;
    /**
     * Also copied to the application's shopDomain field in the constructor; startSession
     * authenticates with it.
     */
    public final String shopDomain;
    /**
     * Deep-link target. This field and the handle, redirect, category, page, blog and variant
     * fields below come from the constructor and are passed unchanged as extras of the launch
     * intent in launchHomeScreen; the nullable ones stay null when not given.
     */
    public String productId;
    public String productHandle;
    public boolean loginRedirect;
    public boolean registerRedirect;
    public boolean cartRedirect;
    public String categoryId;
    public String collectionHandle;
    public String pageHandle;
    public String blogHandle;
    public String blogArticleHandle;
    public String shopifyProductId;
    public String shopifyVariantId;
    /**
     * Non-null only when the constructor received a flag. launchHomeScreen treats Boolean.TRUE as
     * a launch from a notification and then tracks it and marks the message read; null and FALSE
     * skip that work.
     */
    public Boolean notificationFlag;
    /**
     * The application's shared preferences, held so that every startup step reads and writes the
     * same store.
     */
    public final SharedPreferences prefs;
    /**
     * One editor created in the constructor and reused; each put on it is followed by commit(),
     * which writes synchronously.
     */
    public final SharedPreferences.Editor prefsEditor;
    /**
     * Default Realm opened in the constructor and used by applyInitialData for its settings
     * transactions. Realm instances are confined to the thread that opened them, so
     * applyInitialData must run on the thread that built this object.
     */
    public final io.realm.Realm realm;
    public final ArrayList<String> wishlistIds;
    /**
     * Seeded with categoryId by the constructor when one is given.
     */
    public final ArrayList<String> collectionIds;

    /**
     * Captures the launch arguments and shared stores without starting any network work; loading
     * begins in startSession. It records the device locale, publishes shopDomain on the
     * application and opens the default Realm, so it has to run on the thread that will later use
     * that Realm. context becomes the static appContext used by later steps.
     */
    public AppInitializer(Context context,
                          String shopDomain,
                          @Nullable String productId,
                          @Nullable String productHandle,
                          @Nullable String categoryId, @Nullable String collectionHandle,
                          boolean loginRedirect,
                          boolean registerRedirect,
                          boolean cartRedirect,
                          @Nullable String pageHandle,
                          @Nullable String blogHandle,
                          @Nullable String blogArticleHandle,
                          @Nullable String shopifyProductId,
                          @Nullable String shopifyVariantId,
                          @Nullable Boolean notificationFlag, boolean pushEnabled, LoadCallback listener) {
        this.listener = listener;
        appContext = context;

        Locale locale;
        // API 24 introduced a locale list whose first entry is the user's top preference; older
        // releases only expose the single deprecated locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            locale = BelritoApplication.instance.getResources()
                    .getConfiguration()
                    .getLocales()
                    .get(0);
        } else {
            //noinspection deprecation
            locale = BelritoApplication.instance.getResources()
                            .getConfiguration().locale;
        }
        // Stores language and country joined by a dash, for example en-US, under "defaultLocale";
        // commit() writes synchronously, so the value is persisted before the constructor returns.
        BelritoApplication.instance.preferences.edit().putString("defaultLocale", locale.getLanguage() + "-" + locale.getCountry()).commit();
        this.startTime = System.currentTimeMillis();
        this.shopDomain = shopDomain;
        // Each nullable argument is copied only when present, so an absent one leaves its field at
        // the default null.
        if (productId != null) {
            this.productId = productId;
        }
        if (productHandle != null) {
            this.productHandle = productHandle;
        }
        this.loginRedirect = loginRedirect;
        this.registerRedirect = registerRedirect;
        this.cartRedirect = cartRedirect;
        if (categoryId != null) {
           this.categoryId = categoryId;
        }
        if (collectionHandle != null) {
            this.collectionHandle = collectionHandle;
        }
        if (pageHandle != null) {
            this.pageHandle = pageHandle;
        }
        if (blogHandle != null) {
            this.blogHandle = blogHandle;
        }
        if (blogArticleHandle != null) {
            this.blogArticleHandle = blogArticleHandle;
        }
        if (shopifyProductId != null) {
            this.shopifyProductId = shopifyProductId;
        }
        if (shopifyVariantId != null) {
            this.shopifyVariantId = shopifyVariantId;
        }
        // pushEnabled is tied to the notification flag: the argument is taken only when a flag is
        // present.
        if (notificationFlag != null) {
            this.notificationFlag = notificationFlag;
            this.pushEnabled = pushEnabled;
        }

        BelritoApplication application = BelritoApplication.instance;
        // Publishes the domain on the application singleton, where other code can read it.
        application.shopDomain = shopDomain;
        this.prefs = application.preferences;
        this.prefsEditor = this.prefs.edit();
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZ");
        this.realm = io.realm.Realm.getDefaultInstance();
        this.wishlistIds = new ArrayList<>();
        this.collectionIds = new ArrayList<>();
        if (categoryId != null) {
            this.collectionIds.add(categoryId);
        }
    }

    /**
     * Requests a loyalty token for the logged-in customer and reports through callback. When no
     * stored customer with a non-empty access token exists, or when building the call throws,
     * nothing is sent and callback is never called, so callers must not depend on an answer in
     * those cases.
     */
    public static void loadSmileCredentials(ResultCallback callback) {
        try {
            if (DbHelper.findCustomer(io.realm.Realm.getDefaultInstance()) != null && !TextUtils.isEmpty(DbHelper.findCustomer(io.realm.Realm.getDefaultInstance()).getAccessToken())) {
                BelritoApplication application = BelritoApplication.instance;
                ApiClient apiClient = application.apiClient;
                LoyaltyIntegrationEndpointsApi integrationLoyaltyEndpointApi = new LoyaltyIntegrationEndpointsApi(apiClient);
                // The token is set on the application's shared ApiClient, so it stays set for
                // later calls made through the same client.
                apiClient.setAccessToken(application.authToken);
                final SmileInitDTO request = new SmileInitDTO();
                // The customer's access token is passed through AppHelper.encodeToken instead of
                // being sent as stored.
                request.setCustomerToken(AppHelper.encodeToken(DbHelper.findCustomer(io.realm.Realm.getDefaultInstance()).getAccessToken()));
                final String cuid = UUID.randomUUID().toString();
                // The request id goes into the shared client's default header map, where it stays
                // until the next call overwrites it; the same id is given to ErrorReporter on
                // failure so a report can be matched with its request.
                integrationLoyaltyEndpointApi.apiClient.defaultHeaderMap.put("x-shopney-request-id", cuid);

                integrationLoyaltyEndpointApi.initSmileAsync(request, new ApiCallback() {
                    @Override
                    public void onFailure(ApiException exception, int code, Map map) {
                        // Failures are reported with the request body, the backend name and the
                        // endpoint path, then answered with a single false.
                        ErrorReporter.report(request, exception, "AppBackend", "/api/integration/loyalty/smile/init", cuid);
                        callback.onResult(false);
                    }

                    @Override
                    public void onSuccess(Object result, int code, Map map) {
                        SmileCredentialDTO smileCredentials = (SmileCredentialDTO) result;
                        // A response without a token counts as failure. On success the token is
                        // cached on the application and also handed to callback as the second
                        // value.
                        if (smileCredentials != null && !TextUtils.isEmpty(smileCredentials.getToken())) {
                            BelritoApplication.instance.loyaltyToken = smileCredentials.getToken();
                            callback.onResult(true, smileCredentials.getToken());
                        } else {
                            callback.onResult(false);
                        }
                    }

                    @Override
                    public void onDownloadProgress(long l, long l1, boolean done) {}

                    @Override
                    public void onUploadProgress(long l, long l1, boolean done) {}
                });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the product field selection for storefront queries by writing GraphQL text straight
     * into the query's builder. It clears the application cache and returns null when no currency
     * code is obtained, so callers must handle a null definition. Every connection it selects
     * (collections, media, images, variants) asks for its first 250 entries.
     */
    public static com.shopify.buy3.Storefront.ProductQueryDefinition buildProductQuery() {
        com.shopify.buy3.Storefront.CurrencyCode currencyCode = com.shopify.buy3.Storefront.CurrencyCode.fromGraphQl(BelritoApplication.instance.getCurrency());
        // A null code ends the method here: the application cache is cleared and no definition is
        // returned.
        if (currencyCode == null) {
            BelritoApplication.instance.clearCache();
            return null;
        }

        // The single shop currency, later handed to ProductSelectionWriter for the variant fields.
        ArrayList currencies = new ArrayList<>();
        currencies.add(currencyCode);

        // Every block below writes directly into query._queryBuilder, so the resulting text is
        // valid only if each brace and parenthesis opened inside a block is also closed inside
        // that block; moving or editing a block must keep that balance.
        return new com.shopify.buy3.Storefront.ProductQueryDefinition() {
            public void define(com.shopify.buy3.Storefront.ProductQuery query) {
                // priceRange
                query.startField("priceRange");
                // Opens the priceRange selection; with the next three lines it selects
                // minVariantPrice with currencyCode and amount, and the last brace closes
                // priceRange.
                query._queryBuilder.append('{');
                StringBuilder priceRange = query._queryBuilder;
                androidx.constraintlayout.core.state.NameCharNameChar.append(priceRange, "minVariantPrice", '{', "currencyCode", ',');
                priceRange.append("amount").append('}');
                query._queryBuilder.append('}');
                query.startField("descriptionHtml");
                query.startField("title");
                query.startField("handle");
                query.startField("onlineStoreUrl");
                query.startField("availableForSale");
                query.startField("tags");

                // collections
                query.startField("collections");
                StringBuilder collectionArgs = query._queryBuilder;
                HashSet collectionArgNames = new HashSet<>();
                // 250 is the page size for every connection in this query. It is never null, so
                // each block below takes its argument branch and its no-argument flag stays 0.
                Integer first = 250;
                int noCollectionArgs;
                if (first != null) {
                    // The per-block HashSet mirrors the generated argument check, where naming the
                    // same argument twice throws; each connection has its own fresh set, so
                    // "first" may appear once per connection.
                    if (!collectionArgNames.add("first")) {
                        throw new RuntimeException("Already specified argument first");
                    }
                    // Writes the opening parenthesis and the argument name; the value and the
                    // closing parenthesis follow, giving collections(first:250).
                    androidx.constraintlayout.core.state.CharNameChar.append(collectionArgs, '(', "first", ':');
                    query._queryBuilder.append(first);
                    noCollectionArgs = 0;
                } else {
                    noCollectionArgs = 1;
                }
                if (noCollectionArgs == 0) {
                    collectionArgs.append(')');
                }
                // Opens the edges and node selections and picks only the collection title; the
                // closing braces after it end node and edges, and the next line ends the
                // collections block.
                query._queryBuilder.append('{');
                StringBuilder collections = query._queryBuilder;
                collections.append("edges");
                collections.append('{');
                collections.append("node");
                collections.append('{');
                new com.shopify.buy3.Storefront.CollectionQuery(collections).startField("title");
                collections.append('}').append('}');
                query._queryBuilder.append('}');

                // options
                query.startField("options");
                new HashSet<>();
                query._queryBuilder.append('{');
                // Selects each product option's name and values inside an options block.
                com.shopify.graphql.support.Query<com.shopify.buy3.Storefront.ProductOptionQuery> optionQuery = new com.shopify.buy3.Storefront.ProductOptionQuery(query._queryBuilder);
                optionQuery.startField("name");
                optionQuery.startField("values");
                query._queryBuilder.append('}');
                query.startField("productType");
                query.startField("vendor");
                query.startField("description");
                new HashSet<>();

                // media
                query.startField("media");
                // Media uses the same first:250 argument pattern as collections.
                StringBuilder mediaArgs = query._queryBuilder;
                HashSet mediaArgNames = new HashSet<>();
                int noMediaArgs;
                if (first != null) {
                    if (!mediaArgNames.add("first")) {
                        throw new RuntimeException("Already specified argument first");
                    }
                    androidx.constraintlayout.core.state.CharNameChar.append(mediaArgs, '(', "first", ':');
                    query._queryBuilder.append(first);
                    noMediaArgs = 0;
                } else {
                    noMediaArgs = 1;
                }
                if (noMediaArgs == 0) {
                    mediaArgs.append(')');
                }
                query._queryBuilder.append('{');
                StringBuilder media = query._queryBuilder;
                media.append("edges");
                media.append('{');
                media.append("node");
                media.append('{');
                // Selects only video media, and for each video only the url of its sources; other
                // media nodes return no fields.
                new com.shopify.buy3.Storefront.MediaQuery(media).startInlineFragment("Video");
                new com.shopify.buy3.Storefront.VideoQuery(media).startField("sources");
                // This run of closing braces ends sources and the selections nested inside media;
                // the next line ends media itself, so adding a field inside means adjusting the
                // count.
                media.append('{').append("url").append('}').append('}').append('}').append('}');
                query._queryBuilder.append('}');

                // images
                query.startField("images");
                // Images select id, originalSrc and transformedSrc, the last with arguments
                // derived from the screen size.
                StringBuilder imageArgs = query._queryBuilder;
                HashSet imageArgNames = new HashSet<>();
                int noImageArgs;
                if (first != null) {
                    if (!imageArgNames.add("first")) {
                        throw new RuntimeException("Already specified argument first");
                    }
                    androidx.constraintlayout.core.state.CharNameChar.append(imageArgs, '(', "first", ':');
                    query._queryBuilder.append(first);
                    noImageArgs = 0;
                } else {
                    noImageArgs = 1;
                }
                if (noImageArgs == 0) {
                    imageArgs.append(')');
                }
                query._queryBuilder.append('{');
                StringBuilder images = query._queryBuilder;
                images.append("edges");
                images.append('{');
                images.append("node");
                images.append('{');
                com.shopify.buy3.Storefront.ImageQuery imageQuery = new com.shopify.buy3.Storefront.ImageQuery(images);
                imageQuery.startField("id");
                imageQuery.startField("originalSrc");
                imageQuery.startField("transformedSrc");
                // Two helpers write the screen height and width arguments onto transformArgs,
                // which writes into the same images builder.
                com.shopify.buy3.Storefront.ImageQuery.TransformedSrcArguments transformArgs = imageQuery.new TransformedSrcArguments(images);
                androidx.constraintlayout.core.state.ScreenHeightArgument.write(BelritoApplication.instance, transformArgs);
                androidx.constraintlayout.core.state.ScreenWidthArgument.write(BelritoApplication.instance, transformArgs);
                // firstArgument stays true only when neither helper wrote an argument; once an
                // argument was written, the parenthesis it opened must be closed here.
                if (!transformArgs.firstArgument) {
                    transformArgs.query.append(')');
                }
                images.append('}').append('}');
                query._queryBuilder.append('}');
                // Alias for the currency list captured from the enclosing method.
                ArrayList variantCurrencies = currencies;

                // variants
                query.startField("variants");
                // Variants use the same first:250 pattern; the fields of each variant node are
                // written by ProductSelectionWriter.
                StringBuilder variantArgs = query._queryBuilder;
                HashSet variantArgNames = new HashSet<>();
                int noVariantArgs;
                if (first != null) {
                    if (!variantArgNames.add("first")) {
                        throw new RuntimeException("Already specified argument first");
                    }
                    androidx.constraintlayout.core.state.CharNameChar.append(variantArgs, '(', "first", ':');
                    query._queryBuilder.append(first);
                    noVariantArgs = 0;
                } else {
                    noVariantArgs = 1;
                }
                if (noVariantArgs == 0) {
                    variantArgs.append(')');
                }
                query._queryBuilder.append('{');
                StringBuilder variants = query._queryBuilder;
                variants.append("edges");
                variants.append('{');
                // Built from the currency list and a second argument of 4; its define call below
                // fills in the variant node selection.
                ProductSelectionWriter selectionWriter = new ProductSelectionWriter(variantCurrencies, 4);
                variants.append("node");
                variants.append('{');
                // The variant query writes into the same builder, so its text lands between the
                // node braces opened just above and closed just below.
                selectionWriter.define(new com.shopify.buy3.Storefront.ProductVariantQuery(variants));
                variants.append('}').append('}');
                query._queryBuilder.append('}');
            }
        };
    }

    /**
     * Forwards a startup failure to the listener together with a StartupResponseListener built on
     * this instance and 0; once onLateLoaded has cleared the listener, nothing is reported.
     */
    public static void onRequestError(AppInitializer self, Exception e, int responseCode) {
        LoadCallback callback = self.listener;
        if (callback != null) {
            callback.onLoadFailed(self, e, responseCode, new StartupResponseListener(self, 0));
        }
    }

    /**
     * Requests the initial app configuration for the current language. Without an auth token no
     * request is made; instead a ShopDataLoadTask holding an empty ApiException, responseCode and
     * 0 is posted to the main looper, the only place responseCode is used. Any exception while
     * building the call is swallowed.
     */
    public static void fetchAppConfig(AppInitializer self, int responseCode) {
        try {
            if (TextUtils.isEmpty(BelritoApplication.instance.authToken)) {
                ApiException e = new ApiException();
                new Handler(Looper.getMainLooper()).post(new ShopDataLoadTask(self, e, responseCode, 0));
            } else {
                BelritoApplication application = BelritoApplication.instance;
                ApiClient apiClient = application.apiClient;
                ApplicationConfigEndpointsApi api = new ApplicationConfigEndpointsApi(apiClient);
                // The token obtained by authenticate is set on the shared client before the
                // request.
                apiClient.setAccessToken(application.authToken);
                String cuid = UUID.randomUUID().toString();
                api.apiClient.defaultHeaderMap.put("x-shopney-request-id", cuid);
                // The response is handled by InitialDataConfigCallback, which receives this
                // instance and the request id.
                api.getInitialDataAsync(AppHelper.getLanguageCode(), new InitialDataConfigCallback(self, cuid));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Queries the shop's enabled presentment currencies and base currency code; the query object
     * goes to ShopCallbackAdapter together with this instance.
     */
    public static void fetchShopCurrencies(AppInitializer self) {
        List directives = Collections.emptyList();
        StringBuilder builder = new StringBuilder("query");
        // The directive list is empty, so this loop writes nothing and the text starts as query {.
        for (com.shopify.graphql.support.Directive directive : (List<com.shopify.graphql.support.Directive>) directives) {
            builder.append(" @null");
        }
        builder.append(" {");
        com.shopify.buy3.Storefront.QueryRootQuery query = new com.shopify.buy3.Storefront.QueryRootQuery(builder);
        query.startField("shop");
        builder.append('{');
        // With the next line this writes paymentSettings with its two currency fields, then closes
        // paymentSettings, shop and the query.
        androidx.constraintlayout.core.state.NameCharNameChar.append(builder, "paymentSettings", '{', "enabledPresentmentCurrencies", ',');
        builder.append("currencyCode").append('}').append('}').append('}');
        com.shopify.buy3.GraphCall call = BelritoApplication.instance.getGraphClient().queryGraph(query);
        ShopCallbackAdapter callback = new ShopCallbackAdapter(self, query);
        call.enqueue(callback);
    }

    /**
     * Adds to idList, and to the application's handles list, the id of each stored product found
     * for a key of the application's product id map. Keys with no stored product are skipped, and
     * an id already in idList is added to neither list.
     */
    public static void collectStoredKeys(ArrayList<String> idList) {
        BelritoApplication application = BelritoApplication.instance;
        // handles is created on first use.
        if (application.handles == null) {
            application.handles = new ArrayList<>();
        }

        for (String key : BelritoApplication.instance.getProductIdMap().keySet()) {
            String pid = null;
            // findProductById runs twice for a found key; the first call only checks that the
            // product exists.
            if (DbHelper.findProductById(key) != null) {
                pid = DbHelper.findProductById(key).getId();
            }

            if (pid != null && !idList.contains(pid)) {
                BelritoApplication.instance.handles.add(pid);
                idList.add(pid);
            }
        }
    }

    /**
     * Merges favorite product ids into idList. The string set under "favoriteteList" is the
     * source; when that preference is missing but Realm holds favorites, the set is rebuilt from
     * Realm and saved first. Each favorite not yet in the application's handle map also has its
     * position recorded in favoriteIndexes.
     */
    public static void loadFavorites(ArrayList<String> idList) {
        Set favoriteIds = BelritoApplication.instance.preferences.getStringSet("favoriteteList", null);
        RealmResults<Product> results = DbHelper.findFavorites(io.realm.Realm.getDefaultInstance());
        // The rebuild happens only when the preference is missing and Realm has favorites; with
        // neither, favoriteIds stays null and the loop below is skipped.
        if (favoriteIds == null && !results.isEmpty()) {
            HashSet ids = new HashSet<>();
            favoriteIds = ids;
            Iterator iterator = results.iterator();
            while (iterator.hasNext()) {
                ids.add(((Product) iterator.next()).getId());
            }
            BelritoApplication.instance.preferences.edit().putStringSet("favoriteteList", favoriteIds).commit();
        }

        if (favoriteIds != null) {
            // The index i is the position in the set's iteration order, which Set does not define,
            // so favoriteIndexes maps each id to that position for this run only.
            Object[] favIds = favoriteIds.toArray();
            for (int i = 0; i < favIds.length; i++) {
                if (!idList.contains((String) favIds[i])) {
                    idList.add((String) favIds[i]);
                }
                // favoriteIndexes is a LinkedHashMap created on first use, so its entries keep the
                // order in which favorites were recorded.
                if (!BelritoApplication.instance.getHandleMap().containsKey((String) favIds[i])) {
                    BelritoApplication application = BelritoApplication.instance;
                    String favoriteId = (String) favIds[i];
                    if (application.favoriteIndexes == null) {
                        application.favoriteIndexes = new LinkedHashMap<>();
                    }
                    application.favoriteIndexes.put(favoriteId, i);
                }
            }
        }
    }

    /**
     * Appends the id of each product in the application's product list that idList does not
     * already contain.
     */
    public static void collectWishlistIds(ArrayList<String> idList) {
        for (Product product : BelritoApplication.instance.getProducts()) {
            if (!idList.contains(product.getId())) {
                idList.add(product.getId());
            }
        }
    }

    /**
     * Asks the integration endpoint to enable one product by id and reports true or false to
     * callback. It sets no access token itself, so the request carries whatever token the shared
     * client already holds. An exception while building the call is swallowed and callback is not
     * called.
     */
    public static void enableProductById(String productId, CategoryCallback callback) {
        try {
            IntegrationEndpointsApi api = new IntegrationEndpointsApi(BelritoApplication.instance.apiClient);
            final ProductToEnableByIdDto request = new ProductToEnableByIdDto();
            final String cuid = UUID.randomUUID().toString();
            api.apiClient.defaultHeaderMap.put("x-shopney-request-id", cuid);
            request.setProductId(productId);
            api.mobileZakekeEnableByIdAsync(request, new ApiCallback() {
                @Override
                public void onFailure(ApiException exception, int code, Map map) {
                    ErrorReporter.report(request, exception, "AppBackend", "/api/integration/mobileZakekeEnableById", cuid);
                    callback.onCategoryResult(false);
                }

                @Override
                public void onSuccess(Object result, int code, Map map) {
                    // The success body is empty; only the fact of success is passed on.
                    Void nothing = (Void) result;
                    callback.onCategoryResult(true);
                }

                @Override
                public void onDownloadProgress(long l, long l1, boolean done) {}

                @Override
                public void onUploadProgress(long l, long l1, boolean done) {}
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs a storefront product search for keyword and hands the page to ProductLoadAction
     * together with activity, callback, the existing list pdata and the pagination arguments. With
     * no args it searches by relevance, not reversed.
     */
    public static void searchProducts(Activity activity, @Nullable String keyword, PaginationArgs args, app.checkout2.ResultCallback callback,
            @Nullable io.realm.RealmList<Product> pdata) {
        if (args == null) {
            args = new PaginationArgs();
            args.reverse = false;
            args.sortKey = com.shopify.buy3.Storefront.ProductSortKeys.RELEVANCE;
        }
        PaginationArgs finalArgs = args;
        List directives = Collections.emptyList();
        StringBuilder builder = new StringBuilder("query");
        // directives is empty, so nothing is appended after "query".
        for (com.shopify.graphql.support.Directive directive : (List<com.shopify.graphql.support.Directive>) directives) {
            builder.append(" @null");
        }
        builder.append(" {");
        com.shopify.buy3.Storefront.QueryRootQuery query = new com.shopify.buy3.Storefront.QueryRootQuery(builder);
        // CollectionPageArgsWriter writes the pagination and keyword arguments, and
        // ProductQueryFields.INSTANCE supplies the product fields selected for each result.
        query.products(new CollectionPageArgsWriter(finalArgs, keyword, 2), queries.ProductQueryFields.INSTANCE);
        // Closes the brace opened after "query".
        builder.append('}');
        com.shopify.buy3.GraphCall call = BelritoApplication.instance.getGraphClient().queryGraph(query);
        call.enqueue(new ProductLoadAction(query, activity, callback, pdata, finalArgs));
    }

    /**
     * Fetches the backend category list and posts the outcome to the main looper:
     * CollectionsPoster with the list on success, MainThreadReply with the exception, request id
     * and callback on failure. Any exception while building the call is swallowed without a
     * callback.
     */
    public static void loadCollections(ResultCallback callback) {
        try {
            BelritoApplication application = BelritoApplication.instance;
            ApiClient apiClient = application.apiClient;
            ApplicationConfigEndpointsApi api = new ApplicationConfigEndpointsApi(apiClient);
            apiClient.setAccessToken(application.authToken);
            final String cuid = UUID.randomUUID().toString();

            api.getCategoriesAsync(new ApiCallback() {
                @Override
                public void onFailure(ApiException exception, int code, Map map) {
                    // Both outcomes go through a Handler on the main looper, so callback is
                    // reached from the main thread rather than the network thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new com.facebook.login.MainThreadReply(exception, cuid, callback));
                }

                @Override
                public void onSuccess(Object result, int code, Map map) {
                    List items = (List) result;
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new CollectionsPoster(callback, items));
                }

                @Override
                public void onDownloadProgress(long l, long l1, boolean done) {}

                @Override
                public void onUploadProgress(long l, long l1, boolean done) {}
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Loads one page of collection products and hands it to CategoryProductsHandler with the
     * existing list pdata; ProductPageQuery builds the query from handle, keyword and the
     * pagination arguments. With no args the first page is requested in the collection's default
     * order, not reversed.
     */
    public static void searchCollection(Activity activity, @Nullable String keyword, @Nullable String handle, app.checkout2.ResultCallback callback,
            PaginationArgs args, @Nullable io.realm.RealmList<Product> pdata) {
        if (args == null) {
            args = new PaginationArgs();
            args.sortKey = com.shopify.buy3.Storefront.ProductCollectionSortKeys.COLLECTION_DEFAULT;
            args.reverse = false;
            args.setFirstPage(true);
        }
        PaginationArgs finalArgs = args;
        com.shopify.buy3.Storefront.QueryRootQuery query = com.shopify.buy3.Storefront.query(new ProductPageQuery(handle, keyword, finalArgs));
        com.shopify.buy3.GraphCall call = BelritoApplication.instance.getGraphClient().queryGraph(query);
        CategoryProductsHandler loadCallback = new CategoryProductsHandler(query, callback, activity, pdata, handle, finalArgs);
        call.enqueue(loadCallback);
    }

    /**
     * Looks up products by handle and answers through ProductLookupPoster. The three single-query
     * lookups share that poster and differ only in its last argument: 0 here, 1 for the id batch
     * and 2 for the variant lookup.
     */
    public static void fetchProductsByHandle(String handle, ProductCallback callback) {
        com.shopify.buy3.Storefront.QueryRootQuery query = com.shopify.buy3.Storefront.query(new androidx.constraintlayout.core.state.KeyedQueryDefinition(handle, 8));
        com.shopify.buy3.GraphCall call = BelritoApplication.instance.getGraphClient().queryGraph(query);
        ProductLookupPoster poster = new ProductLookupPoster(query, callback, 0);
        call.enqueue(poster);
    }

    /**
     * Looks up by variant id through CheckoutNodeQuery and answers through ProductLookupPoster
     * with 2.
     */
    public static void fetchProductsByVariant(com.shopify.graphql.support.ID variantId, ProductCallback callback) {
        com.shopify.buy3.Storefront.QueryRootQuery query = com.shopify.buy3.Storefront.query(new CheckoutNodeQuery(variantId, 1));
        com.shopify.buy3.GraphCall call = BelritoApplication.instance.getGraphClient().queryGraph(query);
        ProductLookupPoster poster = new ProductLookupPoster(query, callback, 2);
        call.enqueue(poster);
    }

    /**
     * Fetches products by storefront id with nodes queries and reports to callback. A null or
     * empty ids list falls back to the application's pendingProductIds; if that is empty too,
     * nothing is queried and onProductsLoaded plus a true result happen at once on the calling
     * thread. Up to 50 ids go in one query; more are split into chunks whose callbacks share a
     * completion counter.
     */
    public static void fetchProductsInChunks(ProductCallback callback, ArrayList<com.shopify.graphql.support.ID> ids) {
        ArrayList<com.shopify.graphql.support.ID> pendingIds = new ArrayList<>();
        if (ids == null || ids.size() <= 0) {
            ArrayList<String> pendingProductIds = BelritoApplication.instance.pendingProductIds;
            if (pendingProductIds != null && pendingProductIds.size() > 0) {
                for (String id : BelritoApplication.instance.pendingProductIds) {
                    pendingIds.add(new com.shopify.graphql.support.ID(id));
                }
            }
            // The fallback is a new list of ids, so later changes to pendingProductIds do not
            // affect this call.
            ids = pendingIds;
        }
        if (ids.size() > 0) {
            if (ids.size() > 50) {
                // Split into requests of at most about 50 ids each
                int chunkCount = ids.size() / 50;
                // Ceiling division: 120 ids give 120 / 50 = 2 plus 1 for the remainder of 20, so 3
                // chunks.
                if (ids.size() % 50 > 0) {
                    chunkCount++;
                }
                // Chunks are evened out rather than filled to 50: for 120 ids the size is 120 / 3
                // = 40, giving ranges 0-40, 40-80 and 80-120; for 101 ids, 3 chunks of 33 cover
                // 0-33, 33-66 and 66-101, the last taking the remainder.
                int chunkSize = ids.size() / chunkCount;
                AtomicInteger finishedCount = new AtomicInteger();
                int chunkIndex = 0;
                while (chunkIndex < chunkCount) {
                    int start = chunkSize * chunkIndex;
                    chunkIndex++;
                    // The last chunk always ends at ids.size(), so no id is lost to the integer
                    // division above.
                    int end = chunkIndex == chunkCount ? ids.size() : Math.min(chunkSize * chunkIndex, ids.size());
                    // subList is a view backed by ids, so ids must not be structurally changed
                    // while the chunks are in use.
                    List<com.shopify.graphql.support.ID> chunk = ids.subList(start, end);
                    List directives = Collections.emptyList();
                    StringBuilder builder = new StringBuilder("query");
                    for (com.shopify.graphql.support.Directive directive : (List<com.shopify.graphql.support.Directive>) directives) {
                        builder.append(" @null");
                    }
                    builder.append(" {");
                    com.shopify.buy3.Storefront.QueryRootQuery query = new com.shopify.buy3.Storefront.QueryRootQuery(builder);
                    query.nodes(chunk, ProductNodeDefinition.INSTANCE);
                    builder.append('}');
                    com.shopify.buy3.GraphCall call = BelritoApplication.instance.getGraphClient().queryGraph(query);
                    // Every chunk's callback receives the same finishedCount together with the
                    // total chunkCount and the caller's callback.
                    MainThreadDispatch batchCallback = new MainThreadDispatch(query, finishedCount, chunkCount, callback);
                    call.enqueue(batchCallback);
                }
            } else {
                List directives = Collections.emptyList();
                StringBuilder builder = new StringBuilder("query");
                for (com.shopify.graphql.support.Directive directive : (List<com.shopify.graphql.support.Directive>) directives) {
                    builder.append(" @null");
                }
                builder.append(" {");
                com.shopify.buy3.Storefront.QueryRootQuery query = new com.shopify.buy3.Storefront.QueryRootQuery(builder);
                query.nodes(ids, ProductNodeDefinition.INSTANCE);
                builder.append('}');
                com.shopify.buy3.GraphCall call = BelritoApplication.instance.getGraphClient().queryGraph(query);
                ProductLookupPoster poster = new ProductLookupPoster(query, callback, 1);
                call.enqueue(poster);
            }
        } else {
            // Nothing to fetch counts as success.
            BelritoApplication.instance.onProductsLoaded();
            callback.onProductResult(true);
        }
    }

    /**
     * Builds a storefront search string from keyword and tags and runs a product search, or, when
     * handle is non-empty, hands over to searchCollection. Search results go to
     * SearchProductsHandler, which also receives the search string, handle, tags and the
     * pagination arguments.
     */
    public static void searchByTitleAndTags(Activity activity, String keyword, @Nullable String handle, @Nullable List<String> tags,
            @Nullable String sortKey, PaginationArgs args, app.checkout2.ResultCallback callback, @Nullable io.realm.RealmList<Product> pdata) {
        String searchQuery;
        // Tags only: each tag becomes "tag:x AND ", so tags [red, sale] give "tag:red AND tag:sale
        // AND ", and cutting the last five characters leaves "tag:red AND tag:sale".
        if (TextUtils.isEmpty(keyword) && tags != null && tags.size() > 0) {
            Iterator iterator = tags.iterator();
            String joined = "";
            while (iterator.hasNext()) {
                joined = joined + "tag:" + (String) iterator.next() + " AND ";
            }
            // drop the trailing " AND "
            searchQuery = joined.substring(0, joined.length() - 5);
        } else if (!TextUtils.isEmpty(keyword) && tags != null && tags.size() > 0) {
            // Keyword with tags: each tag is joined to the running text after " AND tag:", and the
            // result is placed after "title:" and the keyword.
            String tagPart = "";
            for (String tag : tags) {
                tagPart = android.support.v4.media.ThreeStrings.join(tagPart, " AND tag:", tag);
            }
            searchQuery = android.support.v4.media.ThreeStrings.join("title:", keyword, tagPart);
        } else {
            // No tags: the keyword itself is the search string, even when it is empty or null.
            searchQuery = keyword;
        }
        // Without a handle a plain product search runs; a null args starts at the first page in
        // relevance order, not reversed.
        if (TextUtils.isEmpty(handle)) {
            PaginationArgs finalArgs;
            if (args == null) {
                finalArgs = new PaginationArgs();
                finalArgs.sortKey = com.shopify.buy3.Storefront.ProductSortKeys.RELEVANCE;
                finalArgs.reverse = false;
                finalArgs.setFirstPage(true);
            } else {
                finalArgs = args;
            }
            com.shopify.buy3.Storefront.QueryRootQuery query = com.shopify.buy3.Storefront.query(new ProductPageQuery(searchQuery, finalArgs, sortKey, 1));
            com.shopify.buy3.GraphCall call = BelritoApplication.instance.getGraphClient().queryGraph(query);
            SearchProductsHandler searchCallback = new SearchProductsHandler(query, activity, callback, pdata, searchQuery, handle, tags, finalArgs);
            call.enqueue(searchCallback);
        } else {
            // With a handle the work is delegated to searchCollection with sortKey, handle,
            // callback and args and no existing list; the search string built above is not used on
            // this path.
            searchCollection(activity, sortKey, handle, callback, args, null);
        }
    }

    /**
     * Asks the backend for the rate from the shop currency to the configured target currency and
     * saves it as a float preference. callback gets true only after the rate is saved; failures
     * are reported and answered with false, and an exception while building the call is swallowed
     * without a callback.
     */
    public static void fetchCurrencyRate(CategoryCallback callback) {
        try {
            final CurrencyRateDto request = new CurrencyRateDto();
            request.setAmount(1.0);
            request.setFrom(BelritoApplication.instance.getCurrency().toUpperCase(new Locale("en")));
            request.setTo(AppConfig.getTargetCurrency().toUpperCase(new Locale("en")));
            LocationEndpointsApi api = new LocationEndpointsApi(BelritoApplication.instance.apiClient);
            final String cuid = UUID.randomUUID().toString();
            api.apiClient.defaultHeaderMap.put("x-shopney-request-id", cuid);
            api.apiClient.setAccessToken(BelritoApplication.instance.authToken);
            api.getCurrencyRateAsync(request, new ApiCallback() {
                @Override
                public void onFailure(ApiException exception, int code, Map map) {
                    ErrorReporter.report(request, exception, "AppBackend", "/api/location/currency/rate", cuid);
                    callback.onCategoryResult(false);
                }

                @Override
                public void onSuccess(Object result, int code, Map map) {
                    // The rate is narrowed to float because SharedPreferences has no double
                    // setter; commit() saves it before callback runs.
                    Double rate = ((CurrencyRateResponseDto) result).getRate();
                    BelritoApplication.instance.preferences.edit().putFloat("shopneyMCCurrencyRate", rate.floatValue()).commit();
                    callback.onCategoryResult(true);
                }

                @Override
                public void onDownloadProgress(long l, long l1, boolean done) {}

                @Override
                public void onUploadProgress(long l, long l1, boolean done) {}
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Only the first error's message is checked for "Access denied". The cast throws
     * ClassCastException unless the response is a GraphCallResult.Success.
     */
    public static boolean isAccessDenied(com.shopify.buy3.GraphCallResult response) {
        com.shopify.buy3.GraphCallResult.Success errorResponse = (com.shopify.buy3.GraphCallResult.Success) response;
        return errorResponse.response.errors.size() > 0 && errorResponse.response.errors.get(0).message.contains("Access denied");
    }

    /**
     * Loads a page of storefront collections; the page position comes from cursor, and the query,
     * callback, the items list to fill and the context go to CollectionsLoader.
     */
    public static void loadShopCollections(Context context, String cursor, CategoryCallback callback, ArrayList<ListItem> items) {
        com.shopify.buy3.Storefront.QueryRootQuery query = com.shopify.buy3.Storefront.query(new l3.CollectionsPageDefinition(cursor, 8));
        com.shopify.buy3.GraphCall call = BelritoApplication.instance.getGraphClient().queryGraph(query);
        CollectionsLoader loadCallback = new CollectionsLoader(query, callback, items, context);
        call.enqueue(loadCallback);
    }

    /**
     * Works like the other loyalty request above, but also sends the customer's email and stores
     * both a token and a secret on the application; callback gets only true or false, without the
     * token. The same preconditions hold: with no stored customer holding an access token, or if
     * building the call throws, nothing happens and callback is not called.
     */
    public static void loadLoyaltyLionCredentials(ResultCallback callback) {
        try {
            if (DbHelper.findCustomer(io.realm.Realm.getDefaultInstance()) != null && !TextUtils.isEmpty(DbHelper.findCustomer(io.realm.Realm.getDefaultInstance()).getAccessToken())) {
                BelritoApplication application = BelritoApplication.instance;
                ApiClient apiClient = application.apiClient;
                LoyaltyIntegrationEndpointsApi api = new LoyaltyIntegrationEndpointsApi(apiClient);
                apiClient.setAccessToken(application.authToken);
                final LoyaltyLionInitRequestDTO request = new LoyaltyLionInitRequestDTO();
                request.setEmail(DbHelper.findCustomer(io.realm.Realm.getDefaultInstance()).getEmail());
                request.setCustomerToken(AppHelper.encodeToken(DbHelper.findCustomer(io.realm.Realm.getDefaultInstance()).getAccessToken()));
                final String cuid = UUID.randomUUID().toString();
                api.apiClient.defaultHeaderMap.put("x-shopney-request-id", cuid);
                api.initLoyaltyLionAsync(request, new ApiCallback() {
                    @Override
                    public void onFailure(ApiException exception, int code, Map map) {
                        ErrorReporter.report(request, exception, "AppBackend", "/api/integration/loyalty/loyaltylion/init", cuid);
                        callback.onResult(false);
                    }

                    @Override
                    public void onSuccess(Object result, int code, Map map) {
                        LoyaltyLionCredentialDTO credentials = (LoyaltyLionCredentialDTO) result;
                        if (credentials != null && !TextUtils.isEmpty(credentials.getToken())) {
                            BelritoApplication.instance.loyaltyToken = credentials.getToken();
                            BelritoApplication.instance.loyaltySecret = credentials.getSecret();
                            callback.onResult(true);
                        } else {
                            callback.onResult(false);
                        }
                    }

                    @Override
                    public void onDownloadProgress(long l, long l1, boolean done) {}

                    @Override
                    public void onUploadProgress(long l, long l1, boolean done) {}
                });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Publishes the stored menus, keeps the supported server menus in order and continues with
     * translation. Menus with a null or unknown type are dropped, and under the LEFT_MENU layout
     * so is MORE_TAB. If the response has no menu list, nothing after the first log runs. With
     * translation on, the list goes to JsonDataCallback with the enabled locale codes, or with
     * false when no locales are stored and no settings URL exists; otherwise translateAndSaveMenus
     * takes over.
     */
    public final void applyMenus(@NotNull InitialDataConfigDto res, ThemeConfigDTO theme, AppSettings appSettings) {
        io.realm.RealmList menus = appSettings.getMenus();
        // menuList on the application is set before any filtering, so it holds the menus stored in
        // appSettings rather than the filtered list built below.
        BelritoApplication.instance.menuList = menus;
        Log.i("initialTime",
                android.support.v4.media.StringBuilders.startingWith("appConfigFinished ").append(System.currentTimeMillis() - this.startTime)
                .toString());
        if (res.getMenus() != null && (res.getMenus() != null || res.getMenus().size() != 0)) {
            ArrayList<MenuItem> dynamicMenuItems = new ArrayList<>();
            Iterator<MenuDtoV2> iterator = res.getMenus().iterator();
            while (true) {
                boolean hasNext = iterator.hasNext();
                // typeIndex and supported are declared inside the loop, so every menu starts at 6
                // and supported; ABOUT has no case body and keeps that 6.
                int typeIndex = 6;
                int supported = 1;
                if (!hasNext) {
                    break;
                }
                MenuDtoV2 menu = iterator.next();
                MenuDtoV2.TypeEnum type = menu.getType();
                if (type != null) {
                    String value = type.getValue();
                    // Maps the type string to an index: SEARCH gives 0, BASKET 18 and any unlisted
                    // value -1.
                    switch (value) {
                        case "SEARCH":
                            typeIndex = 0;
                            break;
                        case "NOTIFICATION":
                            typeIndex = 1;
                            break;
                        case "ALL_PRODUCT":
                            typeIndex = 2;
                            break;
                        case "URL":
                            typeIndex = 3;
                            break;
                        case "BLOG":
                            typeIndex = 4;
                            break;
                        case "PAGE":
                            typeIndex = 5;
                            break;
                        case "ABOUT":
                            break;
                        case "GROUP":
                            typeIndex = 7;
                            break;
                        case "RECENTLY_VIEWED":
                            typeIndex = 8;
                            break;
                        case "PRODUCT":
                            typeIndex = 9;
                            break;
                        case "SHOWCASE":
                            typeIndex = 10;
                            break;
                        case "MORE_TAB":
                            typeIndex = 11;
                            break;
                        case "CATEGORY":
                            typeIndex = 12;
                            break;
                        case "FAVORITES":
                            typeIndex = 13;
                            break;
                        case "LOYALTY":
                            typeIndex = 14;
                            break;
                        case "MY_ORDER":
                            typeIndex = 15;
                            break;
                        case "SHOPNEY_MESSAGE":
                            typeIndex = 16;
                            break;
                        case "ALL_COLLECTION":
                            typeIndex = 17;
                            break;
                        case "BASKET":
                            typeIndex = 18;
                            break;
                        case "MY_ACCOUNT":
                            typeIndex = 19;
                            break;
                        default:
                            typeIndex = -1;
                            break;
                    }
                    // Indexes 0 to 19 are all accepted; only the -1 from an unknown type reaches
                    // the default and marks the menu unsupported.
                    switch (typeIndex) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                            break;
                        default:
                            supported = 0;
                            break;
                    }
                } else {
                    // A menu without a type is dropped.
                    supported = 0;
                }
                if (supported != 0) {
                    // the left menu layout has no "more" tab
                    if (theme.getLayout() != null && "LEFT_MENU".equals(theme.getLayout().getValue())) {
                        // Example: types SEARCH, UNKNOWN and MORE_TAB keep only SEARCH under
                        // LEFT_MENU, and SEARCH plus MORE_TAB under any other layout.
                        if (!"MORE_TAB".equals(menu.getType().getValue())) {
                            dynamicMenuItems.add(ProductMapper.mapMenu(menu));
                        }
                        continue;
                    }
                    dynamicMenuItems.add(ProductMapper.mapMenu(menu));
                }
            }
            // Every translation branch returns, so the code after this block runs only when
            // translation is off.
            if (AppConfig.isTranslationEnabled()) {
                JsonDataCallback callback = new JsonDataCallback(this, dynamicMenuItems, res);
                // Stored locales skip the settings request: enabled codes are collected in their
                // stored order and the enabled default one is saved as the current locale.
                if (AppConfig.hasDbLocales()) {
                    io.realm.RealmList languages = DbHelper.findShopConfig(io.realm.Realm.getDefaultInstance()).getLanguages();
                    ArrayList codes = new ArrayList<>();
                    String defaultCode = "";
                    for (LocaleItem locale : (io.realm.RealmList<LocaleItem>) languages) {
                        if (locale.isEnabled()) {
                            if (locale.isDefault()) {
                                // If no enabled locale is marked default, defaultCode stays empty
                                // and saveLocale receives that empty value.
                                defaultCode = locale.getCode();
                            }
                            codes.add(locale.getCode());
                        }
                    }
                    DbHelper.saveLocale(defaultCode);
                    // The code list is wrapped in an Object array as the single result value.
                    callback.onResult(true, new Object[]{codes});
                    return;
                }
                if (TextUtils.isEmpty(WeglotTranslator.getSettingsUrl())) {
                    // Without a settings URL the callback is told false with no values.
                    callback.onResult(false, new Object[0]);
                    return;
                }
                String url = WeglotTranslator.getSettingsUrl();
                SettingsResponseHandler responseHandler = new SettingsResponseHandler(callback);
                // A Volley GET with no body; SettingsResponseHandler is registered as both the
                // response listener and the error listener.
                TranslationRequest request = new TranslationRequest(Request.Method.GET, url, null, responseHandler, responseHandler);
                WeglotTranslator.getRequestQueue().add(request);
                return;
            }
            // Translation is off, so the locale flag is stored as false before the menus are
            // saved.
            DbHelper.setLocaleEnabled(Boolean.FALSE);
            translateAndSaveMenus(dynamicMenuItems, res);
        }
    }

    /**
     * Posts a RunningServicesTask built with this instance and 1 to the main looper; the offline
     * retry in startSession builds the same task with 0.
     */
    public final void notifyAppReady() {
        new Handler(Looper.getMainLooper()).post(new RunningServicesTask(this, 1));
    }

    /**
     * Finishes startup. It records notification and install events, starts the screen chosen from
     * the login state with all deep-link extras, loads cached showcase items past the limit, and
     * finishes the starting activity. The casts below require appContext to be a
     * BelritoBaseActivity.
     */
    public final void launchHomeScreen() {
        try {
            // Only a launch whose notificationFlag is TRUE tracks the notification and marks it
            // read.
            if (Boolean.TRUE.equals(this.notificationFlag)) {
                // The first non-empty target wins: storefront product id, then product id, then
                // category id, else the notification id tracked as TEXT.
                if (!TextUtils.isEmpty(this.shopifyProductId)) {
                    EventTracker.getInstance().track(this.shopifyProductId, "PRODUCT");
                } else if (!TextUtils.isEmpty(this.productId)) {
                    EventTracker.getInstance().track(this.productId, "PRODUCT");
                } else if (!TextUtils.isEmpty(this.categoryId)) {
                    EventTracker.getInstance().track(this.categoryId, "CATEGORY");
                } else {
                    EventTracker.getInstance().track(BelritoApplication.instance.notificationId, "TEXT");
                }

                BelritoApplication application = BelritoApplication.instance;
                ApiClient apiClient = application.apiClient;
                NotificationEndpointsApi api = new NotificationEndpointsApi(apiClient);
                apiClient.setAccessToken(application.authToken);
                String cuid = UUID.randomUUID().toString();
                api.apiClient.defaultHeaderMap.put("x-shopney-request-id", cuid);
                String messageId = BelritoApplication.instance.notificationId;
                // The read call is made only for a non-empty notification id, and its own
                // exceptions are swallowed so the launch continues.
                if (messageId != null && !TextUtils.isEmpty(messageId)) {
                    try {
                        // NotificationReadCallback receives this instance, the message id and the
                        // request id.
                        api.readNotificationAsync(messageId, new NotificationReadCallback(this, messageId, cuid));
                    } catch (Exception ignored) {
                    }
                }
            }
            AppHelper.resetFlags();

            // firstDownload stays false until this block sets it, so the install and
            // first-download events are sent once per install; clearing the preferences sends them
            // again.
            if (!this.prefs.getBoolean("firstDownload", false)) {
                Tracker tracker = Tracker.getInstance();
                TrackEvent installEvent = tracker.event;
                // The tracker's event is reset before being sent as the install event and reset
                // again before being sent as the first download.
                installEvent.reset();
                tracker.trackEvent(installEvent);
                TrackEvent downloadEvent = tracker.event;
                downloadEvent.reset();
                tracker.trackFirstDownload(downloadEvent);
                Tracker referrerTracker = Tracker.getInstance();
                // Download tracking through the analytics tracker runs only when the tracker has a
                // referrer.
                if (referrerTracker.hasReferrer()) {
                    org.matomo.sdk.TrackMe client = referrerTracker.baseRequest;
                    org.matomo.sdk.extra.TrackHelper clientWrapper = new org.matomo.sdk.extra.TrackHelper(client);
                    org.matomo.sdk.extra.DownloadTracker.Extra.None options = new org.matomo.sdk.extra.DownloadTracker.Extra.None();
                    org.matomo.sdk.Tracker config = referrerTracker.matomoTracker;
                    org.matomo.sdk.extra.DownloadTracker downloadStore = new org.matomo.sdk.extra.DownloadTracker(config);
                    org.matomo.sdk.TrackMe target = clientWrapper.mBaseTrackMe;
                    // The once-only key is "downloaded:" plus the package name, a colon and the
                    // version name, falling back to the version code; for a package app.demo at
                    // version 2.1 it reads downloaded:app.demo:2.1.
                    StringBuilder keyBuilder = android.support.v4.media.StringBuilders.startingWith("downloaded:").append(downloadStore.mPkgInfo.packageName)
                            .append(":");
                    String versionName = downloadStore.mVersion;
                    String downloadKey = keyBuilder.append(versionName == null ? Integer.toString(downloadStore.mPkgInfo.versionCode) : versionName).toString();
                    // report the download only once per app version
                    synchronized (downloadStore.mTrackOnceLock) {
                        // The check and the flag write happen under the tracker's lock, so two
                        // threads cannot both pass the check; apply() updates the in-memory
                        // preferences at once and writes to disk later.
                        if (!downloadStore.mPreferences.getBoolean(downloadKey, false)) {
                            downloadStore.mPreferences.edit().putBoolean(downloadKey, true).apply();
                            downloadStore.trackNewAppDownload(target, options);
                        }
                    }
                }
                // commit() persists the first-download flag synchronously; welcomePush is set to
                // false on the same first run.
                this.prefsEditor.putBoolean("firstDownload", true).commit();
                BelritoApplication.instance.preferences.edit().putBoolean("welcomePush", false).apply();
            }

            Tracker tracker = Tracker.getInstance();
            TrackEvent openEvent = tracker.event;
            // The app-open event is sent on every launch, after any first-run events.
            openEvent.action = TrackEvent.Action.APP_OPEN.toString();
            openEvent.category = TrackEvent.Category.APPLICATION.toString();
            openEvent.platform = "ANDROID";
            openEvent.data = null;
            tracker.trackEvent(openEvent);
            // The app_open analytics event is logged only when analytics is enabled in AppConfig.
            if (AppConfig.isAnalyticsEnabled()) {
                tracker.analytics.logEvent("app_open", null);
            }

            // Recorded synchronously before the next screen is started.
            this.prefsEditor.putBoolean("isFirstEnterSuccess", true).commit();
            Intent intent;
            // A logged-in user needs an email, taken from the stored customer or else from the
            // "email" preference; without one the login screen opens instead of the default
            // screen.
            if (DbHelper.findAppSettings(io.realm.Realm.getDefaultInstance()).isLoggedIn()) {
                Customer customer = DbHelper.findCustomer(io.realm.Realm.getDefaultInstance());
                String email = "";
                if (customer != null && customer.getEmail() != null) {
                    email = customer.getEmail();
                } else if (!TextUtils.isEmpty(BelritoApplication.instance.preferences.getString("email", ""))) {
                    email = BelritoApplication.instance.preferences.getString("email", "");
                }

                if (TextUtils.isEmpty(email)) {
                    intent = new Intent(appContext, CommonLoginActivity.class);
                    intent.putExtra("from", "serviceManager");
                } else {
                    BelritoBaseActivity activity = (BelritoBaseActivity) appContext;
                    String screen = AppHelper.getDefaultScreen();
                    // On both non-login paths the launch class is chosen from the default screen
                    // name, with true as the second argument.
                    Class launchClass = AppHelper.getLaunchActivity(screen, true);
                    intent = new Intent(appContext, launchClass);
                }
            } else {
                BelritoBaseActivity activity = (BelritoBaseActivity) appContext;
                String screen = AppHelper.getDefaultScreen();
                Class launchClass = AppHelper.getLaunchActivity(screen, true);
                intent = new Intent(appContext, launchClass);
            }
            // Every intent carries the same deep-link extras, null ones included, whichever screen
            // was chosen.
            intent.putExtra("productId", this.productId);
            intent.putExtra("productHandle", this.productHandle);
            intent.putExtra("loginRedirect", this.loginRedirect);
            intent.putExtra("registerRedirect", this.registerRedirect);
            intent.putExtra("collectionHandle", this.collectionHandle);
            intent.putExtra("page", this.pageHandle);
            intent.putExtra("blogHandle", this.blogHandle);
            intent.putExtra("blogArticleHandle", this.blogArticleHandle);
            intent.putExtra("cartRedirect", this.cartRedirect);
            intent.putExtra("categoryId", this.categoryId);
            intent.putExtra("shopifyProductId", this.shopifyProductId);
            intent.putExtra("shopifyVariantId", this.shopifyVariantId);
            // pushEnabled travels under the key abandonCart.
            intent.putExtra("abandonCart", this.pushEnabled);
            appContext.startActivity(intent);
            // Cached showcase JSON is replayed with loadAll false, which loads only items past the
            // showcase limit; if the cache holds no more items than the limit, saveShowcaseItems
            // returns at once.
            String json = this.prefs.getString("showcaseJson", null);
            if (!TextUtils.isEmpty(json)) {
                Type type = new com.google.gson.reflect.TypeToken<ArrayList<ShowcaseItemDto>>() {}.getType();
                // The TypeToken gives Gson the generic list type, and createGson supplies the
                // DateTime converter used when the list was cached.
                saveShowcaseItems((List) createGson().fromJson(json, type), false);
            }

            ((Activity) appContext).finish();
            // startActivity runs before finish, so the next screen is queued before this one
            // closes; the log divides by 1000 as a long, so 2.9 seconds prints as 2.
            Log.i("enterTime", "time " + (System.currentTimeMillis() - this.startTime) / 1000L + " sn.");
        } catch (Throwable thrown) {
            // Any throwable, checked or not, is rethrown unchanged; the returned value only lets
            // the statement compile as a throw.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Allows one retry per known key and counts it. The first call creates counters at 0 for
     * authenticate, initialData, page, showcase, reviewSort and footer. For example, the first
     * shouldRetry("showcase") returns true and sets its counter to 1, and later calls for that key
     * return false until startSession clears the map. A key outside the six, such as "collection",
     * always gets false.
     */
    public final boolean shouldRetry(String key) {
        Log.i("retry3", key);
        HashMap<String, Integer> counts = this.retryCounts;
        Integer zero = 0;
        if (counts == null) {
            (this.retryCounts = new HashMap<>()).put("authenticate", zero);
            this.retryCounts.put("initialData", zero);
            this.retryCounts.put("page", zero);
            this.retryCounts.put("showcase", zero);
            this.retryCounts.put("reviewSort", zero);
            this.retryCounts.put("footer", zero);
        }

        if (key.equals("authenticate")) {
            if (this.retryCounts.get("authenticate").intValue() < 1) {
                this.retryCounts.put("authenticate", this.retryCounts.get("authenticate").intValue() + 1);
                return true;
            }
            return false;
        }
        if (key.equals("initialData")) {
            if (this.retryCounts.get("initialData").intValue() < 1) {
                this.retryCounts.put("initialData", this.retryCounts.get("initialData").intValue() + 1);
                return true;
            }
            return false;
        }
        if (key.equals("page")) {
            if (this.retryCounts.get("page").intValue() < 1) {
                this.retryCounts.put("page", this.retryCounts.get("page").intValue() + 1);
                return true;
            }
            return false;
        }
        if (key.equals("showcase")) {
            if (this.retryCounts.get("showcase").intValue() < 1) {
                this.retryCounts.put("showcase", this.retryCounts.get("showcase").intValue() + 1);
                return true;
            }
            return false;
        }
        if (key.equals("reviewSort")) {
            if (this.retryCounts.get("reviewSort").intValue() < 1) {
                this.retryCounts.put("reviewSort", this.retryCounts.get("reviewSort").intValue() + 1);
                return true;
            }
            return false;
        }
        // The footer test sits in one condition, so a spent footer counter falls through to the
        // final false like the other keys.
        if (key.equals("footer") && this.retryCounts.get("footer").intValue() < 1) {
            this.retryCounts.put("footer", this.retryCounts.get("footer").intValue() + 1);
            return true;
        }
        return false;
    }

    /**
     * Ends startup once nothing is pending: when pendingRequests is empty it posts a
     * LateLoadedEvent carrying requestId and drops the static context and the listener. While
     * requests remain it only logs.
     */
    public final void onLateLoaded(int requestId) {
        Log.i("LateLoadedEvent", pendingRequests.toString());
        ArrayList<String> requests = this.pendingRequests;
        if (requests != null && requests.size() < 1) {
            EventBus.getDefault().post(new LateLoadedEvent(requestId));
            Log.i("LateLoadedEvent", "sended");
            // Clearing appContext affects every instance, since the field is static.
            appContext = null;
            this.listener = null;
        }
    }

    /**
     * Starts the loads one showcase item needs, then translates it. An item with a handle always
     * loads that collection, and unless its type is null or TITLE it also fetches that
     * collection's products with the stored count and sort; otherwise the products and categories
     * named in its details are fetched. The item id is then marked pending, and the item goes to
     * MainThreadDispatchCallback. index must be a valid position in showcaseItems.
     */
    public final void loadShowcaseItem(boolean condition, io.realm.RealmList<ShowcaseItem> showcaseItems, int index) {
        if (!TextUtils.isEmpty(showcaseItems.get(index).getHandle())) {
            ArrayList<String> handlesToLoad = new ArrayList<>();
            handlesToLoad.add(showcaseItems.get(index).getHandle());
            loadCollectionsFor(condition, handlesToLoad, index);
        }

        if (!TextUtils.isEmpty(showcaseItems.get(index).getHandle()) && showcaseItems.get(index).getType() != null
                && !showcaseItems.get(index).getType().equals("TITLE")) {
            ShowcaseParams args = new ShowcaseParams();
            args.handle = showcaseItems.get(index).getHandle();
            // Product count, sort key and direction come from the stored item; fromGraphQl turns
            // the saved sort key string back into the enum.
            args.productCount = showcaseItems.get(index).getProductCount();
            args.sortOption = new SortOption(com.shopify.buy3.Storefront.ProductCollectionSortKeys.fromGraphQl(showcaseItems.get(index).getSortKey()),
                    showcaseItems.get(index).isReverse());
            args.item = showcaseItems.get(index);
            // CollectionLoadCallback is given this instance, condition, index and 0;
            // loadCollectionsFor builds the same callback with 1.
            CollectionLoadCallback loadCallback = new CollectionLoadCallback(this, condition, index, 0);
            AtomicBoolean success = new AtomicBoolean(false);
            List products = Collections.synchronizedList(new ArrayList<>());
            // The synchronized list can be filled from network callback threads; success, the list
            // and filterList are shared with ShowcaseDetailsSaver, which also holds loadCallback.
            HashMap<ShowcaseItem, io.realm.RealmList<ShowcaseDetail>> filterList = new HashMap<>();
            // collection and cursor are null, so the first page of the collection is requested.
            fetchProductDetails(success, products, filterList, new ShowcaseDetailsSaver(products, filterList, loadCallback), args, null, null);
        } else {
            // Details of type PRODUCT give storefront ids and CATEGORY details give collection
            // values, each without duplicates; details [PRODUCT p1, PRODUCT p1, CATEGORY c1] yield
            // ids [p1] and collections [c1].
            ArrayList<com.shopify.graphql.support.ID> ids = new ArrayList<>();
            ArrayList<String> detailCollectionIds = new ArrayList<>();
            for (ShowcaseDetail detail : showcaseItems.get(index).getItems()) {
                if (detail.getType().equals("PRODUCT")) {
                    // noneMatch compares the raw id string, so a value listed twice is fetched
                    // once.
                    if (ids.stream().noneMatch(id -> id.id.equals(detail.getValue()))) {
                        ids.add(new com.shopify.graphql.support.ID(detail.getValue()));
                    }
                    continue;
                }
                if (detail.getType().equals("CATEGORY") && !detailCollectionIds.contains(detail.getValue())) {
                    detailCollectionIds.add(detail.getValue());
                }
            }

            if (!ids.isEmpty()) {
                // PositionLoadedNotifier receives the item index and 2.
                fetchProductsInChunks(new PositionLoadedNotifier(index, 2), ids);
            }

            if (!detailCollectionIds.isEmpty()) {
                loadCollectionsFor(condition, detailCollectionIds, index);
            }
        }

        // The item id is marked pending whichever branch ran above.
        if (!this.pendingRequests.contains(showcaseItems.get(index).getId())) {
            this.pendingRequests.add(showcaseItems.get(index).getId());
        }

        ShowcaseItem item = showcaseItems.get(index);
        // MainThreadDispatchCallback receives the full list, the index and condition; the paths
        // below either call it directly or hand it on wrapped in MainThreadItemListCallback.
        MainThreadDispatchCallback resultCallback = new MainThreadDispatchCallback(this, showcaseItems, index, condition);
        ArrayList<ShowcaseItem> items = new ArrayList<>();
        items.add(item);

        try {
            if (WeglotTranslator.isTranslationEnabled()) {
                // A null item skips translation and reports false.
                if (item == null) {
                    resultCallback.onResult(false, new Object[0]);
                } else {
                    MainThreadItemListCallback listCallback = new MainThreadItemListCallback(resultCallback, items);
                    // The translation service follows AppConfig: the key-name service first, then
                    // word translation at the translator's translate URL, else the list callback
                    // is told false.
                    if (AppConfig.isLangshopEnabled()) {
                        ArrayList<ParsedMappingItem> mappingItems = WeglotTranslator.showcaseItems(items);
                        WeglotTranslator.sendKeyNames("https://api.langshop.app/translate", mappingItems, new ItemListUpdateCallback(mappingItems, items, listCallback));
                    } else if (AppConfig.isGoogleTranslateEnabled()) {
                        ArrayList<ParsedMappingItem> mappingItems = WeglotTranslator.showcaseItems(items);
                        WeglotTranslator.sendTranslateWords(WeglotTranslator.getTranslateUrl(), mappingItems, new ItemListUpdateCallback(mappingItems, items, listCallback));
                    } else {
                        listCallback.onResult(false);
                    }
                }
            } else {
                // With translation off, the untranslated item still reaches the callback through a
                // CallbackTask on the main looper.
                new Handler(Looper.getMainLooper()).post(new CallbackTask(items, resultCallback));
            }
        } catch (Exception e) {
            // Any exception reports false; loads already started above keep running.
            resultCallback.onResult(false, new Object[0]);
            e.printStackTrace();
        }
    }

    /**
     * Converts showcase DTOs into unmanaged ShowcaseItem objects, caches the raw list as JSON and
     * starts loading items. With loadAll true it loads the first showcaseLimit active items; with
     * loadAll false only the active items past that limit, returning early when the response fits
     * within the limit. Inactive items are deleted from Realm and skipped. An empty response on
     * the loadAll pass removes the showcase pending key and calls notifyAppReady.
     */
    public final void saveShowcaseItems(List<ShowcaseItemDto> res, boolean loadAll) {
        int showcaseLimit = BelritoApplication.instance.showcaseLimit;
        // The limit is capped at the response size: with a limit of 5, an 8-item response keeps 5
        // and a 3-item response gives 3.
        if (res != null && res.size() < showcaseLimit + 1) {
            showcaseLimit = res.size();
        }
        // A loadAll false call with nothing past the limit has no work and returns before the
        // cache is rewritten: with limit 5 and 3 items, 3 equals 3 and it returns; with 8 items it
        // continues.
        if (showcaseLimit == res.size() && !loadAll) {
            return;
        }
        Gson gson = createGson();
        // The whole response, inactive items included, is cached before conversion;
        // launchHomeScreen replays it later.
        this.prefs.edit().putString("showcaseJson", gson.toJson(res)).apply();
        io.realm.RealmList<ShowcaseItem> showcaseItems = new io.realm.RealmList<>();
        if (res.size() > 0) {
            for (ShowcaseItemDto item : res) {
                // Inactive items are removed from Realm if stored and left out of showcaseItems,
                // so the indexes used below count active items only: in [A, inactive B, C], item C
                // has index 1.
                if (!item.getActive()) {
                    // inactive item: remove the stored copy
                    io.realm.Realm lookupRealm = io.realm.Realm.getDefaultInstance();
                    // One Realm instance finds the stored item and a second runs the delete; each
                    // is closed before the loop moves on.
                    if (lookupRealm.where(ShowcaseItem.class).equalTo("id", item.getId()).findFirst() != null) {
                        io.realm.Realm deleteRealm = io.realm.Realm.getDefaultInstance();
                        String itemId = item.getId();
                        try {
                            RealmQuery query = deleteRealm.where(ShowcaseItem.class);
                            query.equalTo("id", itemId);
                            io.realm.RealmObject stored = (ShowcaseItem) query.findFirst();
                            // The delete has its own transaction; an error is printed and the
                            // instance is still closed in finally.
                            deleteRealm.beginTransaction();
                            stored.deleteFromRealm();
                            deleteRealm.commitTransaction();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            deleteRealm.close();
                        }
                    }
                    lookupRealm.close();
                    continue;
                }

                // Each field is copied only when the DTO value is present; enum-backed text fields
                // fall back to an empty string and booleans to false.
                ShowcaseItem finalItem = new ShowcaseItem();
                finalItem.id = item.getId();
                if (item.getActive() != null) {
                    finalItem.active = item.getActive();
                }
                if (item.getCreatedAt() != null) {
                    finalItem.createdAt = item.getCreatedAt().toDate();
                }
                if (item.getImageUrl() != null) {
                    finalItem.imageUrl = item.getImageUrl();
                }
                if (item.getLinkUrl() != null) {
                    finalItem.linkUrl = item.getLinkUrl();
                }
                if (item.getSubtitle() != null) {
                    // Appending the subtitle to an empty builder stores its string form.
                    finalItem.subtitle = android.support.v4.media.StringBuilders.startingWith("").append(item.getSubtitle()).toString();
                }
                if (item.getType() != null) {
                    ShowcaseItemDto.TypeEnum type = item.getType();
                    if (type != null) {
                        finalItem.type = type.toString();
                    } else {
                        finalItem.type = "";
                    }
                }
                if (item.getStartDate() != null) {
                    finalItem.startDate = item.getStartDate().toDate();
                }
                if (item.getDetails() != null) {
                    List<ShowcaseItemDetailDto> detailDtos = item.getDetails();
                    io.realm.RealmList<ShowcaseDetail> details = new io.realm.RealmList<>();
                    for (ShowcaseItemDetailDto detailDto : detailDtos) {
                        ShowcaseDetail showcaseDetail = new ShowcaseDetail();
                        showcaseDetail.value = detailDto.getValue();
                        if (detailDto.getImage() != null) {
                            showcaseDetail.price = ProductMapper.mapImage(detailDto.getImage());
                        }
                        if (detailDto.getImageUrl() != null) {
                            showcaseDetail.imageUrl = detailDto.getImageUrl();
                        }
                        if (detailDto.getIconUrl() != null) {
                            showcaseDetail.iconUrl = detailDto.getIconUrl();
                        }
                        if (detailDto.getLabel() != null) {
                            showcaseDetail.label = detailDto.getLabel();
                        }
                        if (detailDto.getType() != null) {
                            ShowcaseItemDetailDto.TypeEnum detailType = detailDto.getType();
                            if (detailType != null) {
                                showcaseDetail.type = detailType.toString();
                            } else {
                                showcaseDetail.type = "";
                            }
                        }
                        if (detailDto.getDescription() != null) {
                            showcaseDetail.description = detailDto.getDescription();
                        }
                        if (detailDto.getColor() != null && !TextUtils.isEmpty(detailDto.getColor().toString())) {
                            showcaseDetail.colorHex = detailDto.getColor().toString();
                        }
                        showcaseDetail.code = detailDto.getCode();
                        showcaseDetail.amount = detailDto.getAmount();
                        // DISCOUNT details with both a code and an amount are registered in the
                        // application's discountCodes map; an existing entry for the same code is
                        // kept, so the first amount seen wins.
                        if (!TextUtils.isEmpty(showcaseDetail.getType()) && showcaseDetail.getType().equals("DISCOUNT")) {
                            BelritoApplication application = BelritoApplication.instance;
                            String code = showcaseDetail.code;
                            String amount = showcaseDetail.amount;
                            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(amount)) {
                                if (application.discountCodes == null) {
                                    application.discountCodes = new HashMap<>();
                                }
                                if (!application.discountCodes.containsKey(code)) {
                                    application.discountCodes.put(code, amount);
                                }
                            }
                        }
                        // A missing enabled flag means disabled, and a missing or empty quantity
                        // becomes "1".
                        showcaseDetail.enabled = detailDto.getEnabled() != null ? detailDto.getEnabled().booleanValue() : false;
                        showcaseDetail.quantityText = !TextUtils.isEmpty(detailDto.getQuantity()) ? detailDto.getQuantity() : "1";
                        if (detailDto.getLinkText() != null) {
                            showcaseDetail.linkText = detailDto.getLinkText();
                        }
                        if (detailDto.getVariantId() != null) {
                            showcaseDetail.variantId = detailDto.getVariantId();
                        }
                        if (detailDto.getSku() != null) {
                            showcaseDetail.sku = detailDto.getSku();
                        }
                        if (detailDto.getOptionName() != null) {
                            showcaseDetail.optionName = detailDto.getOptionName();
                        }
                        if (detailDto.getExtraX() != null) {
                            showcaseDetail.extraX = detailDto.getExtraX();
                        }
                        if (detailDto.getExtraY() != null) {
                            showcaseDetail.extraY = detailDto.getExtraY();
                        }
                        details.add(showcaseDetail);
                    }
                    finalItem.details = details;
                }
                if (item.getTitleColor() != null) {
                    finalItem.titleColor = item.getTitleColor();
                }
                if (item.getButtonText() != null) {
                    finalItem.buttonText = item.getButtonText();
                }
                if (item.getDetailsText() != null) {
                    finalItem.detailsText = item.getDetailsText();
                }
                if (item.getDescription() != null) {
                    finalItem.description = item.getDescription();
                }
                if (item.getShape() != null) {
                    finalItem.shape = item.getShape().toString();
                } else {
                    finalItem.shape = "";
                }
                if (item.getBackgroundImage() != null && !TextUtils.isEmpty(item.getBackgroundImage().getUrl())) {
                    finalItem.backgroundImage = ProductMapper.mapImage(item.getBackgroundImage());
                }
                finalItem.showTitle = item.getShowTitle() != null ? item.getShowTitle().booleanValue() : false;
                if (item.getIcon() != null) {
                    finalItem.icon = item.getIcon().toString();
                } else {
                    finalItem.icon = "";
                }
                if (item.getTextAlign() != null) {
                    finalItem.textAlign = item.getTextAlign().toString();
                } else {
                    finalItem.textAlign = "";
                }
                if (item.getBadge() != null) {
                    finalItem.badge = item.getBadge().toString();
                } else {
                    finalItem.badge = "";
                }
                ShowcaseItemDto.SizeEnum size = item.getSize();
                String style = null;
                // size and style stay null when absent, unlike the fields above that fall back to
                // an empty string.
                finalItem.size = size != null ? item.getSize().getValue() : null;
                if (item.getStyle() != null) {
                    style = item.getStyle().getValue();
                }
                finalItem.style = style;
                if (!TextUtils.isEmpty(item.getTextLabel())) {
                    finalItem.textLabel = item.getTextLabel();
                }
                finalItem.highlight = item.getHighlight() != null ? item.getHighlight().booleanValue() : false;
                if (!TextUtils.isEmpty(item.getEnabledFlag())) {
                    finalItem.enabledFlag = item.getEnabledFlag();
                }
                if (!TextUtils.isEmpty(item.getVisibleFlag())) {
                    finalItem.visibleFlag = item.getVisibleFlag();
                }
                if (item.getSizeFlag() != null) {
                    finalItem.sizeFlag = item.getSizeFlag();
                } else {
                    finalItem.sizeFlag = Boolean.FALSE;
                }
                if (item.getExtraText() != null) {
                    finalItem.extraText = item.getExtraText();
                }
                finalItem.expiresFlag = item.getExpiresFlag() != null ? item.getExpiresFlag().booleanValue() : false;
                // Countdown colour and date are taken from the first detail only.
                if (item.getDetails() != null && item.getDetails().size() > 0 && item.getDetails().get(0).getCountdownColor() != null) {
                    finalItem.countdownColor = item.getDetails().get(0).getCountdownColor();
                }
                if (item.getDetails() != null && item.getDetails().size() > 0 && item.getDetails().get(0).getCountdownDate() != null) {
                    finalItem.countdownDate = item.getDetails().get(0).getCountdownDate().toString();
                }
                if (item.getBadgeStyle() != null) {
                    finalItem.badgeStyle = item.getBadgeStyle().toString();
                }
                if (item.getBadgeText() != null) {
                    finalItem.badgeText = item.getBadgeText().toString();
                }
                if (item.getBadgeIcon() != null) {
                    finalItem.badgeIcon = item.getBadgeIcon();
                }
                if (item.getBadgeEnabled() != null) {
                    finalItem.badgeEnabled = item.getBadgeEnabled();
                }
                showcaseItems.add(finalItem);
                // Countdown entries are collected only on the loadAll pass, one for each CATEGORY
                // detail of a SHOWCASE_COUNTDOWNTIMER item whose countdown is on.
                if (loadAll && item.getType() != null && item.getType().toString().equals("SHOWCASE_COUNTDOWNTIMER")) {
                    for (ShowcaseItemDetailDto detailDto : item.getDetails()) {
                        if (detailDto.getType().toString().equals("CATEGORY") && item.getCountdown() && item.getDetails() != null) {
                            BelritoApplication application = BelritoApplication.instance;
                            // A missing countdown date or colour falls back to a fixed value; the
                            // label comes from the current detail while date and colour come from
                            // the first one.
                            CountdownItem countdownItem = new CountdownItem(item.getDetails().get(0).getCountdownDate() != null
                                    ? item.getDetails().get(0).getCountdownDate().toString()
                                    : "2020-01-15T18:23:00.707+03:00",
                                    item.getDetails().get(0).getCountdownColor() != null
                                    ? item.getDetails().get(0).getCountdownColor() : "#404040", detailDto.getLabel(),
                                    Boolean.valueOf(item.getBadgeEnabled() != null ? item.getBadgeEnabled().booleanValue() : false));
                            if (application.countdownItems == null) {
                                application.countdownItems = new ArrayList<>();
                            }
                            // Only the loadAll call appends to countdownItems; the replay with
                            // loadAll false would add the same entries again.
                            application.countdownItems.add(countdownItem);
                        }
                    }
                }
            }
            if (showcaseItems.size() > 0) {
                if (loadAll) {
                    // loadAll pass: indexes from 0 below showcaseLimit, bounded by the active item
                    // count, so with limit 5 and 8 active items it loads 0 to 4.
                    for (int i = 0; i < showcaseLimit && i < showcaseItems.size(); i++) {
                        loadShowcaseItem(loadAll, showcaseItems, i);
                    }
                } else {
                    // Replay pass: starts at the limit and runs to the end, so with limit 5 and 8
                    // active items it loads 5, 6 and 7; showcaseLimit itself serves as the loop
                    // counter.
                    for (; showcaseLimit < showcaseItems.size(); showcaseLimit++) {
                        loadShowcaseItem(loadAll, showcaseItems, showcaseLimit);
                    }
                }
            }
        } else {
            // An empty response on the loadAll pass means nothing will load, so the pending key is
            // dropped and readiness is signalled.
            if (this.pendingRequests.contains("showcase")) {
                this.pendingRequests.remove("showcase");
            }
            notifyAppReady();
        }
    }

    /**
     * Starts a run: it resets retry counters and the pending list, rebuilds the application's
     * pendingProductIds from favorites, stored product keys and the deep-link product ids, tells
     * the listener the run has started, then authenticates or, when offline, shows a retry dialog
     * whose action is a RunningServicesTask with 0.
     */
    public void startSession() {
        this.retryCounts = null;
        this.pendingRequests = new ArrayList<>();
        // Cleared first so the pending ids hold only this run's products.
        BelritoApplication.instance.pendingProductIds.clear();
        ArrayList<String> idList = new ArrayList<>();
        loadFavorites(idList);
        collectStoredKeys(idList);
        String currentProductId = this.productId;
        // Deep-link ids go in first, each skipped if already pending; the favorite and stored ids
        // gathered in idList are appended afterwards in one addAll.
        if (currentProductId != null && !BelritoApplication.instance.pendingProductIds.contains(currentProductId)) {
            BelritoApplication.instance.pendingProductIds.add(this.productId);
        }
        String currentShopifyProductId = this.shopifyProductId;
        if (currentShopifyProductId != null && !BelritoApplication.instance.pendingProductIds.contains(currentShopifyProductId)) {
            BelritoApplication.instance.pendingProductIds.add(this.shopifyProductId);
        }

        // Deep-link ids are also added to handles, created on first use, without duplicates.
        if (!TextUtils.isEmpty(this.productId) || !TextUtils.isEmpty(this.shopifyProductId)) {
            BelritoApplication application = BelritoApplication.instance;
            if (application.handles == null) {
                application.handles = new ArrayList<>();
            }
            if (!TextUtils.isEmpty(this.productId) && !BelritoApplication.instance.handles.contains(this.productId)) {
                BelritoApplication.instance.handles.add(this.productId);
            }
            if (!TextUtils.isEmpty(this.shopifyProductId) && !BelritoApplication.instance.handles.contains(this.shopifyProductId)) {
                BelritoApplication.instance.handles.add(this.shopifyProductId);
            }
        }

        BelritoApplication.instance.pendingProductIds.addAll(idList);
        // onStart comes before the network check, so the listener hears of the start even when the
        // device is offline.
        this.listener.onStart();
        if (AppHelper.isNetworkAvailable(appContext)) {
            authenticate(this.shopDomain);
        } else {
            new AlertDialogHelper(appContext).showRetryDialog(new RunningServicesTask(this, 0), false, null);
        }
    }

    /**
     * Translates the menu items when translation is on and then posts UiTaskRunnable with this
     * instance, the success flag and config to the main looper. An empty list skips translation
     * with success true; with translation off the untranslated list passes through a CallbackTask;
     * a missing translation service or any exception reports false.
     */
    public final void translateAndSaveMenus(List<MenuItem> list, InitialDataConfigDto config) {
        io.realm.Realm.getDefaultInstance();
        // Each path below calls or wraps this callback, and it always posts to the main looper, so
        // UiTaskRunnable runs on the main thread whichever thread translated.
        ResultCallback menuCallback = new ResultCallback() {
            @Override
            public void onResult(boolean success, @Nullable Object... items) {
                Handler handler = new Handler(Looper.getMainLooper());
                InitialDataConfigDto initialData = config;
                handler.post(new UiTaskRunnable(AppInitializer.this, success, initialData));
            }
        };

        try {
            if (WeglotTranslator.isTranslationEnabled()) {
                if (list.isEmpty()) {
                    menuCallback.onResult(true, list);
                } else {
                    MainThreadListCallback listCallback = new MainThreadListCallback(menuCallback, list);
                    if (AppConfig.isLangshopEnabled()) {
                        ArrayList<ParsedMappingItem> items = WeglotTranslator.menuItems(list);
                        WeglotTranslator.sendKeyNames("https://api.langshop.app/translate", items, new ListUpdateCallback(items, list, listCallback));
                    } else if (AppConfig.isGoogleTranslateEnabled()) {
                        ArrayList<ParsedMappingItem> items = WeglotTranslator.menuItems(list);
                        WeglotTranslator.sendTranslateWords(WeglotTranslator.getTranslateUrl(), items, new ListUpdateCallback(items, list, listCallback));
                    } else {
                        listCallback.onResult(false);
                    }
                }
            } else {
                // A Handler built without a looper binds to the calling thread's Looper, so this
                // branch must run on a thread that has one, such as the main thread.
                new Handler().post(new CallbackTask((ArrayList) list, menuCallback));
            }
        } catch (Exception e) {
            // A failure still lets startup advance, with success false.
            menuCallback.onResult(false);
            e.printStackTrace();
        }
    }

    /**
     * First network step of a run. A 500 goes to the listener on the main thread with a retry task. Any other failure
     * clears the auth token and retries once, then falls through to fetchAppConfig, which reports
     * the error because the token is empty.
     */
    public void authenticate(String domain) {
        try {
            Log.i("initialTime", "AuthStart " + (System.currentTimeMillis() - this.startTime));
            // The request body carries the shop domain, the LIVE or PREVIEW environment chosen by
            // AppHelper and the app language.
            AuthenticationEndpointsApi authenticationEndpointsApi = new AuthenticationEndpointsApi(BelritoApplication.instance.apiClient);
            AuthenticateDto.EnvironmentEnum preview = AuthenticateDto.EnvironmentEnum.PREVIEW;
            final AuthenticateDto requestParams = ProductMapper.buildAuthenticateDto(domain,
                    AppHelper.isLiveEnvironment() ? AuthenticateDto.EnvironmentEnum.LIVE : preview, AppHelper.getAppLanguage());
            final String cuid = UUID.randomUUID().toString();
            authenticationEndpointsApi.apiClient.defaultHeaderMap.put("x-shopney-request-id", cuid);

            authenticationEndpointsApi.authenticateAsync(requestParams, new ApiCallback() {
                @Override
                public void onFailure(ApiException exception, int code, Map map) {
                    ErrorReporter.report(requestParams, exception, "AppBackend", "/authenticate", cuid);
                    if (code == 500) {
                        new Handler(Looper.getMainLooper()).post(() -> onRequestError(AppInitializer.this, new Exception(), 500));
                    } else {
                        // A 400 also removes the stored multiStoreSelectedStore preference before
                        // the retry.
                        if (code == 400) {
                            BelritoApplication.instance.preferences.edit().remove("multiStoreSelectedStore").commit();
                        }
                        BelritoApplication.instance.authToken = null;
                        if (AppInitializer.this.shouldRetry("authenticate")) {
                            AppInitializer.this.authenticate(domain);
                        } else {
                            fetchAppConfig(AppInitializer.this, code);
                        }
                    }
                }

                @Override
                public void onSuccess(Object response, int code, Map map) {
                    // The token is stored on the application first, so fetchAppConfig and later
                    // calls can put it on the shared client.
                    AuthenticateResponseDto result = (AuthenticateResponseDto) response;
                    BelritoApplication.instance.authToken = result.getToken();
                    // multiStore defaults to false when absent. A multi-store shop with no saved
                    // selection calls onComplete on appContext, which must therefore implement
                    // LoadCallback, and fetchAppConfig is not called on that path.
                    BelritoApplication.instance.multiStore = result.getMultiStore() != null ? result.getMultiStore().booleanValue() : false;
                    // a multi-store shop without a chosen store asks the user first
                    if (result.getMultiStore() != null && result.getMultiStore()
                            && TextUtils.isEmpty(BelritoApplication.instance.preferences.getString("multiStoreSelectedStore", ""))) {
                        ((LoadCallback) AppInitializer.appContext).onComplete();
                    } else {
                        Log.i("initialTime",
                                android.support.v4.media.StringBuilders.startingWith("AuthFinished ")
                                .append(System.currentTimeMillis() - AppInitializer.this.startTime).toString());
                        fetchAppConfig(AppInitializer.this, code);
                    }
                }

                @Override
                public void onDownloadProgress(long l, long l1, boolean done) {}

                @Override
                public void onUploadProgress(long l, long l1, boolean done) {}
            });
        } catch (ApiException e) {
            // Only an ApiException from building the call is caught; it is printed and nothing
            // else follows for this run.
            e.printStackTrace();
        }
    }

    /**
     * Within this class it runs only from applyInitialData, when AppConfig has a Facebook app id.
     * res, theme and appSettings travel in ProductTabsBuilder, which is handed to the task started
     * at the end.
     */
    public final void initAnalytics(@NotNull InitialDataConfigDto res, ThemeConfigDTO theme, AppSettings appSettings) {
        com.facebook.FacebookSdk sdk = com.facebook.FacebookSdk.INSTANCE;
        com.facebook.UserSettingsManager userSettings = com.facebook.UserSettingsManager.INSTANCE;
        // The settings update is skipped entirely when the SDK's crash shield has flagged
        // UserSettingsManager; otherwise auto-init is switched on with the current timestamp.
        if (!com.facebook.internal.instrument.crashshield.CrashShieldHandler.isObjectCrashing(com.facebook.UserSettingsManager.class)) {
            try {
                com.facebook.UserSettingsManager.UserSetting setting = com.facebook.UserSettingsManager.autoInitEnabled;
                setting.value = Boolean.TRUE;
                setting.lastTS = System.currentTimeMillis();
                // An initialized manager gets the setting written to its cache; otherwise its
                // initialization is triggered.
                if (com.facebook.UserSettingsManager.isInitialized.get()) {
                    userSettings.writeSettingToCache(setting);
                } else {
                    userSettings.initializeIfNotInitialized();
                }
            } catch (Throwable e) {
                // Errors go to the crash shield instead of propagating.
                com.facebook.internal.instrument.crashshield.CrashShieldHandler.handleThrowable(e, com.facebook.UserSettingsManager.class);
            }
        }
        com.facebook.FacebookSdk.isFullyInitialized = true;
        com.facebook.FacebookSdk.isFullyInitialized = true;
        BelritoApplication application = BelritoApplication.instance;
        String applicationId = AppConfig.getFacebookAppId();
        ProductTabsBuilder completionHandler = new ProductTabsBuilder(this, res, theme, appSettings);
        int unusedFlag = y3.b_2.d;
        com.facebook.internal.Validate.notNull(application, "context");
        com.facebook.internal.Validate.notNull(completionHandler, "completionHandler");
        // A null configured id falls back to the application id in the manifest metadata;
        // Validate.notNull then throws if neither exists.
        if (applicationId == null) {
            applicationId = com.facebook.internal.Utility.getMetadataApplicationId(application);
        }
        com.facebook.internal.Validate.notNull(applicationId, "applicationId");
        Context applicationContext = application.getApplicationContext();
        // The task is queued on the SDK executor with the application context, the id and
        // completionHandler; this method returns without waiting for it.
        com.facebook.FacebookSdk.getExecutor().execute(new y3.a_2(applicationContext, applicationId, completionHandler));
    }

    /**
     * Requests one page of a collection's products using the handle, product count, sort key and
     * direction from args; cursor picks the page and null means the first. The query, the shared
     * success flag, product list, filter map, existing collection and callback go to
     * SearchProductsHandler with this instance.
     */
    public final void fetchProductDetails(AtomicBoolean success, List<Product> products, HashMap<ShowcaseItem, io.realm.RealmList<ShowcaseDetail>> filterList,
            CategoryCallback callback, ShowcaseParams args, io.realm.RealmList<Product> collection, String cursor) {
        String handle = args.handle;
        int productCount = args.productCount;
        SortOption sortOption = args.sortOption;
        boolean reverse = sortOption.reverse;
        // The stored sort key must be a ProductCollectionSortKeys, or this cast throws.
        com.shopify.buy3.Storefront.ProductCollectionSortKeys sortKey = (com.shopify.buy3.Storefront.ProductCollectionSortKeys) sortOption.sortKey;
        com.shopify.buy3.Storefront.QueryRootQuery query = com.shopify.buy3.Storefront.query(new CollectionNodeQuery(handle, productCount, cursor, reverse, sortKey));
        com.shopify.buy3.GraphCall call = BelritoApplication.instance.getGraphClient().queryGraph(query);
        SearchProductsHandler loadCollectionCallback = new SearchProductsHandler(this, query, success, callback, collection, args, products, filterList);
        call.enqueue(loadCollectionCallback);
    }

    /**
     * Gson with a converter for Joda DateTime, used both to cache DTOs as JSON in preferences and
     * to read that JSON back.
     */
    public final Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        Type dateTimeType = Converters.DATE_TIME_TYPE;
        builder.registerTypeAdapter(Converters.DATE_TIME_TYPE, new DateTimeConverter());
        return builder.create();
    }

    /**
     * Validates the initial data and turns it into stored settings. A null response, a missing
     * application config or a null appContext do nothing further. Disabled apps, ended trials and
     * forced updates stop at the gate; otherwise the database is cleared, AppSettings,
     * ThemeSettings, ShopInfo and stores are written to Realm, AppConfigLoadedEvent is posted, a
     * saved customer token may be restored, and startup continues in initAnalytics or applyMenus.
     */
    public final void applyInitialData(@Nullable InitialDataConfigDto res) {
        if (res != null) {
            // Shopify stores track the app id: when the saved id differs, ignoring case, local
            // data is wiped and store data reset before the new id is saved.
            if (AppHelper.isShopifyStore()) {
                String appId = res.getApplicationConfig().getAppId();
                if (!BelritoApplication.instance.preferences.getString("appId", "").equalsIgnoreCase(appId)) {
                    DbHelper.clearDatabase(io.realm.Realm.getDefaultInstance(), appContext, false, false);
                    AppHelper.resetStoreData();
                    BelritoApplication.instance.preferences.edit().putString("appId", appId).apply();
                }
            }
            com.bugsnag.android.MetadataState headerStore = com.bugsnag.android.Client.getClient().metadataState;
            // The app name is attached to Bugsnag error reports under a HEADERS metadata section.
            headerStore.metadata.getOrAddSection("HEADERS").put("x-shopney-app-name", res.getApplicationConfig().getAppName());
            BelritoApplication.instance.preferences.edit()
                    .putBoolean("debugEnabled", res.getApplicationConfig().getDebugEnabled() != null ? res.getApplicationConfig().getDebugEnabled().booleanValue() : false).commit();
            // Loaded is set to false here and back to true only after a saved customer token is
            // confirmed further down.
            BelritoApplication.instance.setLoaded(Boolean.FALSE);
            Gson gson = createGson();
            Log.i("initialTime",
                    android.support.v4.media.StringBuilders.startingWith("firstResponse ").append(System.currentTimeMillis() - this.startTime).toString());
            // The whole response is cached as JSON with the DateTime-aware Gson before any of the
            // checks below.
            this.prefs.edit().putString("initialDataJson", gson.toJson(res)).apply();
            // A missing application config or context ends processing here; the cache write above
            // has already happened.
            if (res.getApplicationConfig() != null && appContext != null) {
                if (AppHelper.isShopifyStore() && appContext != null) {
                    Glide.with(BelritoApplication.instance).load(res.getApplicationConfig().getDomain()).preload(Integer.MIN_VALUE, Integer.MIN_VALUE);
                }
                ApplicationConfigInitialDataDto applicationConfig = res.getApplicationConfig();
                ShopConfigDTO shopConfig = res.getShopConfig();
                ThemeConfigDTO theme = res.getThemeConfig();
                // Gate order matters and the first match wins: an inactive non-Shopify app shows a
                // dialog pointing to the shop website when one exists; an inactive Shopify trial
                // shows the upgrade dialog; a non-Shopify app whose version is listed for force
                // update shows the update dialog and cancels through the listener. None of these
                // continue to the settings write.
                if (!AppHelper.isShopifyStore() && !applicationConfig.getActive()) {
                    String shopWebAddress = shopConfig.getWebAddress();
                    if (!TextUtils.isEmpty(shopWebAddress)) {
                        new AlertDialogHelper(appContext)
                                .showDialog(BelritoApplication.instance.getResources()
                                .getString(R.string.application_alert_message_disable),
                                BelritoApplication.instance.getResources().getString(R.string.no_connection_shop_web)
                                .toUpperCase(), new ShopifyDisableAction(shopWebAddress, 0), false);
                    }
                } else if (AppHelper.isShopifyStore() && applicationConfig.getTrial() && !applicationConfig.getActive()) {
                    new AlertDialogHelper(appContext)
                            .showDialog(BelritoApplication.instance.getResources()
                            .getString(R.string.application_alert_message_shopify_disable),
                            BelritoApplication.instance.getResources().getString(R.string.trial_ended_upgrade).toUpperCase(),
                            TrialEndedAction.instance, false);
                } else if (!AppHelper.isShopifyStore() && applicationConfig.getForceUpdate().getVersions().contains(BelritoApplication.instance.getCurrentVersion())) {
                    String upgradeUrl = applicationConfig.getForceUpdate().getUrl();
                    new AlertDialogHelper(appContext)
                            .showDialog(BelritoApplication.instance.getResources()
                            .getString(R.string.application_alert_message_current_version),
                            BelritoApplication.instance.getResources().getString(R.string.trial_ended_upgrade), new ShopifyDisableAction(upgradeUrl, 1),
                            false);
                    this.listener.onCancel();
                } else {
                    // A forced clear for this version runs before the clear that every run
                    // performs; the two calls differ only in their last flag.
                    if (applicationConfig.getForceClear() != null && applicationConfig.getForceClear().getVersions().contains(BelritoApplication.instance.getCurrentVersion())) {
                        DbHelper.clearDatabase(io.realm.Realm.getDefaultInstance(), appContext, true, false);
                    }
                    Log.i("initialTime",
                            android.support.v4.media.StringBuilders.startingWith("dbDeleteStart ").append(System.currentTimeMillis() - this.startTime)
                            .toString());
                    DbHelper.clearDatabase(io.realm.Realm.getDefaultInstance(), appContext, true, true);
                    BelritoApplication.instance.preferences.edit().remove("responseObject").apply();
                    Log.i("initialTime", "dbDeleteEnd " + (System.currentTimeMillis() - this.startTime));
                    String flavor = null;
                    try {
                        // FLAVOR is read by reflection, so a build without that field leaves
                        // flavor null and the theme name untouched; a flavor other than preview
                        // overrides the server's theme name.
                        flavor = (String) BuildConfig.class.getField("FLAVOR").get(null);
                    } catch (Exception ignored) {
                    }
                    if (flavor != null && !"preview".equals(flavor)) {
                        theme.setThemeName(flavor);
                    }
                    Log.i("theme", theme.getThemeName());
                    ApplicationConfigInitialDataDto applicationConfigInitialData = res.getApplicationConfig();
                    Log.i("checkkk",
                            android.support.v4.media.StringBuilders.startingWith("startMapper:").append(System.currentTimeMillis()).toString());
                    // From here the DTO is copied into AppSettings. Absent booleans become false
                    // except cart, which defaults to true; absent numbers use fixed defaults of
                    // page size 20, max items 2, page limit 500 and version 0.
                    AppSettings appSettings = new AppSettings();
                    appSettings.storeId = applicationConfigInitialData.getAppId();
                    appSettings.storeKey = applicationConfigInitialData.getAppName();
                    // The force-clear version list is also stored as featureFlags tags.
                    if (applicationConfigInitialData.getForceClear() != null && applicationConfigInitialData.getForceClear().getVersions() != null) {
                        TagHolder tagHolder = new TagHolder();
                        List<String> tags = applicationConfigInitialData.getForceClear().getVersions();
                        io.realm.RealmList<TagItem> tagList = new io.realm.RealmList<>();
                        for (String tag : tags) {
                            TagItem tagItem = new TagItem();
                            tagItem.value = tag;
                            tagList.add(tagItem);
                        }
                        tagHolder.tags = tagList;
                        appSettings.featureFlags = tagHolder;
                    }
                    ForceUpdate forceUpdate = applicationConfigInitialData.getForceUpdate();
                    ForceUpdateInfo forceUpdateInfo = new ForceUpdateInfo();
                    io.realm.RealmList<TagItem> versionItems = new io.realm.RealmList<>();
                    // Force-update versions become TagItems, and the URL and message go into the
                    // same ForceUpdateInfo.
                    for (String version : forceUpdate.getVersions()) {
                        TagItem versionItem = new TagItem();
                        versionItem.value = version;
                        versionItems.add(versionItem);
                    }
                    forceUpdateInfo.items = versionItems;
                    forceUpdateInfo.minVersion = forceUpdate.getUrl();
                    forceUpdateInfo.message = forceUpdate.getMessage();
                    appSettings.forceUpdate = forceUpdateInfo;
                    List<ApplicationMessage> applicationMessages = applicationConfigInitialData.getMessages();
                    io.realm.RealmList<MessageItem> messageItems = new io.realm.RealmList<>();
                    for (ApplicationMessage message : applicationMessages) {
                        MessageItem messageItem = new MessageItem();
                        if (message.getDate() != null) {
                            messageItem.date = message.getDate().toString();
                        }
                        messageItem.id = message.getId();
                        messageItem.title = message.getTitle();
                        messageItem.level = message.getLevel() != null ? message.getLevel().getValue() : "";
                        // A Realm instance is opened per message to find the stored copy by id; a
                        // stored message keeps its read flag and a new one starts unread.
                        io.realm.Realm messageRealm = io.realm.Realm.getDefaultInstance();
                        MessageItem storedMessage = messageRealm.where(MessageItem.class).equalTo("id", message.getId()).findFirst();
                        // keep the read state of messages already stored
                        if (storedMessage != null) {
                            messageItem.read = storedMessage.isRead();
                        } else {
                            messageItem.read = false;
                        }
                        messageItems.add(messageItem);
                    }
                    appSettings.messages = messageItems;
                    appSettings.locale = applicationConfigInitialData.getLocale();
                    appSettings.currency = applicationConfigInitialData.getCurrency() != null ? applicationConfigInitialData.getCurrency() : Boolean.FALSE;
                    appSettings.taxIncluded = applicationConfigInitialData.getTaxIncluded() != null ? applicationConfigInitialData.getTaxIncluded() : Boolean.FALSE;
                    appSettings.guestCheckout = applicationConfigInitialData.getGuestCheckout() != null ? applicationConfigInitialData.getGuestCheckout() : Boolean.FALSE;
                    if (!TextUtils.isEmpty(applicationConfigInitialData.getTimezone())) {
                        appSettings.timezone = applicationConfigInitialData.getTimezone();
                    }
                    if (applicationConfigInitialData.getClientId() != null) {
                        appSettings.clientId = applicationConfigInitialData.getClientId();
                    }
                    if (applicationConfigInitialData.getDomain() != null) {
                        appSettings.domain = applicationConfigInitialData.getDomain();
                    }
                    appSettings.showPrices = applicationConfigInitialData.getShowPrices() != null ? applicationConfigInitialData.getShowPrices().booleanValue() : false;
                    if (applicationConfigInitialData.getLogo() != null) {
                        appSettings.logo = applicationConfigInitialData.getLogo();
                    }
                    if (!TextUtils.isEmpty(applicationConfigInitialData.getSplash())) {
                        appSettings.splash = applicationConfigInitialData.getSplash();
                    }
                    appSettings.pageSize = applicationConfigInitialData.getPageSize() != null ? applicationConfigInitialData.getPageSize().intValue() : 20;
                    appSettings.reviews = applicationConfigInitialData.getReviews() != null ? applicationConfigInitialData.getReviews().booleanValue() : false;
                    appSettings.setVersion(applicationConfigInitialData.getVersion() != null ? applicationConfigInitialData.getVersion().longValue() : 0L);
                    if (applicationConfigInitialData.getFlag() != null) {
                        appSettings.setFlag(applicationConfigInitialData.getFlag());
                    } else {
                        appSettings.setFlag(Boolean.FALSE);
                    }
                    if (!TextUtils.isEmpty(applicationConfigInitialData.getBanner())) {
                        appSettings.setBanner(applicationConfigInitialData.getBanner());
                    }
                    appSettings.setWishlist(applicationConfigInitialData.getWishlist() != null ? applicationConfigInitialData.getWishlist().booleanValue() : false);
                    appSettings.setSearch(applicationConfigInitialData.getActive() != null ? applicationConfigInitialData.getActive().booleanValue() : false);
                    appSettings.setCart(applicationConfigInitialData.getTrial() != null ? applicationConfigInitialData.getTrial().booleanValue() : true);
                    appSettings.setRecent(applicationConfigInitialData.getRecent() != null ? applicationConfigInitialData.getRecent().booleanValue() : false);
                    appSettings.setLoyalty(applicationConfigInitialData.getLoyalty() != null ? applicationConfigInitialData.getLoyalty().booleanValue() : false);
                    appSettings.setBlog(applicationConfigInitialData.getDebugEnabled() != null ? applicationConfigInitialData.getDebugEnabled().booleanValue() : false);
                    appSettings.setPage(applicationConfigInitialData.getPage() != null ? applicationConfigInitialData.getPage().booleanValue() : false);
                    appSettings.setMaxItems(applicationConfigInitialData.getMaxItems() != null ? applicationConfigInitialData.getMaxItems().intValue() : 2);
                    appSettings.setShowcase(applicationConfigInitialData.getShowcase() != null ? applicationConfigInitialData.getShowcase().booleanValue() : false);
                    List<PaymentOptionDTO> payments = applicationConfigInitialData.getPaymentOptions();
                    io.realm.RealmList paymentList = new io.realm.RealmList<>();
                    if (payments != null && payments.size() > 0) {
                        for (PaymentOptionDTO models : payments) {
                            // Payment options for the IOS platform are skipped, and icon URLs are
                            // preloaded into Glide's cache as they are copied.
                            if ("IOS".equals(models.getPlatform())) {
                                continue;
                            }
                            PaymentOption paymentOption = new PaymentOption();
                            if (!TextUtils.isEmpty(models.getName())) {
                                paymentOption.setName(models.getName());
                            }
                            if (!TextUtils.isEmpty(models.getIconUrl())) {
                                Glide.with(BelritoApplication.instance).load(models.getIconUrl()).preload(Integer.MIN_VALUE, Integer.MIN_VALUE);
                                paymentOption.setIconUrl(models.getIconUrl());
                            }
                            if (!TextUtils.isEmpty(models.getDescription())) {
                                paymentOption.setDescription(models.getDescription());
                            }
                            if (!TextUtils.isEmpty(models.getAmount().toString())) {
                                paymentOption.setAmount(models.getAmount().toString());
                            }
                            if (!TextUtils.isEmpty(models.getPlatform())) {
                                paymentOption.setType(models.getPlatform());
                            }
                            if (models.getEnabled() != null) {
                                paymentOption.setEnabled(models.getEnabled());
                            }
                            if (models.getMin() != null) {
                                paymentOption.setMin(models.getMin());
                            }
                            if (models.getMax() != null) {
                                paymentOption.setMax(models.getMax());
                            }
                            if (models.getFees() != null) {
                                paymentOption.setFees(models.getFees());
                            }
                            if (models.getPosition() != null) {
                                paymentOption.setPosition(models.getPosition());
                            }
                            paymentList.add(paymentOption);
                        }
                    }
                    appSettings.setPaymentOptions(paymentList);
                    appSettings.setPageLimit(applicationConfigInitialData.getPageLimit() != null ? applicationConfigInitialData.getPageLimit().intValue() : 500);
                    appSettings.setSortOrder(applicationConfigInitialData.getSortOrder());
                    appSettings.setStartPage(applicationConfigInitialData.getStartPage());
                    appSettings.setAutoSync(applicationConfigInitialData.getAutoSync() != null ? applicationConfigInitialData.getAutoSync().booleanValue() : false);
                    MarketingPermission marketingPermission = applicationConfigInitialData.getMarketingPermission();
                    MarketingPermissionItem marketingItem = new MarketingPermissionItem();
                    // Marketing permissions default to false for email and SMS and to an empty
                    // label.
                    marketingItem.setEmail(marketingPermission.getEmail() != null ? marketingPermission.getEmail().booleanValue() : false);
                    marketingItem.setSms(marketingPermission.getSms() != null ? marketingPermission.getSms().booleanValue() : false);
                    marketingItem.setLabel(marketingPermission.getLabel() != null ? marketingPermission.getLabel() : "");
                    appSettings.setMarketing(marketingItem);
                    List<NotificationOfflineDTO> offlines = applicationConfigInitialData.getNotifications();
                    io.realm.RealmList offlineList = new io.realm.RealmList<>();
                    if (offlines != null && offlines.size() > 0) {
                        for (NotificationOfflineDTO offline : offlines) {
                            NotificationOfflineItem offlineItem = new NotificationOfflineItem();
                            if (offline.getTitle() != null) {
                                offlineItem.setTitle(offline.getTitle() != null ? offline.getTitle() : "");
                            }
                            if (offline.getBody() != null) {
                                offlineItem.setBody(offline.getBody() != null ? offline.getBody() : "");
                            }
                            if (offline.getType() != null) {
                                offlineItem.setType(String.valueOf(offline.getType().getValue()));
                            }
                            offlineItem.setKind(offline.getKind() != null ? offline.getKind().getValue() : "");
                            if (offline.getRead() != null) {
                                offlineItem.setRead(offline.getRead());
                            }
                            // Extra notification data is flattened into key and value strings:
                            // keys lose any byte-order-mark character, strings, booleans, doubles
                            // and integers use String.valueOf, and anything else is written as
                            // JSON. Gson reads untyped numbers as Double by default, so data
                            // {"id": 3, "tags": ["a"]} gives id "3.0" and tags as the JSON text
                            // ["a"].
                            if (offline.getData() != null) {
                                io.realm.RealmList extraFields = new io.realm.RealmList<>();
                                try {
                                    for (Object key : ((LinkedTreeMap) offline.getData()).keySet()) {
                                        String keySt = (String) key;
                                        ExtraField extraField = new ExtraField();
                                        extraField.setKey(keySt.replace("\ufeff", ""));
                                        if (((LinkedTreeMap) offline.getData()).get(keySt) instanceof String) {
                                            extraField.setValue(String.valueOf(((LinkedTreeMap) offline.getData()).get(keySt)));
                                        } else if (((LinkedTreeMap) offline.getData()).get(keySt) instanceof Boolean) {
                                            extraField.setValue(String.valueOf(((LinkedTreeMap) offline.getData()).get(keySt)));
                                        } else if (((LinkedTreeMap) offline.getData()).get(keySt) instanceof Double) {
                                            extraField.setValue(String.valueOf(((LinkedTreeMap) offline.getData()).get(keySt)));
                                        } else if (((LinkedTreeMap) offline.getData()).get(keySt) instanceof Integer) {
                                            extraField.setValue(String.valueOf(((LinkedTreeMap) offline.getData()).get(keySt)));
                                        } else {
                                            Gson valueGson = new Gson();
                                            extraField.setValue(valueGson.toJson(((LinkedTreeMap) offline.getData()).get(keySt)));
                                        }
                                        extraFields.add(extraField);
                                    }
                                } catch (ClassCastException ignored) {
                                }
                                // A ClassCastException, for data that is not a string-keyed map,
                                // stops the copy; fields gathered before it are still stored.
                                offlineItem.setData(extraFields);
                            }
                            offlineList.add(offlineItem);
                        }
                    }
                    appSettings.setNotifications(offlineList);
                    appSettings.setHasCoupons(applicationConfigInitialData.getHasCoupons() != null ? applicationConfigInitialData.getHasCoupons().booleanValue() : false);
                    appSettings.setHasPoints(applicationConfigInitialData.getHasPoints() != null ? applicationConfigInitialData.getHasPoints().booleanValue() : false);
                    appSettings.setHasReviews(applicationConfigInitialData.getHasReviews() != null ? applicationConfigInitialData.getHasReviews().booleanValue() : false);
                    appSettings.setHasGift(applicationConfigInitialData.getHasGift() != null ? applicationConfigInitialData.getHasGift().booleanValue() : false);
                    // Instalment options are flattened the same way as notification data.
                    if (applicationConfigInitialData.getInstalment() != null) {
                        InstalmentConfigDto instalment = applicationConfigInitialData.getInstalment();
                        InstalmentConfigItem instalmentConfigItem = new InstalmentConfigItem();
                        instalmentConfigItem.setEnabled(instalment.getEnabled() != null ? instalment.getEnabled().booleanValue() : false);
                        instalmentConfigItem.setTitle(instalment.getTitle() != null ? instalment.getTitle() : "");
                        instalmentConfigItem.setCurrency(instalment.getCurrency() != null ? instalment.getCurrency() : "");
                        instalmentConfigItem.setCount(instalment.getCount());
                        if (instalment.getOptions() != null) {
                            io.realm.RealmList options = new io.realm.RealmList<>();
                            try {
                                for (Object key : ((LinkedTreeMap) instalment.getOptions()).keySet()) {
                                    String optionKey = (String) key;
                                    ExtraField extraField = new ExtraField();
                                    extraField.setKey(optionKey.replace("\ufeff", ""));
                                    if (((LinkedTreeMap) instalment.getOptions()).get(optionKey) instanceof String) {
                                        extraField.setValue(String.valueOf(((LinkedTreeMap) instalment.getOptions()).get(optionKey)));
                                    } else if (((LinkedTreeMap) instalment.getOptions()).get(optionKey) instanceof Boolean) {
                                        extraField.setValue(String.valueOf(((LinkedTreeMap) instalment.getOptions()).get(optionKey)));
                                    } else if (((LinkedTreeMap) instalment.getOptions()).get(optionKey) instanceof Double) {
                                        extraField.setValue(String.valueOf(((LinkedTreeMap) instalment.getOptions()).get(optionKey)));
                                    } else if (((LinkedTreeMap) instalment.getOptions()).get(optionKey) instanceof Integer) {
                                        extraField.setValue(String.valueOf(((LinkedTreeMap) instalment.getOptions()).get(optionKey)));
                                    } else {
                                        Gson valueGson = new Gson();
                                        extraField.setValue(valueGson.toJson(((LinkedTreeMap) instalment.getOptions()).get(optionKey)));
                                    }
                                    options.add(extraField);
                                }
                            } catch (ClassCastException ignored) {
                            }
                            instalmentConfigItem.setOptions(options);
                        }
                        appSettings.setInstalment(instalmentConfigItem);
                    }
                    // ThemeSettings are mapped from the theme config together with the app id,
                    // which also becomes the shop's domain below.
                    ThemeSettings themeSettings = ProductMapper.mapTheme(res.getThemeConfig(), res.getApplicationConfig().getAppId());
                    ShopConfigDTO shopConfigDTO = res.getShopConfig();
                    String domain = res.getApplicationConfig().getAppId();
                    ShopInfo shopInfo = new ShopInfo();
                    shopInfo.setDomain(domain);
                    shopInfo.setEmail(shopConfigDTO.getEmail());
                    if (!TextUtils.isEmpty(shopConfigDTO.getWebAddress())) {
                        shopInfo.setPhone(shopConfigDTO.getWebAddress());
                    }
                    List<Policy> policies = shopConfigDTO.getPolicies();
                    io.realm.RealmList policyList = new io.realm.RealmList<>();
                    for (Policy policy : policies) {
                        PolicyItem policyItem = new PolicyItem();
                        if (!TextUtils.isEmpty(policy.getTitle())) {
                            policyItem.setTitle(policy.getTitle());
                        }
                        if (!TextUtils.isEmpty(policy.getBody())) {
                            policyItem.setBody(policy.getBody());
                        }
                        policyList.add(policyItem);
                    }
                    shopInfo.setPolicies(policyList);
                    shopInfo.setTaxIncluded(shopConfigDTO.getTaxIncluded() != null ? shopConfigDTO.getTaxIncluded().booleanValue() : false);
                    shopInfo.setCurrency(shopConfigDTO.getCurrency());
                    shopInfo.setTimezone(shopConfigDTO.getTimezone());
                    shopInfo.setLocale(shopConfigDTO.getLocale());
                    shopInfo.setCountry(shopConfigDTO.getCountry());
                    List<ShopLocale> locales = shopConfigDTO.getLocales();
                    io.realm.RealmList localeList;
                    // A null locale list stays null and a null entry is kept as a null item, so
                    // readers of these locales must expect both.
                    if (locales == null) {
                        localeList = null;
                    } else {
                        localeList = new io.realm.RealmList<>();
                        for (ShopLocale locale : locales) {
                            LocaleItem localeItem;
                            if (locale == null) {
                                localeItem = null;
                            } else {
                                localeItem = new LocaleItem();
                                localeItem.setCode(locale.getLocale());
                                localeItem.setName(locale.getName());
                                localeItem.setFlag(locale.getPrimary());
                            }
                            localeList.add(localeItem);
                        }
                    }
                    shopInfo.setLocales(localeList);
                    // The address falls back to the web address when absent.
                    shopInfo.setAddress(shopConfigDTO.getAddress() != null ? shopConfigDTO.getAddress() : shopConfigDTO.getWebAddress());
                    Log.i("initialTime", "appconfigDbWriteStart " + (System.currentTimeMillis() - this.startTime));
                    // The three writes use separate transactions on this.realm, so a failure in
                    // one is printed and the following writes still run; this.realm belongs to the
                    // constructor's thread.
                    io.realm.Realm settingsRealm = this.realm;
                    try {
                        settingsRealm.beginTransaction();
                        settingsRealm.copyToRealmOrUpdate(appSettings);
                        settingsRealm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    io.realm.Realm themeRealm = this.realm;
                    try {
                        themeRealm.beginTransaction();
                        themeRealm.copyToRealmOrUpdate(themeSettings);
                        themeRealm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    io.realm.Realm shopRealm = this.realm;
                    try {
                        shopRealm.beginTransaction();
                        shopRealm.copyToRealmOrUpdate(shopInfo);
                        shopRealm.commitTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cached products and collections on the application are dropped so the old
                    // lists are not reused with the new settings.
                    BelritoApplication.instance.cachedProducts = null;
                    // Stores are written in one transaction on a fresh default instance, and any
                    // failure is only logged.
                    io.realm.RealmList<AppConfig> stores = ProductMapper.mapStores(res.getStores());
                    if (stores != null) {
                        try {
                            io.realm.Realm storeRealm = io.realm.Realm.getDefaultInstance();
                            storeRealm.beginTransaction();
                            for (AppConfig store : stores) {
                                storeRealm.copyToRealmOrUpdate(store);
                            }
                            storeRealm.commitTransaction();
                        } catch (Exception e) {
                            Log.i("sad", "sad");
                        }
                    }
                    BelritoApplication.instance.cachedCollections = null;
                    Log.i("initialTime",
                            android.support.v4.media.StringBuilders.startingWith("appconfigDbWriteFinished ")
                            .append(System.currentTimeMillis() - this.startTime).toString());
                    BelritoApplication application = BelritoApplication.instance;
                    String themeName = themeSettings.getThemeName();
                    // Underscores are removed from the theme name, so dark_blue becomes darkblue.
                    if (themeName.contains("_")) {
                        application.themeName = themeName.replace("_", "");
                    } else {
                        application.themeName = themeName;
                    }
                    // Posted after all writes, so subscribers read the new settings.
                    EventBus.getDefault().post(new AppConfigLoadedEvent());
                    // The logo is fetched as a bitmap and handed to BitmapSaveCallback; any error
                    // is swallowed.
                    if (DbHelper.findAppSettings(io.realm.Realm.getDefaultInstance()).getLogoUrl() != null) {
                        Context context = appContext;
                        String imageUrl = DbHelper.findAppSettings(io.realm.Realm.getDefaultInstance()).getLogoUrl();
                        try {
                            DrawableTypeRequest<String> request = Glide.with(context).from(String.class);
                            request.load(imageUrl);
                            request.asBitmap().into(new BitmapSaveCallback(context, null));
                        } catch (Exception ignored) {
                        }
                    }
                    // A saved Shopify customer token is considered only when a stored customer
                    // with a last-login time exists; otherwise login state is left as it is.
                    String shopifyToken = this.prefs.getString("shopifyToken", "");
                    if (!shopifyToken.equals("") && DbHelper.findCustomer(io.realm.Realm.getDefaultInstance()) != null
                            && DbHelper.findCustomer(io.realm.Realm.getDefaultInstance()).getLastLogin() != null) {
                        // a token expiring within 30 minutes is dropped
                        if (DbHelper.findCustomer(io.realm.Realm.getDefaultInstance()).getExpiry().getTime() >= System.currentTimeMillis() + 1800000L) {
                            // loadCart receives the saved token; a non-null first value starts the
                            // products query and marks the app loaded, and any other result clears
                            // the login state.
                            CheckoutRequests.loadCart(shopifyToken, new ResultCallback() {
                                @Override
                                public void onResult(boolean completed, @Nullable Object... values) {
                                    if (completed && values != null && values.length > 0 && values[0] != null) {
                                        if ((com.shopify.buy3.Storefront.CustomerAccessToken) values[0] != null) {
                                            com.shopify.buy3.Storefront.QueryRootQuery query = com.shopify.buy3.Storefront.query(ProductQueries.PRODUCTS);
                                            com.shopify.buy3.GraphCall call = BelritoApplication.instance.getGraphClient().queryGraph(query);
                                            ShopFetchCallback callback = new ShopFetchCallback(query);
                                            call.enqueue(callback);
                                            BelritoApplication.instance.setLoaded(Boolean.TRUE);
                                        } else {
                                            AppHelper.clearLoginState();
                                        }
                                    } else {
                                        AppHelper.clearLoginState();
                                    }
                                }
                            });
                        } else {
                            AppHelper.clearLoginState();
                        }
                    }
                    // When AppConfig.isFirebaseEnabled() is true and the Facebook SDK is not yet
                    // initialized, the SDK is set up with the configured id and startup continues
                    // in initAnalytics; if that id is empty, neither initAnalytics nor applyMenus
                    // is called here. In every other case applyMenus runs directly.
                    if (AppConfig.isFirebaseEnabled() && !com.facebook.FacebookSdk.isInitialized()) {
                        if (!TextUtils.isEmpty(AppConfig.getFacebookAppId())) {
                            com.facebook.FacebookSdk.setApplicationId(AppConfig.getFacebookAppId());
                            com.facebook.FacebookSdk.sdkInitialize(BelritoApplication.getAppContext());
                            com.facebook.appevents.AppEventsLogger.activateApp(BelritoApplication.getAppContext());
                            initAnalytics(res, theme, appSettings);
                        }
                    } else {
                        applyMenus(res, theme, appSettings);
                    }
                }
            }
        }
    }

    /**
     * Marks collections pending under the single key "collection", shared by every showcase
     * position, then loads the given collections; CollectionLoadCallback receives this instance,
     * setup, position and 1.
     */
    public final void loadCollectionsFor(boolean setup, ArrayList<String> handlesToLoad, int position) {
        if (!this.pendingRequests.contains("collection")) {
            this.pendingRequests.add("collection");
        }
        CheckoutRequests.loadCollectionsByIds(handlesToLoad, new CollectionLoadCallback(this, setup, position, 1));
    }

    /**
     * Loads the product review sort options. The reviewSort key is marked pending first; without
     * an auth token a ShopDataLoadTask with 0 and 2 is posted to the main looper instead of a
     * request. The response reaches ReviewSortLoader through ProductSortOptionsCallback, and
     * exceptions while building the call are swallowed.
     */
    public final void loadReviewSort() {
        if (!this.pendingRequests.contains("reviewSort")) {
            this.pendingRequests.add("reviewSort");
        }
        if (TextUtils.isEmpty(BelritoApplication.instance.authToken)) {
            ApiException e = new ApiException();
            new Handler(Looper.getMainLooper()).post(new ShopDataLoadTask(this, e, 0, 2));
            return;
        }
        ReviewSortLoader loader = new ReviewSortLoader(this);
        try {
            BelritoApplication application = BelritoApplication.instance;
            ApiClient apiClient = application.apiClient;
            IntegrationEndpointsApi api = new IntegrationEndpointsApi(apiClient);
            apiClient.setAccessToken(application.authToken);
            String cuid = UUID.randomUUID().toString();
            api.apiClient.defaultHeaderMap.put("x-shopney-request-id", cuid);
            api.getProductReviewSortOptionsAsync(new ProductSortOptionsCallback(cuid, loader));
        } catch (Exception ignored) {
        }
    }

    /**
     * Loads the showcase list for the current language. Without an auth token a ShopDataLoadTask
     * with 0 and 1 is posted instead. A failure repeats the request once through shouldRetry;
     * after that the showcase key is removed from pending and a ShopDataLoadTask with the error
     * code and 1 is posted. On success the items go to ShowcaseResultPoster on the main looper.
     */
    public final void loadShowcase() {
        try {
            System.currentTimeMillis();
            if (!this.pendingRequests.contains("showcase")) {
                this.pendingRequests.add("showcase");
            }
            if (TextUtils.isEmpty(BelritoApplication.instance.authToken)) {
                ApiException e = new ApiException();
                new Handler(Looper.getMainLooper()).post(new ShopDataLoadTask(this, e, 0, 1));
                return;
            }
            BelritoApplication application = BelritoApplication.instance;
            ApiClient apiClient = application.apiClient;
            ShowcaseEndpointsApi api = new ShowcaseEndpointsApi(apiClient);
            apiClient.setAccessToken(application.authToken);
            final String cuid = UUID.randomUUID().toString();
            api.apiClient.defaultHeaderMap.put("x-shopney-request-id", cuid);
            api.getShowcasesV3Async(AppHelper.getLanguageCode(), new ApiCallback() {
                @Override
                public void onFailure(ApiException exception, int code, Map map) {
                    ErrorReporter.report("lang:null, menuId:null, updateDate:null", exception, "AppBackend", "/api/showcasesV3", cuid);
                    if (AppInitializer.this.shouldRetry("showcase")) {
                        // The retry re-enters this method; the pending key is already present, so
                        // it is not added twice.
                        AppInitializer.this.loadShowcase();
                    } else {
                        if (AppInitializer.this.pendingRequests.contains("showcase")) {
                            AppInitializer.this.pendingRequests.remove("showcase");
                        }
                        new Handler(Looper.getMainLooper()).post(new ShopDataLoadTask(AppInitializer.this, exception, code, 1));
                    }
                }

                @Override
                public void onSuccess(Object result, int code, Map map) {
                    List items = (List) result;
                    new Handler(Looper.getMainLooper()).post(new ShowcaseResultPoster(AppInitializer.this, items));
                }

                @Override
                public void onDownloadProgress(long l, long l1, boolean done) {}

                @Override
                public void onUploadProgress(long l, long l1, boolean done) {}
            });
        } catch (ApiException e) {
            // Only ApiException is caught here; it is printed and nothing else follows.
            e.printStackTrace();
        }
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so a checked
        // throwable passes through unchanged; the method never returns normally.
        throw (T) thrown;
    }
}
