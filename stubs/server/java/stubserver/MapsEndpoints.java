package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

/**
 * Stand-in backend, the venue map's endpoints (maps and POI data providers), for any venue id, from
 * data/maps.json; all need the Basic credentials of client "app":
 * GET /rest/maps/{venueId}/categories: categories (with sub-categories), each with its POIs;
 * GET /rest/maps/{venueId}/pois: every POI with its position, tags, location and status;
 * GET /rest/maps/{venueId}/pois/status: id, status (wait time in minutes) and operational status of
 * each POI; wait times change with the time of day (baseWaitTime plus 0, 5, 10 or 15, moving on
 * every 5 minutes);
 * GET /rest/maps/{venueId}/venue: name and time zone;
 * GET /rest/maps/{venueId}/decision: which map to show (id, version), its image URL, the walking
 * grid, lat/lon markers and walking speed;
 * GET /rest/maps/{venueId}/image: that map image (a plain JPEG);
 * GET /rest/maps/{venueId}/pois/{poiId}/menus and .../events: a POI's menus, and its events today.
 * Calls are counted per path (hits), so that tests can tell a cached answer from a fetched one.
 */
public final class MapsEndpoints implements StubServer.Endpoints {

    /** Calls per request path since the server started. */
    public static final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        route(server, "/rest/maps/{venueId}/categories", (request, seed) -> {
            Map<String, Map<String, Object>> pois = poisById(seed);
            List<Object> categories = new ArrayList<>();
            for (Object category : list(seed.get("categories"))) categories.add(category(map(category), pois));
            return categories;
        });
        route(server, "/rest/maps/{venueId}/pois", (request, seed) -> new ArrayList<>(poisById(seed).values()));
        route(server, "/rest/maps/{venueId}/pois/status", (request, seed) -> {
            List<Object> statuses = new ArrayList<>();
            for (Map<String, Object> poi : poisById(seed).values()) {
                Map<String, Object> status = new LinkedHashMap<>();
                status.put("id", poi.get("id"));
                status.put("status", poi.get("status"));
                status.put("operationalStatus", poi.get("operationalStatus"));
                statuses.add(status);
            }
            return statuses;
        });
        route(server, "/rest/maps/{venueId}/venue", (request, seed) -> {
            Map<String, Object> venue = new LinkedHashMap<>(map(seed.get("venue")));
            venue.put("id", request.path.get("venueId"));
            return venue;
        });
        route(server, "/rest/maps/{venueId}/decision", (request, seed) -> {
            Map<String, Object> map = map(seed.get("map"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", map.get("id"));
            info.put("version", map.get("version"));
            Map<String, Object> decision = new LinkedHashMap<>();
            decision.put("mapInfo", info);
            decision.put("mapImageUrl", "/rest/maps/" + request.path.get("venueId") + "/image");
            decision.put("grid", map.get("grid"));
            decision.put("markers", map.get("markers"));
            decision.put("stepsPerMinute", map.get("stepsPerMinute"));
            return decision;
        });
        server.route("GET", "/rest/maps/{venueId}/image", request -> {
            hits.computeIfAbsent(request.path.get("venueId") + "/image", k -> new AtomicInteger()).incrementAndGet();
            if (!server.checkBasic(request, "app")) return StubServer.Reply.status(401, "bad client credentials");
            return StubServer.Reply.bytes("image/jpeg", mapImage());
        });
        route(server, "/rest/maps/{venueId}/pois/{poiId}/menus", (request, seed) -> {
            Object menus = map(seed.get("menus")).get(request.path.get("poiId"));
            return menus == null ? new ArrayList<>() : menus;
        });
        route(server, "/rest/maps/{venueId}/pois/{poiId}/events", (request, seed) -> {
            ZoneId zone = ZoneId.of((String) map(seed.get("venue")).get("timeZone"));
            LocalDate today = LocalDate.now(zone);
            List<Object> events = new ArrayList<>();
            Object seeded = map(seed.get("events")).get(request.path.get("poiId"));
            for (Object item : seeded == null ? List.of() : list(seeded)) {
                Map<String, Object> event = new LinkedHashMap<>(map(item));
                event.put("start", today.atTime(LocalTime.parse((String) event.get("start"))).atZone(zone).toOffsetDateTime().toString());
                event.put("end", today.atTime(LocalTime.parse((String) event.get("end"))).atZone(zone).toOffsetDateTime().toString());
                events.add(event);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("events", events);
            return answer;
        });
    }

    private interface SeedHandler {
        Object handle(StubServer.Request request, Map<String, Object> seed);
    }

    /** A GET route answering JSON from the seed, for the client "app" only, counted in hits. */
    private static void route(StubServer server, String pattern, SeedHandler handler) {
        server.route("GET", pattern, request -> {
            String path = pattern.substring("/rest/maps/{venueId}".length());
            for (Map.Entry<String, String> variable : request.path.entrySet()) {
                path = path.replace("{" + variable.getKey() + "}", variable.getValue());
            }
            hits.computeIfAbsent(request.path.get("venueId") + path, k -> new AtomicInteger()).incrementAndGet();
            if (!server.checkBasic(request, "app")) return StubServer.Reply.status(401, "bad client credentials");
            String venueId = request.path.get("venueId");
            Map<String, Object> seed = map(server.seed("maps"));
            return StubServer.Reply.json(venueScoped(handler.handle(request, seed), venueId));
        });
    }

    /** The seed's POIs in full: every list the app reads is present, and each has its status now. */
    private static Map<String, Map<String, Object>> poisById(Map<String, Object> seed) {
        Map<String, Map<String, Object>> pois = new LinkedHashMap<>();
        long step = (System.currentTimeMillis() / 300_000L) % 4;
        for (Object item : list(seed.get("pois"))) {
            Map<String, Object> poi = new LinkedHashMap<>(map(item));
            for (String key : List.of("beacons", "technologies", "images", "thumbnailImages", "products",
                    "associatedPois", "details", "tags")) {
                poi.putIfAbsent(key, new ArrayList<>());
            }
            Object base = poi.remove("baseWaitTime");
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("value", poi.get("operationalStatus"));
            status.put("waitTime", base == null ? -1 : ((Number) base).longValue() + 5 * step);
            poi.put("status", status);
            pois.put((String) poi.get("id"), poi);
        }
        return pois;
    }

    private static Map<String, Object> category(Map<String, Object> seeded, Map<String, Map<String, Object>> pois) {
        Map<String, Object> category = new LinkedHashMap<>();
        category.put("id", seeded.get("id"));
        category.put("label", seeded.get("label"));
        List<Object> members = new ArrayList<>();
        for (Object id : list(seeded.get("poiIds"))) members.add(pois.get(id));
        category.put("pois", members);
        List<Object> children = new ArrayList<>();
        if (seeded.get("children") != null) {
            for (Object child : list(seeded.get("children"))) children.add(category(map(child), pois));
        }
        category.put("children", children);
        return category;
    }

    /** The seed's URLs name no venue: {venueId} in any string becomes the requested one. */
    private static Object venueScoped(Object value, String venueId) {
        if (value instanceof String) return ((String) value).replace("{venueId}", venueId);
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put((String) entry.getKey(), venueScoped(entry.getValue(), venueId));
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) copy.add(venueScoped(item, venueId));
            return copy;
        }
        return value;
    }

    /** The map image: one plain field in the map's background colour. */
    private static byte[] mapImage() throws Exception {
        BufferedImage image = new BufferedImage(1000, 800, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0xA5D6A7));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object value) {
        return (List<Object>) value;
    }
}
