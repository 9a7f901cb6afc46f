package com.pririrex.monitor.model

import com.pririrex.monitor.callback.ITanxCommitStatus

/**
 * One event to report: its monitor URLs, the macro values filled into them, the UT args its
 * callback reports with, and whether a URL already queued, in flight or (for exposures) sent is
 * skipped. The commit functions of TanxMonitorManager set monitorType.
 */
open class TanxMonitorModel {
    var urls: List<String> = emptyList()
    var nameSpace: String = ""
    var pid: String = ""
    var macroArgs: Map<String, String> = emptyMap()
    var utArgs: Map<String, String> = emptyMap()
    var duplicateFilterEnable: Boolean = true
    var monitorType: TanxMonitorType? = null
    var utMonitorType: String = ""
    var callback: ITanxCommitStatus? = null
}
