/*
 * Serves the gift-card API over StubServer from one in-memory state seeded from JSON, and answers
 * each keyed route while holding this object's lock, so handlers run one at a time and do not
 * interleave with the synchronized helpers. A successful login, code login, refresh, reset or
 * claim goes through startSession. That method issues a random UUID token and builds the reply
 * from the user's cards and the policies of their programs, and termsConfirmed is true only when
 * every one of those policies is accepted. Verification codes are six random digits kept under
 * "purpose:username" until they are used or replaced. Login locks a known user after five wrong
 * passwords until a reset. Card art skips the key check and returns a solid-colour 320x202 PNG
 * whose ETag allows a 304.
 */
package com.evvemex.stub;

import com.evvemex.stub.StubServer.Call;
import com.evvemex.stub.StubServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stands in for the gift-card backend (the SDK's GiftCardApi), from gift-card-seed.json. Requests must carry the
 * X-Subscription-Key header and, where a user is needed, {@code Authorization: Bearer <token>} from a login.
 * Verification codes go out through {@link StubServer#sendSms} to the user's phone. Card art is served at
 * {@code /art/<companyId>-<mdesConfigId>.png}, the config's cardArtBaseUrl.
 */
public final class GiftCardBackend {
    static final String SUBSCRIPTION_KEY_HEADER = "X-Subscription-Key";
    private static final int MAX_FAILED_LOGINS = 5;
    private static final String[] REGISTRATION_KEYS =
        {"firstName", "lastName", "email", "address1", "address2", "suburb", "postcode", "countryCode", "stateCode"};

    static final class User {
        String username;
        String password;
        String phone;
        String email;
        boolean dualAuth;
        List<String> cards = new ArrayList<>();
        /** Ids ({@link Policy#id()}) of the policies this user accepted. */
        List<String> acceptedPolicies = new ArrayList<>();
        transient int failedLogins;
    }

    public static final class Card {
        public String eaid;
        public String companyId;
        public String mdesConfigId;
        public String processor;
        public int programId;
        String activationCode;
        String pan;
        String securityCode;
        String colour;
        boolean registrationRequired;
        /** The cardholder details sent with a plastic-card claim, or null. */
        public JsonObject registration;
        /** The phone number of the 3DS enrolment, or null when not enrolled. */
        public String threeDsPhone;
    }

    static final class Program {
        int programId;
        String name;
        String cardTextFontColour;
        JsonArray supportLinks;
    }

    static final class Policy {
        String type;
        int programId;
        String companyId;
        String uri;

        String id() {
            return programId + "/" + type;
        }
    }

    static final class Seed {
        List<User> users;
        List<Program> programs;
        List<Card> cards;
        List<Policy> policies;
        JsonObject config;
    }

    private final StubServer server;
    private final Seed state = StubServer.seed("gift-card-seed.json", Seed.class);
    /** Token to username. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Expired token to username: refused by every API but the token refresh. */
    private final Map<String, String> expired = new ConcurrentHashMap<>();
    /** "purpose:username" to the code last sent for it. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    GiftCardBackend(StubServer server) {
        this.server = server;
        route("GET", "/v2/config", this::config);
        route("GET", "/v2/programs/support/([^/]+)", this::supportLinks);
        route("GET", "/v2/programs/(\\d+)", this::programDetails);
        route("GET", "/v2/programs/user/([^/]+)/policies", this::policies);
        route("PATCH", "/v2/programs/user/([^/]+)/accept", this::acceptPolicies);
        route("POST", "/v2/login", this::login);
        route("POST", "/v2/login/code", this::loginWithCode);
        route("POST", "/v2/token", this::refresh);
        route("POST", "/v2/account/claim", this::claim);
        route("POST", "/v2/account/claim/code", this::claimWithCode);
        route("POST", "/v2/account/claim/physicalcard", this::claimPlastic);
        route("POST", "/v2/account/reset", this::resetPassword);
        route("POST", "/v2/3ds/cards/([^/]+)/enrollment", call -> enrol(call, false));
        route("PUT", "/v2/3ds/cards/([^/]+)/enrollment", call -> enrol(call, true));
        server.route("GET", "/art/([^/]+)\\.png", this::art);
    }

    /** Lets every access token issued so far time out, as a long idle session does. */
    public void expireTokens() {
        expired.putAll(tokens);
        tokens.clear();
    }

    /** Ends every session, as a password change elsewhere does: even the token refresh is refused. */
    public void revokeTokens() {
        expired.clear();
        tokens.clear();
    }

    /** The username that the token was issued to by a login, or null. */
    public String userForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The live config, which tests may change before the app reads it. */
    public synchronized JsonObject config() {
        return state.config;
    }

    /** The eaids of the user's cards, in the order they were added. */
    public synchronized List<String> cardsOf(String username) {
        User user = user(username);
        return user == null ? List.of() : List.copyOf(user.cards);
    }

    public synchronized Card card(String eaid) {
        for (Card card : state.cards) {
            if (card.eaid.equals(eaid)) return card;
        }
        return null;
    }

    private void route(String method, String path, StubServer.Handler handler) {
        server.route(method, path, call -> {
            if (empty(call.header(SUBSCRIPTION_KEY_HEADER))) {
                return Reply.error(401, "SUBSCRIPTION_KEY_MISSING", "No subscription key");
            }
            synchronized (this) {
                return handler.handle(call);
            }
        });
    }

    private Reply config(Call call) {
        JsonObject config = state.config.deepCopy();
        String artUrl = config.get("cardArtBaseUrl").getAsString();
        config.addProperty("cardArtBaseUrl", artUrl.startsWith("/") ? server.url() + artUrl : artUrl);
        return Reply.ok(config);
    }

    private Reply supportLinks(Call call) {
        Card card = card(call.group(1));
        if (card == null) return cardNotFound();
        JsonObject reply = new JsonObject();
        reply.add("supportLinks", program(card.programId).supportLinks);
        return Reply.ok(reply);
    }

    private Reply programDetails(Call call) {
        Program program = program(Integer.parseInt(call.group(1)));
        if (program == null) return Reply.error(404, "PROGRAM_NOT_FOUND", "No such program");
        JsonObject reply = new JsonObject();
        reply.addProperty("programId", program.programId);
        reply.addProperty("name", program.name);
        reply.addProperty("cardTextFontColour", program.cardTextFontColour);
        return Reply.ok(reply);
    }

    private Reply policies(Call call) {
        User user = caller(call);
        if (user == null) return unauthorised();
        if (!user.username.equals(call.group(1))) return forbidden();
        List<Integer> programs = programsOf(user);
        String eaid = call.query.get("eaid");
        if (!empty(eaid)) {
            Card card = card(eaid);
            if (card == null || !user.cards.contains(eaid)) return cardNotFound();
            programs = List.of(card.programId);
        }
        return Reply.ok(addPolicies(new JsonObject(), user, programs));
    }

    private Reply acceptPolicies(Call call) {
        User user = caller(call);
        if (user == null) return unauthorised();
        if (!user.username.equals(call.group(1))) return forbidden();
        JsonObject body = call.json();
        String type = string(body, "type");
        if (type == null || !body.has("programs")) return Reply.error(400, "INVALID_REQUEST", "type and programs are required");
        List<Integer> held = programsOf(user);
        for (JsonElement program : body.getAsJsonArray("programs")) {
            int programId = program.getAsInt();
            if (!held.contains(programId)) return Reply.error(400, "INVALID_PROGRAM", "No card of program " + programId);
            for (Policy policy : state.policies) {
                boolean matches = policy.programId == programId && (type.equals("all") || type.equals(policy.type));
                if (matches && !user.acceptedPolicies.contains(policy.id())) user.acceptedPolicies.add(policy.id());
            }
        }
        return Reply.ok(new JsonObject());
    }

    private Reply login(Call call) {
        JsonObject body = call.json();
        User user = user(string(body, "username"));
        if (user != null && user.failedLogins >= MAX_FAILED_LOGINS) {
            return Reply.error(429, "TOO_MANY_ATTEMPTS", "Too many failed logins");
        }
        if (user == null || !user.password.equals(string(body, "password"))) {
            if (user != null) user.failedLogins++;
            return Reply.error(400, "INVALID_CREDENTIALS", "The username or password is incorrect");
        }
        user.failedLogins = 0;
        JsonObject reply = new JsonObject();
        if (user.dualAuth) {
            sendCode("login", user);
            reply.addProperty("dualAuthRequired", true);
            reply.add("cards", new JsonArray());
            return Reply.ok(reply);
        }
        return Reply.ok(startSession(reply, user));
    }

    private Reply loginWithCode(Call call) {
        JsonObject body = call.json();
        User user = user(string(body, "username"));
        if (user == null || !codeMatches("login", user, string(body, "code"))) return invalidCode();
        codes.remove("login:" + user.username);
        return Reply.ok(startSession(new JsonObject(), user));
    }

    private Reply refresh(Call call) {
        User user = caller(call);
        if (user == null && call.bearer() != null) user = user(expired.remove(call.bearer()));
        if (user == null) return unauthorised();
        tokens.remove(call.bearer());
        return Reply.ok(startSession(new JsonObject(), user));
    }

    private Reply claim(Call call) {
        JsonObject body = call.json();
        Card card = claimable(string(body, "activationCode"));
        if (card == null) return Reply.error(400, "INVALID_ACTIVATION_CODE", "The activation code is not valid");
        return claim(string(body, "phoneNumber"), string(body, "password"), card, false, false);
    }

    private Reply claimWithCode(Call call) {
        JsonObject body = call.json();
        Card card = claimable(string(body, "activationCode"));
        if (card == null) return Reply.error(400, "INVALID_ACTIVATION_CODE", "The activation code is not valid");
        User user = user(string(body, "phoneNumber"));
        if (user == null || !codeMatches("claim", user, string(body, "code"))) return invalidCode();
        return claim(user.username, string(body, "password"), card, true, false);
    }

    private Reply claimPlastic(Call call) {
        JsonObject body = call.json();
        Card card = null;
        for (Card c : state.cards) {
            if (c.pan != null && c.pan.equals(string(body, "searchParam")) && c.securityCode.equals(string(body, "securityCode"))
                && c.processor.equals(string(body, "processor")) && owner(c) == null) card = c;
        }
        if (card == null) return Reply.error(400, "INVALID_CARD", "The card number or security code is not valid");
        boolean infoRequired = card.registrationRequired && empty(string(body, "firstName"));
        Reply reply = claim(string(body, "phoneNumber"), string(body, "password"), card, false, infoRequired);
        if (owner(card) != null && !empty(string(body, "firstName"))) {
            card.registration = new JsonObject();
            for (String key : REGISTRATION_KEYS) card.registration.add(key, body.get(key));
        }
        return reply;
    }

    /**
     * Adds the card to the user, creating the user when new, once the password and everything else asked for is
     * there; until then the reply names what is missing. A user with dual auth first gets a code.
     */
    private Reply claim(String username, String password, Card card, boolean verified, boolean infoRequired) {
        if (empty(username)) return Reply.error(400, "INVALID_REQUEST", "phoneNumber is required");
        User user = user(username);
        if (user != null && !empty(password) && !user.password.equals(password)) {
            return Reply.error(401, "INVALID_CREDENTIALS", "The password is incorrect");
        }
        JsonObject reply = new JsonObject();
        if (empty(password) || infoRequired) {
            reply.addProperty("passwordRequired", empty(password));
            reply.addProperty("additionalInformationRequired", infoRequired);
            return Reply.ok(reply);
        }
        if (user == null) {
            user = new User();
            user.username = username;
            user.phone = username;
            user.password = password;
            state.users.add(user);
        } else if (user.dualAuth && !verified) {
            sendCode("claim", user);
            reply.addProperty("dualAuthRequired", true);
            reply.add("cards", new JsonArray());
            return Reply.ok(reply);
        }
        codes.remove("claim:" + user.username);
        user.cards.add(card.eaid);
        reply.addProperty("currentId", card.eaid);
        return Reply.ok(startSession(reply, user));
    }

    private Reply resetPassword(Call call) {
        JsonObject body = call.json();
        User user = user(string(body, "phoneNumber"));
        if (user == null) return Reply.error(404, "USER_NOT_FOUND", "No such user");
        JsonObject reply = new JsonObject();
        String code = string(body, "verificationCode");
        if (empty(code)) {
            sendCode("reset", user);
            reply.addProperty("codeRequired", true);
            return Reply.ok(reply);
        }
        if (!codeMatches("reset", user, code)) return invalidCode();
        String password = string(body, "password");
        if (empty(password) && !state.config.get("isPasswordless").getAsBoolean()) {
            reply.addProperty("passwordRequired", true);
            return Reply.ok(reply);
        }
        codes.remove("reset:" + user.username);
        if (!empty(password)) user.password = password;
        user.failedLogins = 0;
        return Reply.ok(startSession(reply, user));
    }

    private Reply enrol(Call call, boolean update) {
        User user = caller(call);
        if (user == null) return unauthorised();
        Card card = card(call.group(1));
        if (card == null || !user.cards.contains(card.eaid)) return cardNotFound();
        String phone = string(call.json(), "phoneNumber");
        if (phone == null || !phone.matches("\\+\\d{8,15}")) {
            return Reply.error(400, "INVALID_PHONE", "A mobile number with its country code is required");
        }
        if (update && card.threeDsPhone == null) return Reply.error(404, "NOT_ENROLLED", "The card is not enrolled");
        if (!update && card.threeDsPhone != null) return Reply.error(409, "ALREADY_ENROLLED", "The card is already enrolled");
        card.threeDsPhone = phone;
        return Reply.ok(new JsonObject());
    }

    private Reply art(Call call) throws IOException {
        Card card = null;
        for (Card c : state.cards) {
            if ((c.companyId + "-" + c.mdesConfigId).equals(call.group(1))) card = c;
        }
        if (card == null) return Reply.error(404, "404", "No card art");
        byte[] png = solidPng(Integer.parseInt(card.colour.substring(1), 16));
        String etag = "\"" + Integer.toHexString(Arrays.hashCode(png)) + "\"";
        if (etag.equals(call.header("If-None-Match"))) return new Reply(304, null, new byte[0]).header("ETag", etag);
        return new Reply(200, "image/png", png).header("ETag", etag);
    }

    private static byte[] solidPng(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(320, 202, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Issues a token to the user and fills in the login reply: token, cards, offers and policies. */
    private JsonObject startSession(JsonObject reply, User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.username);
        reply.addProperty("accessToken", token);
        JsonArray cards = new JsonArray();
        for (String eaid : user.cards) {
            Card card = card(eaid);
            JsonObject json = new JsonObject();
            json.addProperty("externalAccountId", card.eaid);
            json.addProperty("companyId", card.companyId);
            json.addProperty("mdesConfigId", card.mdesConfigId);
            json.addProperty("processor", card.processor);
            json.addProperty("programId", card.programId);
            cards.add(json);
        }
        reply.add("cards", cards);
        reply.add("offers", new JsonArray());
        addPolicies(reply, user, programsOf(user));
        boolean confirmed = true;
        for (Policy policy : state.policies) {
            if (programsOf(user).contains(policy.programId) && !user.acceptedPolicies.contains(policy.id())) confirmed = false;
        }
        reply.addProperty("termsConfirmed", confirmed);
        return reply;
    }

    private JsonObject addPolicies(JsonObject reply, User user, List<Integer> programs) {
        JsonArray agreements = new JsonArray();
        JsonArray privacy = new JsonArray();
        JsonArray terms = new JsonArray();
        for (Policy policy : state.policies) {
            if (!programs.contains(policy.programId)) continue;
            JsonObject json = new JsonObject();
            json.addProperty("uri", policy.uri);
            json.addProperty("accepted", user.acceptedPolicies.contains(policy.id()));
            json.addProperty("companyId", policy.companyId);
            json.addProperty("programId", policy.programId);
            (policy.type.equals("agreement") ? agreements : policy.type.equals("privacy") ? privacy : terms).add(json);
        }
        reply.add("programCardholderAgreements", agreements);
        reply.add("programPrivacyPolicies", privacy);
        reply.add("programTermsAndConditions", terms);
        return reply;
    }

    private void sendCode(String purpose, User user) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(purpose + ":" + user.username, code);
        server.sendSms(user.phone, "Your verification code: " + code + "\n");
    }

    private boolean codeMatches(String purpose, User user, String code) {
        return code != null && code.equals(codes.get(purpose + ":" + user.username));
    }

    /** The card with this activation code when nobody holds it yet. */
    private Card claimable(String activationCode) {
        for (Card card : state.cards) {
            if (card.activationCode != null && card.activationCode.equals(activationCode) && owner(card) == null) return card;
        }
        return null;
    }

    private User owner(Card card) {
        for (User user : state.users) {
            if (user.cards.contains(card.eaid)) return user;
        }
        return null;
    }

    private User caller(Call call) {
        return user(userForToken(call.bearer()));
    }

    private User user(String username) {
        for (User user : state.users) {
            if (user.username.equals(username)) return user;
        }
        return null;
    }

    private Program program(int programId) {
        for (Program program : state.programs) {
            if (program.programId == programId) return program;
        }
        return null;
    }

    private List<Integer> programsOf(User user) {
        List<Integer> programs = new ArrayList<>();
        for (String eaid : user.cards) programs.add(card(eaid).programId);
        return programs;
    }

    private static String string(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static Reply unauthorised() {
        return Reply.error(401, "UNAUTHORIZED", "A valid access token is required");
    }

    private static Reply forbidden() {
        return Reply.error(403, "FORBIDDEN", "Not this user's data");
    }

    private static Reply cardNotFound() {
        return Reply.error(404, "CARD_NOT_FOUND", "No such card");
    }

    private static Reply invalidCode() {
        return Reply.error(400, "INVALID_CODE", "The verification code is not valid");
    }
}
