/*
 * Holds billing state for the UI. BillingLoadAction writes the two mutable flows, and isPro and
 * products publish them read-only. Creating the view model launches a purchase-state refresh,
 * starts collecting manager.events in viewModelScope, and then launches the product-details load.
 * These are separate coroutines, so the two loads may finish in either order. launchPurchase
 * builds billing flow params for a single ProductDetails and starts the flow only when the
 * manager's _supported flag is set.
 */
package app.billing

import android.app.Activity
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import app.flow.IndexedFlowWrapper
import app.tasks.SuspendTask
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@HiltViewModel
class BillingViewModel @Inject constructor(
    val manager: BillingManager,
) : ViewModel() {
    val billingEvents = manager.events

    // Purchase state
    val purchaseState = MutableStateFlow(false)
    val isPro = purchaseState.asStateFlow()

    // Product state
    val productsState = MutableStateFlow<List<ProductDetails>>(emptyList())
    val products = productsState.asStateFlow()

    init {
        viewModelScope.launch { BillingLoadAction(1, this@BillingViewModel).run() }

        // Observe purchase updates for the lifetime of the view model
        val purchaseFlow = IndexedFlowWrapper(manager.events, 20)
        // SuspendTask with tag 2 is cast to a suspend (Any?) -> Unit so that onEach runs it for
        // each element of the wrapped event flow.
        val observedFlow = purchaseFlow.onEach(SuspendTask(this, null, 2) as suspend (Any?) -> Unit)
        // catch logs an upstream failure and then completes the flow, so event handling stops
        // after the first error. launchIn binds the collection to viewModelScope, which cancels it
        // when the view model is cleared.
        observedFlow.catch { Log.e("BillingViewModel", "purchase events", it) }.launchIn(viewModelScope)

        viewModelScope.launch { BillingLoadAction(0, this@BillingViewModel).run() }
    }

    fun launchPurchase(activity: Activity, product: ProductDetails) {
        // When billing is unsupported, nothing is shown to the caller and only a warning is
        // logged.
        if (!manager._supported) {
            Log.w("BillingManager", "launchPurchase: billing not supported")
            return
        }
        try {
            val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(product)
                .build()
            val flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(productDetailsParams))
                .build()
            // The BillingResult returned by launchBillingFlow is discarded here.
            manager.billingClient.launchBillingFlow(activity, flowParams)
        } catch (e: Exception) {
            Log.e("BillingManager", "launchPurchase exception", e)
        }
    }
}
