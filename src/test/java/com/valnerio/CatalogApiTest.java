package com.valnerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valnerio.datamodels.CategoryListing;
import com.valnerio.datamodels.ChefsReview;
import com.valnerio.datamodels.CityListing;
import com.valnerio.datamodels.Country;
import com.valnerio.datamodels.FilterResultListing;
import com.valnerio.datamodels.InformationData;
import com.valnerio.datamodels.PartyPageListing;
import com.valnerio.datamodels.ProductCategoryData;
import com.valnerio.datamodels.ProductData;
import com.valnerio.datamodels.ProductListing;
import com.valnerio.datamodels.SearchLocation;
import com.valnerio.datamodels.Vendor;
import com.valnerio.datamodels.VendorListing;
import com.valnerio.datamodels.Zone;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.parser.CategoryProductListParser;
import com.valnerio.parser.ChefOfMonthParser;
import com.valnerio.parser.ChefProductListParser;
import com.valnerio.parser.ChefReviewListParser;
import com.valnerio.parser.CityListParser;
import com.valnerio.parser.CountryListParser;
import com.valnerio.parser.FilterResultListParser;
import com.valnerio.parser.HomeMenuListParser;
import com.valnerio.parser.InformationParser;
import com.valnerio.parser.PartyPageListParser;
import com.valnerio.parser.ProductCategoryParser;
import com.valnerio.parser.ProductListParser;
import com.valnerio.parser.ReviewsListParser;
import com.valnerio.parser.SearchLocationListParser;
import com.valnerio.parser.TalkToUsParser;
import com.valnerio.parser.VendorListParser;
import com.valnerio.parser.ZoneListParser;

import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * The product, module and common areas, through the app's own parsers and connectors as its
 * screens call them, against the backend replacement.
 */
public class CatalogApiTest extends AppTestBase {

    private static FilterResultListing search(String url) {
        return new FilterResultListParser(url, app()).getParseData();
    }

    private static String names(List<? extends Object> list) {
        StringBuilder sb = new StringBuilder();
        for (Object o : list) sb.append(o instanceof Vendor ? ((Vendor) o).getName() : ((ProductData) o).getName()).append(';');
        return sb.toString();
    }

    @Test
    public void cuisinesAndACuisinesDishesPageByPage() {
        // CuisineActivity: the raw text, parsed; only ids 59-64 and shown subcategories are kept
        String url = "https://www.foodordering.example/api/v1/product/category";
        CategoryListing cuisines = new ProductCategoryParser(url, app()).getParsedCategoryData(get(url));
        assertEquals(6, cuisines.getCategorylist().size());
        ProductCategoryData indian = cuisines.getCategorylist().get(0);
        assertEquals(59, indian.getCategory_id());
        assertEquals(4, indian.getSubCategoryList().size());
        assertEquals(2, cuisines.getCategorylist().get(1).getSubCategoryList().size());

        // FoodMenuActivity: 10 a page, pid from 1
        String menu = "https://www.dishorder.example/api/v1/product/category/65?pid=";
        ProductListing first = new CategoryProductListParser(menu + 1, app()).getParseData();
        assertEquals("North Indian", first.getCategoryData().getName());
        assertEquals(10, first.getPlist().size());
        ProductData dish = first.getPlist().get(0);
        assertEquals("201|Rs220|5|65|Anita Sharma", dish.getProduct_id() + "|" + dish.getPrice() + "|" + dish.getVendor_rating()
                + "|" + dish.getCat_id() + "|" + dish.getVendor_name());
        assertEquals(1, new CategoryProductListParser(menu + 2, app()).getParseData().getPlist().size());
    }

    @Test
    public void dishPageChefDetailDishesAndReviews() {
        String shop = "https://www.foodshop.example/api/v1/";
        ProductData dish = new ProductListParser(shop + "product/product/201", app()).getParseData().getPlist().get(0);
        assertEquals("Rs220|1|0|101", dish.getPrice() + "|" + dish.getMin_quantity() + "|" + dish.getWishlist() + "|" + dish.getVendor_id());
        assertEquals("2011", dish.getOptionList().get(0).getProduct_option_id());
        assertTrue(new ProductListParser(shop + "product/product/999", app()).getParseData().isErrors());

        VendorListing chefs = new VendorListParser(shop + "module/chefdetail/103", app()).getParseData();
        Vendor meera = chefs.getVendorList().get(0);
        assertEquals(LocalDate.now().minusDays(1).format(DateTimeFormatter.ISO_LOCAL_DATE), meera.getVendor_date_start());
        assertEquals("Rs300|4|4.0", meera.getMinimum_order_amount() + "|" + meera.getOrder_before() + "|" + meera.getRating());
        assertEquals(4, meera.getTimeList().size());
        assertEquals("Mon 8 AM", meera.getTimeList().get(0).getDay() + " " + meera.getTimeList().get(0).getSh() + " "
                + meera.getTimeList().get(0).getSp());

        ProductListing hers = new ChefProductListParser(shop + "module/chefproducts?access_token=YOUR_ACCESS_TOKEN&cid=103", app()).getParseData();
        assertEquals(5, hers.getPlist().size());
        assertEquals("Rs120", hers.getPlist().get(0).getPrice());

        List<ChefsReview> reviews = new ChefReviewListParser(shop + "module/chefreviews?access_token=YOUR_ACCESS_TOKEN&cid=101", app()).getParseData();
        assertEquals(2, reviews.size());
        assertEquals(4f, Float.parseFloat(reviews.get(0).getRating()), 0);
    }

    @Test
    public void searchByTextLocationDayAndChefTile() {
        String home = "https://www.foodservice.example/api/v1/product/search/?";
        FilterResultListing paneer = search(home + "&search=paneer&type=dish&location_search=DLF Phase 3, Gurgaon"
                + "&min_order=more-0&sort_chef=total_reviews&sort=date_added");
        assertEquals(1, paneer.getMsg());
        assertEquals(4, paneer.getTotal_dishes());
        assertEquals("Palak Paneer;Kadhai Paneer;Shahi Paneer;Paneer Butter Masala;", names(paneer.getPlist()));
        assertEquals("Anita Sharma;Rahul Verma;", names(paneer.getVlist()));

        // nothing on offer "Today" there: msg 2 is the app's "Unable to find the suggested Dish"
        assertEquals(2, search(home + "&search=&type=dish&location_search=Salt Lake, Kolkata&min_order=less-12"
                + "&sort_chef=total_reviews&sort=date_added").getMsg());
        // unknown text: msg 0 and what is on offer instead
        FilterResultListing pizza = search(home + "&search=pizza&type=dish&min_order=more-0&sort_chef=total_reviews&sort=date_added");
        assertEquals(0, pizza.getMsg());
        assertEquals(15, pizza.getPlist().size());

        // FilterResultActivity's dish search by price, read by CategoryProductListParser
        ProductListing cheap = new CategoryProductListParser("https://www.food-service.example/api/v1/product/search?"
                + "limit=10&page=1&order=ASC&sort=price&search=paneer&description=true", app()).getParseData();
        assertEquals("Rasmalai", cheap.getPlist().get(0).getName());

        // HomeFragment's city tile: the query glued on with '&'
        FilterResultListing tile = search("https://www.foodservice.example/api/v1/module/chefsearch&keyword=foodcloudexpressgurgaon");
        assertEquals("Anita Sharma;", names(tile.getVlist()));
        assertEquals("101|2", tile.getVlist().get(0).getVendor_id() + "|" + tile.getVlist().get(0).getReview_count());
    }

    @Test
    public void homeContentChefOfMonthFeedbackAndMenu() {
        String home = "https://www.foodservice.example/api/v1/module/";
        VendorListing month = new ChefOfMonthParser(home + "chefofthemonth?access_token=YOUR_ACCESS_TOKEN", app()).getParseData();
        assertEquals("101|Anita Sharma", month.getVendorList().get(0).getVendor_id() + "|" + month.getVendorList().get(0).getName());
        List<ChefsReview> feedback = new ReviewsListParser(home + "feedbacklist", app()).getParseData().getReviewList();
        assertEquals(7, feedback.size());
        assertEquals("Ritu Malhotra", feedback.get(0).getChef_name());
        assertEquals(4, new HomeMenuListParser(home + "festivalimages", app()).getParseData().getHomeMenuList().size());
        assertEquals(2, InformationStorage.getInstance().getMinOrderTime());
    }

    @Test
    public void reviewWaitsForApprovalAndBadRequestsAreRefused() throws Exception {
        // WriteReviewActivity, as a guest; a review waits for approval
        String review = "https://www.app-host.example/api/v1/module/addchefreview";
        assertEquals("Review added successfully !!", new JSONObject(post(review, "name", "Kavita", "customer_id", "0",
                "vendor_id", "103", "text", "Lovely light dosa and fresh chutney.", "rating", "4.0", "product_id", "0",
                "review_attribute[homestyle]", "1")).getString("success"));
        assertTrue(new JSONObject(post(review, "name", "Kavita", "customer_id", "0", "vendor_id", "103", "text", "Nice.",
                "rating", "4.0", "product_id", "0")).has("error"));
        JSONObject kept = backend.reviews().get(backend.reviews().size() - 1);
        assertEquals("0|1", kept.getInt("status") + "|" + kept.getJSONObject("attributes").getInt("homestyle"));

        // TalkToUsFragment: too short an enquiry
        assertTrue(new TalkToUsParser("https://www.contactservice.example/api/v1/module/contactus", app()).getParseDataGetAddresses(
                AccountApiTest.form("name", "Kavita", "email", "kavita@example.com", "enquiry", "Hi", "phonenumber", "9810000099",
                        "address", "")).isErrors());
        assertTrue(backend.contactRequests().isEmpty());

        // BulkOrderActivity: a past delivery date is refused
        assertTrue(new JSONObject(post("https://www.mealservice.example/api/v1/module/bulkorder", "name", "Kavita", "address", "",
                "phone", "9810000099", "email", "kavita@example.com", "budget", "20000", "people_serve", "40", "meal", "Dinner",
                "location", "Noida", "delivery_time", "01/01/2020", "menu", "1", "for", "2", "instruction", "")).has("errors"));
    }

    @Test
    public void commonListsPagesPartyLinksAndLocations() {
        String common = "https://www.orders.example/api/v1/common/";
        Country india = new CountryListParser(common + "countryfc?access_token=YOUR_ACCESS_TOKEN", app()).getParseData().getClist().get(0);
        assertEquals("99|India", india.getCountry_id() + "|" + india.getName());
        Zone delhi = new ZoneListParser(common + "countryfc/99", app()).getParseData().getZoneList().get(0);
        assertEquals("255|Delhi", delhi.getCountry_id() + "|" + delhi.getName());
        CityListing haryana = new CityListParser(common + "country/256", app()).getParseData();
        assertEquals("256|Gurgaon|4010", haryana.getCountry_id() + "|" + haryana.getCityList().get(0).getName() + "|"
                + haryana.getCityList().get(0).getCity_id());

        InformationData faq = new InformationParser(common + "information?information_id=3", app()).getParseData();
        assertEquals("FAQs", faq.getHeading_title());
        assertTrue(faq.getDescription().startsWith("<h3>"));
        assertTrue(new InformationParser(common + "information?information_id=99", app()).getParseData().isErrors());

        PartyPageListing party = new PartyPageListParser("https://www.dishes.example/api/v1/common/links", app()).getParseData();
        ProductData platter = party.getProductList().get(0);
        assertEquals("Veg Party Platter|233|10|Rs250|648|veg", platter.getName() + "|" + platter.getProduct_id() + "|"
                + platter.getParty_min_order() + "|" + platter.getPrice() + "|" + platter.getVendor_id() + "|" + platter.getProduct_type());

        SearchLocation place = new SearchLocationListParser("https://www.ordering-app.example/api/v1/common/locationsearch", app())
                .getParseData().getSearchLocationList().get(0);
        assertEquals("DLF Phase 3, Gurgaon|Haryana", place.getName() + "|" + place.getState());
    }
}
