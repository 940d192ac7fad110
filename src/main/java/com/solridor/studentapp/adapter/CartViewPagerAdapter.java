/*
 * Supplies the cart pager's two pages in a fixed order, with position 0 as review and any other
 * position as payment.
 */
package com.solridor.studentapp.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solridor.studentapp.entity.CartEntity;
import com.solridor.studentapp.fragment.cart.CartPayment;
import com.solridor.studentapp.fragment.cart.CartReview;

/**
 * The cart's two pages: review, then payment. The pages read the cart through the screen's view.
 */
public class CartViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Both fragments are made once per adapter and the same instances are always returned, so
     * callers can reach the payment page's fields through getItem(1).
     */
    private final Fragment review = new CartReview();
    private final Fragment payment = new CartPayment();

    public CartViewPagerAdapter(FragmentManager fragmentManager, CartEntity cart) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? review : payment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
