package stubserver;

import java.time.LocalDate;
import java.time.MonthDay;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend, the app shell's own data (data/defaults.json): the seasonal takeover and the
 * brand information pages of a multi-venue app. No credentials: the app fetches them plainly.
 * GET /rest/takeover/{appId}?language=: the app's theme whose season ("from"/"to", month-day, a season
 * may run over the new year) holds today, its texts in the language (else English), and the dates
 * of this season ("yyyy-MM-dd'T'HH:mm:ssZ"); {"theme": null} when no season holds today; 404 for an
 * unknown app.
 * GET /rest/brand/info-pages: the brand info list, [{label, type ("separator" or "info"), url}], each
 * page's url the address below on this server.
 * GET /rest/brand/info-pages/{id}: one page, {image, sections: [{title, description}]}.
 */
final class DefaultsEndpoints implements StubServer.Endpoints {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    @Override
    @SuppressWarnings("unchecked")
    public void register(StubServer server) {
        server.route("GET", "/rest/takeover/{appId}", request -> {
            Map<String, Object> apps = (Map<String, Object>) seed(server).get("takeover");
            List<Map<String, Object>> themes = (List<Map<String, Object>>) apps.get(request.path.get("appId"));
            if (themes == null) return StubServer.Reply.status(404, "no such app");
            String language = request.query.getOrDefault("language", "en");
            LocalDate today = LocalDate.now();
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("theme", null);
            for (Map<String, Object> theme : themes) {
                MonthDay from = MonthDay.parse("--" + theme.get("from"));
                MonthDay to = MonthDay.parse("--" + theme.get("to"));
                MonthDay now = MonthDay.from(today);
                boolean overNewYear = to.isBefore(from);
                boolean holds = overNewYear ? !now.isBefore(from) || !now.isAfter(to) : !now.isBefore(from) && !now.isAfter(to);
                if (!holds) continue;
                int startYear = overNewYear && now.isBefore(from) ? today.getYear() - 1 : today.getYear();
                LocalDate start = from.atYear(startYear);
                LocalDate end = to.atYear(overNewYear ? startYear + 1 : startYear);
                Map<String, Object> definition = new LinkedHashMap<>((Map<String, Object>) theme.get("definition"));
                Map<String, Object> texts = (Map<String, Object>) definition.get("splashText");
                definition.put("splashText", texts.getOrDefault(language, texts.get("en")));
                Map<String, Object> shown = new LinkedHashMap<>();
                shown.put("name", theme.get("name"));
                shown.put("definition", definition);
                answer.put("theme", shown);
                answer.put("startDate", start.atStartOfDay(ZoneId.systemDefault()).format(DATE));
                answer.put("endDate", end.atTime(23, 59, 59).atZone(ZoneId.systemDefault()).format(DATE));
                break;
            }
            return StubServer.Reply.json(answer);
        });

        server.route("GET", "/rest/brand/info-pages", request -> {
            String base = "http://" + request.header("Host") + "/rest/brand/info-pages/";
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> entry : (List<Map<String, Object>>) seed(server).get("brandInfoList")) {
                Map<String, Object> module = new LinkedHashMap<>();
                module.put("label", entry.get("label"));
                module.put("type", entry.get("type"));
                if (entry.get("page") != null) module.put("url", base + entry.get("page"));
                list.add(module);
            }
            return StubServer.Reply.json(list);
        });

        server.route("GET", "/rest/brand/info-pages/{id}", request -> {
            Object page = ((Map<String, Object>) seed(server).get("brandInfoPages")).get(request.path.get("id"));
            if (page == null) return StubServer.Reply.status(404, "no such page");
            return StubServer.Reply.json(page);
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> seed(StubServer server) {
        return (Map<String, Object>) server.seed("defaults");
    }
}
