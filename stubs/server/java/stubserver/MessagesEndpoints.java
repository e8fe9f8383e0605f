package stubserver;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in backend, the venue messages (Basic "app" and a live X-token), from data/messages.json:
 * per venue, coupons and recommendations whose created and expiry times are given relative to the
 * server's start (createdHoursAgo, expiresInHours).
 * GET /rest/messages?venueId=: the venue's messages, or every venue's without venueId.
 * POST /rest/messages/{id}/redemptions: redeems a coupon for the caller (the token's user), once;
 * 409 the second time, 400 for a message that is not a coupon or has expired.
 * GET /rest/messages/{id}/redemptions: {"redeemed": true|false} for the caller.
 */
final class MessagesEndpoints implements StubServer.Endpoints {
    private final Map<String, Set<String>> redemptions = new ConcurrentHashMap<>();
    private List<Map<String, Object>> messages;

    @Override
    public void register(StubServer server) {
        server.route("GET", "/rest/messages", request -> {
            StubServer.Reply refused = refuse(server, request);
            if (refused != null) return refused;
            String venueId = request.query.get("venueId");
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> message : messages(server)) {
                if (venueId == null || venueId.equals(message.get("venueId"))) result.add(message);
            }
            return StubServer.Reply.json(result);
        });

        server.route("POST", "/rest/messages/{id}/redemptions", request -> {
            StubServer.Reply refused = refuse(server, request);
            if (refused != null) return refused;
            Map<String, Object> message = find(server, request.path.get("id"));
            if (message == null) return StubServer.Reply.status(404, "no such message");
            if (!"COUPON".equals(message.get("messageType"))) return StubServer.Reply.status(400, "not an offer");
            if (Instant.parse((String) message.get("expiresTime")).isBefore(Instant.now())) {
                return StubServer.Reply.status(400, "the offer has expired");
            }
            boolean first = redemptions.computeIfAbsent((String) message.get("id"), id -> ConcurrentHashMap.newKeySet())
                    .add(server.tokens.uuidOf(request));
            if (!first) return StubServer.Reply.status(409, "already redeemed");
            return StubServer.Reply.json(Map.of("redeemed", true));
        });

        server.route("GET", "/rest/messages/{id}/redemptions", request -> {
            StubServer.Reply refused = refuse(server, request);
            if (refused != null) return refused;
            if (find(server, request.path.get("id")) == null) return StubServer.Reply.status(404, "no such message");
            Set<String> users = redemptions.getOrDefault(request.path.get("id"), Set.of());
            return StubServer.Reply.json(Map.of("redeemed", users.contains(server.tokens.uuidOf(request))));
        });
    }

    private static StubServer.Reply refuse(StubServer server, StubServer.Request request) {
        if (!server.checkBasic(request, "app")) return StubServer.Reply.status(401, "bad client credentials");
        if (server.tokens.uuidOf(request) == null) return StubServer.Reply.status(401, "no live access token");
        return null;
    }

    private Map<String, Object> find(StubServer server, String id) {
        for (Map<String, Object> message : messages(server)) {
            if (message.get("id").equals(id)) return message;
        }
        return null;
    }

    /** The seed, with times made absolute once. */
    @SuppressWarnings("unchecked")
    private synchronized List<Map<String, Object>> messages(StubServer server) {
        if (messages == null) {
            messages = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Map.Entry<String, Object> venue : ((Map<String, Object>) server.seed("messages")).entrySet()) {
                for (Map<String, Object> seed : (List<Map<String, Object>>) venue.getValue()) {
                    Map<String, Object> message = new LinkedHashMap<>(seed);
                    message.remove("createdHoursAgo");
                    message.remove("expiresInHours");
                    message.put("venueId", venue.getKey());
                    message.put("createdTime", Instant.ofEpochMilli(now - hours(seed.get("createdHoursAgo"))).toString());
                    message.put("expiresTime", Instant.ofEpochMilli(now + hours(seed.get("expiresInHours"))).toString());
                    messages.add(message);
                }
            }
        }
        return messages;
    }

    private static long hours(Object value) {
        return ((Number) value).longValue() * 3600_000L;
    }
}
