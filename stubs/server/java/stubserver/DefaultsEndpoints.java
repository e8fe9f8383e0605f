package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.MonthDay;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Stand-in backend, the app shell's own data (data/defaults.json): the seasonal takeover and the
 * brand information pages of a multi-venue app. No credentials: the app fetches them plainly.
 * GET /rest/takeover/{appId}?language=: the app's theme whose season ("from"/"to", month-day, a season
 * may run over the new year) holds today, its texts in the language (else English), and the dates
 * of this season ("yyyy-MM-dd'T'HH:mm:ssZ"); {"theme": null} when no season holds today; 404 for an
 * unknown app. Its home tiles' urls are addresses on this server:
 * GET /takeover/{season}/{file}: a home tile's picture, a plain field in its theme's colour with a
 * disc of a darker shade (PNG); 404 for a tile no theme has.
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
                List<Map<String, Object>> tiles = new ArrayList<>();
                for (Map<String, Object> tile : (List<Map<String, Object>>) definition.get("homeTiles")) {
                    Map<String, Object> shownTile = new LinkedHashMap<>(tile);
                    shownTile.put("url", "http://" + request.header("Host") + "/" + tile.get("url"));
                    tiles.add(shownTile);
                }
                definition.put("homeTiles", tiles);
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

        server.route("GET", "/takeover/{season}/{file}", request -> {
            String url = "takeover/" + request.path.get("season") + "/" + request.path.get("file");
            for (List<Map<String, Object>> themes : ((Map<String, List<Map<String, Object>>>) seed(server).get("takeover")).values()) {
                for (Map<String, Object> theme : themes) {
                    Map<String, Object> definition = (Map<String, Object>) theme.get("definition");
                    for (Map<String, Object> tile : (List<Map<String, Object>>) definition.get("homeTiles")) {
                        if (url.equals(tile.get("url"))) return StubServer.Reply.bytes("image/png", tileImage(Color.decode((String) definition.get("color"))));
                    }
                }
            }
            return StubServer.Reply.status(404, "no such tile");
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

    /** A tile's picture at the size the home asks for: the colour's field, a disc of its darker shade. */
    private static byte[] tileImage(Color color) throws Exception {
        BufferedImage image = new BufferedImage(312, 216, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.setColor(color.darker().darker());
        graphics.fillOval(96, 48, 120, 120);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> seed(StubServer server) {
        return (Map<String, Object>) server.seed("defaults");
    }
}
