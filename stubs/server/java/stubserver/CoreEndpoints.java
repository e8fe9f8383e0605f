package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in backend, core's endpoints:
 * POST /auth/token (Basic credentials of client "token"): body {credentialType, credential};
 * ANONYMOUS issues tokens for a new uuid, REFRESH_TOKEN new tokens for the refresh token's uuid,
 * and a grant a module added to server.grants (CREDENTIAL: UserEndpoints) tokens for the uuid it names.
 * GET /rest/venues/{venueId}/poi-menus?commerceEnabled= (Basic "app" and a live X-token): the
 * venue's POI menus from data/poi_menus.json; without commerce, the menus marked commerceOnly are left out.
 */
final class CoreEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer server) {
        server.route("POST", "/auth/token", request -> {
            if (!server.checkBasic(request, "token")) return StubServer.Reply.status(401, "bad client credentials");
            Map<String, Object> body = request.json();
            Object grant = body.get("credentialType");
            if ("ANONYMOUS".equals(grant)) {
                return StubServer.Reply.json(server.tokens.issue(UUID.randomUUID().toString()));
            }
            if ("REFRESH_TOKEN".equals(grant)) {
                String uuid = server.tokens.refresh((String) body.get("credential"));
                if (uuid == null) return StubServer.Reply.status(401, "unknown refresh token");
                return StubServer.Reply.json(server.tokens.issue(uuid));
            }
            java.util.function.Function<String, String> moduleGrant = server.grants.get(String.valueOf(grant));
            if (moduleGrant != null) {
                String uuid = moduleGrant.apply((String) body.get("credential"));
                if (uuid == null) return StubServer.Reply.status(401, "invalid credential");
                return StubServer.Reply.json(server.tokens.issue(uuid));
            }
            return StubServer.Reply.status(400, "unsupported grant " + grant);
        });

        server.route("GET", "/rest/venues/{venueId}/poi-menus", request -> {
            if (!server.checkBasic(request, "app")) return StubServer.Reply.status(401, "bad client credentials");
            if (server.tokens.uuidOf(request) == null) return StubServer.Reply.status(401, "no live access token");
            @SuppressWarnings("unchecked")
            Map<String, Object> venues = (Map<String, Object>) server.seed("poi_menus");
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> menus = (List<Map<String, Object>>) venues.get(request.path.get("venueId"));
            if (menus == null) return StubServer.Reply.status(404, "no such venue");
            boolean commerce = Boolean.parseBoolean(request.query.getOrDefault("commerceEnabled", "true"));
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> menu : menus) {
                if (commerce || !Boolean.TRUE.equals(menu.get("commerceOnly"))) result.add(menu);
            }
            return StubServer.Reply.json(result);
        });
    }
}
