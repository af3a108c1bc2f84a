/*
 * Packs four unrelated jobs into one Runnable. Each secondary constructor fixes a task code from 0
 * to 3 and stores its five arguments in untyped fields, and run() switches on that code and casts
 * the fields back. The slot order does not always follow the constructor's parameter order, so the
 * casts in run() must match the primary constructor call. Task 0 reports by signalling a Condition
 * under a shared lock; the other tasks report through a listener, an activity start, a menu update
 * or view changes.
 */
package app.util

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import app.checkout2.ProductMapper
import app.checkout2.DbHelper
import app.checkout2.ResultCallback
import app.checkout.AppInitializer
import app.checkout.MainThreadCallbackRelay
import app.listener.ProductClickListener
import app.model.AppSettings as MenuConfig
import model.PaginationArgs
import model.Product
import com.shopify.buy3.GraphCallResult

import com.belrito.BelritoApplication
import com.belrito.theme2.activity.Theme2ProductDetailActivity
import com.facebook.applinks.AppLinkData
import com.facebook.internal.security.OidcSecurityUtil

import io.realm.RealmList
import io.realm.Realm
import io.swagger.client.model.InitialDataConfigDto
import io.swagger.client.model.ThemeConfigDTO

import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref

import me.zhanghai.android.materialratingbar.MaterialRatingBar

import org.json.JSONObject

/**
 * Runs one of four tasks chosen by [taskType]: loading an OpenID public key,
 * storing fetched products, opening a deferred deep link, or showing a product's rating.
 */
class MultiTaskRunnable private constructor(
    type: Int, first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?
) : Runnable {

    /**
     * Selects the branch in run(): 0 key fetch, 1 product page, 2 deep link or menus, and any
     * other value the rating view.
     */
    @JvmField
    val taskType: Int = type
    @JvmField
    val first: Any? = first
    @JvmField
    val second: Any? = second
    @JvmField
    val third: Any? = third
    @JvmField
    val fourth: Any? = fourth
    @JvmField
    val fifth: Any? = fifth

    /**
     * Code 3. productId goes to the third slot and countText to the fourth, ahead of the rating
     * bar, unlike the parameter order.
     */
    constructor(
        activity: Theme2ProductDetailActivity,
        layout: LinearLayout,
        countText: TextView,
        ratingBar: MaterialRatingBar,
        productId: String
    ) : this(3, activity, layout, productId, countText, ratingBar)


    /**
     * Code 2. deepLinkData may be null, and run() then applies the menus instead of opening a
     * link.
     */
    constructor(
        initializer: AppInitializer,
        deepLinkData: AppLinkData?,
        initialData: InitialDataConfigDto,
        themeConfig: ThemeConfigDTO,
        menuConfig: MenuConfig
    ) : this(2, initializer, deepLinkData, initialData, themeConfig, menuConfig)


    /**
     * Code 1. existingProducts holds items from earlier pages and may be null.
     */
    constructor(
        existingProducts: RealmList<Product>?,
        shopifyRequest: GraphCallResult,
        activity: Activity,
        paginationArgs: PaginationArgs,
        fetchProductsListener: ResultCallback
    ) : this(1, existingProducts, shopifyRequest, activity, paginationArgs, fetchProductsListener)

    /**
     * Code 0. The caller keeps result, lock and condition; run() writes result only when the fetch
     * succeeds.
     */
    constructor(
        openIdKeyUrl: URL,
        result: Ref.ObjectRef<String?>,
        kid: String,
        lock: ReentrantLock,
        condition: Condition,
    ) : this(0, openIdKeyUrl, result, kid, lock, condition)

    override fun run() {
        when (taskType) {
            0 -> {
                val openIdKeyUrl: URL = first as URL
                val result = second as Ref.ObjectRef<String?>
                val kid: String = third as String
                val lock = fourth as ReentrantLock
                val condition: Condition = fifth as Condition

                val connection: HttpURLConnection = openIdKeyUrl.openConnection() as HttpURLConnection

                try {
                    // The whole body is read as text and parsed as a JSON object keyed by key id.
                    // optString gives a default instead of throwing when kid is absent.
                    val response = connection.inputStream.bufferedReader().readText()
                    connection.inputStream.close()
                    val jsonKeys = JSONObject(response)
                    result.element = jsonKeys.optString(kid)
                } catch (e: Exception) {
                    Log.d(
                        OidcSecurityUtil::class.java.name, e.message ?: "Error getting public key"
                    )
                } finally {
                    // The finally block runs after success or failure, so a waiter is always
                    // signalled once the read ends. After a failure, result keeps whatever value
                    // it had before.
                    connection.disconnect()
                    // Condition.signal must be called while holding the lock it belongs to, hence
                    // withLock.
                    lock.withLock {
                        condition.signal()
                    }
                }
            }
            1 -> {
                val existingProducts = first as RealmList<Product>?
                val shopifyRequest: GraphCallResult = second as GraphCallResult
                val activity: Activity = third as Activity
                val paginationArgs: PaginationArgs = fourth as PaginationArgs
                val fetchProductsListener: ResultCallback = fifth as ResultCallback

                // The new list starts with the earlier pages' items and is handed to the relay or
                // the listener, so the result covers all pages so far.
                val products = RealmList<Product>()
                existingProducts?.let {
                    products.addAll(it)
                }

                // Only a GraphCallResult.Success is expected here; any other GraphCallResult throws
                // ClassCastException.
                val productRequest =
                    ((shopifyRequest as GraphCallResult.Success).response.data as com.shopify.buy3.Storefront.QueryRoot)
                        .get("products") as com.shopify.buy3.Storefront.ProductConnection
                val productPageList: List<com.shopify.buy3.Storefront.ProductEdge> = productRequest.getEdges()

                // With no edges on this page there is nothing to map or save.
                if (productPageList.size > 0) {
                    val mappedProducts: RealmList<Product> =
                        ProductMapper.mapProducts(productPageList)

                    Realm.getDefaultInstance()
                    // The relay gets the earlier items, the connection, the raw edges, the
                    // pagination args and the listener. It is passed to saveProducts with the
                    // mapped page.
                    DbHelper.saveProducts(
                        mappedProducts, MainThreadCallbackRelay(
                            products,
                            productRequest,
                            activity,
                            productPageList,
                            paginationArgs,
                            fetchProductsListener
                        )
                    )
                } else {
                    // An empty page reports the items of the earlier pages straight to the
                    // listener, without touching Realm.
                    fetchProductsListener.onResult(
                        products,
                        null,
                        products.size,
                        productRequest.getPageInfo().getHasNextPage()
                    )
                }
            }

            2 -> {
                val initializer = first as AppInitializer
                val deepLinkData = second as AppLinkData?
                val initialData: InitialDataConfigDto = third as InitialDataConfigDto

                val themeConfig: ThemeConfigDTO = fourth as ThemeConfigDTO

                val menuConfig: MenuConfig = fifth as MenuConfig

                // The preference records that a deferred deep link was already handled. Once it is
                // true, every later run goes straight to applyMenus.
                if (!BelritoApplication.instance.sharedPreferences.getBoolean("fb_deffered_deeplink", false)) {
                    if (deepLinkData != null && deepLinkData.targetUri != null) {
                        val intent: Intent
                        try {
                            intent = Intent(Intent.ACTION_VIEW)
                            intent.data = deepLinkData.targetUri
                            AppInitializer.appContext.startActivity(intent)

                        } catch (e: Exception) {
                            Log.i("sadas", "wasds")
                        }

                        // The flag is set even when starting the activity threw, so the same link
                        // is not tried again.
                        val editor = BelritoApplication.instance.sharedPreferences.edit()
                        editor.putBoolean("fb_deffered_deeplink", true)
                        editor.apply()

                        // Returning here skips applyMenus whenever a deep link was attempted.
                        return
                    }
                }

                initializer.applyMenus(initialData, themeConfig, menuConfig)
            }
            else -> {
                // Only the rating constructor produces a code outside 0 to 2, so the slots hold
                // its values.
                val activity = first as Theme2ProductDetailActivity
                val layout: LinearLayout = second as LinearLayout
                val countText: TextView = fourth as TextView
                val ratingBar: RatingBar = fifth as MaterialRatingBar
                val productId: String = third as String
                layout.visibility = View.VISIBLE
                // With totalReviews 12, the count reads (12).
                countText.text = "(${activity.reviewSummary.totalReviews})"
                ratingBar.rating = activity.reviewSummary.averageRating
                // A tap on the layout hands the activity and product id to ProductClickListener.
                layout.setOnClickListener(ProductClickListener(activity, productId))
            }
        }
    }

}
