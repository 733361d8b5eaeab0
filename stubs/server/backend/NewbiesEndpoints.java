package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * The newbie activity page. State "newbies": the money got (exchange_coupon) towards
 * total_money_txt, receive_num red packets opened so far, and "rounds": each round's tasks and
 * the money its red packet holds; the round in play is rounds[receive_num].
 */
public class NewbiesEndpoints {

    public static void register(final ApiServer api) {
        final JsonObject state = api.state.getAsJsonObject("newbies");

        api.endpoints.put("part_job/index5", params -> {
            JsonObject index = state.deepCopy();
            index.remove("rounds");
            JsonObject round = round(state);
            JsonObject note = new JsonObject();
            note.add("tasks", round == null ? new JsonArray() : round.getAsJsonArray("tasks").deepCopy());
            note.addProperty("red_envelopes_but", redOpen(state) ? "1" : "0");
            note.addProperty("task_title", round == null ? "" : round.get("task_title").getAsString());
            index.add("task_note", note);
            boolean reached = new BigDecimal(state.get("exchange_coupon").getAsString())
                    .compareTo(new BigDecimal(state.get("total_money_txt").getAsString())) >= 0;
            index.addProperty("withdraw_but", reached ? "1" : "0");
            return index;
        });

        api.endpoints.put("part_job/report_task5", params -> {
            JsonObject round = round(state);
            JsonObject task = round == null ? null : ApiServer.find(round.getAsJsonArray("tasks"), "reward_code", params.get("reward_code"));
            if (task == null) {
                throw new ApiServer.Refusal(0, "任务不存在");
            }
            if ("1".equals(task.get("is_complete").getAsString())) {
                throw new ApiServer.Refusal(0, "任务已完成");
            }
            task.addProperty("is_complete", "1");
            task.addProperty("complete_num", String.valueOf(task.get("complete_num").getAsInt() + 1));
            return new JsonObject();
        });

        api.endpoints.put("part_job/report_red_envelopes5", params -> {
            if (!redOpen(state)) {
                throw new ApiServer.Refusal(0, "请先完成拆红包任务");
            }
            String money = round(state).get("money").getAsString();
            String coupon = ApiServer.addMoney(state.get("exchange_coupon").getAsString(), money);
            state.addProperty("exchange_coupon", coupon);
            state.addProperty("receive_num", String.valueOf(state.get("receive_num").getAsInt() + 1));
            JsonObject answer = new JsonObject();
            answer.addProperty("money", money);
            answer.addProperty("exchange_coupon", coupon);
            return answer;
        });
    }

    /** The round in play, or null once every round's packet is opened. */
    static JsonObject round(JsonObject state) {
        JsonArray rounds = state.getAsJsonArray("rounds");
        int n = state.get("receive_num").getAsInt();
        return n < rounds.size() ? rounds.get(n).getAsJsonObject() : null;
    }

    /** The red packet opens once every task of the round is complete. */
    static boolean redOpen(JsonObject state) {
        JsonObject round = round(state);
        if (round == null || round.getAsJsonArray("tasks").size() == 0) {
            return false;
        }
        for (JsonElement task : round.getAsJsonArray("tasks")) {
            if (!"1".equals(task.getAsJsonObject().get("is_complete").getAsString())) {
                return false;
            }
        }
        return true;
    }
}
