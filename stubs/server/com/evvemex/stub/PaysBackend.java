package com.evvemex.stub;

import com.evvemex.stub.StubServer.Call;
import com.evvemex.stub.StubServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the pays (card account) backend (the SDK's AccountApi), from pays-seed.json: card accounts by
 * external account id (eaid), each with balance, status, card number, expiry, security code, PIN, the phone that
 * PIN codes are texted to, cardholder and transactions. Every call needs a token that the gift-card login issued.
 * PIN operations arrive encrypted under the certificates in the app's res/raw (private keys pays-pin-*.key);
 * revealed PINs go out under the processor key (pays-processor.pub) and card details under the DIP HMAC key;
 * a card asked for without a key gets a card page, served at /stub/card-page/<eaid>.
 */
public final class PaysBackend {
    private static final String TRANSACTION_DATE = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final String ISO_DATE = "yyyy-MM-dd'T'HH:mm:ssXXX";
    private static final int SET_PIN = 1;
    private static final int REVEAL_PIN = 2;

    private interface AccountHandler {
        Reply handle(Call call, JsonObject account) throws Exception;
    }

    /** A PIN operation from initiate on: its account, what it does and the code texted for it. */
    private static final class Operation {
        final JsonObject account;
        final int type;
        final String code;
        boolean validated;

        Operation(JsonObject account, int type, String code) {
            this.account = account;
            this.type = type;
            this.code = code;
        }
    }

    private final StubServer server;
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Map<String, Operation> operations = new ConcurrentHashMap<>();
    private final Map<String, List<String>> devices = new ConcurrentHashMap<>();
    private final Map<String, PrivateKey> pinKeys = new HashMap<>();
    private final PublicKey processorKey;
    private final JsonObject dip;
    private final SecureRandom random = new SecureRandom();

    PaysBackend(StubServer server) {
        this.server = server;
        JsonObject seed = StubServer.seed("pays-seed.json", JsonObject.class);
        dip = seed.getAsJsonObject("dip");
        long now = System.currentTimeMillis();
        for (JsonElement element : seed.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            for (JsonElement t : account.getAsJsonArray("transactions")) {
                JsonObject transaction = t.getAsJsonObject();
                long daysAgo = transaction.remove("daysAgo").getAsLong();
                transaction.addProperty("date", format(TRANSACTION_DATE, new Date(now - daysAgo * 86_400_000L)));
            }
            accounts.put(account.get("externalAccountId").getAsString(), account);
        }
        try {
            for (String name : new String[]{"pays-pin-first.key", "pays-pin-second.key"}) {
                RSAPrivateCrtKey key = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA")
                        .generatePrivate(new PKCS8EncodedKeySpec(pem(name)));
                PublicKey publicKey = KeyFactory.getInstance("RSA")
                        .generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent()));
                pinKeys.put(b64(MessageDigest.getInstance("SHA-1").digest(publicKey.getEncoded())), key);
            }
            processorKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(pem("pays-processor.pub")));
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }

        account("GET", "/v2/account/status", (call, account) -> Reply.ok(summary(account)));
        account("GET", "/v2/account/details", (call, account) -> Reply.ok(details(account,
                Boolean.parseBoolean(call.query.get("withClient")), Boolean.parseBoolean(call.query.get("withFreeText")))));
        account("PUT", "/v2/account/details", this::updateDetails);
        account("GET", "/v2/transaction/history", this::history);
        account("GET", "/v2/account/tokens", (call, account) -> Reply.ok(wallets(account)));
        account("POST", "/v2/account/token", this::walletToken);
        account("POST", "/v2/account/activate", PaysBackend::activate);
        account("POST", "/v2/account/deactivate", PaysBackend::deactivate);
        account("POST", "/v2/account/dip", this::cardDetails);
        account("POST", "/v2/account/pin", (call, account) -> Reply.ok(Map.of("pin", account.get("pin").getAsString())));
        account("POST", "/v2/account/pin/check", (call, account) -> Reply.ok(Map.of("phoneNumber", masked(account))));
        account("POST", "/v2/account/pin/initiate", this::initiatePin);
        account("POST", "/v2/account/pin/validate", (call, account) -> pinOperation(call, account, "validate"));
        account("POST", "/v2/account/pin/execute", (call, account) -> pinOperation(call, account, "execute"));
        account("POST", "/v2/account/pin/reveal", (call, account) -> pinOperation(call, account, "reveal"));
        server.route("POST", "/v2/account/device", call -> signedIn(call, () -> {
            devices.computeIfAbsent(call.bearer(), k -> new ArrayList<>()).add(call.json().get("deviceId").getAsString());
            return Reply.ok(new JsonObject());
        }));
        server.route("DELETE", "/v2/account/device", call -> signedIn(call, () -> {
            devices.remove(call.bearer());
            return new Reply(204, null, new byte[0]);
        }));
        server.route("GET", "/stub/card-page/([^/]+)", call -> {
            JsonObject account = accounts.get(call.group(1));
            if (account == null) return Reply.error(404, "404", "Account not found");
            String pan = account.get("pan").getAsString();
            StringBuilder page = new StringBuilder("<html><body>");
            String[] ids = {"firstCardSegment", "secondCardSegment", "thirdCardSegment", "lastCardSegment"};
            for (int i = 0; i < 4; i++) page.append("<div id=\"").append(ids[i]).append("\">").append(pan, i * 4, i * 4 + 4).append("</div>");
            page.append("<div id=\"expirationDate\">").append(expiry(account, "MM/yy")).append("</div><div id=\"cvv\">")
                    .append(account.get("securityCode").getAsString()).append("</div></body></html>");
            return new Reply(200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The account as the SDK would see it next, for tests: a copy. */
    public JsonObject account(String eaid) {
        return accounts.get(eaid).deepCopy();
    }

    /** Changes the account in place, as the backend's own operations do, for tests. */
    public void change(String eaid, Consumer<JsonObject> change) {
        JsonObject account = accounts.get(eaid);
        synchronized (account) {
            change.accept(account);
        }
    }

    /** The device ids registered in the user's sessions, for tests. */
    public List<String> devicesOf(String username) {
        List<String> ids = new ArrayList<>();
        devices.forEach((token, list) -> {
            if (username.equals(server.giftCard.userForToken(token))) ids.addAll(list);
        });
        return ids;
    }

    private interface Action {
        Reply run() throws Exception;
    }

    private Reply signedIn(Call call, Action action) throws Exception {
        String token = call.bearer();
        if (token == null || server.giftCard.userForToken(token) == null) {
            return Reply.error(401, "401", "Not logged in");
        }
        return action.run();
    }

    private void account(String method, String path, AccountHandler handler) {
        server.route(method, path, call -> signedIn(call, () -> {
            JsonObject account = accounts.get(call.query.get("eaid"));
            if (account == null) {
                return Reply.error(404, "404", "Account not found");
            }
            synchronized (account) {
                return handler.handle(call, account);
            }
        }));
    }

    private static JsonObject summary(JsonObject account) {
        JsonObject summary = new JsonObject();
        for (String key : new String[]{"externalAccountId", "status", "balance", "addressDisplayType", "addressRegistrationRequired",
                "isLockCardEnabled", "isPlasticEnabled", "resetPinMode", "renewal"}) {
            if (account.has(key)) summary.add(key, account.get(key).deepCopy());
        }
        String pan = account.get("pan").getAsString();
        summary.addProperty("cardNumber", pan.substring(0, 6) + "X".repeat(pan.length() - 10) + pan.substring(pan.length() - 4));
        summary.addProperty("plasticExpirationDate", account.get("expiry").getAsString());
        return summary;
    }

    private JsonObject details(JsonObject account, boolean withClient, boolean withFreeText) throws ParseException {
        JsonObject details = summary(account);
        for (Map.Entry<String, JsonElement> e : account.getAsJsonObject("details").entrySet()) {
            details.add(e.getKey(), e.getValue().deepCopy());
        }
        details.addProperty("is3DSEnrolled", server.giftCard.card(account.get("externalAccountId").getAsString()).threeDsPhone != null);
        List<JsonObject> transactions = transactions(account);
        if (!transactions.isEmpty()) {
            details.addProperty("lastTransactionDate", format(ISO_DATE, date(transactions.get(0))));
            details.addProperty("firstTransactionDate", format(ISO_DATE, date(transactions.get(transactions.size() - 1))));
        }
        if (withFreeText) details.add("freeText", new JsonObject());
        JsonObject reply = new JsonObject();
        reply.add("account", details);
        if (withClient) reply.add("client", account.getAsJsonObject("client").deepCopy());
        return reply;
    }

    /** Empty values leave a detail as it is. */
    private Reply updateDetails(Call call, JsonObject account) throws ParseException {
        JsonObject body = call.json();
        JsonObject client = account.getAsJsonObject("client");
        JsonObject address = client.getAsJsonObject("address");
        String[][] fields = {{"firstName", "firstName"}, {"lastName", "lastName"}, {"email", "emailAddress"},
                {"dob", "dateOfBirth"}, {"mobile", "mobileNumber"}};
        String[][] addressFields = {{"address1", "line1"}, {"address2", "line2"}, {"city", "city"}, {"state", "state"},
                {"postCode", "postCode"}, {"country", "country"}};
        for (String[] f : fields) copyIfSet(body, f[0], client, f[1]);
        for (String[] f : addressFields) copyIfSet(body, f[0], address, f[1]);
        if (address.has("line1") && !address.get("line1").getAsString().isEmpty()) {
            account.addProperty("addressRegistrationRequired", false);
        }
        return Reply.ok(details(account, true, false));
    }

    private static void copyIfSet(JsonObject from, String key, JsonObject to, String toKey) {
        if (from.has(key) && !from.get(key).isJsonNull() && !from.get(key).getAsString().isEmpty()) {
            to.addProperty(toKey, from.get(key).getAsString());
        }
    }

    /** Newest first, with each one's running balance worked back from the current balance. */
    private static List<JsonObject> transactions(JsonObject account) throws ParseException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement t : account.getAsJsonArray("transactions")) list.add(t.getAsJsonObject());
        list.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        JsonObject balance = account.getAsJsonObject("balance");
        String currency = balance.get("currencyCode").getAsString();
        BigDecimal running = balance.get("amount").getAsBigDecimal();
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject t : list) {
            JsonObject transaction = t.deepCopy();
            BigDecimal amount = transaction.remove("amount").getAsBigDecimal();
            transaction.add("baseAmount", money(amount, currency));
            transaction.add("runningBalance", money(running, currency));
            running = running.subtract(amount);
            result.add(transaction);
        }
        return result;
    }

    private static JsonObject money(BigDecimal amount, String currency) {
        JsonObject money = new JsonObject();
        money.addProperty("amount", amount);
        money.addProperty("currencyCode", currency);
        return money;
    }

    /** One page (offset, limit) of the transactions between the two dates, given in either order. */
    private Reply history(Call call, JsonObject account) throws ParseException {
        Date first = parse(call.query.get("startDate"));
        Date second = parse(call.query.get("endDate"));
        Date from = first != null && second != null && second.before(first) ? second : first;
        Date to = from == first ? second : first;
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject t : transactions(account)) {
            Date date = date(t);
            if ((from == null || !date.before(from)) && (to == null || !date.after(to))) matching.add(t);
        }
        int offset = Integer.parseInt(call.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(call.query.getOrDefault("limit", "20"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(matching.size(), offset + limit); i++) page.add(matching.get(i));
        JsonObject reply = new JsonObject();
        reply.addProperty("externalAccountId", account.get("externalAccountId").getAsString());
        reply.addProperty("resultOffset", offset);
        reply.addProperty("resultCount", page.size());
        reply.addProperty("totalCount", matching.size());
        reply.add("transactions", page);
        return Reply.ok(reply);
    }

    private static JsonObject wallets(JsonObject account) {
        JsonObject reply = new JsonObject();
        reply.add("enabledWallets", account.has("enabledWallets") ? account.get("enabledWallets").deepCopy() : null);
        reply.add("tokens", account.has("tokens") ? account.get("tokens").deepCopy() : new JsonArray());
        reply.addProperty("network", account.getAsJsonObject("details").get("network").getAsInt());
        return reply;
    }

    /**
     * The opaque card data that a wallet provisions from. The wallets know the card by it, so it is
     * listed with the wallet in the account's tokens.
     */
    private Reply walletToken(Call call, JsonObject account) {
        String pan = account.get("pan").getAsString();
        String token = b64((call.query.get("wallet") + ":" + pan + ":" + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8));
        JsonObject reference = new JsonObject();
        reference.addProperty("tokenUniqueReference", token);
        reference.addProperty("wallet", call.query.get("wallet"));
        account.getAsJsonArray("tokens").add(reference);
        JsonObject reply = new JsonObject();
        reply.addProperty("externalAccountId", account.get("externalAccountId").getAsString());
        reply.addProperty("token", token);
        reply.addProperty("panLastFour", pan.substring(pan.length() - 4));
        reply.addProperty("productType", "debit");
        reply.addProperty("network", account.getAsJsonObject("details").get("network").getAsInt());
        reply.add("displayName", account.getAsJsonObject("details").get("displayName"));
        reply.add("client", account.getAsJsonObject("client").deepCopy());
        return Reply.ok(reply);
    }

    private static Reply activate(Call call, JsonObject account) {
        JsonElement code = call.json().get("activationCode");
        if (account.get("status").getAsInt() != 1) {
            return Reply.error(409, "ALREADY_ACTIVE", "This card is already active.");
        }
        if (code == null || !account.has("activationCode") || !code.getAsString().equals(account.get("activationCode").getAsString())) {
            return Reply.error(400, "INVALID_ACTIVATION_CODE", "The activation code is not valid.");
        }
        account.addProperty("status", 2);
        return Reply.ok(new JsonObject());
    }

    /** Reason 31 (lost or stolen) cancels the card; 3 locks it (status 43); any other deactivates it (41). */
    private static Reply deactivate(Call call, JsonObject account) {
        int reason = call.json().get("reason").getAsInt();
        account.addProperty("status", reason == 31 ? 31 : reason == 3 ? 43 : 41);
        return Reply.ok(new JsonObject());
    }

    /**
     * With a key id and nonce ("au"): Base64(1, IV, AES-256-CBC under HMAC-SHA256(HMAC key, nonce) of
     * "number;MMYYYY;code"). Without: a card page with the security code and expiry beside it.
     */
    private Reply cardDetails(Call call, JsonObject account) throws GeneralSecurityException {
        JsonObject body = call.json();
        JsonObject reply = new JsonObject();
        if (!body.has("ephemeralKey")) {
            reply.addProperty("cardUrl", "http://" + call.header("Host") + "/stub/card-page/" + account.get("externalAccountId").getAsString());
            reply.addProperty("securityCode", account.get("securityCode").getAsString());
            reply.addProperty("expiryDate", expiry(account, "MM/yy"));
            return Reply.ok(reply);
        }
        if (!dip.get("applicationKey").getAsString().equals(body.get("keyId").getAsString())) {
            return Reply.error(401, "INVALID_KEY", "Unknown application key.");
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(dip.get("hmacKey").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] key = mac.doFinal(Base64.getDecoder().decode(body.get("ephemeralKey").getAsString()));
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        String plain = account.get("pan").getAsString() + ";" + expiry(account, "MMyyyy") + ";" + account.get("securityCode").getAsString();
        byte[] data = aes(Cipher.ENCRYPT_MODE, key, iv, plain.getBytes(StandardCharsets.UTF_8));
        byte[] blob = new byte[1 + iv.length + data.length];
        blob[0] = 1;
        System.arraycopy(iv, 0, blob, 1, iv.length);
        System.arraycopy(data, 0, blob, 1 + iv.length, data.length);
        reply.addProperty("dip", b64(blob));
        return Reply.ok(reply);
    }

    /** Texts a 6-digit code to the account's phone; the account's resetPinMode decides set (1) or reveal (2). */
    private Reply initiatePin(Call call, JsonObject account) {
        int type = account.get("resetPinMode").getAsInt() == REVEAL_PIN ? REVEAL_PIN : SET_PIN;
        String code = String.format(Locale.US, "%06d", random.nextInt(1_000_000));
        String operationId = UUID.randomUUID().toString();
        operations.put(operationId, new Operation(account, type, code));
        server.sendSms(account.get("phone").getAsString(), "Your card PIN code is " + code);
        JsonObject reply = new JsonObject();
        reply.addProperty("operationId", operationId);
        JsonArray supported = new JsonArray();
        supported.add(type);
        reply.add("pinOperationsSupported", supported);
        return Reply.ok(reply);
    }

    /** validate checks the code, execute then stores the new PIN, reveal sends the PIN encrypted. */
    private Reply pinOperation(Call call, JsonObject account, String step) throws GeneralSecurityException {
        JsonObject body = call.json();
        Operation operation = operations.get(body.get("operationId").getAsString());
        if (operation == null || operation.account != account) {
            return Reply.error(400, "OPERATION_NOT_FOUND", "The PIN operation has expired. Please start again.");
        }
        PrivateKey key = pinKeys.get(body.get("encryptionKeyId").getAsString());
        if (key == null) {
            return Reply.error(400, "UNKNOWN_KEY", "The PIN was encrypted under an unknown key.");
        }
        byte[] aesKey = oaep(Cipher.DECRYPT_MODE, key, body.get("oaepHashingAlgorithm").getAsString(),
                Base64.getDecoder().decode(body.get("encryptedKey").getAsString()));
        JsonObject payload = StubServer.GSON.fromJson(new String(aes(Cipher.DECRYPT_MODE, aesKey,
                Base64.getDecoder().decode(body.get("iv").getAsString()),
                Base64.getDecoder().decode(body.get("encryptedData").getAsString())), StandardCharsets.UTF_8), JsonObject.class);
        if (!operation.code.equals(payload.get("otp").getAsString())) {
            return Reply.error(400, "99", "The code you entered is incorrect.");
        }
        switch (step) {
            case "validate":
                operation.validated = true;
                return Reply.ok(new JsonObject());
            case "execute":
                if (operation.type != SET_PIN || !operation.validated) break;
                account.addProperty("pin", payload.get("pin").getAsString());
                operations.remove(body.get("operationId").getAsString());
                return Reply.ok(new JsonObject());
            default:
                if (operation.type != REVEAL_PIN) break;
                operations.remove(body.get("operationId").getAsString());
                return Reply.ok(revealed(account.get("pin").getAsString()));
        }
        return Reply.error(400, "OPERATION_NOT_ALLOWED", "This PIN operation is not available for this card.");
    }

    private JsonObject revealed(String pin) throws GeneralSecurityException {
        byte[] aesKey = new byte[16];
        byte[] iv = new byte[16];
        random.nextBytes(aesKey);
        random.nextBytes(iv);
        JsonObject reply = new JsonObject();
        reply.addProperty("encryptedKey", b64(oaep(Cipher.ENCRYPT_MODE, processorKey, "SHA256", aesKey)));
        reply.addProperty("oaepHashingAlgorithm", "SHA256");
        reply.addProperty("iv", b64(iv));
        reply.addProperty("encryptedData", b64(aes(Cipher.ENCRYPT_MODE, aesKey, iv,
                ("{\"Pin\":\"" + pin + "\"}").getBytes(StandardCharsets.UTF_8))));
        return reply;
    }

    private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private static byte[] oaep(int mode, java.security.Key key, String hashName, byte[] data) throws GeneralSecurityException {
        String digest = hashName.toUpperCase(Locale.US).replaceFirst("^SHA-?", "SHA-");
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        cipher.init(mode, key, new OAEPParameterSpec(digest, "MGF1", new MGF1ParameterSpec(digest), PSource.PSpecified.DEFAULT));
        return cipher.doFinal(data);
    }

    private static String masked(JsonObject account) {
        String phone = account.get("phone").getAsString();
        return "•".repeat(phone.length() - 3) + phone.substring(phone.length() - 3);
    }

    /** The card expiry ("yyyy-MM" in the seed) as "MMyyyy" or "MM/yy". */
    private static String expiry(JsonObject account, String pattern) {
        String[] parts = account.get("expiry").getAsString().split("-");
        return pattern.equals("MMyyyy") ? parts[1] + parts[0] : parts[1] + "/" + parts[0].substring(2);
    }

    private static Date date(JsonObject transaction) throws ParseException {
        return new SimpleDateFormat(TRANSACTION_DATE, Locale.US).parse(transaction.get("date").getAsString());
    }

    private static Date parse(String text) {
        try {
            return text == null ? null : new SimpleDateFormat(TRANSACTION_DATE, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static String b64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    private static byte[] pem(String name) throws IOException {
        try (InputStream in = PaysBackend.class.getResourceAsStream(name)) {
            String text = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
            return Base64.getDecoder().decode(text.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", ""));
        }
    }
}
