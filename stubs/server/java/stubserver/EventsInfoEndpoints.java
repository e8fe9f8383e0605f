package stubserver;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend, the events and info modules' endpoints (Basic "app" credentials unless noted):
 * GET /rest/venues/{venueId}/events?startDate=yyyy-MM-dd&days=N: the venue's events (data/events.json)
 * with a showing on one of the N days from startDate. A seed showing names its days as offsets from
 * today ("days"), a start time and a length; each event is answered with its whole schedule as dates.
 * GET /rest/venues/{venueId}/infos?moduleSetId=: the venue's info links by category (data/infos.json).
 * GET /rest/venues/{venueId}/details: the venue (data/venues.json) with its details: "info_address",
 * and "info_hours", whose description is the URL of the hours feed below on this server.
 * GET /rest/venues/{venueId}/hours (no credentials, as the app fetches the URL plainly): each day's
 * opening windows, {date, label, open, close}, from a week before today to four weeks after, by the
 * venue's weekly hours; a day without windows is closed.
 * Times are this machine's zone, as are the app's.
 */
final class EventsInfoEndpoints implements StubServer.Endpoints {

    private static final DateTimeFormatter INSTANT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");

    @Override
    @SuppressWarnings("unchecked")
    public void register(StubServer server) {
        server.route("GET", "/rest/venues/{venueId}/events", request -> {
            if (!server.checkBasic(request, "app")) return StubServer.Reply.status(401, "bad client credentials");
            List<Map<String, Object>> events = (List<Map<String, Object>>) ((Map<String, Object>) server.seed("events"))
                    .get(request.path.get("venueId"));
            if (events == null) return StubServer.Reply.status(404, "no such venue");
            LocalDate start;
            int days;
            try {
                start = LocalDate.parse(request.query.getOrDefault("startDate", LocalDate.now().toString()));
                days = Integer.parseInt(request.query.getOrDefault("days", "1"));
            } catch (RuntimeException e) {
                return StubServer.Reply.status(400, "bad startDate or days");
            }
            ZonedDateTime from = start.atStartOfDay(ZoneId.systemDefault());
            ZonedDateTime to = start.plusDays(days).atStartOfDay(ZoneId.systemDefault());
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> seed : events) {
                List<Map<String, Object>> schedule = schedule((List<Map<String, Object>>) seed.get("showings"));
                boolean shows = false;
                for (Map<String, Object> time : schedule) {
                    ZonedDateTime begins = ZonedDateTime.parse((String) time.get("start"), INSTANT);
                    shows |= !begins.isBefore(from) && begins.isBefore(to);
                }
                if (!shows) continue;
                Map<String, Object> event = new LinkedHashMap<>(seed);
                event.remove("showings");
                event.put("schedule", schedule);
                result.add(event);
            }
            return StubServer.Reply.json(result);
        });

        server.route("GET", "/rest/venues/{venueId}/infos", request -> {
            if (!server.checkBasic(request, "app")) return StubServer.Reply.status(401, "bad client credentials");
            Object categories = ((Map<String, Object>) server.seed("infos")).get(request.path.get("venueId"));
            if (categories == null) return StubServer.Reply.status(404, "no such venue");
            return StubServer.Reply.json(categories);
        });

        server.route("GET", "/rest/venues/{venueId}/details", request -> {
            if (!server.checkBasic(request, "app")) return StubServer.Reply.status(401, "bad client credentials");
            String venueId = request.path.get("venueId");
            Map<String, Object> venue = (Map<String, Object>) ((Map<String, Object>) server.seed("venues")).get(venueId);
            if (venue == null) return StubServer.Reply.status(404, "no such venue");
            List<Object> details = new ArrayList<>();
            details.add(Map.of("id", "info_hours",
                    "description", "http://" + request.header("Host") + "/rest/venues/" + venueId + "/hours"));
            details.add(Map.of("id", "info_address", "description", venue.get("address")));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("id", venueId);
            answer.put("name", venue.get("name"));
            answer.put("details", details);
            return StubServer.Reply.json(answer);
        });

        server.route("GET", "/rest/venues/{venueId}/hours", request -> {
            Map<String, Object> venue = (Map<String, Object>) ((Map<String, Object>) server.seed("venues"))
                    .get(request.path.get("venueId"));
            if (venue == null) return StubServer.Reply.status(404, "no such venue");
            Map<String, Object> weekly = (Map<String, Object>) venue.get("weeklyHours");
            LocalDate today = LocalDate.now();
            List<Object> hours = new ArrayList<>();
            for (int offset = -7; offset < 28; offset++) {
                LocalDate day = today.plusDays(offset);
                List<Map<String, Object>> windows = (List<Map<String, Object>>) weekly.get(day.getDayOfWeek().name());
                for (Map<String, Object> window : windows == null ? List.<Map<String, Object>>of() : windows) {
                    Map<String, Object> item = new LinkedHashMap<>(window);
                    item.put("date", day.toString());
                    hours.add(item);
                }
            }
            return StubServer.Reply.json(hours);
        });
    }

    /** The seed showings as dated times: {start, end} for each day offset of each showing. */
    private static List<Map<String, Object>> schedule(List<Map<String, Object>> showings) {
        List<Map<String, Object>> schedule = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (Map<String, Object> showing : showings) {
            LocalTime time = LocalTime.parse((String) showing.get("start"));
            long minutes = ((Number) showing.get("minutes")).longValue();
            for (Object day : (List<Object>) showing.get("days")) {
                ZonedDateTime start = today.plusDays(((Number) day).longValue()).atTime(time).atZone(ZoneId.systemDefault());
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("start", start.format(INSTANT));
                entry.put("end", start.plusMinutes(minutes).format(INSTANT));
                schedule.add(entry);
            }
        }
        schedule.sort((a, b) -> ((String) a.get("start")).compareTo((String) b.get("start")));
        return schedule;
    }
}
