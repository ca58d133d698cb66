/*
 * Wraps a BillingClient for in-app products: suspend calls check ownership and fetch product
 * details, and events publishes newly acknowledged purchases. Construction starts a connection
 * tracked by connectionDeferred. Each suspend call first passes through awaitServiceConnection and
 * then checks _supported. Callback APIs are bridged to coroutines by suspending until their
 * listener completes a continuation or deferred. Errors are logged and turned into false or empty
 * results.
 */
package app.billing

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.messaging.BillingConnectionListener
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume

@Singleton
class BillingManager @Inject constructor(@ApplicationContext context: Context) : PurchasesUpdatedListener {

    val billingClient: BillingClient

    /**
     * Read after the connection wait: while false, isPurchased returns false and
     * queryProductDetails returns an empty list without querying. Volatile makes a write from
     * another thread visible to them.
     */
    @Volatile
    var _supported: Boolean = false

    var connecting = false
    /**
     * Created only when null, so concurrent callers share one pending connection; while it stays
     * non-null, startConnectionIfNeeded starts no other.
     */
    var connectionDeferred: CompletableDeferred<Unit>? = null

    var reconnectAttempts = 0

    val _readyState = MutableStateFlow(false)
    val readyState = _readyState.asStateFlow()

    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * extraBufferCapacity 1 lets tryEmit succeed without suspending when a collector has room;
     * with no collector and no replay, the purchase is not kept.
     */
    val _events = MutableSharedFlow<Any?>(extraBufferCapacity = 1)
    val events = _events.asSharedFlow()

    init {
        // BillingClient.newBuilder(context).enablePendingPurchases(one-time products)
        // .setListener(this).build() binds Play's billing service, which this host lacks: the
        // stand-in stubs/app/billing/PlayBilling.kt answers instead, with this as its purchases
        // listener.
        this.billingClient = PlayBilling(this)
        Log.d("BillingManager", "Initializing BillingManager")
        // Must follow the billingClient assignment, because the check reads its isReady.
        startConnectionIfNeeded()
    }

    /**
     * Returns at once when the client is ready. Otherwise it ensures a connection is started and
     * suspends on connectionDeferred. An exception from the wait is only logged, so callers rely
     * on _supported.
     */
    suspend fun awaitServiceConnection() {
        if (billingClient.isReady || connecting) {
            Log.d("BillingManager", "BillingClient already ready or connected")
            return
        }
        startConnectionIfNeeded()
        try {
            val d = connectionDeferred
            d?.await()
        } catch (e: Exception) {
            Log.e("BillingManager", "awaitServiceConnection exception", e)
        }
        Log.d("BillingManager", "awaitServiceConnection finished, supported=$_supported")
    }

    suspend fun isPurchased(productId: String): Boolean {
        return try {
            awaitServiceConnection()
            if (!_supported) {
                Log.w("BillingManager", "isProductPurchased: billing not supported")
                return false
            }

            Log.d("BillingManager", "isProductPurchased: checking $productId")
            // Suspends until the listener resumes cont with whether a purchased in-app product
            // has this id.
            suspendCancellableCoroutine<Boolean> { cont ->
                val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
                // A PURCHASED purchase with products ["pro", "extra"] makes isPurchased("extra")
                // true; a pending purchase or a non-zero response code gives false.
                billingClient.queryPurchasesAsync(params) { result, purchases ->
                    cont.resume(result.responseCode == 0 && purchases.any {
                        productId in it.products && it.purchaseState == Purchase.PurchaseState.PURCHASED
                    })
                }
                // A resume after cancellation is ignored by kotlinx, so a late callback is
                // harmless.
                cont.invokeOnCancellation { }
            }
        }catch (e: Exception){ Log.e("BillingManager","isProductPurchased exception",e); false }
    }

    /**
     * Acknowledges each purchase whose JSON purchaseState is not 4 and whose acknowledged flag is
     * false, and emits it once acknowledging succeeds. A missing flag defaults to true, so only an
     * explicit false is acknowledged. One try wraps the loop, so a failure skips the rest of the
     * list.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase?>?) {
        try {
            if (billingResult.responseCode == 0 && purchases != null) {
                for (purchase in purchases) {
                    val json = JSONObject(purchase!!.originalJson)
                    if (json.optInt("purchaseState", 1) != 4 && !json.optBoolean(
                            "acknowledged",
                            true
                        )
                    ) {
                        // Prefers "token" and falls back to "purchaseToken".
                        val token = json.optString("token", json.optString("purchaseToken"))
                        if (token != null) {
                            val akp = AcknowledgePurchaseParams.newBuilder()
                            akp.setPurchaseToken(token)
                            // An acknowledged purchase goes to the purchase observers.
                            billingClient.acknowledgePurchase(akp.build()) { result ->
                                if (result.responseCode == 0) _events.tryEmit(purchase)
                            }
                        } else {
                            throw IllegalArgumentException ("Purchase token must be set")
                        }
                    }
                }
            }
        } catch (e: Exception){ Log.e("BillingManager","onPurchasesUpdated exception",e) }
    }

    /**
     * Sends one in-app entry per id. A non-zero code, null details, unsupported billing or an
     * exception all give an empty list, so failure looks like having no products.
     */
    suspend fun queryProductDetails(productIds: List<String>): List<ProductDetails> {
        return try {
            awaitServiceConnection()
            if (!_supported) {
                Log.w("BillingManager", "queryInAppProducts: billing not supported")
                return emptyList()
            }
            val srb = QueryProductDetailsParams.newBuilder()
            val products = ArrayList<QueryProductDetailsParams.Product>(productIds.size)
            for (str in productIds) {
                val pbb = QueryProductDetailsParams.Product.newBuilder()
                pbb.setProductId(str)
                pbb.setProductType("inapp")
                products.add(pbb.build())
            }
            srb.setProductList(products)
            val params = srb.build()
            val deferred = CompletableDeferred<Pair<BillingResult, List<ProductDetails>?>>()
            billingClient.queryProductDetailsAsync(params) { billingResult, details -> deferred.complete(billingResult to details) }
            // Suspends until the listener passed to queryProductDetailsAsync completes deferred;
            // it only completes through that listener.
            val result = deferred.await()
            val response = result.first
            if (response.responseCode == 0) {
                result.second ?: emptyList()
            } else {
                Log.e("BillingManager", "queryProductDetails failed: ${response.debugMessage}")
                emptyList()
            }
        }catch (e: Exception){ Log.e("BillingManager","queryInAppProducts exception",e); emptyList() }
    }

    /**
     * The new deferred is set before startConnection, so it exists before the passed listener can
     * run.
     */
    fun startConnectionIfNeeded() {
        if (billingClient.isReady || connecting || connectionDeferred != null) {
            Log.d("BillingManager", "startConnectionIfNeeded: already in progress or connected")
            return
        }
        Log.d("BillingManager", "startConnectionIfNeeded: connecting")
        connectionDeferred = CompletableDeferred()
        billingClient.startConnection(BillingConnectionListener(this@BillingManager))
    }

}
