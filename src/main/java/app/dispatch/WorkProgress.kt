/*
 * Pairs a nullable work spec id with its progress WorkData.
 */
package app.dispatch

import l7.WorkData

class WorkProgress(
    val workSpecId: String?,
    val progress: WorkData
)
