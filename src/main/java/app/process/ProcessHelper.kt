/*
 * Builds ProcessInfo records for the processes that run under this app's uid, as ActivityManager
 * reports them. getAppProcesses filters the running-process list by uid and flags the entry whose
 * name equals the application's default process name. getCurrentProcess reuses that list to find
 * its own pid and, when the pid is absent, builds a fallback record.
 */
package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import model.ProcessInfo
import model.ProcessInfoBuilder

object ProcessHelper {
    @JvmStatic
    fun getAppProcesses(context: Context) : List<ProcessInfo> {
        val packageInfo = context.applicationInfo
        val processes = mutableListOf<ProcessInfo>()
        val processName = packageInfo.processName
        // If the service is missing or is not an ActivityManager, the result is an empty list
        // rather than an exception.
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val tasks = manager?.runningAppProcesses?.filterNotNull() ?: emptyList()
        val filteredTasks = tasks.filter { it.uid == packageInfo.uid }
        for (task in filteredTasks) {
            ProcessInfoBuilder().apply {
                // An entry without a name aborts the whole call with NullPointerException.
                taskName = task.processName ?: throw NullPointerException("Null processName")
                pid = task.pid
                importance = task.importance
                isCurrentApp = taskName == processName
                // marks pid, importance and isCurrentApp as set
                setFields = (setFields.toInt() or 1 or 2 or 4).toByte()
            }.let {
                processes.add(it.build())
            }
        }
        return processes
    }

    fun getCurrentProcess(context: Context) : ProcessInfo {
        val pid = android.os.Process.myPid()
        val processes = getAppProcesses(context)
        return processes.find {
            it.pid == pid
        } ?: ProcessInfoBuilder().apply {
            // The name comes from myProcessName above API 33 and from Application.getProcessName
            // on API 28 through 33, where null becomes empty. Below 28 the name is empty.
            taskName = when {
                Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU -> android.os.Process.myProcessName()
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Application.getProcessName() ?: ""
                else -> ""
            }
            this.pid = pid
            importance = 0
            isCurrentApp = false
            // marks pid, importance and isCurrentApp as set
            setFields = (setFields.toInt() or 1 or 2 or 4).toByte()
        }.build()
    }
}
