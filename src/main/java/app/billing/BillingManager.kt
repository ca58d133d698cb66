package app.billing

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.messaging.Dispatcher
import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.play_billing.zzbt
import com.google.android.gms.internal.play_billing.zzie
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine

class BillingManager(context: Context) {

    val billingClient: p8.b_2

    @Volatile
    var _supported: Boolean = false

    var connecting = false
    var connectionDeferred: CompletableDeferred<Unit>? = null

    var reconnectAttempts = 0

    val _readyState = MutableStateFlow(false)
    val readyState = _readyState.asStateFlow()

    val mainHandler = Handler(Looper.getMainLooper())

    val _events = MutableSharedFlow<Any?>()
    val events = _events.asSharedFlow()

    init {
        val builder = id.b_2(context)
        builder.a = hb.i_2(14)
        builder.c = this@BillingManager

        if (builder.c == null) {
            throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
        }

        if (builder.a == null) {
            throw IllegalArgumentException("Pending purchases for one-time products must be supported.")
        }

        val resp = builder.c as BillingManager?
        val billingClient: p8.b_2 =
            if (resp != null) {
                val activity = builder.a as hb.i_2
                if (builder.a()) p8.o_2(activity, context, resp, builder) else p8.b_2(activity, context, resp, builder)
            } else {
                val activity = builder.a as hb.i_2
                if (builder.a()) p8.o_2(activity, context, builder) else p8.b_2(activity, context, builder)
            }
        this.billingClient = billingClient
        Log.d("BillingManager", "Initializing BillingManager")
        // Connecting from construction means later awaits usually find a request already in
        // progress.
        startConnectionIfNeeded()
    }

    suspend fun awaitServiceConnection() {
        // While connecting is true this returns at once without awaiting connectionDeferred, so
        // callers may continue before _supported is set.
        if (billingClient.f0() || connecting) {
            Log.d("BillingManager", "BillingClient already ready or connected")
            return
        }
        startConnectionIfNeeded()
        try {
            val d = connectionDeferred
            // A null deferred means nothing to wait on. Failures are only logged; callers decide
            // using _supported alone.
            d?.await()
        } catch (e: Exception) {
            Log.e("BillingManager", "awaitServiceConnection exception", e)
        }
        Log.d("BillingManager", "awaitServiceConnection finished, supported=$_supported")
    }

    suspend fun isProductPurchased(productId: String): Boolean {
        return try {
            awaitServiceConnection()
            if (!_supported) {
                Log.w("BillingManager", "isProductPurchased: billing not supported")
                return false
            }

            Log.d("BillingManager", "isProductPurchased: checking $productId")
            // Suspends until the listener resumes cont. If W returns null, the listener is given
            // the result at once instead.
            suspendCancellableCoroutine<Boolean> { cont ->
                val listener = u7.c_2(12, cont, productId)

                val future = p8.b_2.W(
                    ea.z_2(billingClient, listener),
                    30_000L, ea.f_2(18, billingClient, listener), billingClient.h0(), billingClient.V()
                )
                if (future == null) {
                    val result = billingClient.k0()
                    billingClient.p0(9, zzie.MISSING_RESULT_FROM_EXECUTE_ASYNC, result)
                    listener.p(result, zzbt.zzk())
                }
                cont.invokeOnCancellation { }
            }
        }catch (e: Exception){ Log.e("BillingManager","isProductPurchased exception",e); false }
    }

    fun onPurchasesUpdated(billingResult: p8.d_2, purchases: List<Purchase?>?) {
        try {
            // Nonzero result codes and a null list are ignored. Any exception ends the loop, so
            // remaining purchases in that call are not handled.
            if (billingResult.a == 0 && purchases != null) {
                for (purchase in purchases) {
                    val json = purchase!!.c
                    // Skips purchases with purchaseState 4 and those already acknowledged. A
                    // missing "acknowledged" counts as acknowledged, so such entries are skipped
                    // too.
                    if (json.optInt("purchaseState", 1) != 4 && !json.optBoolean(
                            "acknowledged",
                            true
                        )
                    ) {
                        // Prefers "token" and falls back to "purchaseToken".
                        val token = json.optString("token", json.optString("purchaseToken"))
                        if (token != null) {
                            val akp = p8.a_2()
                            akp.a = token
                            val listener = gd.o_2(3, this, purchase)
                            billingClient.R(akp, listener)
                        } else {
                            throw IllegalArgumentException ("Purchase token must be set")
                        }
                    }
                }
            }
        } catch (e: Exception){ Log.e("BillingManager","onPurchasesUpdated exception",e) }
    }

    /**
     * An empty list is returned when billing is unsupported, the query fails or anything throws,
     * so callers cannot tell these apart.
     */
    suspend fun queryInAppProducts(productIds: List<String>): List<Any?> {
        return try {
            awaitServiceConnection()
            if (!_supported) {
                Log.w("BillingManager", "queryInAppProducts: billing not supported")
                return emptyList()
            }
            val srb = sa.i_2(27,false)
            val products = ArrayList<Any>(productIds.size)
            for (str in productIds) {
                val pbb = og.b_2(1)
                pbb.b = str
                pbb.c = "inapp"
                products.add(pbb.a())
            }
            srb.y(products)
            if (srb.b == null) {
                throw IllegalArgumentException("Product list must be set to a non empty list.")
            }
            val params = u7.l_2(srb)
            val deferred = CompletableDeferred<p8.h>()
            val updateResult = me.c_2(23, false)
            updateResult.b = deferred
            billingClient.T(params, updateResult)
            // Suspends until the listener passed to T completes deferred; it only completes
            // through that listener.
            val result = deferred.await()
            val response = result.a
            // Only code 0 returns details; a null details list becomes empty.
            if (response.a == 0) {
                result.b ?: emptyList()
            } else {
                Log.e("BillingManager", "queryProductDetails failed: ${response.c}")
                emptyList<Any?>()
            }
        }catch (e: Exception){ Log.e("BillingManager","queryInAppProducts exception",e); emptyList() }
    }

    fun startConnectionIfNeeded() {
        // A non-null connectionDeferred blocks a new request whether or not that earlier attempt
        // finished.
        if (billingClient.f0() || connecting || connectionDeferred != null) {
            Log.d("BillingManager", "startConnectionIfNeeded: already in progress or connected")
            return
        }
        Log.d("BillingManager", "startConnectionIfNeeded: connecting")
        // Created before starting the connection so awaitServiceConnection has something to wait
        // on.
        connectionDeferred = CompletableDeferred()
        billingClient.U(Dispatcher(this@BillingManager,21))
    }

}
