package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The activity centre, the week activities, the video rewards, the task games and the app config.
 */
public class ActivityEndpoints {

    public static void register(final ApiServer api) {
        final JsonObject state = api.state;
        api.endpoints.put("user/app_config", params -> state.get("app_config"));

        api.endpoints.put("activity/index_top_activity", params -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : state.getAsJsonArray("top_activities")) {
                if (e.getAsJsonObject().get("type_id").getAsString().equals(params.get("type_id"))) {
                    list.add(e);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("type_id", params.get("type_id"));
            data.add("list", list);
            return data;
        });

        api.endpoints.put("activity/visit_top_activity", params -> {
            JsonObject activity = ApiServer.find(state.getAsJsonArray("top_activities"), "id", params.get("activity_id"));
            if (activity == null) {
                throw new ApiServer.Refusal(0, "活动不存在");
            }
            activity.addProperty("visits", activity.get("visits").getAsInt() + 1);
            return new JsonObject();
        });

        api.endpoints.put("user/show_activity", params -> {
            JsonObject weeks = state.getAsJsonObject("week_activities");
            String id = params.get("activity_id");
            if (id == null || !weeks.has(id)) {
                throw new ApiServer.Refusal(2101, "活动已结束");
            }
            JsonObject data = new JsonObject();
            data.add("list", weeks.get(id));
            return data;
        });

        api.endpoints.put("money/receive_video_ad", params -> {
            JsonObject rewards = state.getAsJsonObject("video_rewards");
            String code = params.get("reward_code");
            if (code == null || !rewards.has(code)) {
                throw new ApiServer.Refusal(0, "奖励不存在");
            }
            JsonObject reward = rewards.getAsJsonObject(code);
            if (reward.get("received").getAsBoolean()) {
                throw new ApiServer.Refusal(0, "奖励已领取");
            }
            reward.addProperty("received", true);
            JsonObject user = state.getAsJsonObject("user");
            String money = reward.get("money").getAsString();
            user.addProperty("exchange_coupon", ApiServer.addMoney(user.get("exchange_coupon").getAsString(), money));
            JsonObject data = new JsonObject();
            data.addProperty("money", money);
            data.add("exchange_coupon", user.get("exchange_coupon"));
            return data;
        });

        api.endpoints.put("user/refresh_ad", params -> {
            JsonArray games = state.getAsJsonArray("task_games");
            int next = state.get("task_game_next").getAsInt();
            state.addProperty("task_game_next", (next + 1) % games.size());
            return games.get(next);
        });
    }
}
