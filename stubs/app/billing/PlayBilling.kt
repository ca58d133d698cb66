// Stand-in for Google Play Billing's client (the Play Store's billing service is not on this host): connects, answers each queried product by its id, opens no purchase screen and owns no purchases, so the app is unpaid; only a test's own call (own) buys, and loseService drops the connection as Play can.
package app.billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.AlternativeBillingOnlyAvailabilityListener
import com.android.billingclient.api.AlternativeBillingOnlyInformationDialogListener
import com.android.billingclient.api.AlternativeBillingOnlyReportingDetailsListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ExternalOfferAvailabilityListener
import com.android.billingclient.api.ExternalOfferInformationDialogListener
import com.android.billingclient.api.ExternalOfferReportingDetailsListener
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResponseListener
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.android.billingclient.api.playBillingProduct
import com.android.billingclient.api.productIds
import com.android.billingclient.api.products
import org.json.JSONObject

class PlayBilling(private val purchasesListener: PurchasesUpdatedListener) : BillingClient() {
    private var connected = false
    private var stateListener: BillingClientStateListener? = null

    // The products whose purchase flow was launched, in order; Play's purchase screen is not here
    val launched = ArrayList<String>()

    // The purchases owned, by token: none unless a test buys one
    private val owned = LinkedHashMap<String, JSONObject>()

    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()
    private val ok get() = result(BillingResponseCode.OK)
    private val unsupported get() = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)

    override fun startConnection(listener: BillingClientStateListener) {
        stateListener = listener
        connected = true
        // Setup is reported at once, inside this call, and always as OK; the real client connects
        // to Play's service and answers the listener later.
        listener.onBillingSetupFinished(ok)
    }

    // A test's call: Play's billing service goes away, and the client hears it as Play tells it.
    fun loseService() {
        connected = false
        stateListener?.onBillingServiceDisconnected()
    }

    // A test's own call: the user bought the product in Play's purchase screen; Play reports the
    // purchase, not yet acknowledged, to the purchases listener.
    fun own(productId: String) {
        val json = JSONObject().put("productId", productId).put("purchaseToken", "token-$productId")
            .put("purchaseState", 0).put("acknowledged", false).put("purchaseTime", System.currentTimeMillis())
        owned[json.getString("purchaseToken")] = json
        purchasesListener.onPurchasesUpdated(ok, listOf(Purchase(json.toString(), "")))
    }

    fun isAcknowledged(productId: String) = owned["token-$productId"]?.optBoolean("acknowledged") == true

    private fun purchases() = owned.values.map { Purchase(it.toString(), "") }

    override fun endConnection() {
        connected = false
    }

    override fun isReady() = connected

    override fun getConnectionState() = if (connected) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED

    /**
     * The query's product type is ignored and every owned purchase is returned, whereas the real
     * client returns only purchases of the asked type.
     */
    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
        listener.onQueryPurchasesResponse(ok, purchases())

    override fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) =
        listener.onQueryPurchasesResponse(ok, purchases())

    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) =
        listener.onProductDetailsResponse(ok, params.products().map { (id, type) -> playBillingProduct(id, type) })

    // The purchase screen would open here; the user cannot pay on this host, so nothing is bought.
    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        // Returns OK and records the ids, but no purchase screen opens and the purchases listener
        // is never called, unlike the real client.
        launched.addAll(params.productIds())
        return ok
    }

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val purchase = owned[params.purchaseToken]
        purchase?.put("acknowledged", true)
        listener.onAcknowledgePurchaseResponse(result(if (purchase != null) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED))
    }

    /**
     * Always answers ITEM_NOT_OWNED, even for a token that own added; the real client consumes an
     * owned purchase.
     */
    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) =
        listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken)

    /**
     * Every feature is reported unsupported, whatever is asked.
     */
    override fun isFeatureSupported(feature: String) = unsupported

    /**
     * History is always empty, even after own.
     */
    override fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener) =
        listener.onPurchaseHistoryResponse(ok, emptyList())

    override fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) =
        listener.onPurchaseHistoryResponse(ok, emptyList())

    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) =
        listener.onSkuDetailsResponse(unsupported, null)

    override fun getBillingConfigAsync(params: GetBillingConfigParams, listener: BillingConfigResponseListener) =
        listener.onBillingConfigResponse(unsupported, null)

    override fun isAlternativeBillingOnlyAvailableAsync(listener: AlternativeBillingOnlyAvailabilityListener) =
        listener.onAlternativeBillingOnlyAvailabilityResponse(unsupported)

    override fun isExternalOfferAvailableAsync(listener: ExternalOfferAvailabilityListener) =
        listener.onExternalOfferAvailabilityResponse(unsupported)

    override fun createAlternativeBillingOnlyReportingDetailsAsync(listener: AlternativeBillingOnlyReportingDetailsListener) =
        listener.onAlternativeBillingOnlyTokenResponse(unsupported, null)

    override fun createExternalOfferReportingDetailsAsync(listener: ExternalOfferReportingDetailsListener) =
        listener.onExternalOfferReportingDetailsResponse(unsupported, null)

    override fun showAlternativeBillingOnlyInformationDialog(activity: Activity, listener: AlternativeBillingOnlyInformationDialogListener) = unsupported

    override fun showExternalOfferInformationDialog(activity: Activity, listener: ExternalOfferInformationDialogListener) = unsupported

    override fun showInAppMessages(activity: Activity, params: InAppMessageParams, listener: InAppMessageResponseListener) = unsupported
}
