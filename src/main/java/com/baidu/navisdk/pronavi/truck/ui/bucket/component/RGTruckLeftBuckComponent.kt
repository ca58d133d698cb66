/*
 * Left bucket component for truck navigation that sets up a TruckBucketConfig and a BucketFactory.
 */
package com.baidu.navisdk.pronavi.truck.ui.bucket.component

import com.baidu.navisdk.pronavi.truck.ui.bucket.config.TruckBucketConfig
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.bucket.RGLeftBucketComponent
import com.baidu.navisdk.pronavi.ui.bucket.factory.BucketFactory

class RGTruckLeftBuckComponent(context: RGUiContext) : RGLeftBucketComponent(context) {

    override fun initBuckets() {
        // Each value is created only if it is null, so a config or factory set earlier is kept.
        if (bucketConfig == null) {
            bucketConfig = TruckBucketConfig(mContext)
        }
        if (bucketFactory == null) {
            bucketFactory = BucketFactory()
        }
    }
}
