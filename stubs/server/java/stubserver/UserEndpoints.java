package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in backend, the identity server of the user module (DefaultsModuleConfig.identityBaseUrl,
 * /identity/), with accounts, passwords and the codes it e-mails kept in memory. Every call needs a
 * live X-token; the account calls one of that account.
 * POST sign-in {email, password}: {credential}, which the token service's CREDENTIAL grant takes
 * once; 400 for a wrong pair, 403 for a temporary password (it has to be replaced first).
 * POST accounts {email, password, firstName, lastName, birthday?, phone?, emailOptIn}: the new
 * account's tokens {uuid, accessToken, refreshToken}; 409 when the e-mail is taken.
 * GET/PUT accounts/{uuid}: the profile (PUT changes names, birthday, phone, opt-in).
 * POST accounts/{uuid}/password {currentPassword, newPassword}.
 * POST accounts/{uuid}/verification: e-mails a code; .../verification/confirm {code} marks the
 * e-mail verified.
 * POST password/forgot {email, fullRecovery}: e-mails a code ("true") or a temporary password;
 * password/forgot/confirm {email, code, newPassword}; password/reset {email, temporaryPassword,
 * newPassword}.
 * The e-mails are printed and kept: GET mailbox/{email} lists those sent to the address.
 * A password has 8 or more characters with a letter and a digit.
 */
final class UserEndpoints implements StubServer.Endpoints {
    private static final class Account {
        final String uuid = UUID.randomUUID().toString();
        String email;
        String password;
        String temporaryPassword;
        String firstName;
        String lastName;
        String birthday;
        String phone;
        boolean emailOptIn;
        boolean emailVerified;

        Map<String, Object> profile() {
            Map<String, Object> profile = new LinkedHashMap<>();
            profile.put("uuid", uuid);
            profile.put("email", email);
            profile.put("firstName", firstName);
            profile.put("lastName", lastName);
            profile.put("birthday", birthday);
            profile.put("phone", phone);
            profile.put("emailOptIn", emailOptIn);
            profile.put("emailVerified", emailVerified);
            return profile;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> accountsByEmail = new ConcurrentHashMap<>();
    private final Map<String, String> signInCredentials = new ConcurrentHashMap<>();
    private final Map<String, String> verificationCodes = new ConcurrentHashMap<>();
    private final Map<String, String> resetCodes = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> mailboxes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(StubServer server) {
        server.grants.put("CREDENTIAL", credential -> credential == null ? null : signInCredentials.remove(credential));

        route(server, "POST", "sign-in", request -> {
            Map<String, Object> body = request.json();
            Account account = accountsByEmail.get(key(body.get("email")));
            Object password = body.get("password");
            if (account != null && account.temporaryPassword != null && account.temporaryPassword.equals(password)) {
                return StubServer.Reply.status(403, "You signed in with a temporary password: choose a new password.");
            }
            if (account == null || account.password == null || !account.password.equals(password)) {
                return error(400, "Sign in failed", "The e-mail or password is incorrect.");
            }
            String credential = UUID.randomUUID().toString();
            signInCredentials.put(credential, account.uuid);
            return StubServer.Reply.json(Map.of("credential", credential));
        });

        route(server, "POST", "accounts", request -> {
            Map<String, Object> body = request.json();
            String email = (String) body.get("email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error(400, "Sign up failed", "The e-mail address is not valid.");
            if (isBlank(body.get("firstName")) || isBlank(body.get("lastName"))) return error(400, "Sign up failed", "A name is missing.");
            if (!validPassword(body.get("password"))) return error(400, "Sign up failed", "The password is too weak.");
            Account account = new Account();
            account.email = email;
            account.password = (String) body.get("password");
            applyProfile(account, body);
            if (accountsByEmail.putIfAbsent(key(email), account) != null) {
                return error(409, "Sign up failed", "An account with this e-mail already exists.");
            }
            accounts.put(account.uuid, account);
            return StubServer.Reply.json(server.tokens.issue(account.uuid));
        });

        accountRoute(server, "GET", "accounts/{uuid}", (request, account) -> StubServer.Reply.json(account.profile()));

        accountRoute(server, "PUT", "accounts/{uuid}", (request, account) -> {
            Map<String, Object> body = request.json();
            if (isBlank(body.get("firstName")) || isBlank(body.get("lastName"))) return error(400, "Not saved", "A name is missing.");
            Object birthday = body.get("birthday");
            if (birthday != null && !String.valueOf(birthday).matches("(0[1-9]|1[0-2])/(0[1-9]|[12][0-9]|3[01])")) {
                return error(400, "Not saved", "The birthday is not valid.");
            }
            applyProfile(account, body);
            return StubServer.Reply.json(account.profile());
        });

        accountRoute(server, "POST", "accounts/{uuid}/password", (request, account) -> {
            Map<String, Object> body = request.json();
            if (account.password == null || !account.password.equals(body.get("currentPassword"))) {
                return error(400, "Password not changed", "The current password is incorrect.");
            }
            if (!validPassword(body.get("newPassword"))) return error(400, "Password not changed", "The new password is too weak.");
            account.password = (String) body.get("newPassword");
            return StubServer.Reply.json(Map.of());
        });

        accountRoute(server, "POST", "accounts/{uuid}/verification", (request, account) -> {
            String code = code();
            verificationCodes.put(account.uuid, code);
            mail(account.email, "Verify your e-mail", "Your verification code is " + code + ".", code);
            return StubServer.Reply.json(Map.of());
        });

        accountRoute(server, "POST", "accounts/{uuid}/verification/confirm", (request, account) -> {
            String code = verificationCodes.get(account.uuid);
            if (code == null || !code.equals(request.json().get("code"))) return error(400, "Not verified", "The code is not valid.");
            verificationCodes.remove(account.uuid);
            account.emailVerified = true;
            return StubServer.Reply.json(Map.of());
        });

        route(server, "POST", "password/forgot", request -> {
            Map<String, Object> body = request.json();
            Account account = accountsByEmail.get(key(body.get("email")));
            if (account == null) return error(404, "Forgot password", "There is no account with this e-mail.");
            if ("true".equals(String.valueOf(body.get("fullRecovery")))) {
                String code = code();
                resetCodes.put(key(account.email), code);
                mail(account.email, "Reset your password", "Your code to set a new password is " + code + ".", code);
            } else {
                account.temporaryPassword = "Tmp-" + code();
                mail(account.email, "Your temporary password", "Sign in with " + account.temporaryPassword
                        + " and choose a new password.", account.temporaryPassword);
            }
            return StubServer.Reply.json(Map.of());
        });

        route(server, "POST", "password/forgot/confirm", request -> {
            Map<String, Object> body = request.json();
            Account account = accountsByEmail.get(key(body.get("email")));
            String code = account == null ? null : resetCodes.get(key(account.email));
            if (code == null || !code.equals(body.get("code"))) return error(400, "Password not reset", "The code is not valid.");
            if (!validPassword(body.get("newPassword"))) return error(400, "Password not reset", "The new password is too weak.");
            resetCodes.remove(key(account.email));
            account.password = (String) body.get("newPassword");
            account.temporaryPassword = null;
            return StubServer.Reply.json(Map.of());
        });

        route(server, "POST", "password/reset", request -> {
            Map<String, Object> body = request.json();
            Account account = accountsByEmail.get(key(body.get("email")));
            if (account == null || account.temporaryPassword == null || !account.temporaryPassword.equals(body.get("temporaryPassword"))) {
                return error(400, "Password not reset", "The temporary password is not valid.");
            }
            if (!validPassword(body.get("newPassword"))) return error(400, "Password not reset", "The new password is too weak.");
            account.password = (String) body.get("newPassword");
            account.temporaryPassword = null;
            return StubServer.Reply.json(Map.of());
        });

        server.route("GET", "/identity/mailbox/{email}", request ->
                StubServer.Reply.json(mailboxes.getOrDefault(key(request.path.get("email")), List.of())));
    }

    private interface AccountHandler {
        StubServer.Reply handle(StubServer.Request request, Account account) throws Exception;
    }

    /** A call with a live access token. */
    private void route(StubServer server, String method, String path, StubServer.Handler handler) {
        server.route(method, "/identity/" + path, request -> {
            if (server.tokens.uuidOf(request) == null) return StubServer.Reply.status(401, "no live access token");
            return handler.handle(request);
        });
    }

    /** A call on the account of the access token. */
    private void accountRoute(StubServer server, String method, String path, AccountHandler handler) {
        route(server, method, path, request -> {
            Account account = accounts.get(request.path.get("uuid"));
            if (account == null) return StubServer.Reply.status(404, "no such account");
            if (!account.uuid.equals(server.tokens.uuidOf(request))) return StubServer.Reply.status(403, "not this account's token");
            return handler.handle(request, account);
        });
    }

    private static void applyProfile(Account account, Map<String, Object> body) {
        account.firstName = ((String) body.get("firstName")).trim();
        account.lastName = ((String) body.get("lastName")).trim();
        account.birthday = (String) body.get("birthday");
        account.phone = (String) body.get("phone");
        account.emailOptIn = Boolean.TRUE.equals(body.get("emailOptIn"));
    }

    private void mail(String to, String subject, String text, String code) {
        Map<String, Object> mail = new LinkedHashMap<>();
        mail.put("subject", subject);
        mail.put("text", text);
        mail.put("code", code);
        mailboxes.computeIfAbsent(key(to), k -> new ArrayList<>()).add(mail);
        System.out.println("[stub mail] to " + to + ": " + subject + ": " + text);
    }

    private String code() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    private static boolean validPassword(Object password) {
        return password instanceof String && ((String) password).length() >= 8
                && ((String) password).matches(".*[A-Za-z].*") && ((String) password).matches(".*[0-9].*");
    }

    private static boolean isBlank(Object value) {
        return !(value instanceof String) || ((String) value).trim().isEmpty();
    }

    private static String key(Object email) {
        return email == null ? "" : String.valueOf(email).trim().toLowerCase();
    }

    private static StubServer.Reply error(int code, String title, String message) {
        return StubServer.Reply.json(code, Map.of("title", title, "message", message));
    }
}
