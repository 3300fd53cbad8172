package com.valnerio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Steps shared by the browsing, review and wish-list tests. */
public abstract class BrowseTestBase extends AppTestBase {

    /** An installed app is signed; MainActivity logs the signature's hash. */

    /** Picks a row of the slide-out menu (0 HOME, 1 MY ACCOUNT, 2 CHEF FINDER ...). */
    static void menu(MainActivity main, int row) {
        ListView menu = main.findViewById(R.id.list_slidermenu);
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        settle();
    }

    /** Logs Priya in from the menu's MY ACCOUNT; the account screen is then shown. */
    static MainActivity logIn(MainActivity main) {
        menu(main, 1);
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        LoginActivity login = launch(LoginActivity.class, toLogin);
        type(login, R.id.editTextEmail, "priya@example.com");
        type(login, R.id.editTextPassword, "priya123");
        click(login.findViewById(R.id.buttonLogin));
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        settle();
        return main;
    }

    /** Home's cuisine tile, then Indian: the dishes of its first sub-category. */
    static FoodMenuActivity openIndianDishes(MainActivity main) {
        click(main.findViewById(R.id.home_layoutCuisine));
        CuisineActivity cuisine = follow(main, CuisineActivity.class);
        click(cuisine.findViewById(R.id.cuisine_layoutIndian));
        return follow(cuisine, FoodMenuActivity.class);
    }

    /** The text of the message dialog shown last (Utility.showMessageDialog and its like). */
    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message2)).getText().toString();
    }

    /** The data items a list or grid holds (header, footer and filler cells left out). */
    static List<Object> items(AbsListView list) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null) out.add(item);
        }
        return out;
    }

    /** The shown row that holds the text. */
    static View rowWithText(AbsListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not shown in " + texts(list));
    }

    /** Scrolls a list or grid to its last row, as a person scrolling down does. */
    static void scrollToEnd(AbsListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        settleFrame();
    }

    /** Scrolls an expandable list to a child row (of a group the screen has opened). */
    static void showChild(ExpandableListView list, int group, int child) {
        list.expandGroup(group);
        list.setSelection(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
        settleFrame();
    }

    /** Lets the views lay out (a frame) and what that starts finish. */
    static void settleFrame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        settle();
    }
}
