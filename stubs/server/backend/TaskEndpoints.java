package backend;

import com.google.gson.JsonObject;

/**
 * The task centre: task/index answers the state under "task_center";
 * user/cpa_report_state marks a task done, task/receive_reward receives a done task's reward.
 */
public class TaskEndpoints {

    public static void register(final ApiServer api) {
        final JsonObject center = api.state.getAsJsonObject("task_center");
        api.endpoints.put("task/index", params -> center);

        api.endpoints.put("user/cpa_report_state", params -> {
            JsonObject task = task(center, params.get("receive_code"));
            String state = task.get("state").getAsString();
            if (!"0".equals(state) && !"3".equals(state)) {
                throw new ApiServer.Refusal(0, "任务已完成");
            }
            task.addProperty("state", "1");
            return new JsonObject();
        });

        api.endpoints.put("task/receive_reward", params -> {
            JsonObject task = task(center, params.get("receive_code"));
            String state = task.get("state").getAsString();
            if ("2".equals(state)) {
                throw new ApiServer.Refusal(0, "奖励已领取");
            }
            if (!"1".equals(state)) {
                throw new ApiServer.Refusal(0, "任务未完成");
            }
            task.addProperty("state", "2");
            JsonObject data = new JsonObject();
            data.add("settlement_template", task.get("settlement_template"));
            return data;
        });
    }

    static JsonObject task(JsonObject center, String code) {
        JsonObject task = code == null ? null : ApiServer.find(center.getAsJsonArray("task_list"), "receive_code", code);
        if (task == null) {
            throw new ApiServer.Refusal(0, "任务不存在");
        }
        return task;
    }
}
