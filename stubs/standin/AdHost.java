/*
 * Stand-in for the app's ad server (api.reader.example/api/GetAdList.ashx), which can't be had here:
 * answers a position's ads, in order, from the table in ads.tsv; a position without ads gets an
 * empty list. Registered through GameHost.register, which shares the host with the recharge API.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public final class AdHost implements StandInServer.Handler {
    private final List<String[]> ads = GameHost.rows("ads.tsv");

    @Override
    public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
        if (!r.path.equalsIgnoreCase("/api/GetAdList.ashx")) {
            return null;
        }
        String position = r.get("position");
        if (position == null || position.isEmpty()) {
            return StandInServer.Reply.json(new JSONObject().put("Result", 1).put("Message", "缺少广告位"));
        }
        JSONArray data = new JSONArray();
        for (String[] ad : ads) {
            if (ad[0].equals(position)) {
                data.put(new JSONObject().put("Id", ad[1]).put("Type", ad[2]).put("Title", ad[3])
                        .put("Url", ad[4].equals("-") ? "" : ad[4]).put("BookId", Integer.parseInt(ad[5]))
                        .put("NewsId", ad[6].equals("-") ? "" : ad[6]));
            }
        }
        return StandInServer.Reply.json(new JSONObject().put("Result", 0).put("Data", data));
    }
}
