/*
 * Runs one of two suspend loads against the view model's billing manager, chosen by kind: 0
 * queries product details for "ad_remover" into productsState, and any other value reads whether
 * "ad_remover" is purchased into purchaseState. Both loads catch and log any Exception, so a
 * failed load leaves the flow's previous value in place.
 */
package app.billing

import android.util.Log

class BillingLoadAction(
    private val kind: Int,
    private val viewModel: BillingViewModel,
) {
    suspend fun run() {
        // Any kind other than 0, such as the 1 passed from BillingViewModel's init, falls through
        // to refreshPurchaseState.
        when (kind) {
            0 -> loadProductDetails()
            else -> refreshPurchaseState()
        }
    }

    private suspend fun loadProductDetails() {
        try {
            val products = viewModel.manager.queryProductDetails(listOf("ad_remover"))
            viewModel.productsState.value = products
            Log.d("BillingViewModel", "Loaded product details: " + products.size + " item(s)")
            Log.d("BillingViewModel", "Loaded product details: $products")
        } catch (e: Exception) {
            Log.e("BillingViewModel", "loadProductDetails exception", e)
        }
    }

    private suspend fun refreshPurchaseState() {
        try {
            val purchased = viewModel.manager.isPurchased("ad_remover")
            viewModel.purchaseState.value = purchased
            Log.d("BillingViewModel", "Initial purchase state: $purchased")
        } catch (e: Exception) {
            Log.e("BillingViewModel", "refreshPurchaseState exception", e)
        }
    }
}
