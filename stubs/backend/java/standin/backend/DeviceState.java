/*
 * Stand-in for the app's backend server, which can't be had here; written from the app's request classes
 * (src/main/java/.../requests). This file: the state that requests change, one
 * instance per device id (header X-Lunamas-Device-Id; one shared instance without it). Every device starts from
 * the seed (accounts.json, bonus.json). StandInBackend calls each method while holding the instance's lock; a
 * method returns the response's "data" (null for none) or throws StandInBackend.Fail for a business failure.
 *
 * Codes: 40 invalid input / not logged in / unknown item (and "already logged out" on logout), 61 e-mail already
 * registered, 65 unknown e-mail or wrong password, 106 wrong PIN, 107 PIN expired or none requested, 108 QR code
 * not accepted / nothing to redeem, 109 already scanned today / voucher already redeemed, 124 customer number
 * missing, 126 e-mail not confirmed.
 *
 * Stand-in rules where the real server's behaviour is unknown:
 *  - register.json creates an unconfirmed account; resend/confirmation.json confirms it (as if the link in the
 *    resent mail had been clicked). Seed account demo@example.org / demo1234 is confirmed.
 *  - passwordreset.json sets a temporary password (no mail here) and returns it as data.temporaryPassword.
 *  - The PIN is derived from the phone number (pinFor) and expires after standin.pinExpirySeconds (default 300).
 *  - A partner code can be scanned once per calendar day (the machine's default zone), or once per standin.scanCooldownSeconds
 *    when that system property is set; every requiredScans-th scan of a programme earns a voucher.
 *  - Family members (sub-accounts) belong to the logged-in main account; at most five; the list holds only them.
 */
package standin.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import standin.backend.StandInBackend.Fail;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import static standin.backend.StandInBackend.JSON;
import static standin.backend.StandInBackend.ZONE;
import static standin.backend.StandInBackend.array;
import static standin.backend.StandInBackend.date;
import static standin.backend.StandInBackend.text;

/**
 * Keeps one device's accounts, login session, phone-verification progress, bonus programmes with
 * their scans and vouchers, notifications and tracking counters in plain in-memory collections.
 * The constructor fills these from the two seed objects. Each request method then reads its JSON
 * body, checks it in a fixed order, changes fields and builds the reply through userJson, subJson,
 * phoneUserJson or programJson. The session field ties the account methods to the dashboard: login
 * sets it, logout and deleteAccount clear it, and requireSession, accountFor and bonusDashboard
 * read it. Every scan goes through addScan, whether it comes from the seed, the dashboard's
 * offline list or sendScans, so cooldown checks, voucher creation and notifications behave the
 * same way for all of them.
 */
final class DeviceState {

    /**
     * Checked with >= before a member is added, so the list can grow to this size but not past it.
     */
    private static final int MAX_SUB_ACCOUNTS = 5;
    /**
     * Applied by register and passwordChange only. Seed passwords and the reset password are not
     * checked against it.
     */
    private static final int MIN_PASSWORD = 6;
    /**
     * The app's scannedAt text has no zone or offset, so scan() reads it as local time in ZONE.
     */
    private static final DateTimeFormatter SCANNED_AT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
    /**
     * Any other dialling code gets null from Map.of's get, so phoneUserJson writes countryCode as
     * a JSON null.
     */
    private static final Map<String, String> COUNTRY_BY_PREFIX = Map.of("+49", "DE", "+43", "AT", "+41", "CH");

    /**
     * Used for both main accounts and family members. Members have no password or customer number
     * and live only in their main account's subAccounts, so byEmail and login never find them.
     */
    private static final class Account {
        int foreignId;
        String email, password, firstName, lastName, customerNumber, birthday;
        boolean confirmed, contactingPhone, contactingEmail, tracking;
        final List<Account> subAccounts = new ArrayList<>();
    }

    /**
     * The definition is the seed programme minus codes and seedScans, and it is copied into every
     * reply. requiredScans is at least 1 (a missing value, 0 or a negative gives 1), so the modulo
     * in addScan and programJson never divides by zero.
     */
    private static final class Program {
        final ObjectNode definition;
        final int requiredScans;
        final List<Scan> scans = new ArrayList<>();
        final List<Voucher> vouchers = new ArrayList<>();

        Program(ObjectNode definition) {
            this.definition = definition;
            this.requiredScans = Math.max(1, definition.path("requiredScans").asInt(1));
        }
    }

    /**
     * Latitude and longitude are boxed so that null can mean "no location". programJson writes a
     * location only when both are set.
     */
    private record Scan(String code, Instant at, Double lat, Double lng) {
    }

    /**
     * The id and the creation time are fixed when the voucher is built. A null redeemedAt marks an
     * open voucher.
     */
    private static final class Voucher {
        final String uuid = UUID.randomUUID().toString();
        final Instant createdAt = Instant.now();
        Instant redeemedAt;
    }

    /**
     * byEmail returns the first case-insensitive match in this order.
     */
    private final List<Account> accounts = new ArrayList<>();
    /**
     * account() raises this past every seed id, so new main accounts and members never reuse one.
     * For example, a seed id of 1500 makes the next id 1501.
     */
    private int nextForeignId = 1001;
    /**
     * There is one session per device, and null means logged out. Logging in as someone else
     * replaces it without a logout.
     */
    private Account session;

    /**
     * Insertion order follows the seed, so the dashboard lists programmes and redeemVoucher
     * searches them in seed order.
     */
    private final Map<String, Program> programs = new LinkedHashMap<>();
    /**
     * Several codes can point to one programme. A code listed under two programmes ends up with
     * the later one, because put overwrites.
     */
    private final Map<String, Program> programByCode = new HashMap<>();
    /**
     * Since notify always inserts at index 0, seed notifications end up in reverse file order
     * whatever their hoursAgo values, and above any voucher notifications raised by seed scans.
     */
    private final List<ObjectNode> notifications = new ArrayList<>(); // newest first

    /**
     * sendPin sets these and a successful validatePin clears them. A second sendPin replaces the
     * PIN and restarts the expiry clock.
     */
    private String pendingPrefix, pendingPhone, pendingPin;
    private Instant pinSentAt;
    /**
     * Only the last verified number is kept. sendPin for that same number answers authorized
     * without sending a new PIN.
     */
    private String verifiedPrefix, verifiedPhone;

    /**
     * Keys are the tracking string plus "|click" or "|opening" and the count, for example
     * "news-1|opening3". Counts live as long as the device state.
     */
    private final Map<String, Integer> tracking = new TreeMap<>();

    /**
     * A Fail thrown by addScan is not caught here. A seed scan with an unknown code, or two scans
     * of one code within the cooldown, makes construction fail.
     */
    DeviceState(ObjectNode accountsSeed, ObjectNode bonusSeed) {
        for (JsonNode a : array(accountsSeed, "accounts")) {
            Account account = account(a);
            // A missing seed password reads as the empty text, not null.
            account.password = a.path("password").asText();
            account.customerNumber = text(a, "customerNumber");
            account.confirmed = a.path("confirmed").asBoolean();
            for (JsonNode s : array(a, "subAccounts")) {
                account.subAccounts.add(account(s));
            }
            accounts.add(account);
        }
        Instant now = Instant.now();
        for (JsonNode p : array(bonusSeed, "programs")) {
            // The seed is copied before codes and seedScans are stripped, so the caller's seed
            // object is left unchanged for later devices.
            ObjectNode definition = p.deepCopy();
            definition.remove(List.of("codes", "seedScans"));
            Program program = new Program(definition);
            programs.put(definition.path("uuid").asText(), program);
            for (JsonNode code : array(p, "codes")) {
                programByCode.put(code.asText(), program);
            }
            for (JsonNode s : array(p, "seedScans")) {
                // A missing daysAgo reads as 0, so the scan is stamped now. Going through addScan
                // means seed scans count toward vouchers and can raise notifications.
                addScan(s.path("code").asText(), now.minus(s.path("daysAgo").asLong(), ChronoUnit.DAYS),
                        s.has("lat") ? s.get("lat").asDouble() : null, s.has("lng") ? s.get("lng").asDouble() : null);
            }
        }
        for (JsonNode n : array(bonusSeed, "notifications")) {
            // Seed notifications are added after all programmes and seed scans, so they sit above
            // any voucher notifications the seed scans created.
            notify(text(n, "programUuid"), n.path("message").asText(), now.minus(n.path("hoursAgo").asLong(), ChronoUnit.HOURS));
        }
    }

    /**
     * Shared by main accounts and members. A missing foreignId reads as 0.
     */
    private Account account(JsonNode a) {
        Account account = new Account();
        account.foreignId = a.path("foreignId").asInt();
        account.email = text(a, "email");
        account.firstName = text(a, "firstName");
        account.lastName = text(a, "lastName");
        nextForeignId = Math.max(nextForeignId, account.foreignId + 1);
        return account;
    }

    // ---------------------------------------------------------------- accounts

    JsonNode login(ObjectNode body) {
        // The e-mail lookup ignores case, but the password must match exactly. A missing password
        // gives null, which never matches.
        Account a = byEmail(text(body, "email"));
        String password = body.path("password").asText(null);
        // An unknown e-mail and a wrong password get the same code and message.
        if (a == null || !a.password.equals(password)) {
            throw new Fail(65, "E-Mail-Adresse oder Passwort ist falsch.");
        }
        // Checked only after the password matches, so code 126 is shown only to someone who knows
        // the password.
        if (!a.confirmed) {
            throw new Fail(126, "Bitte bestätigen Sie zuerst Ihre E-Mail-Adresse.");
        }
        session = a;
        return userJson(a);
    }

    JsonNode logout() {
        if (session == null) {
            throw new Fail(40, "Sie sind bereits abgemeldet.");
        }
        session = null;
        return null;
    }

    /**
     * The checks run in this order: required fields, e-mail format, password length, customer
     * number, duplicate e-mail. A body with a short password and no customer number therefore
     * fails with 40, not 124.
     */
    JsonNode register(ObjectNode body) {
        String firstName = text(body, "firstName"), lastName = text(body, "lastName"), email = text(body, "email");
        String password = body.path("password").asText("");
        if (firstName == null || lastName == null || email == null || password.isEmpty()) {
            throw new Fail(40, "Bitte füllen Sie alle Pflichtfelder aus.");
        }
        checkEmail(email);
        checkPassword(password);
        if (text(body, "customerNumber") == null) {
            throw new Fail(124, "Bitte geben Sie Ihre Kundennummer an.");
        }
        // Passing null means no account is excused, and the check also covers family members'
        // e-mails.
        if (emailInUse(email, null)) {
            throw new Fail(61, "Diese E-Mail-Adresse ist bereits registriert.");
        }
        // confirmed stays false, so login answers 126 until resendConfirmation is called for this
        // e-mail. register itself does not log in.
        Account a = new Account();
        a.foreignId = nextForeignId++;
        a.email = email;
        a.password = password;
        a.firstName = firstName;
        a.lastName = lastName;
        a.customerNumber = text(body, "customerNumber");
        // Stored, but userJson never writes a birthday.
        a.birthday = text(body, "birthday");
        // A new account starts with all flags false, so flags missing from the body stay false.
        setFlags(a, body);
        accounts.add(a);
        return JSON.createObjectNode().put("email", email).put("status", "queued");
    }

    /** Adds a customer number (city card) to an existing account. */
    JsonNode promotion(ObjectNode body) {
        // The body's e-mail takes precedence over the session, and no password is asked.
        Account a = accountFor(body);
        if (text(body, "customerNumber") == null) {
            throw new Fail(124, "Bitte geben Sie Ihre Kundennummer an.");
        }
        // Once set, the customer number cannot be replaced here.
        if (a.customerNumber != null) {
            throw new Fail(61, "Für diese E-Mail-Adresse ist bereits eine City-Karte registriert.");
        }
        a.customerNumber = text(body, "customerNumber");
        setFlags(a, body);
        return JSON.createObjectNode().put("email", a.email).put("status", a.confirmed ? "authorized" : "queued");
    }

    JsonNode resendConfirmation(ObjectNode body) {
        // Confirms at once, for any account named by e-mail or for the session's account.
        accountFor(body).confirmed = true;
        return null;
    }

    JsonNode passwordReset(ObjectNode body) {
        Account a = accountFor(body);
        // The result is deterministic. The same e-mail, in any letter case, always gets "Lf-" plus
        // the same six digits from digits(), which is nine characters in all.
        a.password = "Lf-" + digits("reset:" + a.email.toLowerCase(Locale.ROOT), 6);
        return JSON.createObjectNode().put("email", a.email).put("temporaryPassword", a.password);
    }

    JsonNode passwordChange(ObjectNode body) {
        Account a = accountFor(body);
        // A missing current password reads as null and fails with 65 before the new one is looked
        // at.
        if (!a.password.equals(body.path("password").asText(null))) {
            throw new Fail(65, "Das aktuelle Passwort ist falsch.");
        }
        String newPassword = body.path("newPassword").asText("");
        // A missing newPassword reads as the empty text and fails the length check.
        checkPassword(newPassword);
        a.password = newPassword;
        return null;
    }

    JsonNode update(ObjectNode body) {
        Account a = requireSession();
        String email = text(body, "email");
        // A change that differs only in letter case is ignored and keeps the stored spelling.
        // emailInUse leaves out this account itself.
        if (email != null && !email.equalsIgnoreCase(a.email)) {
            checkEmail(email);
            if (emailInUse(email, a)) {
                throw new Fail(61, "Diese E-Mail-Adresse ist bereits registriert.");
            }
            a.email = email;
        }
        if (text(body, "firstName") != null) {
            a.firstName = text(body, "firstName");
        }
        if (text(body, "lastName") != null) {
            a.lastName = text(body, "lastName");
        }
        return userJson(a);
    }

    /**
     * Members vanish with the account, because they exist only in its subAccounts list.
     */
    JsonNode deleteAccount() {
        accounts.remove(requireSession());
        session = null;
        return null;
    }

    JsonNode listSubAccounts() {
        Account main = requireSession();
        ArrayNode list = JSON.createArrayNode();
        for (Account s : main.subAccounts) {
            list.add(subJson(main, s));
        }
        return list;
    }

    /**
     * The checks run in this order: required fields, e-mail format, the member limit, duplicate
     * e-mail. No password is set, so the member cannot log in.
     */
    JsonNode createSubAccount(ObjectNode body) {
        Account main = requireSession();
        String firstName = text(body, "firstName"), lastName = text(body, "lastName"), email = text(body, "email");
        if (firstName == null || lastName == null || email == null) {
            throw new Fail(40, "Bitte füllen Sie alle Pflichtfelder aus.");
        }
        checkEmail(email);
        if (main.subAccounts.size() >= MAX_SUB_ACCOUNTS) {
            throw new Fail(40, "Es können höchstens " + MAX_SUB_ACCOUNTS + " Familienmitglieder angelegt werden.");
        }
        if (emailInUse(email, null)) {
            throw new Fail(61, "Diese E-Mail-Adresse ist bereits registriert.");
        }
        Account s = new Account();
        // Members draw ids from the same counter as main accounts, so ids are unique across both.
        s.foreignId = nextForeignId++;
        s.firstName = firstName;
        s.lastName = lastName;
        s.email = email;
        main.subAccounts.add(s);
        return subJson(main, s);
    }

    JsonNode deleteSubAccount(ObjectNode body) {
        Account main = requireSession();
        // subAccount throws 40 for an unknown id, so deleting a missing member fails instead of
        // doing nothing.
        main.subAccounts.remove(subAccount(main, body));
        return null;
    }

    JsonNode updateSubAccount(ObjectNode body) {
        Account main = requireSession();
        Account s = subAccount(main, body);
        String email = text(body, "email");
        // Works like update: a case-only change is ignored, and the member itself is left out of
        // the duplicate check.
        if (email != null && !email.equalsIgnoreCase(s.email)) {
            checkEmail(email);
            if (emailInUse(email, s)) {
                throw new Fail(61, "Diese E-Mail-Adresse ist bereits registriert.");
            }
            s.email = email;
        }
        if (text(body, "firstName") != null) {
            s.firstName = text(body, "firstName");
        }
        if (text(body, "lastName") != null) {
            s.lastName = text(body, "lastName");
        }
        return subJson(main, s);
    }

    /**
     * Used by every method that only makes sense while logged in. It fails with 40 rather than 65,
     * since there is no account to name.
     */
    private Account requireSession() {
        if (session == null) {
            throw new Fail(40, "Bitte melden Sie sich zuerst an.");
        }
        return session;
    }

    /** The account named by body.email, else the logged-in one. */
    private Account accountFor(ObjectNode body) {
        String email = text(body, "email");
        if (email == null && session != null) {
            return session;
        }
        if (email == null) {
            throw new Fail(40, "Bitte geben Sie Ihre E-Mail-Adresse an.");
        }
        Account a = byEmail(email);
        if (a == null) {
            throw new Fail(65, "Zu dieser E-Mail-Adresse gibt es kein Konto.");
        }
        return a;
    }

    /**
     * Searches main accounts only. A null e-mail never matches.
     */
    private Account byEmail(String email) {
        for (Account a : accounts) {
            if (email != null && email.equalsIgnoreCase(a.email)) {
                return a;
            }
        }
        return null;
    }

    /**
     * except is compared by identity, so an account can keep its own address.
     */
    private boolean emailInUse(String email, Account except) {
        for (Account a : accounts) {
            if (a != except && email.equalsIgnoreCase(a.email)) {
                return true;
            }
            for (Account s : a.subAccounts) {
                if (s != except && email.equalsIgnoreCase(s.email)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * foreignId may be a JSON number or a digit text with spaces around it. For example, " 1002 "
     * strips to 1002. Up to nine digits keeps parseInt within int range. Missing, non-numeric or
     * unmatched ids all give 40.
     */
    private static Account subAccount(Account main, ObjectNode body) {
        JsonNode id = body.get("foreignId");
        if (id != null && (id.canConvertToInt() || id.asText().strip().matches("\\d{1,9}"))) {
            int foreignId = id.isNumber() ? id.asInt() : Integer.parseInt(id.asText().strip());
            for (Account s : main.subAccounts) {
                if (s.foreignId == foreignId) {
                    return s;
                }
            }
        }
        throw new Fail(40, "Unbekanntes Familienmitglied.");
    }

    private static void checkEmail(String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail(40, "Die E-Mail-Adresse ist ungültig.");
        }
    }

    private static void checkPassword(String password) {
        if (password.length() < MIN_PASSWORD) {
            throw new Fail(40, "Das Passwort muss mindestens " + MIN_PASSWORD + " Zeichen lang sein.");
        }
    }

    /**
     * Each flag keeps its current value when its key is absent.
     */
    private static void setFlags(Account a, ObjectNode body) {
        a.contactingPhone = body.path("contactingPhone").asBoolean(a.contactingPhone);
        a.contactingEmail = body.path("contactingEmail").asBoolean(a.contactingEmail);
        a.tracking = body.path("tracking").asBoolean(a.tracking);
    }

    /** CityCardUserModel as the app reads it (login data, appUser.loyaltyAppUser). */
    private static ObjectNode userJson(Account a) {
        ObjectNode o = JSON.createObjectNode()
                .put("firstName", a.firstName).put("lastName", a.lastName).put("email", a.email)
                .put("status", "authorized").put("foreignId", a.foreignId);
        if (a.customerNumber != null) {
            o.put("customerNumber", a.customerNumber);
        }
        o.put("isMainAccount", true).put("isSubAccount", false);
        ArrayNode subs = o.putArray("subAccounts");
        for (Account s : a.subAccounts) {
            subs.add(subJson(a, s));
        }
        return o;
    }

    /**
     * A member reports its main account's customer number, and mainAccountName joins that
     * account's first and last name with a space.
     */
    private static ObjectNode subJson(Account main, Account s) {
        ObjectNode o = JSON.createObjectNode();
        if (main.customerNumber != null) {
            o.put("customerNumber", main.customerNumber);
        }
        return o.put("email", s.email).put("firstName", s.firstName).put("foreignId", s.foreignId)
                .put("isMainAccount", false).put("isSubAccount", true).put("lastName", s.lastName)
                .put("mainAccountName", main.firstName + " " + main.lastName);
    }

    // ---------------------------------------------------------------- phone verification

    JsonNode sendPin(ObjectNode body) {
        // Either key name is accepted. A missing prefix becomes +49, so only the number is
        // required.
        String prefix = normalizePrefix(firstText(body, "countryPrefix", "countryCode"));
        String phone = normalizePhone(firstText(body, "phone", "phoneNumber"));
        if (prefix == null || phone == null) {
            throw new Fail(40, "Die Telefonnummer ist ungültig.");
        }
        // The same verified number returns authorized at once and leaves any pending PIN
        // untouched.
        if (prefix.equals(verifiedPrefix) && phone.equals(verifiedPhone)) {
            return JSON.createObjectNode().put("status", "authorized");
        }
        pendingPrefix = prefix;
        pendingPhone = phone;
        // pinFor is deterministic, so the PIN for a number can be worked out outside the request.
        pendingPin = pinFor(prefix, phone);
        pinSentAt = Instant.now();
        // pinLength matches the 4 digits that pinFor asks of digits().
        return JSON.createObjectNode().put("status", "pin_sent").put("pinLength", 4).put("expiresIn", pinExpirySeconds());
    }

    /**
     * The checks run in this order: nothing pending, expired, wrong PIN. A wrong PIN leaves the
     * pending state as it is, so it can be retried until it expires.
     */
    JsonNode validatePin(ObjectNode body) {
        if (pendingPin == null) {
            throw new Fail(107, "Es wurde keine PIN angefordert. Bitte fordern Sie eine neue PIN an.");
        }
        // With the default 300, a PIN checked exactly 300 s after sending is already expired,
        // because the test is >=. An expiry of 0 makes every check fail with 107.
        if (Duration.between(pinSentAt, Instant.now()).toMillis() >= pinExpirySeconds() * 1000) {
            throw new Fail(107, "Die PIN ist abgelaufen. Bitte fordern Sie eine neue PIN an.");
        }
        if (!pendingPin.equals(text(body, "pin"))) {
            throw new Fail(106, "Die PIN ist falsch.");
        }
        verifiedPrefix = pendingPrefix;
        verifiedPhone = pendingPhone;
        // Clearing the pending state makes a second validate with the same PIN fail with 107.
        pendingPrefix = pendingPhone = pendingPin = null;
        return JSON.createObjectNode().put("status", "authorized");
    }

    /** 4 digits from SHA-256 of the normalised prefix + number, e.g. "+49" + "1701234567" (see digits()). */
    static String pinFor(String countryPrefix, String phone) {
        String prefix = normalizePrefix(countryPrefix == null ? "+49" : countryPrefix);
        String number = normalizePhone(phone);
        if (prefix == null || number == null) {
            throw new IllegalArgumentException("not a phone number: " + countryPrefix + " " + phone);
        }
        return digits(prefix + number, 4);
    }

    /**
     * The property is read on every call. A negative value becomes 0, and a non-numeric one gives
     * the 300 default through Long.getLong.
     */
    private static long pinExpirySeconds() {
        return Math.max(0, Long.getLong("standin.pinExpirySeconds", 300));
    }

    /** "+49", "0049" or "49" become "+49"; null when not a dialling code. An absent prefix means +49. */
    private static String normalizePrefix(String prefix) {
        // Examples: "0049" and "49" become "+49", and " +43" becomes "+43". "+049" fails because
        // the first digit after + must be 1 to 9, and five digits fail the length limit.
        String p = prefix == null ? "+49" : prefix.replaceAll("\\s", "");
        p = p.startsWith("00") ? "+" + p.substring(2) : p.startsWith("+") ? p : "+" + p;
        return p.matches("\\+[1-9]\\d{0,3}") ? p : null;
    }

    /** National number without spaces, separators and leading zeros; null when not 4 to 14 digits. */
    private static String normalizePhone(String phone) {
        if (phone == null) {
            return null;
        }
        // For example, "0170 123/45-67" becomes "1701234567". A leading + is not removed, so
        // "+49170…" fails the digit pattern.
        String p = phone.replaceAll("[\\s/().-]", "").replaceFirst("^0+", "");
        return p.matches("\\d{4,14}") ? p : null;
    }

    /**
     * The number fields appear both at the top level and under mobile. deepCopy keeps the two from
     * being one shared node.
     */
    private ObjectNode phoneUserJson() {
        if (verifiedPhone == null) {
            return null;
        }
        ObjectNode mobile = JSON.createObjectNode().put("number", verifiedPhone)
                .put("countryCode", COUNTRY_BY_PREFIX.get(verifiedPrefix)).put("countryPrefix", verifiedPrefix);
        ObjectNode user = JSON.createObjectNode().put("status", "authorized");
        user.setAll(mobile.deepCopy());
        user.set("mobile", mobile);
        return user;
    }

    // ---------------------------------------------------------------- bonus programme

    /** BonusProgramDashboard.json: first records the offline scan ids of body.scans (a JSON array as text). */
    JsonNode bonusDashboard(ObjectNode body) {
        // scans may be a JSON array or a text holding one. Blank text, or text that parses to
        // something other than an array, is ignored.
        JsonNode scans = body.get("scans");
        if (scans != null && scans.isTextual() && !scans.asText().isBlank()) {
            try {
                scans = JSON.readTree(scans.asText());
            } catch (IOException e) {
                throw new Fail(40, "scans muss ein JSON-Array von Codes sein.");
            }
        }
        if (scans != null && scans.isArray()) {
            for (JsonNode id : scans) {
                try {
                    // Each element is an object with a uuid or a bare code. It is stamped with the
                    // current time and no location. Catching per element lets the remaining ids
                    // still be recorded.
                    addScan(id.isObject() ? id.path("uuid").asText() : id.asText(), Instant.now(), null, null);
                } catch (Fail ignored) {
                    // unknown or already recorded: the offline scan is dropped, as the app wipes its local scans
                }
            }
        }
        ObjectNode data = JSON.createObjectNode();
        ArrayNode list = data.putArray("programs");
        for (String uuid : programs.keySet()) {
            list.add(programJson(uuid));
        }
        data.putArray("notifications").addAll(notifications);
        ObjectNode appUser = data.putObject("appUser");
        ObjectNode phoneUser = phoneUserJson();
        // Explicit JSON nulls keep both keys present when there is no verified phone or no
        // session.
        appUser.set("scanAndSmileAppUser", phoneUser == null ? NullNode.getInstance() : phoneUser);
        appUser.set("loyaltyAppUser", session == null ? NullNode.getInstance() : userJson(session));
        return data;
    }

    /** SendScans.json: one scan object {uuid, lat, lng, scannedAt}, or {offlineScan:true, scans:[...]}. */
    JsonNode sendScans(ObjectNode body) {
        // With a scans array, any top-level uuid is ignored. program keeps the last successful
        // scan's programme, because a failure does not overwrite it. For example, [bad, good]
        // returns good's programme and drops bad's error. The first error is thrown only if
        // nothing succeeded.
        Program program;
        if (body.path("scans").isArray()) {
            program = null;
            Fail first = null;
            for (JsonNode scan : body.get("scans")) {
                try {
                    program = scan(scan);
                } catch (Fail f) {
                    first = first == null ? f : first;
                }
            }
            if (program == null) {
                throw first != null ? first : new Fail(40, "Es wurde kein Scan übermittelt.");
            }
        } else if (text(body, "uuid") != null) {
            program = scan(body);
        } else {
            throw new Fail(40, "Es wurde kein Scan übermittelt.");
        }
        ObjectNode data = JSON.createObjectNode();
        data.set("program", programJson(program.definition.path("uuid").asText()));
        return data;
    }

    private Program scan(JsonNode scan) {
        Instant at = Instant.now();
        // An unparseable time keeps server time. A time in the future is clamped to now, so a scan
        // one hour ahead is stored at the current time.
        String scannedAt = text(scan, "scannedAt");
        if (scannedAt != null) {
            try {
                Instant parsed = LocalDateTime.parse(scannedAt, SCANNED_AT).atZone(ZONE).toInstant();
                at = parsed.isAfter(at) ? at : parsed;
            } catch (DateTimeParseException ignored) {
                // keep the server time
            }
        }
        // Both coordinates must be JSON numbers. Numbers sent as text are dropped.
        boolean located = scan.path("lat").isNumber() && scan.path("lng").isNumber();
        return addScan(text(scan, "uuid"), at, located ? scan.get("lat").asDouble() : null,
                located ? scan.get("lng").asDouble() : null);
    }

    private Program addScan(String code, Instant at, Double lat, Double lng) {
        Program p = code == null ? null : programByCode.get(code);
        // A missing active flag counts as active. A null, unknown or inactive code all give 108.
        if (p == null || !p.definition.path("active").asBoolean(true)) {
            throw new Fail(108, "Dieser QR-Code wird nicht akzeptiert.");
        }
        // Only earlier scans of the same code are compared. Another code of the same programme can
        // be scanned on the same day.
        for (Scan s : p.scans) {
            if (s.code().equals(code) && tooClose(s.at(), at)) {
                throw new Fail(109, "Dieser QR-Code wurde bereits gescannt.");
            }
        }
        p.scans.add(new Scan(code, at, lat, lng));
        // The voucher is earned by list size, not scan time. With requiredScans 5, the 5th, 10th
        // and later multiples each add one voucher, even if the scan is backdated.
        if (p.scans.size() % p.requiredScans == 0) {
            p.vouchers.add(new Voucher());
            notify(p.definition.path("uuid").asText(), "Glückwunsch! Sie haben einen Gutschein für „"
                    + p.definition.path("title").asText() + "“ bei " + p.definition.path("placeName").asText()
                    + " erhalten.", Instant.now());
        }
        return p;
    }

    /**
     * The property is read on each call and compared as an absolute difference, so a backdated
     * scan close to a later one also counts. A cooldown of 0 never blocks. Without the property,
     * 23:59 and 00:01 fall on different dates in ZONE, so both scans are allowed.
     */
    private static boolean tooClose(Instant a, Instant b) {
        Long cooldown = Long.getLong("standin.scanCooldownSeconds");
        if (cooldown != null) {
            return Math.abs(Duration.between(a, b).getSeconds()) < cooldown;
        }
        return a.atZone(ZONE).toLocalDate().equals(b.atZone(ZONE).toLocalDate());
    }

    /**
     * RedeemVoucher.json: the app sends no keys yet, so any of these are read: voucher uuid (voucherUuid, voucherId,
     * uuid), partner code (code), programme (programUuid, program). Without a voucher uuid the oldest open voucher
     * of the code's / the programme's / any programme is redeemed. data.program is the updated programme.
     */
    JsonNode redeemVoucher(ObjectNode body) {
        String voucherId = firstText(body, "voucherUuid", "voucherId", "uuid");
        String code = text(body, "code");
        String programUuid = firstText(body, "programUuid", "program");
        // An unknown code fails with 108 before any search, even when a voucher id is given.
        Program byCode = null;
        if (code != null) {
            byCode = programByCode.get(code);
            if (byCode == null) {
                throw new Fail(108, "Dieser QR-Code wird nicht akzeptiert.");
            }
        }
        if (programUuid != null && !programs.containsKey(programUuid)) {
            throw new Fail(40, "Unbekanntes Bonusprogramm.");
        }
        Program found = null;
        Voucher voucher = null;
        // With a voucher id, every programme is searched and the id decides. Otherwise the search
        // is limited to the code's programme, else the programUuid's programme, else any
        // programme. The first match in seed order and creation order wins, which is the oldest.
        for (Program p : programs.values()) {
            boolean eligible = voucherId != null || (byCode != null ? p == byCode
                    : programUuid == null || p == programs.get(programUuid));
            for (Voucher v : p.vouchers) {
                // A voucher id also matches an already redeemed voucher, which leads to 109 below.
                // Without an id, only open vouchers match.
                boolean wanted = voucherId != null ? v.uuid.equals(voucherId) : v.redeemedAt == null;
                if (voucher == null && eligible && wanted) {
                    voucher = v;
                    found = p;
                }
            }
        }
        if (voucher == null) {
            throw voucherId != null ? new Fail(40, "Unbekannter Gutschein.")
                    : new Fail(108, "Es ist kein einlösbarer Gutschein vorhanden.");
        }
        if (voucher.redeemedAt != null) {
            throw new Fail(109, "Dieser Gutschein wurde bereits eingelöst.");
        }
        // Only reached with a voucher id, since without one the search already kept to the code's
        // programme. A voucher from another programme gives 108.
        if (byCode != null && byCode != found) {
            throw new Fail(108, "Der Gutschein gilt nicht bei diesem Partner.");
        }
        voucher.redeemedAt = Instant.now();
        ObjectNode data = JSON.createObjectNode();
        data.set("program", programJson(found.definition.path("uuid").asText()));
        return data;
    }

    /** Program as the app's BonusProgramDeserializer reads it, with this device's counters; null if unknown. */
    ObjectNode programJson(String uuid) {
        Program p = programs.get(uuid);
        if (p == null) {
            return null;
        }
        // Works on a copy so the counters never get written into the stored definition.
        ObjectNode o = p.definition.deepCopy();
        int count = p.scans.size();
        int open = 0;
        for (Voucher v : p.vouchers) {
            open += v.redeemedAt == null ? 1 : 0;
        }
        o.put("countScans", count).put("neededScans", p.requiredScans - count % p.requiredScans)
                .put("countNotRedeemedVouchers", open);
        ArrayNode scans = o.putArray("scans");
        for (Scan s : p.scans) {
            ObjectNode scan = scans.addObject();
            scan.set("scannedAt", date(s.at()));
            if (s.lat() != null && s.lng() != null) {
                scan.putObject("location").put("lat", s.lat()).put("lng", s.lng());
            }
        }
        ArrayNode vouchers = o.putArray("vouchers");
        for (Voucher v : p.vouchers) {
            ObjectNode voucher = vouchers.addObject().put("uuid", v.uuid);
            voucher.set("createdAt", date(v.createdAt));
            if (v.redeemedAt != null) {
                voucher.set("redeemedAt", date(v.redeemedAt));
            }
        }
        return o;
    }

    /**
     * Inserting at index 0 keeps the list newest first by insertion, not by the given time.
     */
    private void notify(String programUuid, String message, Instant at) {
        ObjectNode n = JSON.createObjectNode().put("uuid", UUID.randomUUID().toString()).put("programUuid", programUuid);
        n.set("createdAt", date(at));
        n.put("message", message);
        notifications.add(0, n);
    }

    // ---------------------------------------------------------------- tracking

    /** TrackNewsDetailClick.json: counts clicks per piwikTrackingString, and monthly markers per openingCount. */
    JsonNode track(ObjectNode body) {
        String piwik = text(body, "piwikTrackingString");
        if (piwik == null) {
            throw new Fail(40, "piwikTrackingString fehlt.");
        }
        JsonNode openingCount = body.get("openingCount");
        // A present, non-null openingCount switches to monthly counting. asInt turns text that is
        // not a number into 0.
        boolean monthly = openingCount != null && !openingCount.isNull();
        // merge returns the count after this click, so the first call for a key answers 1.
        int count = tracking.merge(piwik + (monthly ? "|opening" + openingCount.asInt() : "|click"), 1, Integer::sum);
        ObjectNode data = JSON.createObjectNode().put("piwikTrackingString", piwik);
        if (monthly) {
            data.put("openingCount", openingCount.asInt());
        }
        return data.put("count", count);
    }

    // ---------------------------------------------------------------- helpers

    private static String firstText(ObjectNode body, String... keys) {
        for (String key : keys) {
            if (text(body, key) != null) {
                return text(body, key);
            }
        }
        return null;
    }

    /** The first 8 bytes of SHA-256 of the UTF-8 text as a positive long, modulo 10^n, zero-padded to n digits. */
    private static String digits(String text, int n) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            long value = ByteBuffer.wrap(hash).getLong() & Long.MAX_VALUE;
            return String.format(Locale.ROOT, "%0" + n + "d", value % (long) Math.pow(10, n));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this only wraps the checked exception.
            throw new IllegalStateException(e);
        }
    }
}
