/*
 * Walks the app from a first launch through the tutorial pages, the start screen and home, then
 * exercises every slide-out menu entry, and checks that a second launch skips the tutorial.
 * Tutorial pages are found by the tag their pager adapter gives them. The drawer only moves as
 * frames are drawn, so menu helpers draw for a second of looper time after each tap. Each screen's
 * texts are printed, up to 32 lines, as the test goes.
 */
package com.valnerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.valnerio.datamodels.FilterResultListing;
import com.valnerio.fragments.HomeFragment;
import com.valnerio.fragments.LoveUsFragment;
import com.valnerio.fragments.TalkToUsFragment;
import com.valnerio.services.SearchLocationService;
import com.valnerio.utils.ExpandableHeightGridView;
import com.valnerio.utils.Utility;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * The app's start, and the README's "start the app" command: it runs the app from its
 * launcher against the backend replacement and prints the texts of each screen it reaches.
 */
public class StartTest extends AppTestBase {

    /** An installed app is signed; MainActivity logs the signature's hash. */

    @Test
    public void firstLaunchPagesThroughTutorialToStartAndHome() {
        SplashActivity splash = launch(SplashActivity.class);

        // The launch starts the location suggestions and registers for push.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SearchLocationService.class.getName(), service.getComponent().getClassName());
        // getNextStartedService removes services in start order, so the location service must
        // start before the push registration or these checks fail.
        Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTRATION", push.getAction());
        assertEquals(GCMIntentService.class.getName(), push.getComponent().getClassName());

        ViewPager pager = (ViewPager) splash.findViewById(R.id.splash_viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        String[] headings = {"Home-cooked food", "When you want it", "Order and pay"};
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            // Settling after the page change lets the pager create that page's fragment before
            // tutorialPage looks it up by tag.
            settle();
            String page = texts(tutorialPage(splash, i).getView());
            print("SplashActivity, tutorial page " + (i + 1), page);
            assertTrue(page, page.contains(headings[i]));
        }
        // Paging through the tutorial starts no activity; peek checks this without removing
        // anything from the queue.
        assertNull("the tutorial leads on by its buttons", shadowOf(splash).peekNextStartedActivity());

        click(splash.findViewById(R.id.tutorial3_btnGotIt));
        // Pressing Got it stores the string "true" under prefTutorialStatus, the flag that the
        // third test relies on to skip the tutorial.
        assertEquals("true", Utility.getValueFromPrefrence(splash, "prefTutorialStatus"));
        assertTrue(splash.isFinishing());
        StartActivity start = follow(splash, StartActivity.class);
        print("StartActivity", screen(start));

        click(start.findViewById(R.id.start_btnSkip));
        MainActivity main = follow(start, MainActivity.class);
        print("MainActivity (home)", screen(main));
        assertTrue(frame(main) instanceof HomeFragment);
        // The chef of the month is shown upper-cased here, while the review form shows the same
        // chef as "Anita Sharma".
        assertEquals("ANITA SHARMA", text(main, R.id.home_txtChefOfMonthName));
        assertEquals("Pasta was well cooked but the sauce needed more seasoning.", text(main, R.id.home_txtReview));
        assertEquals("Ritu Malhotra", text(main, R.id.home_txtReviewFor));
        ExpandableHeightGridView grid = (ExpandableHeightGridView) main.findViewById(R.id.home_gridviewMenu);
        assertEquals(4, grid.getAdapter().getCount());
        String banners = texts(grid);
        assertTrue(banners, banners.contains("Biryani Sunday") && banners.contains("Talk to us"));
        // Tile index 3 is the Talk to us banner; tapping it swaps the home fragment instead of
        // starting an activity.
        click(grid.getChildAt(3).findViewById(R.id.rowhomemenu_layoutParent));
        assertTrue(frame(main) instanceof TalkToUsFragment);
    }

    @Test
    public void menuOpensEachEntry() {
        MainActivity main = launch(MainActivity.class);
        ShadowActivity shadow = shadowOf(main);
        ListView menu = (ListView) main.findViewById(R.id.list_slidermenu);
        openMenu(main);
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(menu));
        print("MainActivity, menu", texts(menu));
        // Rows are indexed 0 HOME to 8 LOGIN; the pick positions below follow this order.
        assertEquals("HOME\nMY ACCOUNT\nCHEF FINDER\nBULK ORDER\nABOUT US\nTALK TO US\nLOVE US\nRATE US\nLOGIN\n",
                texts(menu));
        // Back with the drawer open closes the drawer and keeps the activity alive; frames lets
        // the closing slide run before the checks.
        main.onBackPressed();
        frames(main);
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(menu));
        assertFalse(main.isFinishing());
        openMenu(main);

        pick(main, menu, 5);
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(menu));
        assertTrue(frame(main) instanceof TalkToUsFragment);
        print("MainActivity, TALK TO US", texts(frame(main).getView()));
        pick(main, menu, 6);
        assertTrue(frame(main) instanceof LoveUsFragment);
        print("MainActivity, LOVE US", texts(frame(main).getView()));
        pick(main, menu, 0);
        assertTrue(frame(main) instanceof HomeFragment);
        // Going back to HOME leaves the back stack empty, so switching between menu fragments does
        // not stack them.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());

        pick(main, menu, 1);
        // Logged out, MY ACCOUNT starts LoginActivity for result with request code 1 and both the
        // homeLogin and forAccount flags.
        ShadowActivity.IntentForResult account = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), account.intent.getComponent().getClassName());
        assertEquals(1, account.requestCode);
        assertTrue(account.intent.getBooleanExtra("homeLogin", false));
        assertTrue(account.intent.getBooleanExtra("forAccount", false));

        pick(main, menu, 8);
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1, login.requestCode);
        assertTrue(login.intent.getBooleanExtra("homeLogin", false));
        // The captured intent is launched directly just to print the login screen.
        print("LoginActivity", screen(launch(LoginActivity.class, login.intent)));

        pick(main, menu, 7);
        // RATE US opens the store page for the app's package through a market URI.
        Intent market = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.valnerio", market.getDataString());

        pick(main, menu, 3);
        print("BulkOrderActivity", screen(follow(main, BulkOrderActivity.class)));
        pick(main, menu, 4);
        print("AboutFoodCloudActivity", screen(follow(main, AboutFoodCloudActivity.class)));

        pick(main, menu, 2);
        // peek leaves the intent queued, where getNextStartedActivity would remove it before
        // follow below.
        Intent finder = shadow.peekNextStartedActivity();
        assertTrue(finder.getStringExtra("url"), finder.getStringExtra("url").contains("type=chef"));
        FilterResultListing chefs = (FilterResultListing) finder.getSerializableExtra("filterResult");
        // The chef finder intent already carries a non-empty listing, next to a URL filtered on
        // type=chef.
        assertTrue(chefs.getVlist().size() > 0);
        print("FilterResultActivity (chef finder)", screen(follow(main, FilterResultActivity.class)));
    }

    @Test
    public void skipGoesHomeAndTheNextLaunchPassesTheTutorial() {
        SplashActivity splash = launch(SplashActivity.class);
        // Skip on the first tutorial page also sets the flag, but goes straight to MainActivity
        // rather than StartActivity.
        click(splash.findViewById(R.id.tutorial1_btnSkip));
        assertEquals("true", Utility.getValueFromPrefrence(splash, "prefTutorialStatus"));
        follow(splash, MainActivity.class);

        // Logged out, the next launch goes on to StartActivity once the banners are loaded.
        SplashActivity again = launch(SplashActivity.class);
        // A null adapter shows the tutorial pager was not set up on this launch.
        assertNull(((ViewPager) again.findViewById(R.id.splash_viewPager)).getAdapter());
        assertTrue(again.isFinishing());
        print("StartActivity (second launch)", screen(follow(again, StartActivity.class)));
    }

    private static Fragment tutorialPage(SplashActivity splash, int index) {
        // The tag is "android:switcher:<pager id>:<position>", the one FragmentPagerAdapter gives
        // its page fragments; the result is null until that page has been created.
        return splash.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.splash_viewPager + ":" + index);
    }

    /** The menu button, then the frames in which the drawer slides out. */
    private static void openMenu(MainActivity main) {
        click(main.findViewById(R.id.header_menubtn));
        frames(main);
    }

    /** Taps a row of the slide-out menu, opening the menu first as a person does. */
    private static void pick(MainActivity main, ListView menu, int position) {
        // The menu is opened only when closed, so a pick works whether or not the previous pick
        // closed the drawer.
        if (!((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(menu)) {
            openMenu(main);
        }
        // getChildAt(position) matches the adapter position only while the list is scrolled to the
        // top with the wanted row laid out; the id passed is simply the position.
        menu.performItemClick(menu.getChildAt(position), position, position);
        settle();
        frames(main);
    }

    /** Draws the screen for a second: the drawer slides only as frames are drawn. */
    private static void frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws for a zero width or height, so the window must already be
        // laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // The loop runs 10 steps of 100 ms, one second of main looper time, drawing after each
        // step so the drawer animation advances.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            decor.draw(canvas);
        }
    }

    /** Prints a screen's texts, at most 32 lines of them. */
    private static void print(String title, String texts) {
        System.out.println("== " + title + " ==");
        // split drops trailing empty strings, so the newline ending each text adds no blank line.
        String[] lines = texts.split("\n");
        for (int i = 0; i < Math.min(lines.length, 32); i++) {
            System.out.println(lines[i]);
        }
        // For example, 40 lines print the first 32 and then "...".
        if (lines.length > 32) {
            System.out.println("...");
        }
    }
}
