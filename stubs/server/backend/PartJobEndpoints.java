package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * The part-job page: its index (the "part_job" state), a card's claim, and the unlock task's ads,
 * which each refresh turns on by one.
 */
public class PartJobEndpoints {

    public static void register(final ApiServer api) {
        api.endpoints.put("part_job/index7", params -> index(api));
        api.endpoints.put("part_job/receive7", params -> {
            JsonObject job = job(api);
            JsonArray cards = job.getAsJsonArray("my_card");
            JsonObject card = cards == null ? null : ApiServer.find(cards, "reward_code", params.get("reward_code"));
            if (card == null) {
                throw new ApiServer.Refusal(0, "该奖励已领取或不存在");
            }
            cards.remove(card);
            String coin = ApiServer.addMoney(job.get("exchange_coupon").getAsString(), card.get("money").getAsString());
            job.addProperty("exchange_coupon", coin);
            job.addProperty("total_num", String.valueOf(job.get("total_num").getAsInt() + 1));
            JsonObject template = new JsonObject();
            template.addProperty("money", card.get("money").getAsString());
            template.addProperty("my_coin", coin);
            String prompt = card.has("prompt_txt") ? card.get("prompt_txt").getAsString() : "";
            template.addProperty("txt", prompt);
            template.addProperty("settlement_prompt_window", prompt.isEmpty() ? "0" : "1");
            // the last card done completes the part-job tasks
            template.addProperty("complete_task_100", cards.size() == 0 ? "1" : "0");
            JsonObject answer = new JsonObject();
            answer.add("settlement_template", template);
            return answer;
        });
        api.endpoints.put("part_job/show_task_ad7", params -> {
            JsonObject ad = job(api).getAsJsonObject("interception_ad");
            JsonArray list = ad.getAsJsonArray("list");
            if (list.size() > 1) {
                list.add(list.remove(0));
            }
            return ad;
        });
    }

    public static JsonObject job(ApiServer api) {
        return api.state.getAsJsonObject("part_job");
    }

    /** The state, with what is left to the 100 yuan withdraw line. */
    public static JsonElement index(ApiServer api) {
        JsonObject answer = job(api).deepCopy();
        BigDecimal left = new BigDecimal("100").subtract(new BigDecimal(answer.get("exchange_coupon").getAsString()));
        answer.addProperty("exchange_coupon_withdraw", left.signum() > 0 ? left.setScale(2).toPlainString() : "0");
        return answer;
    }
}
