package backend;

import com.google.gson.JsonObject;

/**
 * The ad reports: ad/report_position_info keeps each ad show in "ad_reports" (firm id
 * as ad_source, ad_type, ad_code, position); user/report_node keeps each node in "node_reports".
 */
public class AdEndpoints {

    public static void register(final ApiServer api) {
        api.endpoints.put("ad/report_position_info", params -> {
            JsonObject report = new JsonObject();
            for (String key : new String[]{"ad_source", "ad_type", "ad_code", "position"}) {
                report.addProperty(key, params.get(key));
            }
            api.state.getAsJsonArray("ad_reports").add(report);
            return report;
        });
        api.endpoints.put("user/report_node", params -> {
            JsonObject report = new JsonObject();
            report.addProperty("node", params.get("node"));
            api.state.getAsJsonArray("node_reports").add(report);
            return report;
        });
    }
}
