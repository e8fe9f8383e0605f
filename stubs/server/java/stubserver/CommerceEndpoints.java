/*
 * Serves the commerce routes from the seeded menus, discounts, tax rate and products, keeping
 * orders and payment pages only in in-memory maps that every handler shares, so they are lost when
 * the server stops. An order moves through three states: creation stores it as CREATED with
 * totals, submit makes it PENDING with a number from a counter that starts at 1000 (so the first
 * is "1001"), and check-in makes it COMPLETED with a readyAt time. Most routes go through user(),
 * which needs both the Basic "app" credentials and a live token. Order routes also go through
 * ownOrder(), so a caller sees only its own orders. createdAt is set only at submit, so history
 * and the user lookup see only submitted orders.
 */
package stubserver;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in backend, the commerce module's endpoints (Basic "app" and a live X-token, orders are the
 * token's user's), with seed data/commerce.json:
 * GET  /rest/commerce/venues/{venueId}/pois/{poiId}/menu and .../order-windows;
 * POST /rest/commerce/orders: totals computed from the menu, the discount (percent) and the tax rate;
 *      unknown product, choice or discount, or too many extras: 422;
 * POST /rest/commerce/orders/{id}/submit: e-mail and name required; a total above zero needs a
 *      payment token other than "NO_TOKEN", or a room number to charge (422 otherwise); the order
 *      becomes PENDING with a number;
 * POST /rest/commerce/orders/{id}/checkin: a PENDING order becomes COMPLETED, ready in the place's
 *      preparation time; .../submit-and-checkin does both;
 * GET  /rest/commerce/orders (the user's, newest first), /rest/commerce/orders/{id}, /rest/commerce/user;
 * GET  /rest/store/venues/{venueId}/products (Basic "app"); GET /rest/commerce/braintree/client-token (X-token only);
 * GET  /rest/commerce/stripe/publishable-key?venueId=: the venue's test key for the Stripe SDK (its
 *      servers can't be reached here, so its card screen never returns a card).
 * The hosted payment page (a billing service, not rebuilt): POST /accessopay/init?merchantId= with
 * a Bearer JWT answers {url} of a page that never reports paid (GET /accessopay/page/{id}).
 */
final class CommerceEndpoints implements StubServer.Endpoints {

    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> paymentPages = new ConcurrentHashMap<>();
    private final AtomicInteger orderNumbers = new AtomicInteger(1000);

    @Override
    @SuppressWarnings("unchecked")
    public void register(StubServer server) {
        Map<String, Object> seed = (Map<String, Object>) server.seed("commerce");
        Map<String, Object> menus = (Map<String, Object>) seed.get("menus");
        String base = "http://127.0.0.1:" + server.port();

        server.route("GET", "/rest/commerce/venues/{venueId}/pois/{poiId}/menu", request -> {
            String uuid = user(server, request);
            if (uuid == null) return unauthorized();
            Map<String, Object> menu = (Map<String, Object>) menus.get(request.path.get("poiId"));
            if (menu == null) return StubServer.Reply.status(404, "no menu for this place");
            Map<String, Object> reply = new LinkedHashMap<>(menu);
            reply.remove("windows");
            reply.remove("prepMinutes");
            Map<String, Object> content = (Map<String, Object>) menu.get("content");
            if (content != null && content.get("nutritionLink") != null) {
                content = new LinkedHashMap<>(content);
                content.put("nutritionLink", base + content.get("nutritionLink"));
                reply.put("content", content);
            }
            return StubServer.Reply.json(reply);
        });

        server.route("GET", "/rest/commerce/venues/{venueId}/pois/{poiId}/order-windows", request -> {
            if (user(server, request) == null) return unauthorized();
            Map<String, Object> menu = (Map<String, Object>) menus.get(request.path.get("poiId"));
            if (menu == null) return StubServer.Reply.status(404, "no menu for this place");
            Map<String, Object> windows = (Map<String, Object>) menu.get("windows");
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("ready", windows.get("ready"));
            Map<String, Object> byKey = new LinkedHashMap<>();
            if (windows.get("CREATE") != null) byKey.put("CREATE", windows.get("CREATE"));
            reply.put("windows", byKey);
            return StubServer.Reply.json(reply);
        });

        server.route("POST", "/rest/commerce/orders", request -> {
            String uuid = user(server, request);
            if (uuid == null) return unauthorized();
            Map<String, Object> body = request.json();
            Map<String, Object> menu = (Map<String, Object>) menus.get(body.get("poiId"));
            if (menu == null) return StubServer.Reply.status(422, "no menu for this place");
            List<Map<String, Object>> lines = new ArrayList<>();
            double subtotal = 0;
            int count = 0;
            for (Map<String, Object> item : (List<Map<String, Object>>) body.getOrDefault("items", List.of())) {
                Map<String, Object> product = product(menu, (String) item.get("productId"));
                long quantity = ((Number) item.getOrDefault("quantity", 0L)).longValue();
                if (product == null || quantity < 1) return StubServer.Reply.status(422, "unknown product or quantity");
                Double unit = unitPrice(product, (List<String>) item.getOrDefault("optionIds", List.of()),
                        (List<String>) item.getOrDefault("customizationIds", List.of()));
                if (unit == null) return StubServer.Reply.status(422, "choices do not fit " + product.get("name"));
                subtotal += unit * quantity;
                count += quantity;
                Map<String, Object> line = new LinkedHashMap<>();
                line.put("name", product.get("name"));
                line.put("quantity", quantity);
                line.put("price", cents(unit));
                lines.add(line);
            }
            if (lines.isEmpty() || count > 20) return StubServer.Reply.status(422, "an order holds 1 to 20 items");
            double discount = 0;
            Object code = body.get("discountCode");
            if (code != null) {
                Number percent = (Number) ((Map<String, Object>) seed.get("discounts")).get(code);
                if (percent == null) return StubServer.Reply.status(422, "unknown discount " + code);
                discount = cents(subtotal * percent.doubleValue() / 100);
            }
            double tax = cents((subtotal - discount) * ((Number) seed.get("taxRate")).doubleValue());
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("orderId", UUID.randomUUID().toString());
            order.put("uuid", uuid);
            order.put("poiId", body.get("poiId"));
            order.put("items", lines);
            order.put("status", "CREATED");
            order.put("subtotal", cents(subtotal));
            order.put("discount", discount);
            order.put("tax", tax);
            order.put("total", cents(subtotal - discount + tax));
            orders.put((String) order.get("orderId"), order);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("orderSuccessStatus", "SUCCESS");
            reply.put("orderId", order.get("orderId"));
            reply.put("orderTotal", order.get("total"));
            reply.put("subtotal", order.get("subtotal"));
            reply.put("discount", discount);
            reply.put("tax", tax);
            return StubServer.Reply.json(reply);
        });

        server.route("POST", "/rest/commerce/orders/{orderId}/submit", request -> submit(server, request, menus, false));
        server.route("POST", "/rest/commerce/orders/{orderId}/submit-and-checkin", request -> submit(server, request, menus, true));

        server.route("POST", "/rest/commerce/orders/{orderId}/checkin", request -> {
            Map<String, Object> order = ownOrder(server, request);
            if (order == null) return StubServer.Reply.status(404, "no such order");
            Object type = request.json().get("fulfillmentType");
            if (!"PENDING".equals(order.get("status")) || !("INSIDE_DINE_IN".equals(type) || "INSIDE_TAKE_OUT".equals(type))) {
                return StubServer.Reply.status(422, "order not pending, or unknown fulfillment type");
            }
            checkIn(order, menus);
            return StubServer.Reply.json(submitReply(order));
        });

        server.route("GET", "/rest/commerce/orders", request -> {
            String uuid = user(server, request);
            if (uuid == null) return unauthorized();
            List<Map<String, Object>> history = new ArrayList<>();
            for (Map<String, Object> order : orders.values()) {
                if (uuid.equals(order.get("uuid")) && !"CREATED".equals(order.get("status"))) history.add(history(order, menus));
            }
            history.sort((a, b) -> ((String) b.get("createdAt")).compareTo((String) a.get("createdAt")));
            return StubServer.Reply.json(history);
        });

        server.route("GET", "/rest/commerce/orders/{orderId}", request -> {
            Map<String, Object> order = ownOrder(server, request);
            return order == null ? StubServer.Reply.status(404, "no such order") : StubServer.Reply.json(history(order, menus));
        });

        server.route("GET", "/rest/commerce/user", request -> {
            String uuid = user(server, request);
            if (uuid == null) return unauthorized();
            Map<String, Object> latest = null;
            for (Map<String, Object> order : orders.values()) {
                if (uuid.equals(order.get("uuid")) && order.get("createdAt") != null
                        && (latest == null || ((String) order.get("createdAt")).compareTo((String) latest.get("createdAt")) > 0)) {
                    latest = order;
                }
            }
            if (latest == null) return StubServer.Reply.status(404, "no orders yet");
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("uuid", uuid);
            user.put("email", latest.get("customerEmail"));
            user.put("lastName", latest.get("customerName"));
            return StubServer.Reply.json(user);
        });

        server.route("GET", "/rest/store/venues/{venueId}/products", request -> {
            if (!server.checkBasic(request, "app")) return unauthorized();
            List<Map<String, Object>> products = (List<Map<String, Object>>)
                    ((Map<String, Object>) seed.get("products")).get(request.path.get("venueId"));
            if (products == null) return StubServer.Reply.status(404, "no such venue");
            List<Map<String, Object>> reply = new ArrayList<>();
            for (Map<String, Object> product : products) {
                Map<String, Object> copy = new LinkedHashMap<>(product);
                copy.put("purchaseLink", base + product.get("purchaseLink"));
                reply.add(copy);
            }
            return StubServer.Reply.json(reply);
        });

        server.route("GET", "/rest/commerce/braintree/client-token", request -> {
            String uuid = server.tokens.uuidOf(request);
            if (uuid == null) return unauthorized();
            // The client token is built from the user's id and the venue id rather than issued by
            // Braintree's gateway, so it is not a token the Braintree SDK can open a real session
            // with.
            return StubServer.Reply.json(Map.of("clientToken", "client-token-" + uuid + "-" + request.query.get("venueId")));
        });

        server.route("GET", "/rest/commerce/stripe/publishable-key", request -> {
            if (user(server, request) == null) return unauthorized();
            // The key is pk_test_ followed by the venue id, made up here rather than issued by
            // Stripe, so Stripe's servers would not accept it.
            return StubServer.Reply.json(Map.of("publishableKey", "pk_test_" + request.query.get("venueId")));
        });

        server.route("POST", "/accessopay/init", request -> {
            String auth = request.header("Authorization");
            if (auth == null || !auth.startsWith("Bearer ") || auth.length() == 7) {
                return StubServer.Reply.json(401, Map.of("errorCode", "AUTH", "errorMsg", "identity token required"));
            }
            if (!seed.get("accessoMerchantId").equals(request.query.get("merchantId"))) {
                return StubServer.Reply.json(400, Map.of("errorCode", "MERCHANT", "errorMsg", "unknown merchant"));
            }
            Map<String, Object> body = request.json();
            Number amount = (Number) body.get("amount");
            if (amount == null || amount.doubleValue() <= 0 || body.get("returnBaseUrl") == null) {
                return StubServer.Reply.json(400, Map.of("errorCode", "REQUEST", "errorMsg", "amount and return URL required"));
            }
            String page = UUID.randomUUID().toString();
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("amount", amount);
            state.put("returnBaseUrl", body.get("returnBaseUrl"));
            // Nothing in this server changes this status, so a page polled through
            // /accessopay/page/{id} stays OPEN and is never reported paid.
            state.put("status", "OPEN");
            paymentPages.put(page, state);
            return StubServer.Reply.json(Map.of("url", base + "/accessopay/page/" + page));
        });

        server.route("GET", "/accessopay/page/{pageId}", request -> {
            Map<String, Object> state = paymentPages.get(request.path.get("pageId"));
            return state == null ? StubServer.Reply.status(404, "no such payment page") : StubServer.Reply.json(state);
        });
    }

    @SuppressWarnings("unchecked")
    private StubServer.Reply submit(StubServer server, StubServer.Request request, Map<String, Object> menus, boolean checkIn) {
        Map<String, Object> order = ownOrder(server, request);
        if (order == null) return StubServer.Reply.status(404, "no such order");
        Map<String, Object> body = request.json();
        if (!"CREATED".equals(order.get("status"))) return StubServer.Reply.status(422, "order already submitted");
        if (blank(body.get("customerEmail")) || blank(body.get("customerName"))) {
            return StubServer.Reply.status(422, "e-mail and name required");
        }
        Object token = body.get("paymentToken");
        Map<String, Object> details = (Map<String, Object>) body.get("customerSpecificOrderDetails");
        boolean chargeToRoom = details != null && !blank(details.get("roomNumber"));
        if (((Number) order.get("total")).doubleValue() > 0 && !chargeToRoom && (blank(token) || "NO_TOKEN".equals(token))) {
            return StubServer.Reply.status(422, "payment required");
        }
        order.put("customerEmail", body.get("customerEmail"));
        order.put("customerName", body.get("customerName"));
        order.put("paymentToken", token);
        order.put("status", "PENDING");
        order.put("externalOrderId", String.valueOf(orderNumbers.incrementAndGet()));
        order.put("createdAt", Instant.now().toString());
        if (checkIn) checkIn(order, menus);
        return StubServer.Reply.json(submitReply(order));
    }

    @SuppressWarnings("unchecked")
    private static void checkIn(Map<String, Object> order, Map<String, Object> menus) {
        Number minutes = (Number) ((Map<String, Object>) menus.get(order.get("poiId"))).get("prepMinutes");
        order.put("status", "COMPLETED");
        order.put("readyAt", Instant.now().plus(minutes.longValue(), ChronoUnit.MINUTES).truncatedTo(ChronoUnit.SECONDS).toString());
    }

    private static Map<String, Object> submitReply(Map<String, Object> order) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("orderId", order.get("orderId"));
        reply.put("externalOrderId", order.get("externalOrderId"));
        reply.put("estimatedPrepTime", order.get("readyAt"));
        return reply;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> history(Map<String, Object> order, Map<String, Object> menus) {
        Map<String, Object> reply = new LinkedHashMap<>();
        for (String key : new String[]{"orderId", "externalOrderId", "status", "poiId", "createdAt", "total", "items"}) {
            reply.put(key, order.get(key));
        }
        Map<String, Object> menu = (Map<String, Object>) menus.get(order.get("poiId"));
        reply.put("poiName", menu == null ? null : menu.get("name"));
        return reply;
    }

    private Map<String, Object> ownOrder(StubServer server, StubServer.Request request) {
        String uuid = user(server, request);
        Map<String, Object> order = orders.get(request.path.get("orderId"));
        return uuid != null && order != null && uuid.equals(order.get("uuid")) ? order : null;
    }

    /** The user of the call's live access token, when the app's credentials are right too. */
    private static String user(StubServer server, StubServer.Request request) {
        return server.checkBasic(request, "app") ? server.tokens.uuidOf(request) : null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> product(Map<String, Object> menu, String productId) {
        for (Map<String, Object> category : (List<Map<String, Object>>) menu.get("categories")) {
            for (Map<String, Object> product : (List<Map<String, Object>>) category.get("products")) {
                if (product.get("id").equals(productId)) return product;
            }
        }
        return null;
    }

    /**
     * Price of one with the choices, or null when they don't fit: one option of each required
     * modifier, extras of the product only and no more than a section's maximum.
     */
    @SuppressWarnings("unchecked")
    private static Double unitPrice(Map<String, Object> product, List<String> optionIds, List<String> extraIds) {
        double price = ((Number) product.get("price")).doubleValue();
        Set<String> used = new HashSet<>();
        for (Map<String, Object> modifier : (List<Map<String, Object>>) product.getOrDefault("requiredModifiers", List.of())) {
            int chosen = 0;
            for (Map<String, Object> option : (List<Map<String, Object>>) modifier.get("options")) {
                if (optionIds.contains(option.get("id"))) {
                    chosen++;
                    price += ((Number) option.get("price")).doubleValue();
                    used.add((String) option.get("id"));
                }
            }
            if (chosen != 1) return null;
        }
        for (Map<String, Object> section : (List<Map<String, Object>>) product.getOrDefault("customizations", List.of())) {
            int chosen = 0;
            for (Map<String, Object> option : (List<Map<String, Object>>) section.get("options")) {
                if (extraIds.contains(option.get("id"))) {
                    chosen++;
                    price += ((Number) option.get("price")).doubleValue();
                    used.add((String) option.get("id"));
                }
            }
            long max = ((Number) section.getOrDefault("maxOptions", 0L)).longValue();
            if (max > 0 && chosen > max) return null;
        }
        if (used.size() != optionIds.size() + extraIds.size()) return null;
        return price;
    }

    private static double cents(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static boolean blank(Object value) {
        return value == null || value.toString().trim().isEmpty();
    }

    private static StubServer.Reply unauthorized() {
        return StubServer.Reply.status(401, "app credentials and a live access token required");
    }
}
