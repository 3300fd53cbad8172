/*
 * Drives the review screens through their views and checks both what they show and what the
 * backend's review store holds. The first test follows the customer reviews and the chef of the
 * month's reviews from home to the review form. The second test logs in, submits one review that
 * is refused and one that is kept, and reads the stored review back from the backend.
 */
package com.valnerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

/** The customer and chef review lists, a review written, one refused. */
public class ReviewsTest extends AppTestBase {

    /** Home's review card opens every customer review; the chef of the month's reviews lead to the review form. */
    @Test
    public void customerAndChefReviewLists() {
        MainActivity main = launch(MainActivity.class);
        assertTrue(screen(main).contains("Pasta was well cooked but the sauce needed more seasoning.\nRitu Malhotra"));
        click(main.findViewById(R.id.home_layoutCustomerReviews));
        CustomerReviewsActivity customers = follow(main, CustomerReviewsActivity.class);
        AbsListView list = customers.findViewById(R.id.customerreviews_listview);
        // Seven customer reviews are expected here, the same count asserted after the refused
        // submission in the second test.
        assertEquals(7, items(list).size());
        assertTrue(texts(list).contains("Ritu Malhotra\nPasta was well cooked but the sauce needed more seasoning.\n\t By Vikram"));

        click(main.findViewById(R.id.home_layoutChefOfMonth));
        ChefDetailActivity chef = follow(main, ChefDetailActivity.class);
        click(chef.findViewById(R.id.chefdetail_layoutReviews));
        ChefReviewsActivity reviews = follow(chef, ChefReviewsActivity.class);
        // This is an exact match, so the chef's list must hold just these two reviews, in this
        // order, each followed by a newline.
        assertEquals("Butter chicken was rich and creamy, delivered hot and on time.\n- By Karan\n"
                + "The paneer butter masala tasted just like home. Generous portions too.\n- By Priya K\n",
                texts(reviews.findViewById(R.id.chefReviewList)));

        click(reviews.findViewById(R.id.chefreview_btnPostReview));
        WriteReviewActivity form = follow(reviews, WriteReviewActivity.class);
        assertEquals("Anita Sharma", ((TextView) form.findViewById(R.id.writereview_txtChefName)).getText().toString());
    }

    /** Rate the chef (account): a text under 25 characters is refused, a full one is kept for approval. */
    @Test
    public void reviewWrittenAfterARefusal() throws Exception {
        // Rate the chef lives under the account screen, so the customer logs in first.
        MainActivity main = logIn(launch(MainActivity.class));
        click(main.findViewById(R.id.account_layoutRateTheChef));
        RateTheChefActivity rate = follow(main, RateTheChefActivity.class);
        AbsListView chefs = rate.findViewById(R.id.ratethechef_listviewChef);
        click(rowWithText(chefs, "#Rahul Verma").findViewById(R.id.rowratethechef_txtRateMe));
        WriteReviewActivity form = follow(rate, WriteReviewActivity.class);
        // The name field is prefilled with the logged-in customer's name, which is also the stored
        // author checked below.
        assertEquals("Priya Kapoor", ((TextView) form.findViewById(R.id.writereview_nameedittext)).getText().toString());

        ((RatingBar) form.findViewById(R.id.writereview_ratingRateChef)).setRating(4);
        // "Too oily." has 9 characters, under the 25 minimum, so the submit is refused.
        type(form, R.id.writereview_reviewedittext, "Too oily.");
        click(form.findViewById(R.id.writereview_submitreview));
        assertEquals("Review Text must be between 25 and 1000 characters!", dialogMessage());
        // The count is still 7, which shows that the refused review never reached the store.
        assertEquals(7, backend.reviews().size());

        // This text has 45 characters, inside 25 to 1000; the rating of 4 set before the refusal
        // stays on the form.
        type(form, R.id.writereview_reviewedittext, "Fragrant biryani, generous pieces of chicken.");
        click(form.findViewById(R.id.writereview_checkboxAuthentic));
        click(form.findViewById(R.id.writereview_submitreview));
        assertEquals("Thank you for your review. It has been submitted to the webmaster for approval.", dialogMessage());
        List<JSONObject> all = backend.reviews();
        // The newest review is read as the last one in the list.
        JSONObject review = all.get(all.size() - 1);
        assertEquals(102, review.getInt("vendor_id"));
        assertEquals(213, review.getInt("product_id"));
        assertEquals(1, review.getInt("customer_id"));
        assertEquals("Priya Kapoor", review.getString("author"));
        // The star rating of 4 is stored as the number 4.0.
        assertEquals(4.0, review.getDouble("rating"), 0);
        // Ticking the authentic box stores attributes.authentic as 1.
        assertEquals(1, review.getJSONObject("attributes").getInt("authentic"));
        // The test expects status 0 alongside the message that the review awaits approval.
        assertEquals(0, review.getInt("status"));
    }
}
