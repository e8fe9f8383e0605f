/*
 * Keeps every guest's state in memory, keyed by app-user id, and changes it only through the
 * routes registered here. Guest calls pass through route, which maps the Basic token handed out by
 * logOn to that id and runs the handler while holding this object's lock, so logOn must come
 * first; guest builds each guest from the seed's passes on first use. A guest's session appears
 * only once redeemEntitlement or a charged buyDone adds add-ons to it, and beginReserveRide needs
 * one. endReserveRide accepts only a confirmation code that beginReserveRide stored, and buyDone
 * only a basketId and identifier that buy stored. A waiting reservation turns ready only when
 * events is polled after its estimated ready time.
 */
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * Stand-in backend, the queueing service (virtual queue and fast track) under /api/api/guest/, and
 * the app server's fast-track passes under /rest/fasttrack/. Seed: data/queueing.json (rides,
 * add-ons with prices, and the passes each new guest starts with).
 *
 * A guest is the app user of the access token given to logOn (as Jwt); logOn hands out a queueing
 * token, sent back as "Authorization: Basic <token>". Each guest has passes (entitlements, usable,
 * inactive or expired), at most one session (made by redeeming passes or by buying add-ons), ride
 * reservations that begin (an offer), confirm (replacing the one held before), become ready when
 * their wait is over, change and cancel, and purchases (buy, then buyDone).
 * The day is today, open all day. Business errors answer with result codes as the client reads them.
 * The card gateway can't be reached: every charge is declined (buyDone code 11) unless a test sets
 * {@link #cardPayments}.
 */
public final class QueueingEndpoints implements StubServer.Endpoints {
    private static final String GUEST = "/api/api/guest/";
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");

    /** Whether the card of a payment nonce is charged: declined here, as offline. */
    public static volatile Predicate<String> cardPayments = nonce -> false;

    private final Map<String, Guest> guests = new ConcurrentHashMap<>();
    private final Map<String, String> uuidByQueueingToken = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> sessionsByEmail = new ConcurrentHashMap<>();
    private Map<String, Object> seed;
    private StubServer server;

    private static final class Guest {
        final String uuid;
        final List<Map<String, Object>> entitlements = new ArrayList<>();
        final Map<String, Map<String, Object>> offers = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> baskets = new LinkedHashMap<>();
        final List<Map<String, Object>> purchases = new ArrayList<>();
        Map<String, Object> session;

        Guest(String uuid) {
            this.uuid = uuid;
        }
    }

    @Override
    public void register(StubServer server) {
        this.server = server;
        seed = map(server.seed("queueing"));
        server.route("POST", GUEST + "logOn", this::logOn);
        server.route("GET", GUEST + "day", request -> StubServer.Reply.json(day()));
        server.route("GET", GUEST + "rides", request -> StubServer.Reply.json(list(seed.get("rides"))));
        server.route("GET", GUEST + "rides/{id}", request -> {
            List<Object> rides = new ArrayList<>();
            for (Object ride : list(seed.get("rides"))) if (map(ride).get("id").equals(request.path.get("id"))) rides.add(ride);
            return StubServer.Reply.json(rides);
        });
        server.route("GET", GUEST + "addons", request -> StubServer.Reply.json(list(seed.get("addons"))));
        route("GET", "events", this::events);
        route("POST", "beginReserveRide", this::beginReserveRide);
        route("POST", "endReserveRide", this::endReserveRide);
        route("POST", "modifyReservation", this::modifyReservation);
        route("POST", "viewReservations", (guest, body) -> {
            for (Object id : list(body.get("ids"))) {
                Map<String, Object> reservation = reservation(guest, (String) id);
                if (reservation != null) reservation.put("lastViewedAt", now());
            }
            return StubServer.Reply.json(new LinkedHashMap<>());
        });
        route("POST", "redeemEntitlement", this::redeemEntitlement);
        route("POST", "dismissEntitlements", this::dismissEntitlements);
        route("POST", "transferGuest", this::transferGuest);
        route("POST", "buy", this::buy);
        route("POST", "buyDone", this::buyDone);
        server.route("GET", "/rest/fasttrack/entitlements", request -> {
            String uuid = appUser(request);
            if (uuid == null) return StubServer.Reply.status(401, "no live access token");
            List<Object> passes = new ArrayList<>();
            for (Map<String, Object> entitlement : guest(uuid).entitlements) passes.add(pass(entitlement));
            return StubServer.Reply.json(Map.of("entitlements", passes));
        });
        server.route("GET", "/rest/fasttrack/users/{uuid}/tags", request -> {
            String uuid = appUser(request);
            if (uuid == null) return StubServer.Reply.status(401, "no live access token");
            if (!uuid.equals(request.path.get("uuid"))) return StubServer.Reply.status(403, "another user's tags");
            Map<String, Object> tagMap = new LinkedHashMap<>();
            Map<String, Object> session = guest(uuid).session;
            if (session != null) {
                boolean fastTrack = map(session.get("addons")).containsKey("addon-ft");
                tagMap.put(seed.get("venueId") + "_QsmartSession", List.of(Map.of(
                        "value", fastTrack ? "Fast Track" : "Virtual Queue",
                        "expirationTimestamp", ISO.format(today().plusDays(1).atStartOfDay(zone()).minusSeconds(1)))));
            }
            return StubServer.Reply.json(Map.of("tagMap", tagMap));
        });
    }

    private interface GuestHandler {
        StubServer.Reply handle(Guest guest, Map<String, Object> body) throws Exception;
    }

    /** A guest call: the queueing token of logOn in "Authorization: Basic <token>". */
    private void route(String method, String name, GuestHandler handler) {
        server.route(method, GUEST + name, request -> {
            String header = request.header("Authorization");
            String uuid = header == null || !header.startsWith("Basic ") ? null : uuidByQueueingToken.get(header.substring(6).trim());
            if (uuid == null) return StubServer.Reply.status(401, "no queueing session token");
            synchronized (this) {
                return handler.handle(guest(uuid), request.json());
            }
        });
    }

    private StubServer.Reply logOn(StubServer.Request request) {
        Map<String, Object> body = request.json();
        String uuid = server.tokens.uuidOfAccessToken((String) body.get("Jwt"));
        if (uuid == null) return StubServer.Reply.status(401, "the Jwt is no live access token");
        String token = UUID.randomUUID().toString();
        uuidByQueueingToken.put(token, uuid);
        Map<String, Object> result = logOnResult(guest(uuid), token);
        result.put("guestId", uuid);
        return StubServer.Reply.json(result);
    }

    private synchronized Guest guest(String uuid) {
        return guests.computeIfAbsent(uuid, id -> {
            Guest guest = new Guest(id);
            for (Object pass : list(seed.get("passes"))) {
                Map<String, Object> seedPass = map(pass);
                long days = ((Number) seedPass.get("days")).longValue();
                Map<String, Object> entitlement = new LinkedHashMap<>();
                entitlement.put("id", seedPass.get("key") + "-" + id.substring(0, 8));
                entitlement.put("type", seedPass.get("type"));
                entitlement.put("state", seedPass.get("state"));
                entitlement.put("deleted", false);
                entitlement.put("expiresAt", ISO.format(today().plusDays(Math.max(days, 0)).atStartOfDay(zone()).minusSeconds(1)));
                entitlement.put("group", seedPass.get("group"));
                entitlement.put("config", new LinkedHashMap<>(Map.of("guestCount", seedPass.get("guestCount"),
                        "ticketIds", seedPass.get("ticketIds"), "coreAddonId", seedPass.get("coreAddonId"))));
                entitlement.put("startsAt", ISO.format(today().plusDays(Math.min(days, 0)).atStartOfDay(zone())));
                entitlement.put("pass", seedPass);
                guest.entitlements.add(entitlement);
            }
            return guest;
        });
    }

    private StubServer.Reply events(Guest guest, Map<String, Object> body) {
        if (guest.session != null) {
            // a waiting reservation is ready once its estimated ready time has come
            for (Object reservation : list(guest.session.get("rideReservations"))) {
                Map<String, Object> waiting = map(reservation);
                if ("WAITING".equals(waiting.get("state"))
                        && !OffsetDateTime.parse((String) waiting.get("estimatedReadyTime"), ISO).isAfter(OffsetDateTime.now(zone()))) {
                    waiting.put("state", "READY");
                }
            }
        }
        List<Object> events = new ArrayList<>();
        String time = Long.toString(System.currentTimeMillis());
        events.add(event("day", time, day()));
        for (Object ride : list(seed.get("rides"))) {
            events.add(event("ride_state", time, Map.of("id", map(ride).get("id"), "state", map(ride).get("state"))));
        }
        for (Map<String, Object> entitlement : guest.entitlements) events.add(event("entitlement", time, guestData(entitlement)));
        if (guest.session != null) {
            events.add(event("session", time, guest.session));
            for (Object reservation : list(guest.session.get("rideReservations"))) events.add(event("ride_reservation", time, reservation));
        }
        return StubServer.Reply.json(events);
    }

    private StubServer.Reply beginReserveRide(Guest guest, Map<String, Object> body) {
        Map<String, Object> ride = ride((String) body.get("rideId"));
        if (ride == null) return beginError(21, "no such ride");
        if (!"OPEN".equals(ride.get("state"))) return beginError(11, "the line is closed");
        if (guest.session == null) return beginError(20, "no session");
        String addonId = sessionAddonFor(guest.session, (String) ride.get("id"));
        if (addonId == null) return beginError(22, "no add-on of the session is valid for this ride");
        Map<String, Object> offer = new LinkedHashMap<>();
        offer.put("confirmationCode", UUID.randomUUID().toString().substring(0, 6).toUpperCase());
        offer.put("attractionId", ride.get("id"));
        offer.put("addonId", addonId);
        offer.put("guestCount", ((Number) body.get("guestCount")).intValue());
        offer.put("maxGuestCount", guest.session.get("guestCount"));
        offer.put("estimatedReadyTime", ISO.format(OffsetDateTime.now(zone()).plusMinutes(waitMinutes(ride, addonId))));
        guest.offers.put((String) offer.get("confirmationCode"), offer);
        return StubServer.Reply.json(List.of(Map.of("result", result(0, ""), "reservation", offer)));
    }

    private StubServer.Reply endReserveRide(Guest guest, Map<String, Object> body) {
        Map<String, Object> offer = guest.offers.remove((String) body.get("confirmationCode"));
        if (offer == null) return reservationResult(12, "no such offer", null);
        int guestCount = Integer.parseInt(body.get("guestCount").toString());
        if (guestCount < 1 || guestCount > ((Number) guest.session.get("guestCount")).intValue()) {
            return reservationResult(217, "more guests than the session holds", null);
        }
        Map<String, Object> reservation = new LinkedHashMap<>(offer);
        reservation.put("id", "res-" + UUID.randomUUID().toString().substring(0, 8));
        reservation.put("state", "WAITING");
        reservation.put("sessionId", guest.session.get("id"));
        reservation.put("guestCount", guestCount);
        reservation.put("enterTime", now());
        reservation.put("useByTime", ISO.format(OffsetDateTime.parse((String) offer.get("estimatedReadyTime"), ISO).plusMinutes(30)));
        reservation.put("cancelable", true);
        reservation.put("authCode", "A" + reservation.get("confirmationCode"));
        reservation.put("info", Map.of("guestNames", ""));
        // the session holds one reservation at a time (its allowance): a new one replaces the one before
        for (Object other : list(guest.session.get("rideReservations"))) {
            Map<String, Object> before = map(other);
            if ("WAITING".equals(before.get("state")) || "READY".equals(before.get("state"))) {
                before.put("state", "CANCELED");
                before.put("canceledTime", now());
                before.put("cancelReason", "replaced");
            }
        }
        list(guest.session.get("rideReservations")).add(reservation);
        return reservationResult(0, "", reservation);
    }

    private StubServer.Reply modifyReservation(Guest guest, Map<String, Object> body) {
        Map<String, Object> reservation = reservation(guest, (String) body.get("id"));
        if (reservation == null || "CANCELED".equals(reservation.get("state"))) return reservationResult(23, "no such reservation", null);
        int guests = Integer.parseInt(body.get("guests").toString());
        if (guests == 0) {
            reservation.put("state", "CANCELED");
            reservation.put("canceledTime", now());
        } else {
            reservation.put("guestCount", guests);
        }
        return reservationResult(0, "", null);
    }

    private StubServer.Reply redeemEntitlement(Guest guest, Map<String, Object> body) {
        List<Map<String, Object>> redeemed = new ArrayList<>();
        for (Object id : list(body.get("entitlementIds"))) {
            Map<String, Object> entitlement = entitlement(guest, (String) id);
            if (entitlement == null || !"USABLE".equals(entitlement.get("state"))) {
                return StubServer.Reply.json(errorReply(4, new LinkedHashMap<>(), new ArrayList<>()));
            }
            redeemed.add(entitlement);
        }
        Map<String, Object> session = session(guest);
        for (Map<String, Object> entitlement : redeemed) {
            entitlement.put("state", "USED");
            entitlement.put("usedAt", now());
            Map<String, Object> config = map(entitlement.get("config"));
            addAddon(session, (String) config.get("coreAddonId"), 1, true);
            session.put("guestCount", Math.max(((Number) session.get("guestCount")).intValue(),
                    Integer.parseInt((String) config.get("guestCount"))));
        }
        List<Object> entitlements = new ArrayList<>();
        for (Map<String, Object> entitlement : guest.entitlements) entitlements.add(guestData(entitlement));
        return StubServer.Reply.json(errorReply(0, session, entitlements));
    }

    private StubServer.Reply dismissEntitlements(Guest guest, Map<String, Object> body) {
        List<Map<String, Object>> dismissed = new ArrayList<>();
        for (Object id : list(body.get("entitlementIds"))) {
            Map<String, Object> entitlement = entitlement(guest, (String) id);
            if (entitlement == null) return StubServer.Reply.json(errorReply(2, null, null));
            dismissed.add(entitlement);
        }
        for (Map<String, Object> entitlement : dismissed) {
            entitlement.put("state", "DISMISSED");
            entitlement.put("deleted", true);
        }
        return StubServer.Reply.json(errorReply(0, null, null));
    }

    private StubServer.Reply transferGuest(Guest guest, Map<String, Object> body) {
        String destination = (String) body.get("destination");
        int remaining = ((Number) body.get("newGuestCount")).intValue();
        Map<String, Object> source = guest.session;
        Map<String, Object> target = destination == null ? null : sessionsByEmail.get(destination.toLowerCase());
        Map<String, Object> failure = null;
        if (source == null) failure = result(30, "no session to transfer from");
        else if (destination == null || !destination.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) failure = result(31, "not an e-mail address");
        else if (remaining < 0 || remaining >= ((Number) source.get("guestCount")).intValue()) failure = result(32, "no guest to transfer");
        if (failure != null) {
            return StubServer.Reply.json(Map.of("sourceResult", Map.of("result", failure, "session", source == null ? Map.of() : source),
                    "targetResult", Map.of("result", result(0, ""), "session", target == null ? Map.of() : target)));
        }
        int moved = ((Number) source.get("guestCount")).intValue() - remaining;
        if (Boolean.TRUE.equals(body.get("really"))) {
            if (target == null) {
                target = new LinkedHashMap<>(source);
                target.put("id", "session-" + UUID.randomUUID().toString().substring(0, 8));
                target.put("guestCount", 0);
                target.put("rideReservations", new ArrayList<>());
                sessionsByEmail.put(destination.toLowerCase(), target);
            }
            target.put("guestCount", ((Number) target.get("guestCount")).intValue() + moved);
            source.put("guestCount", remaining);
        }
        return StubServer.Reply.json(Map.of("sourceResult", Map.of("result", result(0, ""), "session", source),
                "targetResult", Map.of("result", result(0, ""), "session", target == null ? Map.of("guestCount", moved) : target)));
    }

    private StubServer.Reply buy(Guest guest, Map<String, Object> body) {
        if (!isOpen()) return StubServer.Reply.json(400, Map.of("result", result(161, "the store is closed")));
        double netAmount = 0;
        List<Map<String, Object>> items = new ArrayList<>();
        for (Object item : list(body.get("addons"))) {
            Map<String, Object> wanted = map(item);
            Map<String, Object> addon = addon((String) wanted.get("addonId"));
            if (addon == null) return StubServer.Reply.json(400, Map.of("result", result(211, "no such add-on")));
            if (addon.get("stock") != null && ((Number) addon.get("stock")).intValue() == 0) {
                return StubServer.Reply.json(400, Map.of("result", result(162, "sold out")));
            }
            int quantity = ((Number) wanted.get("quantity")).intValue();
            double price = price(guest.session, addon);
            netAmount += price * quantity;
            items.add(new LinkedHashMap<>(Map.of("id", "item-" + (items.size() + 1), "name", addon.get("name"),
                    "description", addon.get("description"), "addonId", addon.get("id"), "quantity", quantity, "price", price)));
        }
        double tax = Math.round(netAmount * ((Number) seed.get("taxRate")).doubleValue() * 100) / 100.0;
        Map<String, Object> basket = new LinkedHashMap<>();
        basket.put("basketId", "basket-" + UUID.randomUUID().toString().substring(0, 8));
        basket.put("identifier", UUID.randomUUID().toString().substring(0, 8));
        basket.put("items", items);
        basket.put("netAmount", netAmount);
        basket.put("tax", tax);
        basket.put("amount", netAmount + tax);
        guest.baskets.put((String) basket.get("basketId"), basket);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", result(0, ""));
        reply.put("logOnResult", logOnResult(guest, ""));
        reply.put("url", "");
        reply.put("cancelUrl", "");
        reply.put("basketId", basket.get("basketId"));
        reply.put("identifier", basket.get("identifier"));
        reply.put("clientToken", "stand-in-client-token-" + basket.get("identifier"));
        reply.put("queryString", "basketId=" + basket.get("basketId") + "&identifier=" + basket.get("identifier"));
        reply.put("amount", basket.get("amount"));
        reply.put("transaction", Map.of("tax", tax, "netAmount", netAmount));
        return StubServer.Reply.json(reply);
    }

    private StubServer.Reply buyDone(Guest guest, Map<String, Object> body) {
        Map<String, String> query = new LinkedHashMap<>();
        for (String pair : ((String) body.get("queryString")).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        Map<String, Object> basket = guest.baskets.get(query.get("basketId"));
        if (basket == null || !basket.get("identifier").equals(query.get("identifier"))) {
            return StubServer.Reply.json(400, Map.of("result", result(10, "no pending purchase")));
        }
        if (!isOpen()) return StubServer.Reply.json(400, Map.of("result", result(13, "the store is closed")));
        String nonce = query.get("nonce");
        if (nonce == null || nonce.isEmpty() || !cardPayments.test(nonce)) {
            return StubServer.Reply.json(400, Map.of("result", result(11, "the card was not charged")));
        }
        guest.baskets.remove(query.get("basketId"));
        Map<String, Object> session = session(guest);
        for (Object item : list(basket.get("items"))) {
            Map<String, Object> bought = map(item);
            Map<String, Object> addon = addon((String) bought.get("addonId"));
            addAddon(session, (String) addon.get("id"), ((Number) bought.get("quantity")).intValue(), Boolean.TRUE.equals(addon.get("core")));
        }
        Map<String, Object> transaction = new LinkedHashMap<>();
        transaction.put("id", "txn-" + UUID.randomUUID().toString().substring(0, 8));
        transaction.put("amount", basket.get("amount"));
        transaction.put("tax", basket.get("tax"));
        transaction.put("netAmount", basket.get("netAmount"));
        transaction.put("items", basket.get("items"));
        transaction.put("deviceData", query.getOrDefault("deviceData", ""));
        guest.purchases.add(transaction);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", result(0, ""));
        reply.put("isUpgrade", false);
        reply.put("transaction", transaction);
        reply.put("logOnResult", logOnResult(guest, ""));
        reply.put("reservations", List.of());
        return StubServer.Reply.json(reply);
    }

    // ---- state helpers

    private Map<String, Object> session(Guest guest) {
        if (guest.session == null) {
            Map<String, Object> session = new LinkedHashMap<>();
            session.put("id", "session-" + guest.uuid.substring(0, 8));
            session.put("dayId", day().get("id"));
            session.put("isCanceled", false);
            session.put("isDisabled", false);
            session.put("guestCount", 1);
            session.put("serviceLevelId", "standard");
            session.put("coreAddons", new LinkedHashMap<String, Object>());
            session.put("addons", new LinkedHashMap<String, Object>());
            session.put("rideReservations", new ArrayList<>());
            session.put("queueAllowances", Map.of("rides", Map.of("1", "one reservation at a time")));
            guest.session = session;
        }
        return guest.session;
    }

    private static void addAddon(Map<String, Object> session, String addonId, int quantity, boolean core) {
        for (String key : core ? List.of("coreAddons", "addons") : List.of("addons")) {
            Map<String, Object> addons = map(session.get(key));
            addons.put(addonId, (addons.containsKey(addonId) ? ((Number) addons.get(addonId)).intValue() : 0) + quantity);
        }
    }

    /** The best add-on of the session that lets it ride: a paid one before the core one. */
    private String sessionAddonFor(Map<String, Object> session, String rideId) {
        String found = null;
        for (String addonId : map(session.get("addons")).keySet()) {
            Map<String, Object> addon = addon(addonId);
            if (addon == null) continue;
            for (Object attraction : list(addon.get("attractions"))) {
                if (rideId.equals(map(attraction).get("id")) && (found == null || !Boolean.TRUE.equals(addon.get("core")))) found = addonId;
            }
        }
        return found;
    }

    private long waitMinutes(Map<String, Object> ride, String addonId) {
        double wait = ((Number) ride.get("waitTimeMins")).doubleValue();
        Object modifier = addon(addonId).get("waitTimeModifierPercentage");
        return Math.round(modifier == null ? wait : wait * ((Number) modifier).doubleValue() / 100);
    }

    /** The default price, or the price for an add-on the session already holds. */
    private double price(Map<String, Object> session, Map<String, Object> addon) {
        Map<String, Object> prices = map(addon.get("prices"));
        if (session != null) {
            for (String owned : map(session.get("addons")).keySet()) {
                if (prices.containsKey(owned)) return ((Number) prices.get(owned)).doubleValue();
            }
        }
        return ((Number) prices.get("default")).doubleValue();
    }

    private Map<String, Object> logOnResult(Guest guest, String token) {
        List<Object> entitlements = new ArrayList<>();
        for (Map<String, Object> entitlement : guest.entitlements) entitlements.add(guestData(entitlement));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("result", result(0, ""));
        result.put("authToken", Map.of("id", guest.uuid, "whoami", guest.uuid, "logoffTime", "", "previousUsedTime", "", "token", token));
        result.put("userName", "");
        result.put("session", guest.session);
        result.put("entitlements", entitlements);
        return result;
    }

    /** An entitlement as the queueing client reads it (without the pass's app-side fields). */
    private static Map<String, Object> guestData(Map<String, Object> entitlement) {
        Map<String, Object> data = new LinkedHashMap<>(entitlement);
        data.remove("pass");
        data.remove("startsAt");
        data.remove("usedAt");
        return data;
    }

    /** A pass as the app server lists it for FastTrackRepository. */
    private Map<String, Object> pass(Map<String, Object> entitlement) {
        Map<String, Object> seedPass = map(entitlement.get("pass"));
        Map<String, Object> pass = new LinkedHashMap<>();
        pass.put("id", "pass-" + entitlement.get("id"));
        pass.put("entitlementId", entitlement.get("id"));
        pass.put("status", "USED".equals(entitlement.get("state")) ? "REDEEMED" : "ACTIVE");
        pass.put("validAt", List.of("venue:" + seed.get("venueId")));
        pass.put("startDateTime", entitlement.get("startsAt"));
        pass.put("endDateTime", entitlement.get("expiresAt"));
        pass.put("typeInfo", Map.of("name", seedPass.get("name"), "color", seedPass.get("color"), "description", seedPass.get("description")));
        Object usedAt = entitlement.get("usedAt");
        pass.put("usages", usedAt == null ? List.of() : List.of(usedAt));
        pass.put("lastUsed", usedAt);
        return pass;
    }

    private Map<String, Object> day() {
        Map<String, Object> day = new LinkedHashMap<>();
        day.put("id", "day-" + today());
        day.put("openTime", ISO.format(today().atStartOfDay(zone())));
        day.put("closeTime", ISO.format(today().plusDays(1).atStartOfDay(zone()).minusSeconds(1)));
        day.put("timeZoneOffset", 0);
        day.put("currency", seed.get("currency"));
        day.put("currencySymbol", seed.get("currencySymbol"));
        day.put("includeTax", seed.get("includeTax"));
        day.put("taxRate", seed.get("taxRate"));
        return day;
    }

    private boolean isOpen() {
        OffsetDateTime now = OffsetDateTime.now(zone());
        return !now.isBefore(OffsetDateTime.parse((String) day().get("openTime"), ISO))
                && !now.isAfter(OffsetDateTime.parse((String) day().get("closeTime"), ISO));
    }

    private Map<String, Object> ride(String id) {
        for (Object ride : list(seed.get("rides"))) if (map(ride).get("id").equals(id)) return map(ride);
        return null;
    }

    private Map<String, Object> addon(String id) {
        for (Object addon : list(seed.get("addons"))) if (map(addon).get("id").equals(id)) return map(addon);
        return null;
    }

    private static Map<String, Object> entitlement(Guest guest, String id) {
        for (Map<String, Object> entitlement : guest.entitlements) if (entitlement.get("id").equals(id)) return entitlement;
        return null;
    }

    private static Map<String, Object> reservation(Guest guest, String id) {
        if (guest.session == null) return null;
        for (Object reservation : list(guest.session.get("rideReservations"))) if (map(reservation).get("id").equals(id)) return map(reservation);
        return null;
    }

    private String appUser(StubServer.Request request) {
        return server.checkBasic(request, "app") ? server.tokens.uuidOf(request) : null;
    }

    private static StubServer.Reply reservationResult(int code, String message, Map<String, Object> reservation) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", result(code, message));
        if (reservation != null) reply.put("reservation", reservation);
        return StubServer.Reply.json(reply);
    }

    /** beginReserveRide answers with an array, errors too. */
    private static StubServer.Reply beginError(int code, String message) {
        return StubServer.Reply.json(List.of(Map.of("result", result(code, message))));
    }

    private static Map<String, Object> errorReply(int code, Map<String, Object> session, List<Object> entitlements) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("error", code == 0 ? null : Map.of("ErrorCode", code));
        if (session != null) reply.put("session", session);
        if (entitlements != null) reply.put("entitlements", entitlements);
        return reply;
    }

    private static Map<String, Object> result(int code, String message) {
        return Map.of("code", code, "message", message);
    }

    private static Map<String, Object> event(String type, String time, Object data) {
        return Map.of("type", type, "time", time, "data", data);
    }

    private static String now() {
        return ISO.format(OffsetDateTime.now(zone()).truncatedTo(ChronoUnit.SECONDS));
    }

    private static LocalDate today() {
        return LocalDate.now(zone());
    }

    private static ZoneId zone() {
        return ZoneId.systemDefault();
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
