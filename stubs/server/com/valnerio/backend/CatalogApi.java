/*
 * Backend replacement for local runs and tests (not part of the app): browsing and content —
 * product/* (categories, a category's dishes, a dish, search), module/* (chef detail, chef
 * dishes, chef reviews, chef of the month, feedback list, chef search by city tile, add review,
 * contact, bulk order, device tokens, festivalimages = the home menu) and common/* (countries,
 * states, cities, information pages, party links, location search).
 *
 * Search (product/search and module/chefsearch): the filters (location_search, min_order,
 * filter, category_id, the chef-search keyword) choose the chefs and dishes on offer; the search
 * text then picks among them. msg / msgChef: 1 = the text (or, without text, the filters) found
 * something; 0 = the text found nothing, so everything on offer is listed instead; 2 = nothing is
 * on offer. Dishes come 15 a page (page, or limit), chefs 14 a page (page_chef).
 */
package com.valnerio.backend;

import com.valnerio.backend.Backend.Req;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CatalogApi {

    private final Backend b;
    private final Store s;

    CatalogApi(Backend b) {
        this.b = b;
        this.s = b.store;
    }

    private LocalDate today() {
        return b.now().toLocalDate();
    }

    // ---------------------------------------------------------------- product/*

    Object product(Req r, String name, String id) throws JSONException {
        if (!r.method.equals("GET")) return Backend.NOT_FOUND;
        JSONObject customer = b.account.customer(r);
        switch (name) {
            case "category":
                return id == null ? categories() : categoryProducts(Store.toInt(id), Store.toInt(r.p("pid")), customer);
            case "product": {
                JSONObject p = s.dishes.get(Store.toInt(id == null ? "" : id));
                if (p == null) return Backend.errors("Product not found!");
                JSONObject view = s.product(p, customer);
                view.put("options", new JSONArray(s.options(p)));
                return new JSONObject().put("products", new JSONArray().put(view));
            }
            case "search":
                return search(r, null);
            default:
                return Backend.NOT_FOUND;
        }
    }

    private int countIn(int categoryId) throws JSONException {
        int n = 0;
        for (JSONObject p : s.dishes.values()) if (s.inCategory(p, categoryId)) n++;
        return n;
    }

    private Object categories() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject top : s.topCategories) {
            JSONArray subs = new JSONArray();
            for (JSONObject sub : Store.list(top.getJSONArray("categories"))) {
                subs.put(Backend.obj("category_id", sub.getInt("category_id"), "name", sub.getString("name"),
                        "description", sub.getString("description"), "thumb_image", sub.getString("thumb_image"),
                        "total_products", countIn(sub.getInt("category_id")), "top", sub.getString("top")));
            }
            out.put(Backend.obj("category_id", top.getInt("category_id"), "name", top.getString("name"),
                    "description", top.getString("description"), "thumb_image", top.getString("thumb_image"),
                    "total_products", countIn(top.getInt("category_id")), "categories", subs));
        }
        return new JSONObject().put("categories", out);
    }

    /** A category's dishes, 10 a page (pid 0 or 1 is the first page). */
    private Object categoryProducts(int id, int page, JSONObject customer) throws JSONException {
        JSONObject cat = s.categories.get(id);
        if (cat == null) return Backend.errors("Category not found!");
        List<JSONObject> in = new ArrayList<>();
        for (JSONObject p : s.dishes.values()) if (s.inCategory(p, id)) in.add(p);
        JSONArray products = new JSONArray();
        int from = (Math.max(1, page) - 1) * 10;
        for (int i = from; i < Math.min(in.size(), from + 10); i++) products.put(s.product(in.get(i), customer));
        return new JSONObject().put("category", Backend.obj("category_id", id, "name", cat.getString("name"),
                "description", cat.getString("description"), "thumb_image", cat.getString("thumb_image"), "products", products));
    }

    private static boolean has(String text, String t) {
        return text.toLowerCase(Locale.ROOT).contains(t);
    }

    private boolean inAny(JSONObject p, List<Integer> categories) throws JSONException {
        for (int c : categories) if (s.inCategory(p, c)) return true;
        return false;
    }

    /** product/search, and module/chefsearch when keyword is given (chefs under "searchresult"). */
    private Object search(Req r, String keyword) throws JSONException {
        JSONObject customer = b.account.customer(r);
        String text = r.p("search").trim().toLowerCase(Locale.ROOT);
        Set<Integer> cities = s.citiesFor(r.p("location_search"));
        String minOrder = r.p("min_order"), filter = r.p("filter");
        List<Integer> categories = new ArrayList<>();
        for (String id : r.p("category_id").split(",")) if (Store.toInt(id) != 0) categories.add(Store.toInt(id));
        boolean inDescription = r.p("description").equals("true");

        List<JSONObject> chefs = new ArrayList<>();
        for (JSONObject c : s.chefs.values()) {
            // The party kitchen's dishes are sold from the party page (common/links) alone.
            if (c.getInt("vendor_id") == s.settings.getInt("party_vendor_id")) continue;
            int hours = c.getInt("order_before");
            if (minOrder.equals("less-12") && hours >= 12) continue;
            if (minOrder.equals("with-12_24") && hours > 24) continue;
            if (cities != null) {
                boolean delivers = false;
                JSONArray to = c.getJSONArray("delivers_to");
                for (int i = 0; i < to.length(); i++) delivers |= cities.contains(to.getInt(i));
                if (!delivers) continue;
            }
            if (keyword != null) {
                boolean treats = keyword.equals("treat") || keyword.equals("treats");
                if (treats ? !c.optBoolean("treats") : !c.optString("express").equals(keyword)) continue;
            }
            chefs.add(c);
        }
        List<JSONObject> dishes = new ArrayList<>();
        for (JSONObject p : s.dishes.values()) {
            if (!chefs.contains(s.chefs.get(p.getInt("vendor_id")))) continue;
            if (!filter.isEmpty() && !p.getString("product_type").equalsIgnoreCase(filter)) continue;
            if (!categories.isEmpty() && !inAny(p, categories)) continue;
            dishes.add(p);
        }
        if (!categories.isEmpty()) {
            List<JSONObject> withCategory = new ArrayList<>();
            for (JSONObject c : chefs) {
                for (JSONObject p : dishes) if (p.getInt("vendor_id") == c.getInt("vendor_id")) {
                    withCategory.add(c);
                    break;
                }
            }
            chefs = withCategory;
        }

        List<JSONObject> foundDishes = new ArrayList<>(), foundChefs = new ArrayList<>();
        for (JSONObject p : dishes) {
            if (text.isEmpty() || has(p.getString("name"), text) || (inDescription && has(p.getString("description"), text))) foundDishes.add(p);
        }
        for (JSONObject c : chefs) {
            boolean hit = text.isEmpty() || has(c.getString("name"), text) || has(c.getString("display_categories"), text);
            for (JSONObject p : s.dishes.values()) hit |= p.getInt("vendor_id") == c.getInt("vendor_id") && has(p.getString("name"), text);
            if (hit) foundChefs.add(c);
        }
        int msg = !foundDishes.isEmpty() ? 1 : dishes.isEmpty() ? 2 : 0;
        int msgChef = !foundChefs.isEmpty() ? 1 : chefs.isEmpty() ? 2 : 0;
        if (msg == 0) foundDishes = dishes;
        if (msgChef == 0) foundChefs = chefs;

        sortDishes(foundDishes, r.p("sort"), r.p("order"));
        sortChefs(foundChefs, r.p("sort_chef"));
        int limit = Store.toInt(r.p("limit")) > 0 ? Store.toInt(r.p("limit")) : 15;
        int page = Math.max(1, Store.toInt(r.p("page"))), chefPage = Math.max(1, Store.toInt(r.p("page_chef")));
        JSONArray products = new JSONArray(), chefList = new JSONArray();
        for (int i = (page - 1) * limit; i < Math.min(foundDishes.size(), page * limit); i++) {
            products.put(s.product(foundDishes.get(i), customer));
        }
        for (int i = (chefPage - 1) * 14; i < Math.min(foundChefs.size(), chefPage * 14); i++) {
            chefList.put(s.chef(foundChefs.get(i), today()));
        }
        return Backend.obj("totalProducts", foundDishes.size(), "totalChefs", foundChefs.size(), "msg", msg, "msgChef", msgChef,
                "products", products, keyword == null ? "chefs" : "searchresult", chefList);
    }

    private void sortDishes(List<JSONObject> list, String sort, String order) {
        Comparator<JSONObject> by;
        switch (sort) {
            case "date_added":
                by = Comparator.comparing((JSONObject p) -> p.optString("date_added")).reversed();
                break;
            case "price":
                by = Comparator.comparingInt((JSONObject p) -> p.optInt("price"));
                if (order.equalsIgnoreCase("DESC")) by = by.reversed();
                break;
            case "nonveg":
                by = Comparator.comparing((JSONObject p) -> !p.optString("product_type").equals("nonveg"))
                        .thenComparing(p -> p.optString("name"));
                break;
            default:
                by = Comparator.comparingInt((JSONObject p) -> p.optInt("product_id"));
        }
        list.sort(by);
    }

    private void sortChefs(List<JSONObject> list, String sort) throws JSONException {
        Map<Integer, Integer> reviews = new HashMap<>();
        for (JSONObject c : list) reviews.put(c.getInt("vendor_id"), s.approvedReviews(c.getInt("vendor_id")).size());
        Comparator<JSONObject> by;
        switch (sort) {
            case "total_reviews":
                by = Comparator.comparingInt((JSONObject c) -> -reviews.get(c.optInt("vendor_id")));
                break;
            case "vds.order_before":
                by = Comparator.comparingInt((JSONObject c) -> c.optInt("order_before"));
                break;
            case "vds.min_amount":
                by = Comparator.comparingInt((JSONObject c) -> c.optInt("min_amount"));
                break;
            default:
                by = Comparator.comparingInt((JSONObject c) -> c.optInt("vendor_id"));
        }
        list.sort(by);
    }

    // ---------------------------------------------------------------- module/*

    Object module(Req r, String name, String id) throws JSONException {
        boolean get = r.method.equals("GET"), post = r.method.equals("POST");
        JSONObject customer = b.account.customer(r);
        switch (name) {
            case "chefdetail": {
                JSONObject c = s.chefs.get(Store.toInt(id == null ? "" : id));
                if (!get) return Backend.NOT_FOUND;
                if (c == null) return Backend.errors("Chef not found!");
                return Backend.obj("chefdetail", new JSONArray().put(s.chef(c, today())), "totalVendors", 1);
            }
            case "chefproducts": {
                JSONArray out = new JSONArray();
                for (JSONObject p : s.dishes.values()) {
                    if (p.getInt("vendor_id") == Store.toInt(r.p("cid"))) out.put(s.product(p, customer));
                }
                return get ? new JSONObject().put("chefproducts", out) : Backend.NOT_FOUND;
            }
            case "chefreviews": {
                JSONArray out = new JSONArray();
                int cid = Store.toInt(r.p("cid"));
                if (cid != 0) {
                    for (JSONObject rv : s.approvedReviews(cid)) {
                        out.put(Backend.obj("text", rv.getString("text"), "author", rv.getString("author"), "rating", rating(rv)));
                    }
                }
                return get ? new JSONObject().put("chefreviews", out) : Backend.NOT_FOUND;
            }
            case "feedbacklist": {
                JSONArray out = new JSONArray();
                for (JSONObject rv : s.approvedReviews(0)) {
                    out.put(Backend.obj("author", rv.getString("author"), "text", rv.getString("text"), "rating", rating(rv),
                            "chef_name", s.chefs.get(rv.getInt("vendor_id")).getString("name")));
                }
                return get ? new JSONObject().put("reviews", out) : Backend.NOT_FOUND;
            }
            case "chefofthemonth":
                for (JSONObject c : s.chefs.values()) {
                    if (c.optBoolean("chef_of_month")) {
                        return new JSONObject().put("vendors", Backend.obj("vendor_id", String.valueOf(c.getInt("vendor_id")),
                                "thumb", c.getString("thumb"), "vendor_name", c.getString("name"),
                                "href", "index.php?route=vendor/profile&vendor_id=" + c.getInt("vendor_id")));
                    }
                }
                return Backend.errors("No chef of the month yet.");
            case "chefsearch": {
                String keyword = r.p("keyword").toLowerCase(Locale.ROOT);
                if (keyword.startsWith("foodcloudexpress")) keyword = keyword.substring("foodcloudexpress".length());
                return get ? search(r, keyword) : Backend.NOT_FOUND;
            }
            case "festivalimages":
                return get ? new JSONObject(s.homeMenu.toString()) : Backend.NOT_FOUND;
            case "addchefreview":
                return post ? addReview(r) : Backend.NOT_FOUND;
            case "contactus":
                return post ? contact(r) : Backend.NOT_FOUND;
            case "bulkorder":
                return post ? bulkOrder(r) : Backend.NOT_FOUND;
            case "storeuser":
                if (r.p("devicetoken").isEmpty()) return Backend.errors("Device token is missing.");
                b.deviceTokens.removeIf(t -> t.optString("imei").equals(r.p("imei")));
                b.deviceTokens.add(Backend.obj("imei", r.p("imei"), "devicetoken", r.p("devicetoken"), "customer_id",
                        customer == null ? 0 : customer.getInt("customer_id")));
                return Backend.obj("success", "Device registered.");
            default:
                return Backend.NOT_FOUND;
        }
    }

    private static String rating(JSONObject review) throws JSONException {
        double v = review.getDouble("rating");
        return v == Math.rint(v) ? String.valueOf((int) v) : String.valueOf(v);
    }

    /** A review waits for approval (status 0) and is shown only once approved. */
    private Object addReview(Req r) throws JSONException {
        JSONObject chef = s.chefs.get(Store.toInt(r.p("vendor_id")));
        if (chef == null) return Backend.obj("error", "Chef not found!");
        String name = r.p("name").trim(), text = r.p("text").trim();
        if (name.length() < 3 || name.length() > 25) return Backend.obj("error", "Review Name must be between 3 and 25 characters!");
        double rating;
        try {
            rating = Double.parseDouble(r.p("rating").trim());
        } catch (NumberFormatException e) {
            rating = 0;
        }
        if (rating < 1 || rating > 5) return Backend.obj("error", "Please select a review rating!");
        if ((!text.isEmpty() && text.length() < 25) || text.length() > 1000 || (text.isEmpty() && rating <= 2)) {
            return Backend.obj("error", "Review Text must be between 25 and 1000 characters!");
        }
        int productId = Store.toInt(r.p("product_id"));
        JSONObject dish = s.dishes.get(productId);
        if (productId != 0 && (dish == null || dish.getInt("vendor_id") != chef.getInt("vendor_id"))) {
            return Backend.obj("error", "Product not found!");
        }
        JSONObject attributes = new JSONObject();
        for (String k : r.withPrefix("review_attribute[").keySet()) attributes.put(k, 1);
        s.reviews.add(Backend.obj("vendor_id", chef.getInt("vendor_id"), "product_id", productId,
                "customer_id", Store.toInt(r.p("customer_id")), "author", name, "text", text, "rating", rating,
                "date_added", today().format(Store.YMD), "attributes", attributes, "status", 0));
        return Backend.obj("success", "Review added successfully !!");
    }

    /** module/contactus: a chef contact (vendor_id given) or a talk-to-us message. */
    private Object contact(Req r) throws JSONException {
        String name = r.p("name").trim(), email = r.p("email").trim(), enquiry = r.p("enquiry").trim();
        JSONObject chef = null;
        if (r.has("vendor_id")) {
            chef = s.chefs.get(Store.toInt(r.p("vendor_id")));
            if (chef == null) return Backend.errors("Chef not found!");
        }
        if (name.length() < 3 || name.length() > 32) return Backend.errors("Name must be between 3 and 32 characters!");
        if (!Backend.validEmail(email)) return Backend.errors("E-Mail Address does not appear to be valid!");
        if (enquiry.length() < 10 || enquiry.length() > 3000) return Backend.errors("Enquiry must be between 10 and 3000 characters!");
        JSONObject request = new JSONObject();
        for (String k : r.form.keySet()) request.put(k, r.p(k));
        request.put("date_added", b.now().toString());
        b.contactRequests.add(request);
        if (chef != null) return Backend.obj("emailstatus", "Your enquiry has been sent to chef " + chef.getString("name") + ".");
        return Backend.obj("msg", "Your enquiry has been successfully sent. We will get back to you soon.");
    }

    private Object bulkOrder(Req r) throws JSONException {
        if (r.p("name").trim().isEmpty()) return Backend.errors("Please enter your name.");
        if (!Backend.validPhone(r.p("phone").trim())) return Backend.errors("Please enter a valid phone number.");
        if (!Backend.validEmail(r.p("email").trim())) return Backend.errors("E-Mail Address does not appear to be valid!");
        // The app sends a range picked from a list ("10-20", "100 & above"): its first number counts.
        if (Store.toInt(r.p("people_serve").replaceAll("\\D.*", "")) <= 0) return Backend.errors("Please enter the number of people to serve.");
        LocalDate day;
        try {
            day = LocalDate.parse(r.p("delivery_time").trim(), Store.DMY);
        } catch (RuntimeException e) {
            day = null;
        }
        if (day == null || day.isBefore(today())) return Backend.errors("Please enter a valid delivery date.");
        JSONObject request = new JSONObject();
        for (String k : r.form.keySet()) request.put(k, r.p(k));
        request.put("date_added", b.now().toString());
        b.bulkOrders.add(request);
        return Backend.obj("msg", "Thank you! Your bulk order request has been received. We will call you shortly.");
    }

    // ---------------------------------------------------------------- common/*

    Object common(Req r, String name, String id) throws JSONException {
        if (!r.method.equals("GET")) return Backend.NOT_FOUND;
        switch (name) {
            case "countryfc": {
                if (id == null) {
                    JSONArray out = new JSONArray();
                    for (JSONObject c : s.countries.values()) out.put(country(c));
                    return new JSONObject().put("countries", out);
                }
                JSONObject c = s.countries.get(Store.toInt(id));
                if (c == null) return Backend.errors("Country not found!");
                JSONArray states = new JSONArray();
                for (JSONObject st : Store.list(c.getJSONArray("states"))) {
                    states.put(Backend.obj("country_id", String.valueOf(st.getInt("id")), "name", st.getString("name"),
                            "iso_code_2", st.getString("code"), "iso_code_3", st.getString("code"), "address_format", "",
                            "postcode_required", c.getString("postcode_required")));
                }
                return new JSONObject().put("country", country(c).put("state", states));
            }
            case "country": {
                // a state's id gives its cities (the address screen); a country's id gives the cities
                // of all its states (the guest screens, which pick a country and then a city)
                int key = Store.toInt(id == null ? "" : id);
                JSONObject st = s.states.get(key), c = st == null ? s.countries.get(key) : null;
                if (st == null && c == null) return Backend.errors("State not found!");
                List<JSONObject> from = new ArrayList<>();
                if (st != null) from.add(st);
                else from.addAll(Store.list(c.getJSONArray("states")));
                JSONArray zones = new JSONArray();
                for (JSONObject state : from) {
                    for (JSONObject city : Store.list(state.getJSONArray("cities"))) {
                        zones.put(Backend.obj("zone_id", String.valueOf(city.getInt("zone_id")), "name", city.getString("name"),
                                "code", city.getString("code")));
                    }
                }
                if (c != null) return new JSONObject().put("country", country(c).put("zones", zones));
                return new JSONObject().put("country", Backend.obj("country_id", st.getInt("id"), "name", st.getString("name"),
                        "iso_code_2", st.getString("code"), "iso_code_3", st.getString("code"), "address_format", "",
                        "postcode_required", s.countries.get(st.getInt("country_id")).getString("postcode_required"), "zones", zones));
            }
            case "information": {
                JSONObject info = s.information.get(Store.toInt(r.p("information_id")));
                if (info == null) return Backend.errors("Information page not found!");
                return Backend.obj("information_id", String.valueOf(info.getInt("information_id")),
                        "heading_title", info.getString("title"), "description", info.getString("description"));
            }
            case "links": {
                JSONArray links = new JSONArray();
                for (JSONObject l : Store.list(s.party.getJSONArray("links"))) {
                    JSONObject p = s.dishes.get(l.getInt("product_id"));
                    links.put(Backend.obj("section", l.getString("section"), "link", l.getString("link"),
                            "product_id", String.valueOf(p.getInt("product_id")), "minimum_order", String.valueOf(p.getInt("minimum")),
                            "price", s.money(p.getInt("price")), "vendor_id", String.valueOf(p.getInt("vendor_id")),
                            "type", p.getString("product_type")));
                }
                return Backend.obj("party_banner", s.party.getString("banner"), "links", links);
            }
            case "locationsearch": {
                JSONArray out = new JSONArray();
                for (JSONObject l : s.locations) {
                    JSONObject city = s.cities.get(l.getInt("city_id"));
                    out.put(Backend.obj("id", String.valueOf(l.getInt("id")), "name", l.getString("name"),
                            "city_id", String.valueOf(l.getInt("city_id")), "state", s.states.get(city.getInt("state_id")).getString("name")));
                }
                return new JSONObject().put("locations", out);
            }
            default:
                return Backend.NOT_FOUND;
        }
    }

    private static JSONObject country(JSONObject c) throws JSONException {
        return Backend.obj("country_id", String.valueOf(c.getInt("country_id")), "name", c.getString("name"),
                "iso_code_2", c.getString("iso_code_2"), "iso_code_3", c.getString("iso_code_3"),
                "address_format", c.getString("address_format"), "postcode_required", c.getString("postcode_required"));
    }
}
