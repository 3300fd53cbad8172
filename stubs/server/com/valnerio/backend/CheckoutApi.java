/*
 * Backend replacement for local runs and tests (not part of the app): the session's cart
 * (cart/*), the checkout steps (checkout/*), orders, and the bill pages (/cbill/billGenerator.php
 * for Citrus, /pbill/billGenerator.php and /pbill/redirectURL.php for Paytm).
 *
 * Checkout: payment address and shipping address (or checkout/guest and guest_shipping), shipping
 * method, payment method, then checkout/confirm makes the order (status "" = not placed yet) and
 * says needs_payment_now from the payment method (cod: false, paytm: true; free_checkout only for a
 * total of 0). checkout/pay places an order that needs no payment now (status Pending; applied
 * credit is taken from the balance); checkout/success then empties the cart. A Paytm order is
 * placed by /pbill/redirectURL.php with STATUS=TXN_SUCCESS and the CHECKSUMHASH that
 * /pbill/billGenerator.php gave for that ORDER_ID.
 * Endpoints that the app's missing classes are expected to call (no caller in the first commit):
 * GET checkout/payment_method (payment_methods[code, title]), POST checkout/shipping_method
 * (shipping_method=<code>), POST cart/coupon (coupon=<code>; empty body = applied).
 * Totals: Sub-Total first, then Delivery Charges (by the shipping address's distance and the
 * sub-total, the rule the app shows; none for pick-up), the coupon, "FoodCloud Credit" (a negative
 * whole number), and "Total" last. Values are plain whole numbers, texts "Rs" money.
 */
package com.valnerio.backend;

import com.valnerio.backend.Backend.Reply;
import com.valnerio.backend.Backend.Req;
import com.valnerio.backend.Backend.Session;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CheckoutApi {

    static final String EMPTY_CART = "Your shopping cart is empty!";

    private final Backend b;
    private final Store s;
    /** Paytm: ORDER_ID -> the checksum billGenerator.php gave */
    private final Map<String, String> checksums = new HashMap<>();
    private int bills;

    CheckoutApi(Backend b) {
        this.b = b;
        this.s = b.store;
    }

    // ---------------------------------------------------------------- cart/*

    Object cart(Req r, String name, String id) throws JSONException {
        Session se = r.session;
        switch (name + " " + r.method) {
            case "cart GET":
                return new JSONObject().put("cart", cartJson(se));
            case "product POST": {
                String error = add(se, Store.toInt(r.p("product_id")), Store.toInt(r.p("quantity")), r.withPrefix("option["));
                return error != null ? Backend.errors(error) : new JSONObject().put("cart", cartJson(se));
            }
            case "product DELETE":
                if (id == null || se.cart.remove(id) == null) return Backend.errors("This product is not in your cart!");
                return Backend.obj("success", "Success: You have modified your shopping cart!");
            case "coupon POST": {
                JSONObject coupon = s.coupons.get(r.p("coupon").trim().toUpperCase(Locale.ROOT));
                if (coupon == null || subTotal(se) < coupon.getInt("min_total")) {
                    return Backend.errors("Warning: Coupon is either invalid, expired or reached its usage limit!");
                }
                se.coupon = coupon.getString("code");
                return null;
            }
            case "coupon DELETE":
                if (se.coupon == null) return Backend.errors("No coupon is applied to your cart.");
                se.coupon = null;
                return null;
            default:
                return Backend.NOT_FOUND;
        }
    }

    private String add(Session se, int productId, int quantity, Map<String, String> options) throws JSONException {
        JSONObject p = s.dishes.get(productId);
        if (p == null) return "Product not found!";
        if (quantity < 1) return "Please enter a valid quantity for " + p.getString("name") + "!";
        JSONObject chosen = new JSONObject();
        for (Map.Entry<String, String> o : options.entrySet()) {
            boolean known = false;
            for (JSONObject opt : s.options(p)) known |= opt.getString("product_option_id").equals(o.getKey());
            if (!known) return "Unknown option " + o.getKey() + " for " + p.getString("name") + "!";
            if (!o.getValue().trim().isEmpty()) chosen.put(o.getKey(), o.getValue().trim());
        }
        String key = productId + (chosen.length() == 0 ? "" : "-" + Integer.toHexString(chosen.toString().hashCode()));
        JSONObject line = se.cart.get(key);
        if (line == null) {
            se.cart.put(key, Backend.obj("key", key, "product_id", productId, "quantity", quantity, "option", chosen));
        } else {
            line.put("quantity", line.getInt("quantity") + quantity);
        }
        return null;
    }

    private static String optionText(JSONObject chosen) throws JSONException {
        StringBuilder sb = new StringBuilder();
        for (String k : keys(chosen)) {
            if (sb.length() > 0) sb.append("; ");
            sb.append("Special Instructions: ").append(chosen.getString(k));
        }
        return sb.toString();
    }

    private static List<String> keys(JSONObject o) {
        List<String> out = new ArrayList<>();
        for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) out.add(it.next());
        return out;
    }

    private int subTotal(Session se) throws JSONException {
        int sum = 0;
        for (JSONObject line : se.cart.values()) sum += s.dishes.get(line.getInt("product_id")).getInt("price") * line.getInt("quantity");
        return sum;
    }

    /** The cart lines as order lines: product_id, name, model, option, quantity, price, total, vendor. */
    private List<JSONObject> lines(Session se) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject line : se.cart.values()) out.add(line(line.getInt("product_id"), line.getInt("quantity"), optionText(line.getJSONObject("option"))));
        return out;
    }

    private JSONObject line(int productId, int quantity, String option) throws JSONException {
        JSONObject p = s.dishes.get(productId);
        JSONObject chef = s.chefs.get(p.getInt("vendor_id"));
        return Backend.obj("product_id", productId, "name", p.getString("name"), "model", "FC-" + productId, "option", option,
                "quantity", quantity, "price", p.getInt("price"), "total", p.getInt("price") * quantity,
                "vendor_id", chef.getInt("vendor_id"), "vendor_name", chef.getString("name"), "vendor_order", chef.getInt("order_before"));
    }

    private JSONObject cartJson(Session se) throws JSONException {
        JSONArray products = new JSONArray();
        for (JSONObject line : se.cart.values()) {
            JSONObject p = s.dishes.get(line.getInt("product_id"));
            JSONObject l = line(line.getInt("product_id"), line.getInt("quantity"), optionText(line.getJSONObject("option")));
            products.put(productJson(l).put("key", line.getString("key")).put("reward", "0")
                    .put("thumb_image", p.getString("thumb_image")).put("in_stock", p.optBoolean("in_stock", true)));
        }
        List<JSONObject> lines = lines(se);
        return Backend.obj("products", products, "totals", totalsJson(new JSONArray(totals(se, lines))), "chef_detail", chefDetail(lines));
    }

    private JSONObject productJson(JSONObject l) throws JSONException {
        return Backend.obj("name", l.getString("name"), "model", l.getString("model"), "option", l.getString("option"),
                "quantity", String.valueOf(l.getInt("quantity")), "price", s.money(l.getInt("price")), "total", s.money(l.getInt("total")),
                "recurring", "", "profile_name", "", "profile_description", "", "vendor_order", String.valueOf(l.getInt("vendor_order")));
    }

    /** Per chef in the cart: total (whole rupees), name, the allowed weekdays and the leave dates. */
    private JSONArray chefDetail(List<JSONObject> lines) throws JSONException {
        Map<Integer, Integer> totals = new LinkedHashMap<>();
        for (JSONObject l : lines) totals.merge(l.getInt("vendor_id"), l.getInt("total"), Integer::sum);
        JSONArray out = new JSONArray();
        for (Map.Entry<Integer, Integer> e : totals.entrySet()) {
            JSONObject chef = s.chefs.get(e.getKey());
            String[] leave = s.leave(chef, b.now().toLocalDate());
            JSONArray days = new JSONArray();
            for (String d : chef.getString("weekday_allowed").split(":")) days.put(d);
            out.put(Backend.obj("total", e.getValue(), "name", chef.getString("name"), "weekday_allowed", days,
                    "leave", leave[0].startsWith("0000") ? "" : leave[0] + " to " + leave[1]));
        }
        return out;
    }

    // ---------------------------------------------------------------- totals

    private List<JSONObject> totals(Session se, List<JSONObject> lines) throws JSONException {
        JSONObject customer = s.customers.get(se.customerId);
        return totals(lines, se.shippingAddress, se.shippingMethod, se.coupon, se.credit, customer == null ? 0 : s.balance(customer));
    }

    List<JSONObject> totals(List<JSONObject> lines, JSONObject shipping, String shipCode, String coupon, int credit, int balance)
            throws JSONException {
        int sub = 0;
        for (JSONObject l : lines) sub += l.getInt("total");
        List<JSONObject> out = new ArrayList<>();
        out.add(Backend.obj("code", "sub_total", "title", "Sub-Total", "value", sub));
        int total = sub;
        JSONObject method = shipCode == null ? null : s.shippingMethods.get(shipCode.toUpperCase(Locale.ROOT));
        if (shipping != null && (method == null || method.getBoolean("delivery"))) {
            int charge = Store.deliveryCharge(shipping.optInt("distance"), sub);
            if (charge > 0) out.add(Backend.obj("code", "shipping", "title", "Delivery Charges", "value", charge));
            total += charge;
        }
        JSONObject c = coupon == null ? null : s.coupons.get(coupon.toUpperCase(Locale.ROOT));
        if (c != null && sub >= c.getInt("min_total")) {
            int off = c.getString("type").equals("P") ? sub * c.getInt("discount") / 100 : Math.min(sub, c.getInt("discount"));
            out.add(Backend.obj("code", "coupon", "title", c.getString("title"), "value", -off));
            total -= off;
        }
        int used = Math.max(0, Math.min(Math.min(credit, balance), total));
        if (used > 0) {
            out.add(Backend.obj("code", "credit", "title", "FoodCloud Credit", "value", -used));
            total -= used;
        }
        out.add(Backend.obj("code", "total", "title", "Total", "value", total));
        return out;
    }

    JSONArray totalsJson(JSONArray totals) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject t : Store.list(totals)) {
            out.put(Backend.obj("code", t.getString("code"), "title", t.getString("title"), "text", s.money(t.getInt("value")),
                    "value", String.valueOf(t.getInt("value"))));
        }
        return out;
    }

    private static int last(List<JSONObject> totals) throws JSONException {
        return totals.get(totals.size() - 1).getInt("value");
    }

    // ---------------------------------------------------------------- checkout/*

    Object checkout(Req r, String name) throws Exception {
        Session se = r.session;
        JSONObject customer = b.account.customer(r);
        boolean get = r.method.equals("GET"), post = r.method.equals("POST");
        switch (name) {
            case "checkout":
                return get ? cartError(se) == null ? null : Backend.errors(cartError(se)) : Backend.NOT_FOUND;
            case "guest":
            case "guest_shipping":
                return post ? guest(r, name.equals("guest"), customer) : Backend.NOT_FOUND;
            case "shipping_address":
            case "payment_address":
                if (customer == null) return Backend.errors(AccountApi.NOT_LOGGED_IN);
                if (get && name.equals("shipping_address")) return b.account.handle(r, "address", null);
                return post ? address(r, customer, name.equals("shipping_address")) : Backend.NOT_FOUND;
            case "shipping_method":
                return get ? shippingMethods(se) : post ? chooseShipping(r) : Backend.NOT_FOUND;
            case "payment_method":
                if (se.paymentAddress == null) return Backend.errors("Warning: Payment address required!");
                return get ? paymentMethods(se) : post ? choosePayment(r) : Backend.NOT_FOUND;
            case "applycredit":
                return post ? applyCredit(r, customer) : Backend.NOT_FOUND;
            case "removecredit":
                if (!post) return Backend.NOT_FOUND;
                se.credit = 0;
                return null;
            case "confirm":
                return get ? confirm(se, customer) : Backend.NOT_FOUND;
            case "pay": {
                if (!get) return Backend.NOT_FOUND;
                JSONObject o = s.orders.get(se.orderId);
                if (o == null || !o.getString("status").isEmpty()) return Backend.errors("There is no order to pay. Please confirm your order first.");
                if (s.paymentMethods.containsKey(o.getString("payment_method").toUpperCase(Locale.ROOT))
                        && s.paymentMethods.get(o.getString("payment_method").toUpperCase(Locale.ROOT)).getBoolean("payment_now")) {
                    return Backend.errors("This order must be paid online.");
                }
                place(o, o.getString("comment"));
                return null;
            }
            case "success": {
                if (!get) return Backend.NOT_FOUND;
                JSONObject o = s.orders.get(se.orderId);
                if (o == null || o.getString("status").isEmpty()) return Backend.errors("No order has been placed.");
                se.cart.clear();
                se.clearCheckout();
                return null;
            }
            default:
                return Backend.NOT_FOUND;
        }
    }

    /** Why the cart can't be checked out, or null. */
    private String cartError(Session se) throws JSONException {
        if (se.cart.isEmpty()) return EMPTY_CART;
        Map<Integer, Integer> perChef = new LinkedHashMap<>();
        for (JSONObject line : se.cart.values()) {
            JSONObject p = s.dishes.get(line.getInt("product_id"));
            if (!p.optBoolean("in_stock", true)) return "Products marked with *** are not available in the desired quantity or not in stock! (" + p.getString("name") + ")";
            if (line.getInt("quantity") < p.getInt("minimum")) return "Minimum quantity for " + p.getString("name") + " is " + p.getInt("minimum") + ".";
            perChef.merge(p.getInt("vendor_id"), p.getInt("price") * line.getInt("quantity"), Integer::sum);
        }
        for (Map.Entry<Integer, Integer> e : perChef.entrySet()) {
            JSONObject chef = s.chefs.get(e.getKey());
            // The cart screen's rule: the chef's minimum less 10 %.
            if (e.getValue() < chef.getInt("min_amount") - chef.getInt("min_amount") * 10 / 100) {
                return "Minimum order amount for chef " + chef.getString("name") + " is " + s.money(chef.getInt("min_amount")) + ".";
            }
        }
        return null;
    }

    /** An address as the order keeps it: names of city, state (zone) and country, and the distance. */
    private JSONObject flat(JSONObject a, String email, String phone) throws JSONException {
        JSONObject view = s.address(a);
        return Backend.obj("address_id", a.optInt("address_id"), "firstname", view.getString("firstname"),
                "lastname", view.getString("lastname"), "email", email, "phone", phone, "address_1", view.getString("address_1"),
                "address_2", view.getString("address_2"), "postcode", view.getString("postcode"), "city", view.getString("zone"),
                "zone", view.getString("country"), "country", view.getString("country_fc"), "distance", view.getInt("distance"),
                "google_landmark", view.getString("google_landmark"));
    }

    private Object address(Req r, JSONObject customer, boolean shipping) throws JSONException {
        String mode = r.p(shipping ? "shipping_address" : "payment_address");
        JSONObject a;
        if (mode.equals("new")) {
            a = new JSONObject();
            String error = b.account.readAddress(r, a);
            if (error != null) return Backend.errors(error);
            b.account.addAddress(customer, a);
        } else {
            a = b.account.addressOf(customer, r.p("address_id"));
            if (a == null) return Backend.errors(shipping ? "Warning: Shipping address required!" : "Warning: Payment address required!");
        }
        String phone = a.optString("phone").isEmpty() ? customer.getString("telephone") : a.optString("phone");
        if (shipping) {
            String landmark = r.p("google_landmark_" + a.getInt("address_id")).trim();
            if (!landmark.isEmpty() && !landmark.equals("null")) a.put("google_landmark", landmark);
            if (a.getString("address_1").trim().isEmpty() || a.optString("google_landmark").trim().isEmpty()) {
                return Backend.errors("Please provide complete address");
            }
            r.session.shippingAddress = flat(a, customer.getString("email"), phone);
        } else {
            if (phone.isEmpty()) return Backend.errors("Please provide your phone number");
            if (a.getString("address_1").trim().isEmpty()) return Backend.errors("Please provide complete address");
            r.session.paymentAddress = flat(a, customer.getString("email"), phone);
        }
        return null;
    }

    /** checkout/guest (details and payment address) and checkout/guest_shipping. The city is zone_id. */
    private Object guest(Req r, boolean details, JSONObject customer) throws JSONException {
        Session se = r.session;
        if (customer != null) return Backend.errors("You are logged in; please log out to check out as a guest.");
        if (!details && se.guest == null) return Backend.errors("Please enter your details first.");
        String first = r.p("firstname").trim(), last = r.p("lastname").trim(), email = r.p("email").trim(), phone = r.p("telephone").trim();
        String address1 = r.p("address_1").trim(), postcode = r.p("postcode").trim();
        String error = null;
        if (first.isEmpty() || first.length() > 32) error = "First Name must be between 1 and 32 characters!";
        else if (last.isEmpty() || last.length() > 32) error = "Last Name must be between 1 and 32 characters!";
        else if (!Backend.validEmail(email)) error = "E-Mail Address does not appear to be valid!";
        else if (!Backend.validPhone(phone)) error = AccountApi.PHONE_INVALID;
        else if (address1.length() < 3 || address1.length() > 128) error = "Address 1 must be between 3 and 128 characters!";
        else if (s.cities.get(Store.toInt(r.p("zone_id"))) == null) error = "Please select a city!";
        else if (postcode.length() < 2 || postcode.length() > 10) error = "Postcode must be between 2 and 10 characters!";
        if (error != null) return Backend.errors(error);
        JSONObject a = Backend.obj("firstname", first, "lastname", last, "address_1", address1, "address_2", r.p("address_2").trim(),
                "postcode", postcode, "zone_id", Store.toInt(r.p("zone_id")), "phone", phone, "email", email);
        JSONObject flat = flat(a, email, phone);
        if (details) {
            se.guest = Backend.obj("firstname", first, "lastname", last, "email", email, "telephone", phone);
            se.paymentAddress = flat;
            if (r.p("shipping_address").equals("true")) se.shippingAddress = flat;
        } else {
            se.shippingAddress = flat;
        }
        return null;
    }

    private Object shippingMethods(Session se) throws JSONException {
        JSONArray out = new JSONArray();
        // the guest screen asks for the methods before it has sent a shipping address
        int charge = se.shippingAddress == null ? 0 : Store.deliveryCharge(se.shippingAddress.optInt("distance"), subTotal(se));
        for (JSONObject m : s.shippingMethods.values()) {
            int cost = m.getBoolean("delivery") ? charge : 0;
            out.put(Backend.obj("title", m.getString("title"), "quote", new JSONArray().put(Backend.obj("code", m.getString("code"),
                    "title", m.getString("title"), "display_cost", s.money(cost), "cost", String.valueOf(cost)))));
        }
        return new JSONObject().put("shipping_methods", out);
    }

    private Object chooseShipping(Req r) throws JSONException {
        JSONObject m = s.shippingMethods.get(r.p("shipping_method").trim().toUpperCase(Locale.ROOT));
        if (m == null) return Backend.errors("Warning: Shipping method required!");
        r.session.shippingMethod = m.getString("code");
        if (r.has("comment")) r.session.comment = r.p("comment");
        return null;
    }

    private int total(Session se) throws JSONException {
        return last(totals(se, lines(se)));
    }

    private Object paymentMethods(Session se) throws JSONException {
        JSONArray out = new JSONArray();
        if (total(se) == 0) {
            out.put(Backend.obj("code", "free_checkout", "title", "Free Checkout"));
        } else {
            for (JSONObject m : s.paymentMethods.values()) out.put(Backend.obj("code", m.getString("code"), "title", m.getString("title")));
        }
        return new JSONObject().put("payment_methods", out);
    }

    private Object choosePayment(Req r) throws JSONException {
        String code = r.p("payment_method").trim();
        boolean free = code.equals("free_checkout") && total(r.session) == 0;
        if (!free && !s.paymentMethods.containsKey(code.toUpperCase(Locale.ROOT))) return Backend.errors("Warning: Payment method required!");
        r.session.paymentMethod = code;
        r.session.comment = r.p("comment");
        r.session.testOrder = r.p("key_tst").isEmpty() ? "false" : r.p("key_tst");
        return null;
    }

    /** The same rules the payment screen checks: balance, cart value, at most 200 under a cart of 300. */
    private Object applyCredit(Req r, JSONObject customer) throws JSONException {
        if (customer == null) return Backend.obj("error", AccountApi.NOT_LOGGED_IN);
        int amount = Store.toInt(r.p("amount"));
        int sub = subTotal(r.session);
        if (amount <= 0) return Backend.obj("error", "Please enter valid credit amount.");
        if (amount > s.balance(customer)) return Backend.obj("error", "You have insufficient credit.");
        if (amount > sub) return Backend.obj("error", "Applied value can not be greater then your cart value.");
        if (sub < 300 && amount > 200) return Backend.obj("error", "You can apply max 200 credit for this order.");
        r.session.credit = amount;
        return Backend.obj("success", "Credit Applied Successfully.");
    }

    private Object confirm(Session se, JSONObject customer) throws JSONException {
        String error = cartError(se);
        JSONObject ship = se.shippingMethod == null ? null : s.shippingMethods.get(se.shippingMethod.toUpperCase(Locale.ROOT));
        if (error == null && se.paymentAddress == null) error = "Warning: Payment address required!";
        if (error == null && ship == null) error = "Warning: Shipping method required!";
        if (error == null && ship.getBoolean("delivery") && se.shippingAddress == null) error = "Warning: Shipping address required!";
        if (error == null && se.paymentMethod == null) error = "Warning: Payment method required!";
        List<JSONObject> lines = lines(se);
        List<JSONObject> totals = error == null ? totals(se, lines) : null;
        if (error == null && se.paymentMethod.equals("free_checkout") && last(totals) != 0) error = "Warning: Payment method required!";
        if (error != null) return Backend.errors(error);

        JSONObject old = s.orders.get(se.orderId);
        int id = old != null && old.getString("status").isEmpty() ? se.orderId : s.nextOrder++;
        JSONObject who = customer != null ? customer : se.guest;
        JSONObject o = order(id, customer == null ? 0 : customer.getInt("customer_id"), who, lines, totals,
                se.shippingAddress != null ? se.shippingAddress : se.paymentAddress, ship.getString("code"), se.paymentMethod,
                se.comment, se.coupon, b.millis());
        o.put("session", se.id).put("test", se.testOrder);
        s.orders.put(id, o);
        se.orderId = id;
        JSONObject pay = s.paymentMethods.get(se.paymentMethod.toUpperCase(Locale.ROOT));
        JSONArray products = new JSONArray();
        for (JSONObject l : lines) products.put(productJson(l));
        return new JSONObject().put("order", Backend.obj("products", products, "totals", totalsJson(new JSONArray(totals)),
                "chef_detail", chefDetail(lines), "needs_payment_now", pay != null && pay.getBoolean("payment_now"),
                "order_id", String.valueOf(id)));
    }

    private JSONObject order(int id, int customerId, JSONObject who, List<JSONObject> lines, List<JSONObject> totals,
            JSONObject shipping, String shipCode, String payCode, String comment, String coupon, long when) throws JSONException {
        JSONObject pay = s.paymentMethods.get(payCode.toUpperCase(Locale.ROOT));
        int credit = 0;
        for (JSONObject t : totals) if (t.getString("code").equals("credit")) credit = -t.getInt("value");
        return Backend.obj("order_id", id, "customer_id", customerId, "status", "", "date_added", when,
                "firstname", who.getString("firstname"), "lastname", who.getString("lastname"), "email", who.getString("email"),
                "telephone", who.getString("telephone"), "payment_method", payCode,
                "payment_title", pay == null ? "Free Checkout" : pay.getString("title"), "shipping_method", shipCode,
                "shipping_title", s.shippingMethods.get(shipCode.toUpperCase(Locale.ROOT)).getString("title"),
                "shipping", shipping, "comment", comment == null ? "" : comment, "coupon", coupon == null ? "" : coupon,
                "products", new JSONArray(lines), "totals", new JSONArray(totals), "credit_used", credit, "histories", new JSONArray());
    }

    /** Places a confirmed order: status Pending, and the credit used is taken from the balance. */
    private void place(JSONObject o, String comment) throws JSONException {
        o.put("status", "Pending");
        o.getJSONArray("histories").put(Backend.obj("date_added", b.millis(), "status", "Pending", "comment", comment));
        JSONObject c = s.customers.get(o.getInt("customer_id"));
        if (c != null && o.getInt("credit_used") > 0) {
            s.addCredit(c, b.now().toLocalDate(), "Used for order #" + o.getInt("order_id"), -o.getInt("credit_used"));
        }
    }

    /** The data file's orders, made like new ones and dated days_ago. */
    void seedOrders() throws JSONException {
        for (JSONObject seed : Store.list(s.seedOrders)) {
            JSONObject c = s.customers.get(seed.getInt("customer_id"));
            List<JSONObject> lines = new ArrayList<>();
            for (JSONObject p : Store.list(seed.getJSONArray("products"))) lines.add(line(p.getInt("product_id"), p.getInt("quantity"), ""));
            JSONObject a = b.account.addressOf(c, String.valueOf(seed.getInt("address_id")));
            JSONObject shipping = flat(a, c.getString("email"), c.getString("telephone"));
            long when = b.millis() - seed.getInt("days_ago") * 86_400_000L;
            JSONObject o = order(seed.getInt("order_id"), c.getInt("customer_id"), c, lines,
                    totals(lines, shipping, seed.getString("shipping_method"), null, 0, 0), shipping,
                    seed.getString("shipping_method"), seed.getString("payment_method"), "", null, when);
            o.put("status", seed.getString("status")).put("session", "").put("test", "false");
            o.getJSONArray("histories").put(Backend.obj("date_added", when, "status", "Pending", "comment", ""))
                    .put(Backend.obj("date_added", when + 3_600_000L * 4, "status", seed.getString("status"), "comment", ""));
            s.orders.put(o.getInt("order_id"), o);
            s.nextOrder = Math.max(s.nextOrder, o.getInt("order_id") + 1);
        }
    }

    // ---------------------------------------------------------------- bill pages

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private Map<String, String> params(Req r) {
        Map<String, String> all = new TreeMap<>();
        for (String k : r.query.keySet()) all.put(k, r.p(k));
        for (String k : r.form.keySet()) all.put(k, r.p(k));
        return all;
    }

    private String paytmHash(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!e.getKey().equals("CHECKSUMHASH")) sb.append(e.getKey()).append('=').append(e.getValue()).append('|');
        }
        sb.append(s.settings.getString("paytm_merchant_key"));
        return hex(MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** Paytm checksum generator: a CHECKSUMHASH for the order's parameters; payt_STATUS 2 for an unknown order or amount. */
    Object paytmChecksum(Req r) throws Exception {
        Map<String, String> params = params(r);
        String orderId = params.getOrDefault("ORDER_ID", "");
        JSONObject o = s.orders.get(Store.toInt(orderId));
        boolean ok = o != null && o.getString("status").isEmpty();
        if (ok) {
            JSONArray totals = o.getJSONArray("totals");
            try {
                ok = Double.parseDouble(params.getOrDefault("TXN_AMOUNT", "")) == totals.getJSONObject(totals.length() - 1).getInt("value");
            } catch (NumberFormatException e) {
                ok = false;
            }
        }
        String hash = ok ? paytmHash(params) : "";
        if (ok) checksums.put(orderId, hash);
        return Backend.obj("CHECKSUMHASH", hash, "ORDER_ID", orderId, "payt_STATUS", ok ? "1" : "2");
    }

    /** Paytm redirect page: checks the checksum and, on TXN_SUCCESS, places the order and empties that session's cart. */
    Object paytmRedirect(Req r) throws Exception {
        Map<String, String> params = params(r);
        String orderId = params.getOrDefault("ORDER_ID", "");
        String given = params.getOrDefault("CHECKSUMHASH", "");
        boolean valid = !given.isEmpty() && given.equals(checksums.get(orderId));
        JSONObject o = s.orders.get(Store.toInt(orderId));
        if (valid && o != null && "TXN_SUCCESS".equals(params.get("STATUS")) && o.getString("status").isEmpty()) {
            place(o, "Paid by Paytm" + (params.containsKey("TXNID") ? " (" + params.get("TXNID") + ")" : ""));
            Session se = b.sessions.get(o.getString("session"));
            if (se != null) {
                se.cart.clear();
                se.clearCheckout();
            }
        }
        JSONObject response = new JSONObject(params);
        response.put("IS_CHECKSUM_VALID", valid ? "Y" : "N");
        String field = response.toString().replace("&", "&amp;").replace("'", "&#39;");
        return new Reply(200, "text/html; charset=utf-8", "<html><head><title>Paytm</title></head><body>Redirect back to the app"
                + "<form name=\"frm\" method=\"post\"><input type=\"hidden\" id=\"response\" name=\"responseField\" value='"
                + field + "'></form></body></html>");
    }

    /** Citrus bill for an amount (query or form "amount"). */
    Object citrusBill(Req r) throws Exception {
        double amount;
        try {
            amount = Double.parseDouble(r.p("amount").trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) return Backend.obj("error", "Invalid amount.");
        String txn = String.format(Locale.US, "FCB%06d", ++bills);
        String value = String.format(Locale.US, "%.2f", amount);
        String access = s.settings.getString("citrus_access_key");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(s.settings.getString("citrus_secret_key").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String signature = hex(mac.doFinal(("merchantAccessKey=" + access + "&transactionId=" + txn + "&amount=" + value)
                .getBytes(StandardCharsets.UTF_8)));
        return Backend.obj("merchantTxnId", txn, "amount", Backend.obj("value", value, "currency", "INR"),
                "requestSignature", signature, "merchantAccessKey", access);
    }
}
