/*
 * Backend replacement for local runs and tests (not part of the app): the account area
 * (/api/v1/account/...), the phone and e-mail verification endpoints (module/checkphone,
 * phoneverification, phoneverificationguest, phoneverificationfb, codeverification, fblogin,
 * account/verification, account/emailverification), the missed-call check
 * (/UserLayer/GetImageAPIV2.dvf and DataFeed_APIV2.dvf) and the e-mail verification page.
 *
 * Account endpoints other than login, logout, forgotten, register, validpromo, maxordtime,
 * verification and emailverification need a logged-in session; without one they answer the errors
 * envelope "User is not logged in" (account/ratechef answers an empty list).
 * New accounts start with an unverified e-mail: login then answers the "not verified" error with
 * the verification code, until the link of the verification mail (kept in mails()) is opened.
 */
package com.valnerio.backend;

import com.valnerio.backend.Backend.Req;
import com.valnerio.backend.Backend.Session;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the account area, the phone and e-mail verification steps and the missed-call check by
 * route name. It keeps its state in the shared Store and the session, and changes customer
 * JSONObjects in place, so edits are seen by every later request. The only state it owns is the
 * in-memory map of missed-call dials.
 */
final class AccountApi {

    static final String NOT_LOGGED_IN = "User is not logged in";
    static final String UPDATE = "There is new version of this application available, kindly upgrade to new version.";
    static final String NOT_VERIFIED = "Your account email is not verified. Please check your inbox for the verification link.";
    static final String PHONE_VALID = "Entered mobile number is valid.";
    static final String PHONE_EXISTS = "Entered mobile number already exist.";
    static final String PHONE_INVALID = "Entered mobile number is not valid.";
    static final String WRONG_CODE = "Wrong confirmation code.";
    /**
     * Used for the full timestamp of an order in the order list ("date_added_with_time").
     */
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Used for the delivery time and the history dates in the order detail.
     */
    static final DateTimeFormatter DMY_HM = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    /**
     * Gives the clock and zone, random tokens and digits, outgoing mail, SMS codes and the
     * checkout helper.
     */
    private final Backend b;
    /**
     * Read once here from b.store, so this object keeps using the store that b held at
     * construction.
     */
    private final Store s;
    /** missed-call SIDs: SID -> {phone, node, polls} */
    private final Map<String, JSONObject> dials = new LinkedHashMap<>();

    AccountApi(Backend b) {
        this.b = b;
        this.s = b.store;
    }

    /**
     * A customerId of 0 in the session means nobody is logged in, and gives null without a store
     * lookup.
     */
    JSONObject customer(Req r) {
        return r.session.customerId == 0 ? null : s.customers.get(r.session.customerId);
    }

    /**
     * Routes in two passes. The first switch serves the names that work without a login. Any other
     * name then needs a logged-in customer, and gets the NOT_LOGGED_IN errors envelope otherwise.
     * A wrong HTTP method gives Backend.NOT_FOUND. The id, when given, is parsed with Store.toInt.
     */
    Object handle(Req r, String name, String id) throws Exception {
        // The GET and POST flags cover most routes, and PUT and DELETE are tested inline where a
        // route takes them.
        boolean get = r.method.equals("GET"), post = r.method.equals("POST");
        switch (name) {
            case "login":
                return post ? login(r) : Backend.NOT_FOUND;
            // Logout takes any method and needs no login. It drops the customer and the checkout
            // state and answers an empty body.
            case "logout":
                r.session.customerId = 0;
                r.session.clearCheckout();
                return null;
            case "forgotten":
                return post ? forgotten(r) : Backend.NOT_FOUND;
            case "register":
                return post ? register(r) : Backend.NOT_FOUND;
            case "validpromo":
                // promoError runs here with no self, so any customer's referral code, the caller's
                // own included, counts as valid. The answer is msg "" for a valid code and the
                // error text otherwise.
                return post ? Backend.obj("msg", promoError(r.p("promo"), null)) : Backend.NOT_FOUND;
            case "maxordtime":
                return post ? maxOrderTime(r) : Backend.NOT_FOUND;
            case "verification":
                // Needs no login because it is the step that logs a newly registered customer in.
                return post ? smsVerification(r) : Backend.NOT_FOUND;
            case "emailverification":
                return get ? resendVerification(r) : Backend.NOT_FOUND;
            // Placed before the login check so that a guest gets an empty vendor list rather than
            // the errors envelope.
            case "ratechef":
                return get ? rateChef(r) : Backend.NOT_FOUND;
            default:
                break;
        }
        JSONObject c = customer(r);
        if (c == null) return Backend.errors(NOT_LOGGED_IN);
        switch (name) {
            case "account":
                return r.method.equals("PUT") ? editAccount(r, c) : Backend.NOT_FOUND;
            case "password":
                return post ? password(r, c) : Backend.NOT_FOUND;
            case "address":
                // Without an id, GET lists the addresses and POST adds one. With an id, PUT edits
                // that address and DELETE removes it.
                if (id == null) return get ? addresses(c) : post ? addAddress(r, c) : Backend.NOT_FOUND;
                if (r.method.equals("PUT")) return editAddress(r, c, Store.toInt(id));
                return r.method.equals("DELETE") ? deleteAddress(r, c, Store.toInt(id)) : Backend.NOT_FOUND;
            case "wishlist":
                if (id == null) return get ? wishlist(c) : Backend.NOT_FOUND;
                // POST and DELETE share wish(), and the post flag picks adding over removing.
                return post || r.method.equals("DELETE") ? wish(c, Store.toInt(id), post) : Backend.NOT_FOUND;
            case "order":
                return !get ? Backend.NOT_FOUND : id == null ? orders(c) : orderDetail(c, Store.toInt(id));
            case "cancelorder":
                // Cancel accepts any method as long as an order id is given.
                return id == null ? Backend.NOT_FOUND : cancel(c, Store.toInt(id));
            case "credit":
                // A page below 1 is raised to 1, so a page of 0 or a negative page shows the
                // newest ten entries.
                return get ? credit(c, Math.max(1, Store.toInt(r.p("page")))) : post ? redeem(r, c) : Backend.NOT_FOUND;
            case "promocode":
                return get ? promocode(r, c) : Backend.NOT_FOUND;
            default:
                return Backend.NOT_FOUND;
        }
    }

    // ---------------------------------------------------------------- login, register, password

    private Object login(Req r) throws JSONException {
        String version = r.p("latestversion").trim();
        // The version check runs only when the app sends latestversion. For example "12" against a
        // min_app_version of 14 gives the UPDATE error before the credentials are checked.
        if (!version.isEmpty() && Store.toInt(version) < s.settings.getInt("min_app_version")) return Backend.errors(UPDATE);
        JSONObject c = s.customerByEmail(r.p("email"));
        String password = r.p("password");
        // The password may match either the stored password or the one-time fb_key made by
        // fbLogin. The empty-password test matters because optString gives "" when no fb_key is
        // kept, and an empty password would otherwise match it.
        boolean ok = c != null && !password.isEmpty()
                && (password.equals(c.getString("password")) || password.equals(c.optString("fb_key")));
        if (!ok) return Backend.errors("Warning: No match for E-Mail Address and/or Password.");
        // The fb_key is dropped after any match, even one by the real password and even when the
        // next check refuses the login. So a key works at most once.
        c.remove("fb_key");
        if (!c.getBoolean("email_verified")) {
            // Unlike Backend.errors, the message here is an array of the verification code
            // followed by NOT_VERIFIED. The client can then ask account/emailverification to mail
            // the link again.
            JSONArray message = new JSONArray().put(c.getString("verify_code")).put(NOT_VERIFIED);
            return new JSONObject().put("errors", new JSONArray().put(new JSONObject().put("message", message)));
        }
        // The session now belongs to this customer, and any checkout state from before the login
        // is cleared.
        r.session.customerId = c.getInt("customer_id");
        r.session.clearCheckout();
        return new JSONObject().put("account", s.account(c));
    }

    private Object forgotten(Req r) throws JSONException {
        JSONObject c = s.customerByEmail(r.p("email"));
        if (c == null) return Backend.errors("Warning: The E-Mail Address was not found in our records, please try again!");
        // The old password stops working at once. The new 8-character one exists only in this
        // mail.
        String password = b.randomToken(8);
        c.put("password", password);
        b.mail(c.getString("email"), "New password", "Your new password is: " + password);
        return null;
    }

    private Object register(Req r) throws JSONException {
        String first = r.p("firstname").trim(), last = r.p("lastname").trim(), email = r.p("email").trim();
        String phone = r.p("telephone").trim(), password = r.p("password"), promo = r.p("promo").trim();
        // The checks run in a fixed order and only the first failing one is reported. Each later
        // check runs only while error is still null.
        String error = nameError(first, last);
        if (error == null) error = emailError(email, 0);
        // The confirmation must equal the e-mail, ignoring case, after both are trimmed.
        if (error == null && !email.equalsIgnoreCase(r.p("confirm_email").trim())) error = "E-Mail confirmation does not match!";
        // A self id of 0 makes any customer who already holds this phone count as a clash.
        // emailError above is called the same way.
        if (error == null) error = phoneError(phone, 0);
        if (error == null && (password.length() < 4 || password.length() > 20)) error = "Password must be between 4 and 20 characters!";
        if (error == null && !promo.isEmpty()) {
            error = promoError(promo, null);
            // promoError answers "" for an accepted code, so "" is turned back into null to let
            // registration go on.
            if (error.isEmpty()) error = null;
        }
        if (error != null) return Backend.errors(error);

        // The id is taken from the store's counter, and then the counter is raised for the next
        // customer.
        int id = s.nextCustomer++;
        // The new customer starts with an unverified e-mail and empty lists. The verify code is
        // "V", the id and six random characters, so id 7 gives "V7" followed by the random part.
        JSONObject c = Backend.obj("customer_id", id, "firstname", first, "lastname", last, "email", email, "telephone", phone,
                "fax", "", "password", password, "newsletter", "0", "email_verified", false,
                "referral_code", referralCode(first, id), "wishlist", new JSONArray(), "credit", new JSONArray(),
                "addresses", new JSONArray(), "used_codes", new JSONArray(),
                "verify_code", "V" + id + b.randomToken(6));
        s.customers.put(id, c);
        // rewardPromo finds the same signup promo or referrer that promoError accepted above, so
        // the credit goes where validation looked.
        if (!promo.isEmpty()) rewardPromo(c, promo);
        b.mail(email, "Please verify your email", "Thank you for registering. Open this link to verify your email: "
                + r.base() + "/index.php?route=account/verify&code=" + c.getString("verify_code"));
        // A 4-digit SMS code is kept both in b.smsCodes and in the session's pending fields.
        // account/verification compares against the session copy.
        String code = b.randomDigits(4);
        b.smsCodes.put(phone, code);
        r.session.pendingCustomer = id;
        r.session.pendingSms = code;
        return Backend.obj("msg", "Thank you for registering with Foodcloud App. A verification link has been sent to "
                + email + ", please verify your email to log in.");
    }

    private String referralCode(String first, int id) {
        // Keeps only the ASCII letters of the upper-cased first name, at most five of them.
        // "Anne-Marie" with id 12 gives "FCANNEM12", and a name with no such letters gives "FC12".
        String letters = first.toUpperCase(Locale.ROOT).replaceAll("[^A-Z]", "");
        return "FC" + letters.substring(0, Math.min(5, letters.length())) + id;
    }

    /** "" when the code is a signup promo or another customer's referral code, else the error text. */
    private String promoError(String code, JSONObject self) throws JSONException {
        // Signup promos are looked up by the upper-cased code. Referral codes are compared
        // ignoring case and after trimming.
        if (s.signupPromos.containsKey(code.toUpperCase(Locale.ROOT))) return "";
        JSONObject owner = referrer(code);
        return owner != null && owner != self ? "" : "Invalid referral code.";
    }

    private JSONObject referrer(String code) {
        // Returns the first customer, in the store's iteration order, whose referral code matches,
        // and null when none does.
        for (JSONObject c : s.customers.values()) if (c.optString("referral_code").equalsIgnoreCase(code.trim())) return c;
        return null;
    }

    private void rewardPromo(JSONObject c, String code) throws JSONException {
        // A signup promo takes precedence. Only when the code is not one does it count as a
        // referral code.
        JSONObject promo = s.signupPromos.get(code.toUpperCase(Locale.ROOT));
        if (promo != null) {
            s.addCredit(c, b.now().toLocalDate(), "Signup promo " + promo.getString("code"), promo.getInt("credit"));
            return;
        }
        // Relies on register having accepted the code through promoError first, so a referrer
        // exists here. Both sides are credited: the new customer gets signup_referral_bonus and
        // the referrer gets referrer_bonus.
        JSONObject owner = referrer(code);
        s.addCredit(c, b.now().toLocalDate(), "Referral bonus (code " + owner.getString("referral_code") + ")",
                s.settings.getInt("signup_referral_bonus"));
        s.addCredit(owner, b.now().toLocalDate(), "Referral bonus for inviting " + c.getString("firstname"),
                s.settings.getInt("referrer_bonus"));
    }

    private static String nameError(String first, String last) {
        // Callers trim the names before this check, so a name of only spaces counts as empty.
        if (first.isEmpty() || first.length() > 32) return "First Name must be between 1 and 32 characters!";
        if (last.isEmpty() || last.length() > 32) return "Last Name must be between 1 and 32 characters!";
        return null;
    }

    private String emailError(String email, int selfId) throws JSONException {
        if (!Backend.validEmail(email)) return "E-Mail Address does not appear to be valid!";
        JSONObject other = s.customerByEmail(email);
        // Passing the customer's own id lets editAccount keep the same e-mail without getting the
        // "already registered" error.
        if (other != null && other.getInt("customer_id") != selfId) return "Warning: E-Mail Address is already registered!";
        return null;
    }

    private String phoneError(String phone, int selfId) throws JSONException {
        if (!Backend.validPhone(phone)) return PHONE_INVALID;
        JSONObject other = s.customerByPhone(phone);
        if (other != null && other.getInt("customer_id") != selfId) return PHONE_EXISTS;
        return null;
    }

    /**
     * Every field must be sent again, since all are validated and overwritten. Fax is stored as
     * posted, without a check.
     */
    private Object editAccount(Req r, JSONObject c) throws JSONException {
        int self = c.getInt("customer_id");
        String first = r.p("firstname").trim(), last = r.p("lastname").trim(), email = r.p("email").trim(), phone = r.p("telephone").trim();
        String error = nameError(first, last);
        if (error == null) error = emailError(email, self);
        if (error == null) error = phoneError(phone, self);
        if (error != null) return Backend.errors(error);
        c.put("firstname", first).put("lastname", last).put("email", email).put("telephone", phone).put("fax", r.p("fax"));
        return new JSONObject().put("account", s.account(c));
    }

    private Object password(Req r, JSONObject c) throws JSONException {
        String password = r.p("password");
        // The length rule is checked before the confirmation, so a short password reports its
        // length even when the confirmation differs. No current password is asked for.
        if (password.length() < 4 || password.length() > 20) return Backend.errors("Password must be between 4 and 20 characters!");
        if (!password.equals(r.p("confirm"))) return Backend.errors("Password confirmation does not match password!");
        c.put("password", password);
        return null;
    }

    // ---------------------------------------------------------------- verification

    boolean handlesModule(String name) {
        switch (name) {
            case "checkphone":
            case "phoneverification":
            case "phoneverificationguest":
            case "phoneverificationfb":
            case "codeverification":
            case "fblogin":
                return true;
            default:
                return false;
        }
    }

    /**
     * Takes only POST. checkphone, phoneverificationguest and fblogin work for guests, where self
     * is 0. The other three names need a logged-in customer.
     */
    Object module(Req r, String name) throws JSONException {
        if (!r.method.equals("POST")) return Backend.NOT_FOUND;
        String phone = r.p("telephone").trim();
        JSONObject c = customer(r);
        int self = c == null ? 0 : c.getInt("customer_id");
        switch (name) {
            case "checkphone": {
                String error = phoneError(phone, self);
                return Backend.obj("msg", error == null ? PHONE_VALID : error);
            }
            case "phoneverificationguest": {
                // The guest variant answers a plain string: "0" for an invalid number, otherwise
                // the new 4-digit code itself. The code is also kept in the session and in
                // b.smsCodes.
                if (!Backend.validPhone(phone)) return "0";
                r.session.smsPhone = phone;
                r.session.smsCode = b.randomDigits(4);
                b.smsCodes.put(phone, r.session.smsCode);
                return r.session.smsCode;
            }
            case "fblogin":
                return fbLogin(r);
            default:
                break;
        }
        if (c == null) return Backend.errors(NOT_LOGGED_IN);
        // Computed once and shared by the three logged-in branches below.
        String error = phoneError(phone, self);
        switch (name) {
            case "phoneverificationfb":
                if (error != null) return Backend.errors(error);
                // The Facebook variant sets the phone at once, with no SMS code.
                c.put("telephone", phone);
                return new JSONObject().put("account", s.account(c));
            case "phoneverification":
                if (error != null) return Backend.errors(error);
                // Only sends the code. codeverification must later come from the same session with
                // the same phone.
                r.session.smsPhone = phone;
                r.session.smsCode = b.randomDigits(4);
                b.smsCodes.put(phone, r.session.smsCode);
                return Backend.obj("message", "please verify your number");
            default: // codeverification
                // The code must match the one in the session, and the phone must be the one it was
                // sent to. A mismatch answers WRONG_CODE as a plain "message" object, not the
                // errors envelope.
                if (r.session.smsCode == null || !phone.equals(r.session.smsPhone)
                        || !r.session.smsCode.equals(r.p("sms_confirmation_code").trim())) {
                    return Backend.obj("message", WRONG_CODE);
                }
                // The clash is checked after the code, so a number taken in the meantime reports
                // the clash and keeps the code.
                if (error != null) return Backend.errors(error);
                // The code is cleared so that it cannot confirm a second number.
                r.session.smsCode = null;
                c.put("telephone", phone);
                return new JSONObject().put("account", s.account(c));
        }
    }

    /** Facebook sign-in: finds or makes the account and answers a one-time password for the normal login. */
    private Object fbLogin(Req r) throws JSONException {
        String email = r.p("email").trim();
        if (!Backend.validEmail(email)) return Backend.obj("error", "Facebook login failed: no valid email address was shared.");
        JSONObject c = s.customerByEmail(email);
        // A customer made by this route has a verified e-mail, no phone and a random 12-character
        // password the person is never told. Existing customers are not marked verified, so an
        // unverified one still stops at the NOT_VERIFIED error in login.
        if (c == null) {
            int id = s.nextCustomer++;
            String first = r.p("firstname").trim();
            c = Backend.obj("customer_id", id, "firstname", first, "lastname", r.p("lastname").trim(), "email", email,
                    "telephone", "", "fax", "", "password", b.randomToken(12), "newsletter", "0", "email_verified", true,
                    "referral_code", referralCode(first, id), "wishlist", new JSONArray(), "credit", new JSONArray(),
                    "addresses", new JSONArray(), "used_codes", new JSONArray(), "verify_code", "V" + id + b.randomToken(6));
            s.customers.put(id, c);
        }
        // Each call replaces the previous key. The client then posts it as the password to login,
        // which removes it.
        c.put("fb_key", "fb-" + b.randomToken(16));
        return Backend.obj("success", "true", "email", email, "password", c.getString("fb_key"));
    }

    /** account/verification: the SMS code sent at registration; logs the new customer in. */
    private Object smsVerification(Req r) throws JSONException {
        Session se = r.session;
        // Works only in the session that registered, while that registration is still pending.
        if (se.pendingCustomer == 0) return Backend.errors("No verification is pending. Please register first.");
        if (!r.p("sms_confirmation_code").trim().equals(se.pendingSms)) return Backend.errors(WRONG_CODE);
        // The pending fields are cleared before the customer is logged in, so the same code cannot
        // be used twice.
        JSONObject c = s.customers.get(se.pendingCustomer);
        se.pendingCustomer = 0;
        se.pendingSms = null;
        se.customerId = c.getInt("customer_id");
        return new JSONObject().put("account", s.account(c));
    }

    private JSONObject byVerifyCode(String code) {
        // A blank code matches nobody. Otherwise the first customer with the same verify_code
        // wins.
        for (JSONObject c : s.customers.values()) if (!code.isEmpty() && c.optString("verify_code").equals(code)) return c;
        return null;
    }

    /** account/emailverification?verify=<code>: sends the link again (empty body). */
    private Object resendVerification(Req r) throws JSONException {
        JSONObject c = byVerifyCode(r.p("verify").trim());
        if (c == null) return Backend.errors("Invalid verification code.");
        if (c.getBoolean("email_verified")) return Backend.errors("Your email is already verified.");
        // The same code is mailed again rather than a new one, so links sent earlier stay valid.
        b.mail(c.getString("email"), "Please verify your email", "Open this link to verify your email: "
                + r.base() + "/index.php?route=account/verify&code=" + c.getString("verify_code"));
        return null;
    }

    Object verifyEmailPage(Req r) throws JSONException {
        JSONObject c = byVerifyCode(r.p("code").trim());
        if (c == null) return Backend.html("Verification failed", "<p>This verification link is not valid.</p>");
        // Opening the link again, or opening it after the e-mail is verified, still shows the
        // success page, because the code is kept.
        c.put("email_verified", true);
        return Backend.html("Email verified", "<p>Thank you, your email has been verified. You can log in now.</p>");
    }

    /** GetImageAPIV2.dvf?phone_number=: a new SID and the number to give a missed call. */
    Object missedCallNumber(Req r) throws JSONException {
        // Keeps only the digits and drops a leading 91 from 12-digit numbers. "+91 98765 43210"
        // becomes "919876543210" and then "9876543210".
        String digits = r.p("phone_number").replaceAll("[^0-9]", "");
        if (digits.length() == 12 && digits.startsWith("91")) digits = digits.substring(2);
        if (!Backend.validPhone(digits)) return Backend.obj("Status", "Error", "Message", "Invalid phone number.");
        JSONArray pool = s.settings.getJSONArray("missed_call_numbers");
        // floorMod keeps the index non-negative even when hashCode is negative. The same number
        // therefore always gets the same node while the pool is unchanged.
        String node = pool.getString(Math.floorMod(digits.hashCode(), pool.length()));
        // SIDs count up from the map's size, D2V00001 first. Entries are never removed, so the
        // numbers do not repeat within this instance.
        String sid = String.format(Locale.US, "D2V%05d", dials.size() + 1);
        dials.put(sid, Backend.obj("phone", digits, "node", node, "polls", 0));
        return Backend.obj("Status", "Success", "SID", sid, "VerificationNode", node);
    }

    /** DataFeed_APIV2.dvf?SID=: PENDING on the first poll of a SID, VERIFIED on every later one. */
    Object missedCallStatus(Req r) throws JSONException {
        JSONObject dial = dials.get(r.p("SID"));
        if (dial == null) return Backend.obj("SID", r.p("SID"), "VerificationStatus", "INVALID_SID");
        // The poll count is the only thing that decides the answer. The first poll gives PENDING
        // and the second and later ones give VERIFIED.
        int polls = dial.getInt("polls") + 1;
        dial.put("polls", polls);
        return Backend.obj("SID", r.p("SID"), "VerificationStatus", polls == 1 ? "PENDING" : "VERIFIED");
    }

    // ---------------------------------------------------------------- addresses

    private JSONObject findAddress(JSONObject c, int id) throws JSONException {
        // A linear scan over the customer's addresses, giving null when no address has this id.
        for (JSONObject a : Store.list(c.getJSONArray("addresses"))) if (a.getInt("address_id") == id) return a;
        return null;
    }

    JSONObject addressOf(JSONObject c, String id) throws JSONException {
        // The same lookup, with the id given as a string and parsed by Store.toInt.
        return findAddress(c, Store.toInt(id));
    }

    private Object addresses(JSONObject c) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject a : Store.list(c.getJSONArray("addresses"))) out.put(s.address(a));
        return new JSONObject().put("addresses", out);
    }

    /**
     * Checks the posted address form (state in country_id, city in zone_id, real country in
     * country_id_fc) and copies it into a; null when it is valid, else the error text.
     */
    String readAddress(Req r, JSONObject a) throws JSONException {
        String first = r.p("firstname").trim(), last = r.p("lastname").trim(), address1 = r.p("address_1").trim();
        // All checks run before anything is written to a, so a failed form leaves a untouched.
        String error = nameError(first, last);
        if (error != null) return error;
        if (address1.length() < 3 || address1.length() > 128) return "Address 1 must be between 3 and 128 characters!";
        // The posted city text is checked only for length. The stored city name comes from the
        // city record chosen by zone_id.
        if (r.p("city").trim().length() < 2) return "City must be between 2 and 128 characters!";
        JSONObject country = s.countries.get(Store.toInt(r.p("country_id_fc")));
        if (country == null) return "Please select a country!";
        JSONObject state = s.states.get(Store.toInt(r.p("country_id")));
        // The state must belong to the chosen country, and below, the city must belong to that
        // state.
        if (state == null || state.getInt("country_id") != country.getInt("country_id")) return "Please select a region / state!";
        JSONObject city = s.cities.get(Store.toInt(r.p("zone_id")));
        if (city == null || city.getInt("state_id") != state.getInt("id")) return "Please select a city!";
        String postcode = r.p("postcode").trim();
        // The postcode is required only when the country's postcode_required is "1". Otherwise any
        // postcode, even an empty one, is stored.
        if (country.optString("postcode_required").equals("1") && (postcode.length() < 2 || postcode.length() > 10)) {
            return "Postcode must be between 2 and 10 characters!";
        }
        a.put("firstname", first).put("lastname", last).put("address_1", address1).put("address_2", r.p("address_2").trim())
                .put("postcode", postcode).put("company", r.p("company").trim()).put("phone", r.p("phone").trim())
                .put("city", city.getString("name")).put("zone_id", city.getInt("zone_id")).put("country_id", state.getInt("id"))
                .put("country_id_fc", country.getInt("country_id")).put("google_landmark", r.p("pac-input").trim());
        // The e-mail is copied only when the form sends it, so an edit without it keeps the old
        // value.
        if (r.has("email")) a.put("email", r.p("email").trim());
        return null;
    }

    JSONObject addAddress(JSONObject c, JSONObject a) throws JSONException {
        // The address gets the store's next id and an e-mail of "" when none was set. The same
        // object is kept in the list and returned.
        a.put("address_id", s.nextAddress++);
        if (!a.has("email")) a.put("email", "");
        c.getJSONArray("addresses").put(a);
        return a;
    }

    private Object addAddress(Req r, JSONObject c) throws JSONException {
        JSONObject a = new JSONObject();
        String error = readAddress(r, a);
        if (error != null) return Backend.errors(error);
        return new JSONObject().put("address", s.address(addAddress(c, a)));
    }

    private Object editAddress(Req r, JSONObject c, int id) throws JSONException {
        JSONObject a = findAddress(c, id);
        if (a == null) return Backend.errors("Address not found!");
        // The edit works on a copy made by a JSON round trip, so a rejected form leaves the stored
        // address as it was.
        JSONObject edited = new JSONObject(a.toString());
        String error = readAddress(r, edited);
        if (error != null) return Backend.errors(error);
        // Copies back only the fields that readAddress writes, and the address id stays unchanged.
        // edited.get throws JSONException for a missing key. Addresses added through addAddress
        // always carry an email, so that key is found for them.
        for (String k : new String[] {"firstname", "lastname", "address_1", "address_2", "postcode", "company", "phone", "city",
                "zone_id", "country_id", "country_id_fc", "google_landmark", "email"}) {
            a.put(k, edited.get(k));
        }
        return new JSONObject().put("address", s.address(a));
    }

    private Object deleteAddress(Req r, JSONObject c, int id) throws JSONException {
        JSONArray list = c.getJSONArray("addresses");
        // Removes the first address with this id. A checkout shipping or payment address in the
        // session that points at it is dropped too.
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getInt("address_id") == id) {
                list.remove(i);
                Session se = r.session;
                if (se.shippingAddress != null && se.shippingAddress.optInt("address_id") == id) se.shippingAddress = null;
                if (se.paymentAddress != null && se.paymentAddress.optInt("address_id") == id) se.paymentAddress = null;
                return null;
            }
        }
        return Backend.errors("Address not found!");
    }

    // ---------------------------------------------------------------- wish list

    private Object wishlist(JSONObject c) throws JSONException {
        JSONArray out = new JSONArray();
        // The wish list holds product ids. Each one is rendered from the current dish record, with
        // ids given as strings and the price through s.money.
        JSONArray w = c.getJSONArray("wishlist");
        for (int i = 0; i < w.length(); i++) {
            JSONObject p = s.dishes.get(w.getInt(i));
            out.put(Backend.obj("product_id", String.valueOf(p.getInt("product_id")), "name", p.getString("name"),
                    "price", s.money(p.getInt("price")), "thumb", p.getString("thumb_image"),
                    "vendor", String.valueOf(p.getInt("vendor_id"))));
        }
        return new JSONObject().put("products", out);
    }

    private Object wish(JSONObject c, int productId, boolean add) throws JSONException {
        JSONObject p = s.dishes.get(productId);
        if (p == null) return Backend.errors("Product not found!");
        JSONArray w = c.getJSONArray("wishlist");
        // Adding an id that is already listed answers success without adding a duplicate. Removing
        // an id that is not listed answers an error.
        for (int i = 0; i < w.length(); i++) {
            if (w.getInt(i) == productId) {
                if (add) return Backend.obj("success", "Success: " + p.getString("name") + " is already in your wish list!");
                w.remove(i);
                return Backend.obj("success", "Success: You have removed " + p.getString("name") + " from your wish list!");
            }
        }
        if (!add) return Backend.errors(p.getString("name") + " is not in your wish list!");
        w.put(productId);
        return Backend.obj("success", "Success: You have added " + p.getString("name") + " to your wish list!");
    }

    // ---------------------------------------------------------------- orders

    private LocalDateTime time(long millis) {
        // Order times are stored as epoch milliseconds and shown in the backend's zone.
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), b.zone());
    }

    private JSONObject ownOrder(JSONObject c, int id) throws JSONException {
        JSONObject o = s.orders.get(id);
        // Missing orders, other customers' orders and orders whose status is empty all give null.
        // Every order route therefore treats them as not found.
        if (o == null || o.getInt("customer_id") != c.getInt("customer_id") || o.getString("status").isEmpty()) return null;
        return o;
    }

    private static int total(JSONObject o) throws JSONException {
        JSONArray totals = o.getJSONArray("totals");
        // The last entry of totals is taken as the order total, so totals must not be empty.
        return totals.getJSONObject(totals.length() - 1).getInt("value");
    }

    private LocalDateTime delivery(JSONObject o) throws JSONException {
        int hours = 0;
        // Delivery is date_added plus the largest vendor_order, in hours, among the products.
        // Added at 10:00 with values 2 and 24 gives 10:00 the next day. With no products it is
        // date_added itself.
        for (JSONObject p : Store.list(o.getJSONArray("products"))) hours = Math.max(hours, p.getInt("vendor_order"));
        return time(o.getLong("date_added")).plusHours(hours);
    }

    private Object orders(JSONObject c) throws JSONException {
        List<JSONObject> mine = new ArrayList<>();
        // Inserting at the front reverses the store's iteration order.
        for (JSONObject o : s.orders.values()) if (ownOrder(c, o.getInt("order_id")) != null) mine.add(0, o);
        JSONArray out = new JSONArray();
        for (JSONObject o : mine) {
            int count = 0;
            // Counts items, not lines: quantities 2 and 3 give 5.
            for (JSONObject p : Store.list(o.getJSONArray("products"))) count += p.getInt("quantity");
            LocalDateTime added = time(o.getLong("date_added"));
            out.put(Backend.obj("order_id", o.getInt("order_id"), "name", o.getString("firstname") + " " + o.getString("lastname"),
                    "status", o.getString("status"), "date_added", added.format(Store.DMY),
                    "date_delivery", delivery(o).format(Store.DMY), "date_added_with_time", added.format(STAMP),
                    "products", count, "total", s.money(total(o))));
        }
        return new JSONObject().put("orders", out);
    }

    private Object orderDetail(JSONObject c, int id) throws JSONException {
        JSONObject o = ownOrder(c, id);
        if (o == null) return Backend.errors("Order not found!");
        // Missing shipping fields come out as "" through optString.
        JSONObject ship = o.getJSONObject("shipping");
        JSONArray products = new JSONArray();
        for (JSONObject p : Store.list(o.getJSONArray("products"))) {
            products.put(Backend.obj("name", p.getString("name"), "quantity", String.valueOf(p.getInt("quantity")),
                    "price", s.money(p.getInt("price")), "total", s.money(p.getInt("total")), "vendor_name", p.getString("vendor_name")));
        }
        JSONArray histories = new JSONArray();
        for (JSONObject h : Store.list(o.getJSONArray("histories"))) {
            histories.put(Backend.obj("date_added", time(h.getLong("date_added")).format(DMY_HM), "status", h.getString("status"),
                    "comment", h.getString("comment")));
        }
        return new JSONObject().put("order", Backend.obj("order_id", o.getInt("order_id"), "email", o.getString("email"),
                "firstname", o.getString("firstname"), "lastname", o.getString("lastname"), "telephone", o.getString("telephone"),
                "shipping_method", o.getString("shipping_title"), "payment_method", o.getString("payment_title"),
                "shipping_address_1", ship.optString("address_1"), "shipping_address_2", ship.optString("address_2"),
                "shipping_postcode", ship.optString("postcode"), "shipping_city", ship.optString("city"),
                "shipping_zone", ship.optString("zone"), "shipping_country", ship.optString("country"),
                "shipping_phone", ship.optString("phone"), "shipping_firstname", ship.optString("firstname"),
                "shipping_lastname", ship.optString("lastname"), "delivery_date_time", delivery(o).format(DMY_HM),
                "products", products, "totals", b.checkout.totalsJson(o.getJSONArray("totals")), "histories", histories));
    }

    /** Cancels an order of the customer's within the cancel window; credit used on it is returned. */
    private Object cancel(JSONObject c, int id) throws JSONException {
        JSONObject o = ownOrder(c, id);
        if (o == null) return Backend.errors("Order not found!");
        String status = o.getString("status");
        if (status.equals("Canceled")) return Backend.errors("Order already cancelled.");
        // Only a Pending order can be cancelled. Canceled gets its own message, and every other
        // status is named in the error.
        if (!status.equals("Pending")) return Backend.errors("This order is " + status + " and can no longer be cancelled.");
        int window = s.settings.getInt("cancel_window_minutes");
        // The window is in minutes and widened to long milliseconds: 15 gives 900000. An order
        // exactly 15 minutes old can still be cancelled, because only a larger age is refused.
        if (b.millis() - o.getLong("date_added") > window * 60_000L) {
            return Backend.errors("Order can only be cancelled within " + window + " minutes of placing it.");
        }
        o.put("status", "Canceled");
        o.getJSONArray("histories").put(Backend.obj("date_added", b.millis(), "status", "Canceled", "comment", "Cancelled by the customer."));
        // Credit spent on the order comes back as a new credit entry dated today. Nothing else is
        // refunded here.
        if (o.getInt("credit_used") > 0) {
            s.addCredit(c, b.now().toLocalDate(), "Credit returned for cancelled order #" + id, o.getInt("credit_used"));
        }
        return new JSONObject().put("order", Backend.obj("order_id", id, "status", "Canceled"));
    }

    /** Chefs the customer ordered from (newest order first), with the customer's own rating of each. */
    private Object rateChef(Req r) throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject c = customer(r);
        if (c == null) return new JSONObject().put("vendors", out);
        List<Integer> seen = new ArrayList<>();
        List<JSONObject> all = new ArrayList<>(s.orders.values());
        // Walks the orders from last to first, skipping other customers' orders and cancelled
        // ones. Each vendor appears once, with the product from the first order that reaches it.
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject o = all.get(i);
            if (ownOrder(c, o.getInt("order_id")) == null || o.getString("status").equals("Canceled")) continue;
            for (JSONObject p : Store.list(o.getJSONArray("products"))) {
                int vendorId = p.getInt("vendor_id");
                if (seen.contains(vendorId)) continue;
                seen.add(vendorId);
                JSONObject chef = s.chefs.get(vendorId);
                int rating = 0;
                for (JSONObject rv : s.reviews) {
                    // If several reviews match, the last one wins. Its rating is rounded, so 3.5
                    // gives 4, and 0 means the customer has not rated this chef.
                    if (rv.getInt("vendor_id") == vendorId && rv.getInt("customer_id") == c.getInt("customer_id")) {
                        rating = (int) Math.round(rv.getDouble("rating"));
                    }
                }
                out.put(Backend.obj("vendor_id", String.valueOf(vendorId), "vendor_name", chef.getString("name"),
                        "product_name", p.getString("name"), "product_id", String.valueOf(p.getInt("product_id")),
                        "rating", rating, "thumb", chef.getString("thumb"), "email", chef.getString("email"),
                        "telephone", chef.getString("telephone")));
            }
        }
        return new JSONObject().put("vendors", out);
    }

    /** The longest order_before (hours) among the chefs of the posted products[]. */
    private Object maxOrderTime(Req r) throws JSONException {
        // -1 marks that no known product was seen, since unknown product ids are skipped. Chefs
        // with order_before 4 and 24 give "24".
        int hours = -1;
        for (String id : r.all("products[]")) {
            JSONObject p = s.dishes.get(Store.toInt(id));
            if (p != null) hours = Math.max(hours, s.chefs.get(p.getInt("vendor_id")).getInt("order_before"));
        }
        if (hours < 0) return Backend.errors("No products given.");
        return Backend.obj("max_order_time", String.valueOf(hours));
    }

    // ---------------------------------------------------------------- credit and referral

    private Object credit(JSONObject c, int page) throws JSONException {
        List<JSONObject> all = Store.list(c.getJSONArray("credit"));
        int[] running = new int[all.size()];
        int sum = 0;
        // Running balances are summed oldest first, so running[i] is the balance right after entry
        // i.
        for (int i = 0; i < all.size(); i++) running[i] = sum += all.get(i).getInt("amount");
        JSONArray out = new JSONArray();
        // Pages hold ten entries, newest first. With 23 entries, page 3 gives k 20 to 22, which is
        // i 2, 1 and 0. A page past the end gives an empty list but still shows the balance.
        for (int k = (page - 1) * 10; k < Math.min(all.size(), page * 10); k++) {
            int i = all.size() - 1 - k; // newest first
            JSONObject t = all.get(i);
            out.put(Backend.obj("date_added", java.time.LocalDate.parse(t.getString("date_added"), Store.YMD).format(Store.DMY),
                    "description", t.getString("description"), "amount", s.money(t.getInt("amount")), "balance", s.money(running[i])));
        }
        return Backend.obj("balance", s.money(sum), "total_transactions", String.valueOf(all.size()), "transactions", out);
    }

    private Object redeem(Req r, JSONObject c) throws JSONException {
        String code = r.p("coupon").trim().toUpperCase(Locale.ROOT);
        if (code.isEmpty()) return Backend.obj("error", "Please enter a promo code.");
        JSONObject promo = s.creditCodes.get(code);
        if (promo == null) return Backend.obj("error", "Invalid promo code.");
        // The code still works on its date_end and expires from the next day.
        if (b.now().toLocalDate().isAfter(java.time.LocalDate.parse(promo.getString("date_end"), Store.YMD))) {
            return Backend.obj("error", "This promo code has expired.");
        }
        JSONArray used = c.getJSONArray("used_codes");
        // Each customer may use a code only once. The code is marked used before the credit is
        // added.
        for (int i = 0; i < used.length(); i++) if (used.getString(i).equals(code)) return Backend.obj("error", "You have already used this promo code.");
        used.put(code);
        s.addCredit(c, b.now().toLocalDate(), "Promo code " + code, promo.getInt("amount"));
        return Backend.obj("success", s.money(promo.getInt("amount")) + " credit has been added to your account.");
    }

    private Object promocode(Req r, JSONObject c) throws Exception {
        String code = c.getString("referral_code");
        // The invite link carries the customer's referral code as promo, so registering through it
        // goes through rewardPromo.
        String link = s.settings.getString("share_base") + "/index.php?route=account/register&promo=" + code;
        String bonus = s.money(s.settings.getInt("signup_referral_bonus"));
        String text = "Order home-cooked food from the best home chefs. Sign up with my code " + code + " and get " + bonus + " credit: " + link;
        // The share texts are URL-encoded as UTF-8, where URLEncoder turns spaces into "+".
        String enc = java.net.URLEncoder.encode(text, java.nio.charset.StandardCharsets.UTF_8.name());
        return Backend.obj("promocode", code, "inviteLink", link,
                "fbshareurl", "https://www.facebook.com/sharer/sharer.php?u=" + java.net.URLEncoder.encode(link, "UTF-8"),
                "twitshareurl", "https://twitter.com/intent/tweet?text=" + enc,
                "mailSubject", c.getString("firstname") + " invites you to Foodcloud", "mailMsg", text);
    }
}
