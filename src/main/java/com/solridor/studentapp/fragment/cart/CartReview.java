/*
 * Builds the review page in code from the items the screen's view holds. Each item gets one row
 * with its text and -, + and Remove buttons, and the coupon field and Apply follow the rows. The
 * button handlers change the PageItemEntity in place and report to CartActivityView, and Apply
 * passes the trimmed code to CartActivity.checkCouponCode.
 */
package com.solridor.studentapp.fragment.cart;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solridor.studentapp.activity.CartActivity;
import com.solridor.studentapp.config.AppConfig;
import com.solridor.studentapp.entity.PageItemEntity;
import com.solridor.studentapp.view.CartActivityView;

/**
 * The cart's review page: a row per item, whose quantity can be changed or which can be removed,
 * and the coupon code entry.
 */
public class CartReview extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CartActivity activity = (CartActivity) requireActivity();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Rows are built once, when the page's view is created, and each row afterwards updates
        // only itself.
        for (PageItemEntity item : activity.view.dataModel) {
            addRow(layout, item, activity.view);
        }
        EditText couponCode = new EditText(activity);
        couponCode.setHint("Coupon code");
        layout.addView(couponCode);
        // The code is trimmed before sending, and an empty field is still sent as "".
        layout.addView(button(activity, "Apply", v -> activity.checkCouponCode(couponCode.getText().toString().trim())));
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(layout);
        return scrollView;
    }

    private void addRow(LinearLayout layout, PageItemEntity item, CartActivityView view) {
        Context context = layout.getContext();
        LinearLayout row = new LinearLayout(context);
        TextView text = new TextView(context);
        showItem(text, item);
        // A width of 0 with weight 1 gives the text all the space the buttons leave.
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(button(context, "-", v -> changeQuantity(text, item, -1, view)));
        row.addView(button(context, "+", v -> changeQuantity(text, item, 1, view)));
        row.addView(button(context, "Remove", v -> {
            // The row leaves the screen and the item leaves the view's list together, so no later
            // click can reach a removed item.
            layout.removeView(row);
            view.removeItemFromList(item);
        }));
        layout.addView(row);
    }

    private void changeQuantity(TextView text, PageItemEntity item, int change, CartActivityView view) {
        // Quantity never drops below 1: at 1, "-" computes max(1, 0) and keeps 1, so only Remove
        // takes an item out.
        item.setQuantity(Math.max(1, item.getQuantity() + change));
        showItem(text, item);
        // Reported after the change, so the view reads the new quantity from the same object.
        view.updateElement(item);
    }

    private void showItem(TextView text, PageItemEntity item) {
        // Shows the unit price, not the line total. For example, name T-shirt, quantity 2, amount
        // 15.0 and symbol $ give "T-shirt  2 x $15.00". %,.2f adds the default locale's grouping.
        text.setText(item.getItemName() + "  " + item.getQuantity() + " x "
                + AppConfig.getInstance().getAppUserEntity().getCurrencySymbol() + String.format("%,.2f", item.getItemAmount()));
    }

    /**
     * This is android.widget.Button, not the app's components.Button.
     */
    private Button button(Context context, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }
}
