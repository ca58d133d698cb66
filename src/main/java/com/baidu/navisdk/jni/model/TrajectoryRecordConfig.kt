/*
 * Groups a trajectory recording's settings into one immutable value; only the first four need
 * passing.
 */
package com.baidu.navisdk.jni.model

data class TrajectoryRecordConfig(
    val uuid: String,
    val userId: String,
    val startPointName: String,
    val fromType: Int,
    val enableEnergyPromoteEvent: Boolean = false,
    val extraJson: String = "",
    val isCarRecodingFromCloud: Boolean = false,
)
