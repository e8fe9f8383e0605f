package stubserver;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in backend: the access and refresh tokens the token service issued, each for one user
 * uuid. An access token lives stubserver.tokenTtlSeconds (default 3600) seconds.
 */
public final class Tokens {
    private static final class Access {
        final String uuid;
        final long expiresAt;

        Access(String uuid, long expiresAt) {
            this.uuid = uuid;
            this.expiresAt = expiresAt;
        }
    }

    private final Map<String, Access> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

    /** New access and refresh token for uuid: {accessToken, refreshToken, uuid}. */
    public Map<String, Object> issue(String uuid) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        long ttl = Long.getLong("stubserver.tokenTtlSeconds", 3600L) * 1000;
        accessTokens.put(access, new Access(uuid, System.currentTimeMillis() + ttl));
        refreshTokens.put(refresh, uuid);
        return Map.of("accessToken", access, "refreshToken", refresh, "uuid", uuid);
    }

    /** The uuid the refresh token was issued for, or null. */
    public String refresh(String refreshToken) {
        return refreshToken == null ? null : refreshTokens.get(refreshToken);
    }

    /** The uuid of the live access token in X-token ("Bearer <token>"), or null. */
    public String uuidOf(StubServer.Request request) {
        String header = request.header("X-token");
        if (header == null || !header.startsWith("Bearer ")) return null;
        Access access = accessTokens.get(header.substring(7));
        if (access == null || access.expiresAt < System.currentTimeMillis()) return null;
        return access.uuid;
    }

    /** The uuid of a live access token given as such (the queueing logOn's Jwt), or null. */
    public String uuidOfAccessToken(String accessToken) {
        Access access = accessToken == null ? null : accessTokens.get(accessToken);
        return access == null || access.expiresAt < System.currentTimeMillis() ? null : access.uuid;
    }

    /** Ends the access token now, as its lifetime would. */
    public void expire(String accessToken) {
        accessTokens.computeIfPresent(accessToken, (token, access) -> new Access(access.uuid, 0));
    }
}
