/*
 * Drives CartActivity through its real views against the server that Start.open starts from
 * cart.json. The tests check what screen() reads off the window, the latest toast, and the
 * requests the server recorded. Every test begins with a fresh open, and some reopen with an
 * edited copy of the cart, which stops the earlier server. Clicks go through find, which matches
 * views by their text, and then wait in Start.await until no request is out.
 */
package com.solridor.studentapp.view;

import static com.solridor.studentapp.Start.server;
import static com.solridor.studentapp.Start.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.JsonObject;
import com.solridor.studentapp.R;
import com.solridor.studentapp.Start;
import com.solridor.studentapp.activity.CartActivity;
import com.solridor.studentapp.fragment.cart.CartPayment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CartActivityViewTest {
    CartActivity activity;
    CartActivityView view;

    @Before
    public void open() throws Exception {
        open(Start.read("cart.json"));
    }

    void open(JsonObject cart) throws Exception {
        activity = Start.open(cart);
        view = activity.view;
    }

    List<String> screen() {
        // Advancing the main looper by a second lets posted work and pager scrolling run, and
        // computeScroll then settles the pager before the visible texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.viewPager.computeScroll();
        return shown(activity.getWindow().getDecorView());
    }

    View find(String text, int index) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches every visible view whose text contains the string, ignoring
        // case, in tree order. So index counts all such matches: the T-shirt text, for example,
        // also contains "-".
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(index);
    }

    void click(String text, int index) {
        find(text, index).performClick();
        // Waits for any request the click sent, so toasts and the server's recorded requests are
        // up to date.
        Start.await(activity);
    }

    void coupon(String code) {
        View apply = find("Apply", 0);
        // The coupon field is the view just before Apply in CartReview's layout.
        ViewGroup layout = (ViewGroup) apply.getParent();
        ((EditText) layout.getChildAt(layout.indexOfChild(apply) - 1)).setText(code);
        click("Apply", 0);
    }

    CartPayment payment() {
        click("Next", 0);
        // The adapter always returns the same payment fragment, so the test can fill its fields
        // directly.
        return (CartPayment) view.getPagerAdapter().getItem(1);
    }

    JsonObject processOrder() {
        // Ticking the terms box leaves only the card check between the click and the order; the
        // order sent is the server's last recorded request.
        view.termAndConditionCheckBox.setChecked(true);
        click("Process Order", 0);
        return server.requests.get(server.requests.size() - 1);
    }

    @Test
    public void opensTheReviewPage() throws Exception {
        // Items of 2 x 15.00 + 40.00 = 70.00, plus a 5.00 fee, 3.50 GST and 2.10 PST, make 80.60.
        assertEquals(Arrays.asList("Review", "Review  Payment", "T-shirt  2 x $15.00  -  +  Remove",
                "Field trip  1 x $40.00  -  +  Remove", "Apply", "Administrative Fee  5.00", "GST  3.50", "PST  2.10",
                "Total  $ 80.60", "Next"), screen());

        JsonObject cart = Start.read("cart.json");
        cart.remove("items");
        open(cart);
        // Without items the list is null, so index 2 is Apply, the fee and total are zero, and no
        // tax lines appear.
        assertEquals(Arrays.asList("Administrative Fee  0.00", "Total  $ 0.00"), screen().subList(3, 5));
    }

    @Test
    public void nextShowsThePaymentPageWithTermsOnlyWhenTheEventHasThem() throws Exception {
        payment();
        // An empty new card shows only the spinner values (New card, month 1 and the current year)
        // because the empty fields are skipped.
        assertEquals(Arrays.asList("Payment", "Review  Payment", "New card", "1", String.valueOf(java.time.Year.now()),
                "I agree to Terms And Conditions", "Process Order"), screen());

        JsonObject cart = Start.read("cart.json");
        // Terms equal to the no_terms string hide the agreement box.
        cart.getAsJsonObject("event").addProperty("termsConditions", activity.getString(R.string.no_terms));
        open(cart);
        payment();
        assertFalse(screen().contains("I agree to Terms And Conditions"));
    }

    @Test
    public void backGoesFromPaymentToReviewThenClosesTheCart() throws Exception {
        payment();
        activity.onBackPressed();
        // Back on the payment page returns to review instead of closing.
        assertEquals("Review", screen().get(0));
        payment();
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation button is its ImageButton child, and clicking it goes
            // through onBackPressed.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals("Review", screen().get(0));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // Back on the review page closes the cart.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void termsLinkShowsTheEventsTerms() throws Exception {
        Spanned text = (Spanned) view.termsAndCondition.getText();
        // Clicking the first link in the terms text is expected to open a dialog with the event's
        // termsConditions.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view.termsAndCondition);
        assertEquals("No refunds after the event.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void changingTheCartUpdatesFeeTaxesTotalAndItemIds() throws Exception {
        click("+", 0);
        click("Remove", 1);
        // After + on the T-shirt and removing the field trip, 3 x 15.00 = 45.00, and adding a 4.50
        // fee, 2.25 GST and 3.15 PST gives 54.90.
        assertEquals(Arrays.asList("T-shirt  3 x $15.00  -  +  Remove", "Apply", "Administrative Fee  4.50", "GST  2.25",
                "PST  3.15", "Total  $ 54.90"), screen().subList(2, 8));
        // The item is written as salesPagesItemID|colorName|sizeValue|quantity.
        assertEquals("12|Red|M|3", view.saleItems);
    }

    @Test
    public void couponCodesAreCheckedByTheServer() throws Exception {
        coupon("TEN");
        assertEquals("Coupon code has been applied", ShadowToast.getTextOfLatestToast());
        // A 10% coupon takes 8.06 off 80.60, which gives 72.54.
        assertTrue(screen().containsAll(Arrays.asList("Coupon  10%", "Total  $ 72.54")));
        coupon("FIVE");
        // A new code replaces the previous one, and 5.00 off 80.60 gives 75.60.
        assertTrue(screen().containsAll(Arrays.asList("Coupon  $5.00", "Total  $ 75.60")));
        coupon("NOPE");
        assertEquals("Invalid coupon code.", ShadowToast.getTextOfLatestToast());
        // A rejected code clears any applied coupon, so the total returns to 80.60.
        assertEquals(View.GONE, view.couponTab.getVisibility());
        assertTrue(screen().contains("Total  $ 80.60"));
    }

    @Test
    public void processOrderChecksTheNewCardAndTermsThenSendsTheOrder() throws Exception {
        CartPayment payment = payment();
        click("Process Order", 0);
        // The card fields are checked before the terms box.
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());
        payment.cardName.getEditText().setText("Ann Lee");
        payment.cardNumber.getEditText().setText("4242424242424242");
        payment.cvv.getEditText().setText("123");
        payment.billingZip.getEditText().setText("90210");
        click("Process Order", 0);
        assertEquals("Please accept terms and conditions.", ShadowToast.getTextOfLatestToast());
        JsonObject request = processOrder();
        assertEquals("4242424242424242", request.get("creditCardnumber").getAsString());
        // Items are joined with ", ". The field trip has no colour or size, so its middle fields
        // are empty.
        assertEquals("12|Red|M|2, 15|||1", request.get("salesPagesItemIDs").getAsString());
        assertEquals(80.6, request.get("total").getAsDouble(), 1e-9);
        // The toast shows the server's message, and the success result then finishes the activity.
        assertEquals("Payment accepted: 80.60 charged.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSavedCardSendsItsPaymentMethodId() throws Exception {
        // Position 1 holds the first saved card the server returned, right after New card.
        payment().availableCards.setSelection(1);
        JsonObject request = processOrder();
        assertEquals("901", request.get("paymentMethodID").getAsString());
        // A saved card sends its id and no card number.
        assertFalse(request.has("creditCardnumber"));
    }

    @Test
    public void aFreeOrderSkipsTheCardCheck() throws Exception {
        // With FREE bringing the total to 0, the order goes through while the card fields are
        // still empty.
        coupon("FREE");
        payment();
        assertEquals(0, processOrder().get("total").getAsDouble(), 0);
        assertEquals("Payment accepted: 0.00 charged.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreachableServerIsShown() throws Exception {
        // With the server stopped, the request fails and send takes its onFailure path.
        server.stop();
        coupon("TEN");
        assertEquals("Could not reach the server.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAppColourColoursToolbarAndStepper() throws Exception {
        int color = Color.parseColor("#00796B");
        // The colour is expected to be cart.json's appColor, which Start.open stores through Misc.
        assertEquals(color, ((android.graphics.drawable.ColorDrawable) view.toolbarText.getBackground()).getColor());
        assertEquals(color, ((android.widget.TextView) view.tabLayout.getChildAt(0)).getCurrentTextColor());
    }
}
