/*
 * Drives the app's browsing screens under Robolectric against the test backend and checks what
 * each screen shows. Each test reaches its screen from home or the splash screen by clicks, and
 * `follow` picks up the activity the previous screen started, so the steps must run in the order
 * written. Paging is checked by scrolling a list to its end and comparing item counts before and
 * after. One helper rewrites the backend's seed data and restarts it, replacing the `backend`
 * field and the server.url property for the rest of that test.
 */
package com.valnerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valnerio.backend.Backend;
import com.valnerio.datamodels.ProductData;
import com.valnerio.datamodels.Vendor;
import com.valnerio.networkmgr.InformationStorage;
import com.valnerio.services.SearchLocationService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Browsing: a cuisine's dishes, a chef's page, a dish's page, search, location suggestions. */
public class BrowseTest extends AppTestBase {

    /** Home's cuisine tile, Indian, the first sub-category's ten dishes, the eleventh on scrolling. */
    @Test
    public void cuisineDishesNextPageOnScroll() {
        // openIndianDishes starts from home's cuisine tile and returns the dish grid for Indian
        // food.
        FoodMenuActivity menu = openIndianDishes(launch(MainActivity.class));
        // The expected title keeps its leading space, exactly as the screen sets it.
        assertEquals(" Indian Food", ((TextView) menu.findViewById(R.id.textViewTitle)).getText().toString());
        Gallery gallery = menu.findViewById(R.id.gallery);
        // the sub-category whose dishes are shown is the one marked
        assertEquals("NORTH INDIAN", ((TextView) gallery.getChildAt(0).findViewById(R.id.subcategory_name)).getText().toString());
        // Only the first sub-category, whose dishes are loaded, carries the underline; the third
        // stands for any sub-category that is not chosen.
        assertEquals(View.VISIBLE, gallery.getChildAt(0).findViewById(R.id.subcategory_underline).getVisibility());
        assertEquals(View.GONE, gallery.getChildAt(2).findViewById(R.id.subcategory_underline).getVisibility());

        AbsListView grid = menu.findViewById(R.id.foodMenulist);
        // The first page holds ten dishes. Scrolling to the end asks for the next page, which adds
        // one here for eleven, and the added dish must then be among the grid's texts.
        assertEquals(10, items(grid).size());
        scrollToEnd(grid);
        assertEquals(11, items(grid).size());
        assertTrue(texts(grid).contains("Shahi Paneer\nRahul Verma"));
    }

    /** The chef of the month from home, the chef's details and dishes, a dish opened. */
    @Test
    public void chefOfTheMonthPageAndDishes() {
        MainActivity main = launch(MainActivity.class);
        assertTrue(screen(main).contains("CHEF OF THE MONTH\nANITA SHARMA"));
        click(main.findViewById(R.id.home_layoutChefOfMonth));
        ChefDetailActivity chef = follow(main, ChefDetailActivity.class);
        // The chef page is compared as one block of text, so the order on screen of name,
        // location, review count, cut-off time and minimum order matters.
        assertTrue(screen(chef).contains("Anita Sharma\nH-12, DLF Phase 3, Gurgaon\n2\nReviews\nOrder before: \n6 Hrs\nMin. order: \nRs500"));
        // A delta of 0 demands the exact rating from the backend data.
        assertEquals(4.5f, ((RatingBar) chef.findViewById(R.id.rateChef)).getRating(), 0f);

        ExpandableListView dishes = chef.findViewById(R.id.ordderList);
        // The dish rows sit under group 0 of the expandable list, so that group's first child is
        // shown before a row is looked up by its text.
        showChild(dishes, 0, 0);
        click(rowWithText(dishes, "Paneer Butter Masala"));
        ProductDetailActivity dish = follow(chef, ProductDetailActivity.class);
        assertTrue(screen(dish).contains("Paneer Butter Masala\nRs220"));
    }

    /** The detail dialog opened while the chef is still loading gets the dialog's views; the page keeps its own. */
    @Test
    public void chefDetailDialogLeavesThePageViews() {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.home_layoutChefOfMonth));
        // getNextStartedActivity takes the intent the click asked for without running it, so the
        // chef screen can be built by hand below.
        Intent opened = shadowOf(main).getNextStartedActivity();
        List<Runnable> loading = new ArrayList<>();
        // From here AsyncTasks are queued in `loading` instead of running, which keeps the chef
        // page in its loading state.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        ChefDetailActivity chef = Robolectric.buildActivity(ChefDetailActivity.class, opened).setup().get();
        // Opens the detail dialog while the chef's data has not yet arrived.
        chef.findViewById(R.id.chefdetail_viewdetail).performClick();
        // The dialog's own rating bar, kept to check later that the loaded rating did not land on
        // it.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.rateChef);
        // Direct running is restored before the queued tasks run, so any task they start also runs
        // at once instead of being queued.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        loading.forEach(Runnable::run);
        settle();
        // The page's bar shows the loaded 4.5 while the dialog's bar stays at its default 0: the
        // loaded values went only to the page's views.
        assertEquals(4.5f, ((RatingBar) chef.findViewById(R.id.rateChef)).getRating(), 0f);
        assertEquals(0f, ((RatingBar) dialog).getRating(), 0f);
    }

    /** A dish from the cuisine grid, two of it added to the cart, its full image. */
    @Test
    public void dishPageAddsToCartAndShowsFullImage() {
        FoodMenuActivity menu = openIndianDishes(launch(MainActivity.class));
        AbsListView grid = menu.findViewById(R.id.foodMenulist);
        // The grid's first cell, which the next asserts show is the dish with id 201 at Rs220.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ProductDetailActivity dish = follow(menu, ProductDetailActivity.class);
        assertTrue(screen(dish).contains("Paneer Butter Masala\nRs220\nPortion size: \n500 ml Bowl"));
        assertTrue(screen(dish).contains("Anita Sharma\nH-12, DLF Phase 3, Gurgaon"));

        // One press of plus brings the quantity to the 2 asserted for the cart entry below.
        click(dish.findViewById(R.id.cartitemlistrow_plus));
        type(dish, R.id.productdetail_edtspecialinstruction, "Less spicy");
        click(dish.findViewById(R.id.productdetail_layoutAddToCart));
        assertEquals("Added to cart.", ShadowToast.getTextOfLatestToast());
        // The badge counts cart entries, not portions, so one dish of quantity 2 shows 1.
        assertEquals("1", ((TextView) dish.findViewById(R.id.secondryheader_cartsizetext)).getText().toString());
        // The cart is held by the InformationStorage singleton; index 0 is the only entry at this
        // point.
        ProductData inCart = InformationStorage.getInstance().getmSelectedProductList().get(0);
        assertEquals("201", inCart.getProduct_id());
        assertEquals(2, inCart.getSelectedQuantity());
        assertEquals("Less spicy", inCart.getSpecial_instruction());

        click(dish.findViewById(R.id.productImage));
        FullImageViewActivity image = follow(dish, FullImageViewActivity.class);
        // A tap on the full image closes that screen, which isFinishing reports.
        click(image.findViewById(R.id.productfullimage));
        assertTrue(image.isFinishing());
    }

    /** CHEF FINDER: chefs sorted, dishes filtered to veg and sorted by price, the second page on scrolling. */
    @Test
    public void chefFinderSortFilterAndNextPage() {
        FilterResultActivity result = openChefFinder();
        // The seed data gives six chefs.
        assertEquals(6, items(result.findViewById(R.id.filterresult_listviewChefs)).size());
        click(result.findViewById(R.id.filterresult_layoutSortBtn));
        // Sorting by minimum order amount takes effect only once Sort is pressed, after which the
        // cheapest chef comes first.
        click(result.findViewById(R.id.chefsorting_layoutMinOrderamount));
        click(result.findViewById(R.id.chefsorting_txtSort));
        assertEquals("Meera Iyer", ((Vendor) items(result.findViewById(R.id.filterresult_listviewChefs)).get(0)).getName());

        click(result.findViewById(R.id.filterresult_btnDishes));
        click(result.findViewById(R.id.filterresult_layoutFilterBtn));
        // The veg filter and the price sort are both set before any dishes are counted, so both
        // pages must honour both.
        click(result.findViewById(R.id.dishfilter_radioVeg));
        click(result.findViewById(R.id.filterresult_layoutSortBtn));
        click(result.findViewById(R.id.dishsorting_layoutPriceLowToHigh));
        click(result.findViewById(R.id.dishsorting_txtSort));
        AbsListView dishes = result.findViewById(R.id.filterresult_listviewDishes);
        // Fifteen dishes make a page; scrolling brings the total to 22.
        assertEquals(15, items(dishes).size());
        scrollToEnd(dishes);
        List<Object> all = items(dishes);
        assertEquals(22, all.size());
        int last = 0;
        for (Object o : all) {
            ProductData p = (ProductData) o;
            assertEquals(p.getName(), "veg", p.getProduct_type());
            // Non-digit characters are stripped before parsing, so prices compare as whole
            // numbers; each must be at least the one before, which checks the low-to-high order
            // across both pages.
            int price = Integer.parseInt(p.getPrice().replaceAll("\\D", ""));
            assertTrue(p.getName(), price >= last);
            last = price;
        }
        // The cheapest veg dish must head the list.
        assertEquals("Butter Naan", ((ProductData) all.get(0)).getName());
    }

    /** A search inside the results (home's All chefs tile) shows what it found, and its next page still matches it. */
    @Test
    public void searchInResultsPagesItsOwnQuery() {
        MainActivity main = launch(MainActivity.class);
        // Home's All chefs tile opens the same results screen without the slide-out menu.
        click(main.findViewById(R.id.home_layoutChef));
        FilterResultActivity result = follow(main, FilterResultActivity.class);
        click(result.findViewById(R.id.filterresult_btnDishes));
        click(result.findViewById(R.id.filterresult_layoutSearchBtn));
        TextView search = result.findViewById(R.id.searchchef_edtSearch);
        // A one-letter query, sent through the keyboard's search action as a user would send it.
        search.setText("a");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        AbsListView dishes = result.findViewById(R.id.filterresult_listviewDishes);
        assertEquals(15, items(dishes).size());
        scrollToEnd(dishes);
        List<String> names = new ArrayList<>();
        for (Object o : items(dishes)) {
            String name = ((ProductData) o).getName();
            // Each name must contain the query in any case and appear only once, so the next page
            // neither ignores the query nor repeats the first page.
            assertTrue(name, name.toLowerCase().contains("a") && !names.contains(name));
            names.add(name);
        }
        // 29 matching dishes in all once the list is scrolled to its end.
        assertEquals(29, names.size());
    }

    /** Chef sorting: the next page of chefs comes from the sort just chosen. */
    @Test
    public void chefPagesKeepTheChosenSort() throws Exception {
        // Ten copies make sixteen chefs with the six seeded, more than one page holds.
        withExtraChefs(10);
        FilterResultActivity result = openChefFinder();
        click(result.findViewById(R.id.filterresult_layoutSortBtn));
        click(result.findViewById(R.id.chefsorting_layoutMinOrderamount));
        click(result.findViewById(R.id.chefsorting_txtSort));
        AbsListView chefs = result.findViewById(R.id.filterresult_listviewChefs);
        // Fourteen chefs to a page, so the other two arrive only on scrolling.
        assertEquals(14, items(chefs).size());
        scrollToEnd(chefs);
        List<Object> all = items(chefs);
        assertEquals(16, all.size());
        List<String> names = new ArrayList<>();
        int last = 0;
        for (Object o : all) {
            Vendor v = (Vendor) o;
            // No chef twice and amounts never falling: the second page continues the chosen sort
            // instead of starting over with another order.
            assertTrue(v.getName() + " twice", !names.contains(v.getName()));
            names.add(v.getName());
            int amount = Integer.parseInt(v.getMinimum_order_amount().replaceAll("\\D", ""));
            assertTrue(v.getName(), amount >= last);
            last = amount;
        }
    }

    /** On a fresh start the cuisine filter lists every sub-category; two chosen give the dishes of either. */
    @Test
    public void cuisineFilterOnFreshStartNarrowsToChosenSubCategories() {
        // The splash screen runs first, so the app starts fresh as on a real launch.
        launch(SplashActivity.class);
        FilterResultActivity result = openChefFinder();
        click(result.findViewById(R.id.filterresult_btnDishes));
        click(result.findViewById(R.id.filterresult_layoutFilterBtn));
        ExpandableListView cuisines = result.findViewById(R.id.dishfilter_explistviewCuisine);
        // showChild(0, 1) shows group 0's second child so its row exists before it is clicked; (0,
        // 3) does the same for the fourth.
        showChild(cuisines, 0, 1);
        click(rowWithText(cuisines, "South Indian"));
        showChild(cuisines, 0, 3);
        click(rowWithText(cuisines, "Bengali"));
        click(result.findViewById(R.id.dishfilter_txtSort));
        List<String> names = new ArrayList<>();
        for (Object o : items(result.findViewById(R.id.filterresult_listviewDishes))) names.add(((ProductData) o).getName());
        // The whole list is compared as one string, fixing both which dishes appear and their
        // order: the South Indian ones, then the Bengali ones.
        assertEquals("[Masala Dosa, Idli Sambar, Chicken Chettinad, Ragi Upma, Kosha Mangsho, Shorshe Ilish, Luchi Alur Dom]", names.toString());
    }

    /** Locations the service fetched at launch are suggested for typed text on the home screen. */
    @Test
    public void locationSuggestionsForTypedText() {
        launch(SplashActivity.class);
        // The splash screen asks for the location service; its intent is taken here and checked to
        // name SearchLocationService.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SearchLocationService.class.getName(), service.getComponent().getClassName());
        MainActivity main = launch(MainActivity.class);
        // The service is run by hand with that intent, with flags 0 and start id 1, once home is
        // up.
        Robolectric.buildService(SearchLocationService.class, service).create().startCommand(0, 1);
        settle();
        AutoCompleteTextView location = main.findViewById(R.id.home_autotxtDeliveryLocation);
        location.setText("gurg");
        List<Object> shown = new ArrayList<>();
        // Suggestions come from a filter that can finish later, so the adapter is read repeatedly
        // for up to five seconds until it has items; a null adapter counts as empty.
        for (long end = System.currentTimeMillis() + 5000; shown.isEmpty() && System.currentTimeMillis() < end; ) {
            settle();
            ListAdapter adapter = location.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) shown.add(adapter.getItem(i));
        }
        // Three matches for "gurg", in the adapter's order.
        assertEquals("[DLF Phase 3, Gurgaon, Sector 56, Gurgaon, Sohna Road, Gurgaon]", shown.toString());
    }

    private FilterResultActivity openChefFinder() {
        return openChefFinder(launch(MainActivity.class));
    }

    /** The slide-out menu's CHEF FINDER. */
    private FilterResultActivity openChefFinder(MainActivity main) {
        // Item 2 of the slide-out menu.
        menu(main, 2);
        return follow(main, FilterResultActivity.class);
    }

    /** Restarts the backend with more chefs than fit on a page: copies of Meera Iyer, cheaper than every seeded chef. */
    private void withExtraChefs(int n) throws Exception {
        // The seed file is read from the stubs folder relative to the working directory.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "backend-data.json")), StandardCharsets.UTF_8));
        JSONArray chefs = data.getJSONArray("chefs");
        // The third seeded chef (index 2) is the template for every copy.
        JSONObject model = chefs.getJSONObject(2);
        for (int i = 1; i <= n; i++) {
            // Copying through a string round trip means the puts below change only the copy, never
            // the template.
            JSONObject c = new JSONObject(model.toString());
            // Ids start at 901 and minimum amounts at 101; with n = 10 they run 901 to 910 and 101
            // to 110.
            c.put("vendor_id", 900 + i).put("name", "Extra Chef " + i).put("min_amount", 100 + i);
            chefs.put(c);
        }
        Path file = Files.createTempFile("backend-data", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // The temporary seed file is removed when the JVM exits.
        file.toFile().deleteOnExit();
        // The old backend stops before the new one starts on port 0, which lets a free port be
        // chosen; getPort reads it back.
        backend.stop();
        backend = Backend.start(0, file);
        // Points server.url at the new port, so requests made after this reach the backend with
        // the extra chefs.
        System.setProperty("server.url", "http://127.0.0.1:" + backend.getPort());
    }
}
