/*
 * Builds the payment page in code as a scrolling column: a spinner of cards, four card fields, and
 * month and year spinners. On creation it asks the server, through CartActivity.send, for the
 * contact's saved cards and appends them after the New card entry. The public fields and the two
 * checks let other code read the chosen card and the new card's entries when the order is sent.
 */
package com.solridor.studentapp.fragment.cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.solridor.studentapp.activity.CartActivity;
import com.solridor.studentapp.components.DefaultInput;
import com.solridor.studentapp.config.AppConfig;
import com.solridor.studentapp.service.response.PaymentMethodsEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cart's payment page: a saved card of the contact's, or a new card's fields.
 */
public class CartPayment extends Fragment {
    public Spinner availableCards;
    public Spinner monthSpinner;
    public Spinner yearSpinner;
    public DefaultInput cardName;
    public DefaultInput cardNumber;
    public DefaultInput cvv;
    public DefaultInput billingZip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Works only inside CartActivity; requireActivity throws when the fragment is not
        // attached.
        CartActivity activity = (CartActivity) requireActivity();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Position 0 is always the "New card" entry and saved cards follow it, so any position
        // above 0 means a saved card.
        List<PaymentMethodsEntity> cards = new ArrayList<>();
        cards.add(new PaymentMethodsEntity(0, "New card"));
        availableCards = spinner(layout, cards);
        cardName = input(layout, "Name on card");
        cardNumber = input(layout, "Card number");
        cvv = input(layout, "CVV");
        billingZip = input(layout, "Billing zip");
        // Gives the strings "1" through "12".
        monthSpinner = spinner(layout, numbers(1, 12));
        // Gives the current year and the nine after it, ten entries in all.
        yearSpinner = spinner(layout, numbers(Calendar.getInstance().get(Calendar.YEAR), 10));

        Map<String, Object> body = new HashMap<>();
        body.put("action", "getPaymentMethods");
        // The user must already be set in AppConfig; the contact ID selects whose cards the server
        // returns.
        body.put("contactID", AppConfig.getInstance().getAppUserEntity().getContactID());
        // Saved cards are added to the same list the spinner's ArrayAdapter holds, and the adapter
        // is then told to redraw. On an error the list keeps only New card.
        activity.send(activity.api.getPaymentMethods(body), savedCards -> {
            cards.addAll(savedCards);
            ((ArrayAdapter<?>) availableCards.getAdapter()).notifyDataSetChanged();
        });
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(layout);
        return scrollView;
    }

    public boolean getCardSelectedFromAvailableCards() {
        // Spinner selection starts at 0, so this is false until a saved card is picked.
        return availableCards.getSelectedItemPosition() > 0;
    }

    /**
     * True when every field of a new card is filled.
     */
    public boolean validateFields() {
        // Only the four text fields are checked, because the spinners always hold a value. Text
        // made only of spaces counts as empty.
        for (DefaultInput input : new DefaultInput[]{cardName, cardNumber, cvv, billingZip}) {
            if (input.getEditText().getText().toString().trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private DefaultInput input(LinearLayout layout, String hint) {
        DefaultInput input = new DefaultInput(layout.getContext(), hint);
        layout.addView(input);
        return input;
    }

    private Spinner spinner(LinearLayout layout, List<?> items) {
        Spinner spinner = new Spinner(layout.getContext());
        // The spinner shows each item's toString, which is why a saved card appears by its name.
        spinner.setAdapter(new ArrayAdapter<>(layout.getContext(), android.R.layout.simple_spinner_dropdown_item, items));
        layout.addView(spinner);
        return spinner;
    }

    private List<String> numbers(int first, int count) {
        List<String> numbers = new ArrayList<>();
        // Produces count consecutive numbers starting at first; a count of 0 gives an empty list.
        for (int i = first; i < first + count; i++) {
            numbers.add(String.valueOf(i));
        }
        return numbers;
    }
}
