package stubserver;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend, the season-pass and ticket servers' endpoints (all with the Basic credentials of client "app").
 * Season passes (data/season_passes.json):
 * GET /rest/venues/{venueId}/info: the venue's messages and details;
 * GET /rest/venues/{venueId}/seasonpasses/{quickCode}: the pass of the venue with that quick code.
 * Tickets (data/tickets.json is the catalogue of issued tickets and orders), per app user {appId}:
 * GET /tickets/v1/apps/{appId}/tickets?showExpired=: the tickets the user added;
 * POST .../tickets {barcode}: adds the catalogue's ticket with that barcode (unknown 404, added twice 409);
 * POST .../orders {email, orderId}: adds the order's tickets, when the e-mail is the buyer's;
 * POST .../validations {barcode}: valid unless unknown, expired or a single-use ticket already validated;
 * DELETE .../tickets/{ticketId}: removes it from the user's tickets;
 * GET/POST .../photos/{photoRef} {photo: base64 JPEG}: the pass holder's photo, as a data URL.
 */
final class PassesTicketsEndpoints implements StubServer.Endpoints {

    private final Map<String, Map<String, Map<String, Object>>> wallets = new HashMap<>();
    private final Map<String, String> photos = new HashMap<>();
    private final Set<String> validated = new HashSet<>();

    @Override
    @SuppressWarnings("unchecked")
    public void register(StubServer server) {
        server.route("GET", "/rest/venues/{venueId}/info", request -> {
            if (!server.checkBasic(request, "app")) return StubServer.Reply.status(401, "bad client credentials");
            Map<String, Object> venue = (Map<String, Object>) ((Map<String, Object>) seasonPasses(server).get("venues")).get(request.path.get("venueId"));
            if (venue == null) return StubServer.Reply.status(404, "no such venue");
            Map<String, Object> body = new LinkedHashMap<>(venue);
            body.put("id", request.path.get("venueId"));
            return StubServer.Reply.json(Map.of("venue", body));
        });

        server.route("GET", "/rest/venues/{venueId}/seasonpasses/{quickCode}", request -> {
            if (!server.checkBasic(request, "app")) return StubServer.Reply.status(401, "bad client credentials");
            Map<String, Object> pass = (Map<String, Object>) ((Map<String, Object>) seasonPasses(server).get("passes")).get(request.path.get("quickCode"));
            if (pass == null || !request.path.get("venueId").equals(pass.get("venueId"))) {
                return StubServer.Reply.status(404, "No season pass has this quick code.");
            }
            return StubServer.Reply.json(pass);
        });

        String apps = "/tickets/v1/apps/{appId}";
        server.route("GET", apps + "/tickets", request -> {
            if (!server.checkBasic(request, "app")) return StubServer.Reply.status(401, "bad client credentials");
            boolean showExpired = Boolean.parseBoolean(request.query.getOrDefault("showExpired", "false"));
            List<Object> result = new ArrayList<>();
            synchronized (wallets) {
                for (Map<String, Object> ticket : wallet(request).values()) {
                    if (showExpired || !expired(ticket)) result.add(ticket);
                }
            }
            return StubServer.Reply.json(result);
        });

        server.route("POST", apps + "/tickets", request -> {
            if (!server.checkBasic(request, "app")) return StubServer.Reply.status(401, "bad client credentials");
            Map<String, Object> ticket = byBarcode(server, (String) request.json().get("barcode"));
            if (ticket == null) return StubServer.Reply.status(404, "We could not find a ticket with this barcode.");
            synchronized (wallets) {
                Map<String, Map<String, Object>> wallet = wallet(request);
                if (wallet.containsKey((String) ticket.get("ticketId"))) return StubServer.Reply.status(409, "This ticket is already added.");
                wallet.put((String) ticket.get("ticketId"), ticket);
            }
            return StubServer.Reply.json(ticket);
        });

        server.route("POST", apps + "/orders", request -> {
            if (!server.checkBasic(request, "app")) return StubServer.Reply.status(401, "bad client credentials");
            Map<String, Object> body = request.json();
            for (Map<String, Object> order : (List<Map<String, Object>>) tickets(server).get("orders")) {
                if (order.get("orderId").equals(body.get("orderId")) && ((String) order.get("email")).equalsIgnoreCase(String.valueOf(body.get("email")).trim())) {
                    List<Object> added = new ArrayList<>();
                    synchronized (wallets) {
                        for (Object ticketId : (List<Object>) order.get("tickets")) {
                            Map<String, Object> ticket = byId(server, (String) ticketId);
                            wallet(request).put((String) ticketId, ticket);
                            added.add(ticket);
                        }
                    }
                    return StubServer.Reply.json(added);
                }
            }
            return StubServer.Reply.status(404, "No order matches this e-mail and order ID.");
        });

        server.route("POST", apps + "/validations", request -> {
            if (!server.checkBasic(request, "app")) return StubServer.Reply.status(401, "bad client credentials");
            Map<String, Object> ticket = byBarcode(server, (String) request.json().get("barcode"));
            if (ticket == null) return StubServer.Reply.status(404, "This barcode is not a ticket of this venue.");
            String name = (String) ((Map<String, Object>) ticket.get("productDetails")).get("displayName");
            Map<String, Object> answer = new LinkedHashMap<>();
            if (expired(ticket)) {
                answer.put("valid", false);
                answer.put("message", name + " expired on " + ticket.get("expirationDate") + ".");
            } else if (Boolean.TRUE.equals(ticket.get("singleUse")) && !validated.add((String) ticket.get("ticketId"))) {
                answer.put("valid", false);
                answer.put("message", name + " was already used.");
            } else {
                answer.put("valid", true);
                answer.put("message", name + " is valid.");
            }
            return StubServer.Reply.json(answer);
        });

        server.route("DELETE", apps + "/tickets/{ticketId}", request -> {
            if (!server.checkBasic(request, "app")) return StubServer.Reply.status(401, "bad client credentials");
            synchronized (wallets) {
                if (wallet(request).remove(request.path.get("ticketId")) == null) return StubServer.Reply.status(404, "No such ticket.");
            }
            return StubServer.Reply.json(204, null);
        });

        server.route("GET", apps + "/photos/{photoRef}", request -> {
            if (!server.checkBasic(request, "app")) return StubServer.Reply.status(401, "bad client credentials");
            String photo;
            synchronized (wallets) {
                photo = photos.get(request.path.get("appId") + "/" + request.path.get("photoRef"));
            }
            return photo == null ? StubServer.Reply.status(404, "No photo yet.") : StubServer.Reply.json(Map.of("url", photo));
        });

        server.route("POST", apps + "/photos/{photoRef}", request -> {
            if (!server.checkBasic(request, "app")) return StubServer.Reply.status(401, "bad client credentials");
            String photoRef = request.path.get("photoRef");
            Object photo = request.json().get("photo");
            synchronized (wallets) {
                boolean holder = wallet(request).values().stream().anyMatch(ticket -> photoRef.equals(photoRefOf(ticket)));
                if (!holder) return StubServer.Reply.status(404, "No ticket of yours has this pass holder.");
                if (!(photo instanceof String) || ((String) photo).isEmpty()) return StubServer.Reply.status(400, "No photo.");
                photos.put(request.path.get("appId") + "/" + photoRef, "data:image/jpeg;base64," + photo);
                return StubServer.Reply.json(Map.of("url", photos.get(request.path.get("appId") + "/" + photoRef)));
            }
        });
    }

    private Map<String, Map<String, Object>> wallet(StubServer.Request request) {
        return wallets.computeIfAbsent(request.path.get("appId"), appId -> new LinkedHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> seasonPasses(StubServer server) {
        return (Map<String, Object>) server.seed("season_passes");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> tickets(StubServer server) {
        return (Map<String, Object>) server.seed("tickets");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> byBarcode(StubServer server, String barcode) {
        for (Map<String, Object> ticket : (List<Map<String, Object>>) tickets(server).get("tickets")) {
            if (barcode != null && barcode.trim().equals(ticket.get("barcode"))) return ticket;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> byId(StubServer server, String ticketId) {
        for (Map<String, Object> ticket : (List<Map<String, Object>>) tickets(server).get("tickets")) {
            if (ticketId.equals(ticket.get("ticketId"))) return ticket;
        }
        throw new IllegalStateException("order names unknown ticket " + ticketId);
    }

    private static boolean expired(Map<String, Object> ticket) {
        Object date = ticket.get("expirationDate");
        return date != null && Instant.parse((String) date).isBefore(Instant.now());
    }

    @SuppressWarnings("unchecked")
    private static String photoRefOf(Map<String, Object> ticket) {
        Map<String, Object> holder = (Map<String, Object>) ticket.get("ticketHolderDetails");
        Map<String, Object> photoRef = holder == null ? null : (Map<String, Object>) holder.get("photoRef");
        return photoRef == null ? null : (String) photoRef.get("id");
    }
}
