package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in backend, the app shell's endpoints (Basic "app" credentials):
 * GET /rest/venues/{venueId}/conditions?units=metric|imperial: a ski resort's mountain conditions
 * (data/shell.json "conditions"), temperatures and snow converted to Fahrenheit and inches for
 * "imperial"; each lift and trail with its state.
 * GET /rest/venues/{venueId}/preferences/questions?entitlements=true|false: the venue's ("brand" for
 * the brand-wide) preferences questions; the pass holders' ones only with entitlements=true.
 * GET /rest/preferences/answers and PUT /rest/preferences/answers {"venueId", "answers": {questionId:
 * [answerId]}} (the user's token in X-token): the user's answers, kept per user; a PUT replaces the
 * answers of the questions it names and refuses an answer the question doesn't offer (400).
 */
final class ShellEndpoints implements StubServer.Endpoints {

    /** Answers by user uuid, then question id. */
    private final Map<String, Map<String, List<Object>>> answers = new ConcurrentHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public void register(StubServer server) {
        server.route("GET", "/rest/venues/{venueId}/conditions", request -> {
            if (!server.checkBasic(request, "app")) return StubServer.Reply.status(401, "bad client credentials");
            Map<String, Object> seed = (Map<String, Object>) ((Map<String, Object>) seed(server).get("conditions"))
                    .get(request.path.get("venueId"));
            if (seed == null) return StubServer.Reply.status(404, "no conditions for this venue");
            Map<String, Object> conditions = new LinkedHashMap<>(seed);
            if ("imperial".equals(request.query.get("units"))) {
                conditions.put("currentTemperature", fahrenheit(seed.get("currentTemperature")));
                Map<String, Object> range = (Map<String, Object>) seed.get("temperature");
                Map<String, Object> imperialRange = new LinkedHashMap<>();
                imperialRange.put("min", fahrenheit(range.get("min")));
                imperialRange.put("max", fahrenheit(range.get("max")));
                conditions.put("temperature", imperialRange);
                conditions.put("baseDepth", inches(seed.get("baseDepth")));
                conditions.put("newSnow24h", inches(seed.get("newSnow24h")));
            }
            return StubServer.Reply.json(conditions);
        });
        server.route("GET", "/rest/venues/{venueId}/preferences/questions", request -> {
            if (!server.checkBasic(request, "app")) return StubServer.Reply.status(401, "bad client credentials");
            boolean entitlements = "true".equals(request.query.get("entitlements"));
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> question : questions(server, request.path.get("venueId"))) {
                if (Boolean.TRUE.equals(question.get("entitlementsOnly")) && !entitlements) continue;
                Map<String, Object> answer = new LinkedHashMap<>(question);
                answer.remove("entitlementsOnly");
                result.add(answer);
            }
            return StubServer.Reply.json(result);
        });
        server.route("GET", "/rest/preferences/answers", request -> {
            if (!server.checkBasic(request, "app")) return StubServer.Reply.status(401, "bad client credentials");
            String uuid = server.tokens.uuidOf(request);
            if (uuid == null) return StubServer.Reply.status(401, "no valid token");
            return StubServer.Reply.json(answersOf(uuid));
        });
        server.route("PUT", "/rest/preferences/answers", request -> {
            if (!server.checkBasic(request, "app")) return StubServer.Reply.status(401, "bad client credentials");
            String uuid = server.tokens.uuidOf(request);
            if (uuid == null) return StubServer.Reply.status(401, "no valid token");
            Map<String, Object> body = request.json();
            List<Map<String, Object>> questions = questions(server, String.valueOf(body.get("venueId")));
            Map<String, Object> given = (Map<String, Object>) body.getOrDefault("answers", new LinkedHashMap<>());
            for (Map.Entry<String, Object> entry : given.entrySet()) {
                Map<String, Object> question = null;
                for (Map<String, Object> q : questions) if (entry.getKey().equals(q.get("id"))) question = q;
                if (question == null) return StubServer.Reply.status(400, "no question " + entry.getKey());
                List<String> offered = new ArrayList<>();
                for (Map<String, Object> a : (List<Map<String, Object>>) question.get("answers")) offered.add((String) a.get("id"));
                List<Object> chosen = (List<Object>) entry.getValue();
                if (!offered.containsAll(chosen)) return StubServer.Reply.status(400, "no such answer");
                if (!Boolean.TRUE.equals(question.get("multiSelect")) && chosen.size() > 1) {
                    return StubServer.Reply.status(400, "one answer only");
                }
            }
            Map<String, List<Object>> kept = answers.computeIfAbsent(uuid, u -> new ConcurrentHashMap<>());
            for (Map.Entry<String, Object> entry : given.entrySet()) kept.put(entry.getKey(), (List<Object>) entry.getValue());
            return StubServer.Reply.json(answersOf(uuid));
        });
    }

    private Map<String, Object> answersOf(String uuid) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("answers", new LinkedHashMap<>(answers.getOrDefault(uuid, Map.of())));
        return reply;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> seed(StubServer server) {
        return (Map<String, Object>) server.seed("shell");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> questions(StubServer server, String venueId) {
        Object venueQuestions = ((Map<String, Object>) seed(server).get("questions")).get(venueId);
        return venueQuestions == null ? List.of() : (List<Map<String, Object>>) venueQuestions;
    }

    private static double fahrenheit(Object celsius) {
        return Math.round((((Number) celsius).doubleValue() * 9 / 5 + 32) * 10) / 10.0;
    }

    private static double inches(Object centimetres) {
        return Math.round(((Number) centimetres).doubleValue() / 2.54 * 10) / 10.0;
    }
}
