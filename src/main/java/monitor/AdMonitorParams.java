package monitor;

import org.json.JSONObject;

/**
 * The params a tracking dispatcher reports with (as a string map, util.MonitorUtils.toParamMap);
 * the object "macroArgs" inside them holds the macro values filled into its URLs.
 */
public class AdMonitorParams extends JSONObject {
}
