// Part of the Play Billing stand-in (stubs/app/billing/PlayBilling.kt): reads the products that a query or a purchase flow names, and builds the product details it answers with, whose constructor the billing library keeps to its own package.
package com.android.billingclient.api

import org.json.JSONObject

// Play's answer for a queried product: its id and type, named by its id (no store lists it here)
fun playBillingProduct(productId: String, type: String): ProductDetails = ProductDetails(
    JSONObject().put("productId", productId).put("type", type).put("title", productId).put("name", productId)
        .put("description", "").toString()
)

// The (id, type) of each product that a query asks for
fun QueryProductDetailsParams.products(): List<Pair<String, String>> =
    zza().map { (it as QueryProductDetailsParams.Product).let { p -> p.zza() to p.zzb() } }

// The id of each product that a purchase flow is for
fun BillingFlowParams.productIds(): List<String> =
    zzh().map { (it as BillingFlowParams.ProductDetailsParams).zza().productId }
