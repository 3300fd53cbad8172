/*
 * Adds a dish to the wish list from the dish list, checks the wish list screen, then removes the
 * dish, comparing the customer's stored wishlist array after each step. A tap while logged out is
 * refused with a dialog first.
 */
package com.valnerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;

import org.junit.Test;

/** A dish added to the wish list from a cuisine's dishes, the list shown, the dish removed. */
public class WishlistTest extends AppTestBase {

    @Test
    public void dishAddedShownAndRemoved() throws Exception {
        MainActivity main = launch(MainActivity.class);
        FoodMenuActivity menu = openIndianDishes(main);
        View heart = ((AbsListView) menu.findViewById(R.id.foodMenulist)).getChildAt(0).findViewById(R.id.foodmenurow_imgFav);
        click(heart);
        // Logged out, the heart only shows a dialog, and the dish is not added.
        assertEquals("Please login first to add into wishlist.", dialogMessage());

        logIn(main);
        menu(main, 0);
        menu = openIndianDishes(main);
        AbsListView dishes = menu.findViewById(R.id.foodMenulist);
        click(rowWithText(dishes, "Paneer Butter Masala").findViewById(R.id.foodmenurow_imgFav));
        // The stored array is compared as text, so the order matters: the added dish comes after
        // the two ids already there.
        assertEquals("[203,222,201]", wishlist());

        menu(main, 1);
        click(main.findViewById(R.id.account_layoutMyWishlist));
        MyWishlistActivity wishlist = follow(main, MyWishlistActivity.class);
        AbsListView list = wishlist.findViewById(R.id.mywishlist_listview);
        assertEquals(3, items(list).size());
        assertTrue(texts(list).contains("Butter Chicken\nRs280"));
        // Deleting a row updates the backend and shrinks the shown list in place, without
        // reopening the screen.
        click(rowWithText(list, "Paneer Butter Masala").findViewById(R.id.rowwishlist_imgDelete));
        assertEquals("[203,222]", wishlist());
        assertEquals(2, items(list).size());
        assertTrue(!texts(list).contains("Paneer Butter Masala"));
    }

    private String wishlist() throws Exception {
        // This reads the wishlist of the logged-in customer's backend record as compact JSON text.
        return backend.customer("priya@example.com").getJSONArray("wishlist").toString();
    }
}
