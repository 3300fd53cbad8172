/*
 * Backend replacement for local runs and tests (not part of the app): the in-memory store, seeded
 * from the data file (stubs/backend-data.json), and the JSON views of its things in the shapes the
 * app's parsers read (products, chefs, addresses, accounts, money strings).
 */
package com.valnerio.backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Store {

    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    final JSONObject settings;
    final String cur;
    final Map<Integer, JSONObject> countries = new LinkedHashMap<>();
    /** state id -> state, with country_id */
    final Map<Integer, JSONObject> states = new LinkedHashMap<>();
    /** city id -> city, with state_id */
    final Map<Integer, JSONObject> cities = new LinkedHashMap<>();
    final List<JSONObject> locations = new ArrayList<>();
    final List<JSONObject> topCategories = new ArrayList<>();
    /** every category, sub-categories with parent_id */
    final Map<Integer, JSONObject> categories = new LinkedHashMap<>();
    final Map<Integer, JSONObject> chefs = new LinkedHashMap<>();
    final Map<Integer, JSONObject> dishes = new LinkedHashMap<>();
    final List<JSONObject> reviews = new ArrayList<>();
    final Map<Integer, JSONObject> information = new LinkedHashMap<>();
    final JSONObject party, homeMenu;
    final Map<String, JSONObject> signupPromos, creditCodes, coupons, paymentMethods, shippingMethods;
    final Map<Integer, JSONObject> customers = new LinkedHashMap<>();
    final Map<Integer, JSONObject> orders = new LinkedHashMap<>();
    /** The data file's orders; CheckoutApi builds them like new ones (they need the clock). */
    final JSONArray seedOrders;
    int nextCustomer = 1, nextAddress = 1, nextOrder = 1001;

    Store(Path file) throws IOException, JSONException {
        JSONObject d = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        settings = d.getJSONObject("settings");
        cur = settings.getString("currency_prefix");
        for (JSONObject c : list(d.getJSONArray("countries"))) {
            countries.put(c.getInt("country_id"), c);
            for (JSONObject s : list(c.getJSONArray("states"))) {
                s.put("country_id", c.getInt("country_id"));
                states.put(s.getInt("id"), s);
                for (JSONObject city : list(s.getJSONArray("cities"))) {
                    city.put("state_id", s.getInt("id"));
                    cities.put(city.getInt("zone_id"), city);
                }
            }
        }
        locations.addAll(list(d.getJSONArray("locations")));
        for (JSONObject top : list(d.getJSONArray("categories"))) {
            topCategories.add(top);
            categories.put(top.getInt("category_id"), top);
            for (JSONObject sub : list(top.getJSONArray("categories"))) {
                sub.put("parent_id", top.getInt("category_id"));
                categories.put(sub.getInt("category_id"), sub);
            }
        }
        for (JSONObject c : list(d.getJSONArray("chefs"))) chefs.put(c.getInt("vendor_id"), c);
        for (JSONObject p : list(d.getJSONArray("dishes"))) dishes.put(p.getInt("product_id"), p);
        for (JSONObject r : list(d.getJSONArray("reviews"))) {
            r.put("status", 1);
            reviews.add(r);
        }
        for (JSONObject i : list(d.getJSONArray("information"))) information.put(i.getInt("information_id"), i);
        seedOrders = d.getJSONArray("orders");
        party = d.getJSONObject("party");
        homeMenu = d.getJSONObject("home_menu");
        signupPromos = byCode(d.getJSONArray("signup_promos"));
        creditCodes = byCode(d.getJSONArray("credit_codes"));
        coupons = byCode(d.getJSONArray("coupons"));
        paymentMethods = byCode(d.getJSONArray("payment_methods"));
        shippingMethods = byCode(d.getJSONArray("shipping_methods"));
        for (JSONObject c : list(d.getJSONArray("customers"))) {
            int id = c.getInt("customer_id");
            customers.put(id, c);
            nextCustomer = Math.max(nextCustomer, id + 1);
            c.put("verify_code", "V" + id + Integer.toHexString(c.getString("email").hashCode() & 0xfffff));
            c.put("used_codes", new JSONArray());
            for (JSONObject a : list(c.getJSONArray("addresses"))) {
                JSONObject city = cities.get(a.getInt("zone_id"));
                a.put("city", city.getString("name"));
                a.put("country_id", city.getInt("state_id"));
                a.put("country_id_fc", states.get(city.getInt("state_id")).getInt("country_id"));
                nextAddress = Math.max(nextAddress, a.getInt("address_id") + 1);
            }
        }
    }


    static List<JSONObject> list(JSONArray a) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private static Map<String, JSONObject> byCode(JSONArray a) throws JSONException {
        Map<String, JSONObject> m = new LinkedHashMap<>();
        for (JSONObject o : list(a)) m.put(o.getString("code").toUpperCase(Locale.ROOT), o);
        return m;
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- money

    /** "Rs1,250"; negative amounts as "-Rs100". */
    String money(long v) {
        return (v < 0 ? "-" : "") + cur + String.format(Locale.US, "%,d", Math.abs(v));
    }

    // ---------------------------------------------------------------- customers

    JSONObject customerByEmail(String email) {
        for (JSONObject c : customers.values()) if (c.optString("email").equalsIgnoreCase(email.trim())) return c;
        return null;
    }

    JSONObject customerByPhone(String phone) {
        for (JSONObject c : customers.values()) if (!phone.isEmpty() && c.optString("telephone").equals(phone)) return c;
        return null;
    }

    int balance(JSONObject customer) throws JSONException {
        int sum = 0;
        JSONArray credit = customer.getJSONArray("credit");
        for (int i = 0; i < credit.length(); i++) sum += credit.getJSONObject(i).getInt("amount");
        return sum;
    }

    void addCredit(JSONObject customer, LocalDate day, String description, int amount) throws JSONException {
        customer.getJSONArray("credit").put(Backend.obj("date_added", day.format(YMD), "description", description, "amount", amount));
    }

    /** The account object of LoginParser and EditAccountParser: all eight keys, strings. */
    JSONObject account(JSONObject c) throws JSONException {
        return Backend.obj("customer_id", String.valueOf(c.getInt("customer_id")), "firstname", c.getString("firstname"),
                "lastname", c.getString("lastname"), "email", c.getString("email"), "telephone", c.getString("telephone"),
                "fax", c.optString("fax"), "newsletter", c.optString("newsletter", "0"), "balance", money(balance(c)));
    }

    // ---------------------------------------------------------------- places

    /** City ids a typed location names (a known location, or a city name); null for blank text. */
    Set<Integer> citiesFor(String text) throws JSONException {
        String t = text.trim().toLowerCase(Locale.ROOT);
        if (t.isEmpty()) return null;
        Set<Integer> ids = new HashSet<>();
        for (JSONObject l : locations) {
            String n = l.getString("name").toLowerCase(Locale.ROOT);
            if (n.contains(t) || t.contains(n)) ids.add(l.getInt("city_id"));
        }
        for (JSONObject c : cities.values()) {
            String n = c.getString("name").toLowerCase(Locale.ROOT);
            if (n.equals(t) || t.contains(n)) ids.add(c.getInt("zone_id"));
        }
        return ids;
    }

    /** The known location a delivery landmark names, or null. */
    JSONObject location(String landmark) throws JSONException {
        String t = landmark.trim().toLowerCase(Locale.ROOT);
        if (t.isEmpty()) return null;
        for (JSONObject l : locations) if (l.getString("name").equalsIgnoreCase(t)) return l;
        for (JSONObject l : locations) {
            String n = l.getString("name").toLowerCase(Locale.ROOT);
            if (n.contains(t) || t.contains(n)) return l;
        }
        return null;
    }

    /** The delivery charge rule the app shows (AddAddressListAdapterNew), by distance and cart total. */
    static int deliveryCharge(int km, int cartTotal) {
        if (km <= 30 && cartTotal >= 2000) return 0;
        if (km > 30) return 300;
        if (km <= 14) return 0;
        if (km < 20) return 50;
        if (km < 25) return 100;
        return 150;
    }

    /**
     * An address as the server sends it, one level shifted: "zone" is the city, "country" the
     * state, *_fc the real country. distance comes from the landmark's known location (km);
     * distance_issue is 1 when the landmark names no known location.
     */
    JSONObject address(JSONObject a) throws JSONException {
        JSONObject city = cities.get(a.getInt("zone_id"));
        JSONObject state = states.get(city.getInt("state_id"));
        JSONObject country = countries.get(state.getInt("country_id"));
        String landmark = a.optString("google_landmark");
        JSONObject loc = location(landmark);
        return Backend.obj("address_id", String.valueOf(a.optInt("address_id")), "firstname", a.getString("firstname"),
                "lastname", a.getString("lastname"), "email", a.optString("email"), "company", a.optString("company"),
                "company_id", "", "tax_id", "", "address_1", a.getString("address_1"), "address_2", a.optString("address_2"),
                "postcode", a.optString("postcode"), "phone_number", a.optString("phone"),
                "zone", city.getString("name"), "zone_id", String.valueOf(city.getInt("zone_id")), "zone_code", city.getString("code"),
                "country", state.getString("name"), "country_id", String.valueOf(state.getInt("id")),
                "country_fc", country.getString("name"), "country_id_fc", String.valueOf(country.getInt("country_id")),
                "iso_code_2", country.getString("iso_code_2"), "iso_code_3", country.getString("iso_code_3"),
                "address_format", country.optString("address_format"),
                "distance", loc == null ? 0 : loc.getInt("distance"), "distance_issue", loc == null && !landmark.trim().isEmpty() ? 1 : 0,
                "google_landmark", landmark);
    }

    // ---------------------------------------------------------------- chefs

    List<JSONObject> approvedReviews(int vendorId) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = reviews.size() - 1; i >= 0; i--) {
            JSONObject r = reviews.get(i);
            if (r.getInt("status") == 1 && (vendorId == 0 || r.getInt("vendor_id") == vendorId)) out.add(r);
        }
        return out;
    }

    /**
     * Average rating of the approved reviews, one decimal ("4.5"), or "0" with none: always a
     * number, since WriteReviewActivity parses the chef's rating without checking for "".
     */
    String rating(int vendorId) throws JSONException {
        List<JSONObject> rs = approvedReviews(vendorId);
        if (rs.isEmpty()) return "0";
        double sum = 0;
        for (JSONObject r : rs) sum += r.getDouble("rating");
        return String.format(Locale.US, "%.1f", sum / rs.size());
    }

    /** Leave dates as yyyy-MM-dd, or "0000-00-00" for a chef without leave. */
    String[] leave(JSONObject chef, LocalDate today) throws JSONException {
        JSONArray days = chef.optJSONArray("leave_days");
        if (days == null) return new String[] {"0000-00-00", "0000-00-00"};
        return new String[] {today.plusDays(days.getInt(0)).format(YMD), today.plusDays(days.getInt(1)).format(YMD)};
    }

    String chefAddress(JSONObject chef) throws JSONException {
        return chef.getString("address_1") + ", " + chef.getString("address_2");
    }

    int dishCount(int vendorId) throws JSONException {
        int n = 0;
        for (JSONObject p : dishes.values()) if (p.getInt("vendor_id") == vendorId) n++;
        return n;
    }

    /** A chef in every key the chef parsers read (list, search result and detail forms together). */
    JSONObject chef(JSONObject c, LocalDate today) throws JSONException {
        int id = c.getInt("vendor_id");
        String count = String.valueOf(approvedReviews(id).size());
        String[] leave = leave(c, today);
        JSONObject time = new JSONObject();
        for (String day : c.getString("weekday_allowed").split(":")) time.put(day.toLowerCase(Locale.ROOT), c.getJSONObject("hours"));
        JSONObject city = cities.get(c.getInt("city_id"));
        return Backend.obj("vendor_id", String.valueOf(id), "id", String.valueOf(id), "name", c.getString("name"),
                "thumb", c.getString("thumb"), "image", c.getString("thumb"), "Lthumb", c.getString("Lthumb"),
                "rating", rating(id), "review", count, "reviews", count, "review_count", count,
                "address", chefAddress(c), "description", c.getString("description"),
                "href", "index.php?route=vendor/profile&vendor_id=" + id,
                "display_categories", c.getString("display_categories"), "categories", c.getString("display_categories"),
                "products", String.valueOf(dishCount(id)), "delivery_within", c.getString("delivery_within"),
                "order_before", String.valueOf(c.getInt("order_before")), "min_amount", money(c.getInt("min_amount")),
                "city", city.getString("name"), "telephone", c.getString("telephone"), "email", c.getString("email"),
                "fssai_number", c.getString("fssai_number"), "vendor_date_start", leave[0], "vendor_date_end", leave[1],
                "weekday_allowed", c.getString("weekday_allowed"), "timeAvailability", time);
    }

    // ---------------------------------------------------------------- dishes

    List<JSONObject> options(JSONObject p) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        if (!p.optBoolean("party")) {
            int id = p.getInt("product_id");
            out.add(Backend.obj("product_option_id", String.valueOf(id * 10 + 1), "option_id", "11", "name", "Special Instructions:"));
        }
        return out;
    }

    boolean inCategory(JSONObject p, int categoryId) throws JSONException {
        JSONArray cats = p.getJSONArray("categories");
        for (int i = 0; i < cats.length(); i++) {
            int c = cats.getInt(i);
            JSONObject cat = categories.get(c);
            if (c == categoryId || (cat != null && cat.optInt("parent_id") == categoryId)) return true;
        }
        return false;
    }

    /**
     * A dish in every key the product parsers read. price is "Rs" + integer; thumb and thumb_image
     * carry the same image; wishlist is 1 when it is in the customer's wish list.
     */
    JSONObject product(JSONObject p, JSONObject customer) throws JSONException {
        int id = p.getInt("product_id");
        JSONObject c = chefs.get(p.getInt("vendor_id"));
        int vendorId = c.getInt("vendor_id");
        JSONArray cats = new JSONArray();
        JSONArray ids = p.getJSONArray("categories");
        for (int i = 0; i < ids.length(); i++) {
            cats.put(Backend.obj("id", String.valueOf(ids.getInt(i)), "name", categories.get(ids.getInt(i)).getString("name")));
        }
        int reviewsOfDish = 0;
        double sum = 0;
        for (JSONObject r : approvedReviews(vendorId)) {
            if (r.getInt("product_id") == id) {
                reviewsOfDish++;
                sum += r.getDouble("rating");
            }
        }
        String chefRating = rating(vendorId);
        boolean wished = false;
        if (customer != null) {
            JSONArray w = customer.getJSONArray("wishlist");
            for (int i = 0; i < w.length(); i++) if (w.getInt(i) == id) wished = true;
        }
        return Backend.obj("product_id", String.valueOf(id), "name", p.getString("name"), "description", p.getString("description"),
                "price", money(p.getInt("price")), "special", "",
                "rating", reviewsOfDish == 0 ? "0" : String.format(Locale.US, "%.1f", sum / reviewsOfDish),
                "reviews", String.valueOf(reviewsOfDish), "thumb_image", p.getString("thumb_image"), "thumb", p.getString("thumb_image"),
                "vendor_name", c.getString("name"), "vendor_id", String.valueOf(vendorId), "vendor_address", chefAddress(c),
                "vendor_image", c.getString("thumb"), "vendor_delivery_within", c.getString("delivery_within"),
                "vendor_rating", (int) Math.round(Double.parseDouble(chefRating)),
                "product_type", p.getString("product_type"), "min_amount", money(c.getInt("min_amount")),
                "descriptive_size", p.getString("descriptive_size"), "quantity_type", p.getString("quantity_type"),
                "serve_how_many", p.getString("serve_how_many"), "order_before", String.valueOf(c.getInt("order_before")),
                "wishlist", wished ? 1 : 0, "minimum", String.valueOf(p.getInt("minimum")),
                "address_1", c.getString("address_1"), "address_2", c.getString("address_2"),
                "category_id", cats, "date_added", p.getString("date_added"));
    }
}
