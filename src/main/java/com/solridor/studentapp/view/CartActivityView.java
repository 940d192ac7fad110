/*
 * Drives a two-page checkout screen. The first page reviews the cart and the second collects
 * payment. The cart comes from the shared CartEntityHolder.entity, which also stores the coupon
 * state. onCreate finds the views, copies the cart items into dataModel and computes fees, taxes,
 * the coupon-adjusted total and the item-ID string before the pager is attached. Later edits (item
 * removal, quantity changes, coupon replies) recompute the same figures through setTotalPrice or
 * updateClassEntityList. The payment button moves from review to payment, then validates and sends
 * a parameter map to CartActivity.paymentForEvent.
 */
package com.solridor.studentapp.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.solridor.android.interfaces.Controller;
import com.solridor.android.views.BaseView;
import com.solridor.studentapp.R;
import com.solridor.studentapp.activity.CartActivity;
import com.solridor.studentapp.adapter.CartViewPagerAdapter;
import com.solridor.studentapp.components.Button;
import com.solridor.studentapp.components.DefaultInput;
import com.solridor.studentapp.components.TextView;
import com.solridor.studentapp.config.AppConfig;
import com.solridor.studentapp.entity.PageItemEntity;
import com.solridor.studentapp.fragment.cart.CartPayment;
import com.solridor.studentapp.service.response.CouponCodeResponse;
import com.solridor.studentapp.service.response.PaymentMethodsEntity;
import com.solridor.studentapp.utils.Misc;
import com.rakshakhegde.stepperindicator.StepperIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartActivityView extends BaseView {
    String TAG = CartActivityView.class.getName();
    /**
     * Read from the "fromMemberScreen" intent extra in onCreate; false when the extra is absent.
     */
    public boolean isFromMemberScreen;
    /**
     * Holds this screen's own copy of the cart items; removals change this list, not the holder's
     * list, and every total is computed from it.
     */
    public List<PageItemEntity> dataModel;
    ViewPager viewPager;
    TextView totalPrice;
    LinearLayout termAndConditionTab;
    TextView couponOff;
    TextView toolbarText;
    Toolbar toolbar;
    ImageView btnBack;

    /**
     * Item descriptor string built by setSaleIds and sent as salesPagesItemIDs.
     */
    String saleItems;
    CheckBox termAndConditionCheckBox;
    TextView termsAndCondition;
    TextView couponAmount;
    Group couponTab;
    TextView administrativeFee;
    ConstraintLayout tab_invoice;
    StepperIndicator tabLayout;

    Button btnPayment;
    /**
     * Starts true but is overwritten by setData before any page is shown; when false, the checkbox
     * is neither shown nor required.
     */
    Boolean hasTermsAndCondition = true;
    CartViewPagerAdapter pagerAdapter;

    TextView tax1Name;
    TextView tax2Name;
    TextView tax3Name;
    TextView tax4Name;
    TextView tax1Percentage;
    TextView tax2Percentage;
    TextView tax3Percentage;
    TextView tax4Percentage;
    /**
     * Per-tax amounts in currency, rounded to cents by calculateTaxes and reset on each call.
     */
    double tax1 = 0;
    double tax2 = 0;
    double tax3 = 0;
    double tax4 = 0;


    double tax1Per = 0;
    double tax2Per = 0;
    double tax3Per = 0;
    double tax4Per = 0;

    RelativeLayout tax1Tab, tax2Tab, tax3Tab, tax4Tab;

    /**
     * Grand total from the last setTotalPrice call, after taxes, fees and coupon; the payment
     * click and paymentBody read it, so it must be recomputed before use.
     */
    public double totalAmount;

    public CartActivityView(Controller controller) {
        super(controller);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_cart;
    }

    @Override
    protected void onCreate() {
        // Only reads the extra when present, so isFromMemberScreen keeps its default false
        // otherwise.
        if (getBaseActivity().getIntent().hasExtra("fromMemberScreen")) {
            isFromMemberScreen = getBaseActivity().getIntent().getBooleanExtra("fromMemberScreen", false);
        }
        // init must run first: it binds the views and runs setData, which the adapter, pager and
        // tint steps below rely on.
        init();
        pagerAdapter = new CartViewPagerAdapter(getBaseActivity().getSupportFragmentManager(), CartEntityHolder.entity);
        initViewPager();
        // A zero app color means no custom color is set, and the default drawables are kept.
        if (Misc.getAppColor(getBaseActivity()) != 0) {
            Drawable drawable = ContextCompat.getDrawable(getBaseActivity(), R.drawable.bg_round_btn);
            drawable.setColorFilter(Misc.getAppColor(getBaseActivity()), PorterDuff.Mode.SRC_IN);
            btnPayment.setBackground(drawable);
            tabLayout.setIndicatorColor(Misc.getAppColor(getBaseActivity()));
            tabLayout.setLabelColor(Misc.getAppColor(getBaseActivity()));
            tabLayout.setLineDoneColor(Misc.getAppColor(getBaseActivity()));

        }
    }


    @Override
    protected void setActionListeners() {
        // Offsets 11 to 31 cover exactly "Terms And Conditions" in this 31-character text, so
        // changing the wording needs new offsets.
        SpannableString ss = new SpannableString("I agree to Terms And Conditions");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showTerms(getBaseActivity(), CartEntityHolder.entity.getEntity().getTermsConditions());
            }
        };
        ss.setSpan(clickableSpan, 11, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsAndCondition.setText(ss);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        termsAndCondition.setMovementMethod(LinkMovementMethod.getInstance());

        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the review page the button only advances; payment logic runs only from page
                // 1.
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1);
                } else {
                    // Recomputing here makes the zero-total check below use current cart and
                    // coupon values.
                    setTotalPrice();

                    Fragment fr = getBaseActivity().getSupportFragmentManager().getFragments().get(1);
                    // A total of zero or less skips card validation entirely, so a free order
                    // needs no card fields.
                    if (totalAmount > 0) {
                        // Fields are validated only when a new card is being entered; a saved card
                        // goes straight to paymentBody.
                        if (!((CartPayment) fr).getCardSelectedFromAvailableCards()) {
                            if (((CartPayment) fr).validateFields()) {
                                paymentBody();
                            } else {
                                showToast("Please fill all fields");
                            }
                        } else {
                            paymentBody();
                        }
                    } else {
                        paymentBody();
                    }
                }
            }
        });
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void onToolBarSetup(Toolbar toolbar) {
        super.onToolBarSetup(toolbar);
        // The up arrow is disabled and a navigation icon set by hand, and the toolbar is
        // reinstalled as the action bar.
        getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbarText = toolbar.findViewById(R.id.toolbarText);
        toolbarText.setText("Review");
        toolbar.setNavigationIcon(R.drawable.md_nav_back);
        getBaseActivity().setSupportActionBar(toolbar);
        // setViewColors uses getSupportActionBar, so it has to run after setSupportActionBar
        // above.
        if (Misc.getAppColor(getBaseActivity()) != 0) {
            setViewColors();
        }

    }

    private void setViewColors() {
        getBaseActivity().getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Misc.getAppColor(getBaseActivity())));
        toolbarText.setBackgroundColor(Misc.getAppColor(getBaseActivity()));

    }

    /**
     * Gatekeeper and request builder for the final order. It stops with a toast if terms exist and
     * are unchecked. It then refreshes totalAmount and builds the map handed to CartActivity, so
     * the controller must be a CartActivity.
     */
    private void paymentBody() {
        if (hasTermsAndCondition) {
            if (!termAndConditionCheckBox.isChecked()) {
                showToast("Please accept terms and conditions.");
                return;
            }
        }
        // Only a CartPayment on page 1 leads to a request; any other fragment there makes this a
        // silent no-op.
        Fragment fr = getPagerAdapter().getItem(1);
        if (fr instanceof CartPayment) {
            setTotalPrice();
            Map<String, Object> jsonObject = new HashMap<>();
            jsonObject.put("action", "sendCreditCardAndShopItems");
            jsonObject.put("accessAPIKey", "YOUR_ACCESS_API_KEY");
            jsonObject.put("locationId", AppConfig.getInstance().getAppUserEntity().getLocationID());
            jsonObject.put("contactID", AppConfig.getInstance().getAppUserEntity().getContactID());
            jsonObject.put("salesPageID", CartEntityHolder.entity.getEntity().getSalesPageID());
            jsonObject.put("salesPagesItemIDs", saleItems);
            jsonObject.put("total", totalAmount);
            jsonObject.put("couponCode", CartEntityHolder.entity.getCouponCode());
            jsonObject.put("administrationFee", getAddAdministrativeFees());
            Log.e("salesPagesItemIDs: ", "" + saleItems);
            CartPayment cartPayment = (CartPayment) fr;
            // Payment details are either a saved method ID or the full set of typed card fields,
            // never both.
            if (cartPayment.getCardSelectedFromAvailableCards()) {
                PaymentMethodsEntity paymentMethodsEntity = (PaymentMethodsEntity) cartPayment.availableCards.getSelectedItem();
                jsonObject.put("paymentMethodID", paymentMethodsEntity.getPaymentMethodID() + "");
            } else {
                jsonObject.put("creditCardnumber", cartPayment.cardNumber.getEditText().getText().toString());
                // Spinner positions are zero-based, so position 0 is sent as month 1 and position
                // 11 as month 12.
                jsonObject.put("expireMonth", cartPayment.monthSpinner.getSelectedItemPosition() + 1);
                jsonObject.put("expireYear", cartPayment.yearSpinner.getSelectedItem().toString());
                jsonObject.put("CVV", cartPayment.cvv.getEditText().getText().toString());
                jsonObject.put("billingZip", cartPayment.billingZip.getEditText().getText().toString());
                jsonObject.put("nameOnCard", cartPayment.cardName.getEditText().getText().toString());
            }


            ((CartActivity) controller).paymentForEvent(jsonObject);
        }
    }

    /**
     * Lets the activity intercept back: from the payment page it returns to review and reports
     * true (handled); from review it reports false so the normal back action runs.
     */
    public Boolean canGoBack() {
        if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
            return true;
        }
        return false;
    }

    private void initViewPager() {
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        String[] labels = {"Review", "Payment"};
        tabLayout.setLabels(labels);
        // Only onPageSelected does work; it switches title, button text and which bottom panel is
        // visible for each page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        toolbarText.setText("Review");
                        // The terms row appears only on the payment page, and only if the sales
                        // page has real terms.
                        termAndConditionTab.setVisibility(View.GONE);
                        tab_invoice.setVisibility(View.VISIBLE);
                        btnPayment.setText("Next");
                        break;
                    case 1:
                        if (hasTermsAndCondition) {
                            termAndConditionTab.setVisibility(View.VISIBLE);
                        }
                        btnPayment.setText("Process Order");
                        toolbarText.setText("Payment");
                        tab_invoice.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Binds every view used by the calculation methods and then fills them. setData must run last
     * because calculateTaxes and setTotalPrice write into these views.
     */
    private void init() {
        viewPager = findViewById(R.id.view_pager);
        tab_invoice = findViewById(R.id.tab_invoice);
        tabLayout = findViewById(R.id.tablayout);
        btnPayment = findViewById(R.id.payment);
        administrativeFee = findViewById(R.id.administrativeFee);
        totalPrice = findViewById(R.id.totalPrice);
        couponTab = findViewById(R.id.couponTab);
        termAndConditionTab = findViewById(R.id.termAndConditionTab);
        couponAmount = findViewById(R.id.couponAmount);
        termAndConditionCheckBox = findViewById(R.id.termAndConditionCheckBox);
        termsAndCondition = findViewById(R.id.termsAndCondidtion);
        couponOff = findViewById(R.id.couponOff);
        tax1Tab = findViewById(R.id.tax1Tab);
        tax2Tab = findViewById(R.id.tax2Tab);
        tax3Tab = findViewById(R.id.tax3Tab);
        tax4Tab = findViewById(R.id.tax4Tab);

        tax1Percentage = findViewById(R.id.tax1Percentage);
        tax2Percentage = findViewById(R.id.tax2Percentage);
        tax3Percentage = findViewById(R.id.tax3Percentage);
        tax4Percentage = findViewById(R.id.tax4Percentage);
        tax1Name = findViewById(R.id.tax1Name);
        tax2Name = findViewById(R.id.tax2Name);
        tax3Name = findViewById(R.id.tax3Name);
        tax4Name = findViewById(R.id.tax4Name);

        setData();
    }

    private void setData() {
        dataModel = new ArrayList<>();

        if (CartEntityHolder.entity.getList() != null)
            dataModel.addAll(CartEntityHolder.entity.getList());
        // Terms count as present only when non-null, non-empty and not containing the no_terms
        // string resource; otherwise the checkbox check in paymentBody is skipped.
        hasTermsAndCondition = CartEntityHolder.entity.getEntity().getTermsConditions() != null && !CartEntityHolder.entity.getEntity().getTermsConditions().isEmpty() && !CartEntityHolder.entity.getEntity().getTermsConditions().contains(getString(R.string.no_terms));
        // Fees, total, IDs and taxes are all derived from dataModel, which must already be filled
        // above.
        setAdministrativeFees();
        setTotalPrice();
        setSaleIds();
        calculateTaxes(dataModel);
    }

    /**
     * An empty cart shows "0.00" without summing; otherwise the text uses grouping separators,
     * e.g. "1,234.50".
     */
    private void setAdministrativeFees() {
        if (dataModel.size() > 0)
            administrativeFee.setText(String.format("%,.2f", getAddAdministrativeFees()));
        else administrativeFee.setText("0.00");
    }

    /**
     * Sums each item's administration fee times its quantity and rounds to cents. For example,
     * fees of 0.75×3 and 1.00×1 give 3.25.
     */
    private double getAddAdministrativeFees() {
        double adminFees = 0;
        for (int i = 0; i < dataModel.size(); i++) {
            Log.e("Admin fee: ", dataModel.get(i).getAdministrationFee() + "Quantity: " + dataModel.get(i).getQuantity());
            adminFees += dataModel.get(i).getAdministrationFee() * dataModel.get(i).getQuantity();
        }
        adminFees = Math.round(adminFees * 100) / 100D;
        return adminFees;
    }

    /**
     * Sums item price × quantity, adds the admin fees only when the cart has items, then applies
     * taxes and the coupon. For example, items totalling 20.00 plus a 1.50 fee enter
     * getCalculatedTotalAmount as 21.50.
     */
    public void setTotalPrice() {
        totalAmount = 0;
        for (int i = 0; i < dataModel.size(); i++) {
            totalAmount += getItemAmountWithQuantity(i);
        }
        Log.d(TAG, "setTotalPrice: " + totalAmount);
        if (dataModel.size() > 0)
            totalAmount += getAddAdministrativeFees();
        totalAmount = getCalculatedTotalAmount(totalAmount);
        Log.d(TAG, "setTotalPrice: " + totalAmount);
    }

    /**
     * Adds the rounded taxes, then applies the coupon and writes the result to totalPrice. For
     * example, 21.50 plus 1.60 tax gives 23.10. A 10 percent coupon brings that to 20.79, and a
     * 5.00 amount-off coupon brings it to 18.10.
     */
    public double getCalculatedTotalAmount(double amount) {
        double taxAmount = calculateTaxes(dataModel);
        amount = amount + taxAmount;
        double total = 0;
        if (CartEntityHolder.entity.isHasAmountOff()) {
            // When a fixed discount is as large as the amount, total stays 0 and the label shows
            // "0.0" unformatted.
            if (amount > CartEntityHolder.entity.getCouponAmount()) {
                total = amount - CartEntityHolder.entity.getCouponAmount();
                totalPrice.setText(AppConfig.getInstance().getAppUserEntity().getCurrencySymbol() + " " + String.format("%,.2f", total));
            } else {
                totalPrice.setText(AppConfig.getInstance().getAppUserEntity().getCurrencySymbol() + " " + 0.0);
            }
        } else {
            // Without the amount-off flag, the coupon amount is read as a percentage; an amount of
            // 0 leaves the total unchanged.
            total = amount - getPercentageValue(amount);
            totalPrice.setText(AppConfig.getInstance().getAppUserEntity().getCurrencySymbol() + " " + String.format("%,.2f", total));
        }
        return total;
    }

    /**
     * Reads item prices through getItemAmountWithQuantity, which indexes dataModel, so list must
     * be dataModel for the amounts to match. Taxes apply to item amounts only, not to
     * administration fees.
     */
    private double calculateTaxes(List<PageItemEntity> list) {
        tax1 = 0;
        tax2 = 0;
        tax3 = 0;
        tax4 = 0;

        for (int i = 0; i < list.size(); i++) {
            // A tax label is set from each item whose name is non-empty, so the last such item in
            // the list decides it.
            if (!list.get(i).getSalesTax1Name().isEmpty()) {
                tax1Name.setText(list.get(i).getSalesTax1Name());
            }
            if (!list.get(i).getSalesTax2Name().isEmpty()) {
                tax2Name.setText(list.get(i).getSalesTax2Name());
            }
            if (!list.get(i).getSalesTax3Name().isEmpty()) {
                tax3Name.setText(list.get(i).getSalesTax3Name());
            }
            if (!list.get(i).getSalesTax4Name().isEmpty()) {
                tax4Name.setText(list.get(i).getSalesTax4Name());
            }
            tax1 += list.get(i).getSalesTax1Percentage() * getItemAmountWithQuantity(i) / 100;
            tax2 += list.get(i).getSalesTax2Percentage() * getItemAmountWithQuantity(i) / 100;
            tax3 += list.get(i).getSalesTax3Percentage() * getItemAmountWithQuantity(i) / 100;
            tax4 += list.get(i).getSalesTax4Percentage() * getItemAmountWithQuantity(i) / 100;
        }

        // Rounds each tax to cents: 1.235 becomes 123.5, then 124, then 1.24 after the division
        // below.
        tax1 = Math.round(tax1 * 100D);
        tax2 = Math.round(tax2 * 100D);
        tax3 = Math.round(tax3 * 100D);
        tax4 = Math.round(tax4 * 100D);


        tax1 /= 100;
        tax2 /= 100;
        tax3 /= 100;
        tax4 /= 100;

        tax1Percentage.setText(String.format("%.2f", tax1));
        tax2Percentage.setText(String.format("%.2f", tax2));
        tax3Percentage.setText(String.format("%.2f", tax3));
        tax4Percentage.setText(String.format("%.2f", tax4));

        // A tax row is hidden when its rounded amount is zero, so a rate that rounds below half a
        // cent is not shown.
        if (tax1 <= 0) {
            tax1Tab.setVisibility(View.GONE);
        } else {
            tax1Tab.setVisibility(View.VISIBLE);
        }
        if (tax2 <= 0) {
            tax2Tab.setVisibility(View.GONE);
        } else {
            tax2Tab.setVisibility(View.VISIBLE);
        }
        if (tax3 <= 0) {
            tax3Tab.setVisibility(View.GONE);
        } else {
            tax3Tab.setVisibility(View.VISIBLE);
        }
        if (tax4 <= 0) {
            tax4Tab.setVisibility(View.GONE);
        } else {
            tax4Tab.setVisibility(View.VISIBLE);
        }

        // Returns the rounded sum, which getCalculatedTotalAmount adds to the total.
        return tax1 + tax2 + tax3 + tax4;
    }

    /**
     * With a total of 200.00 and a coupon amount of 15, this returns 30.00.
     */
    private double getPercentageValue(double totalAmount) {
        return (totalAmount / 100) * (CartEntityHolder.entity.getCouponAmount());
    }

    private Double getItemAmountWithQuantity(int i) {
        return (dataModel.get(i).getItemAmount() * dataModel.get(i).getQuantity());
    }

    /**
     * Builds a ", "-separated list of "id|color|size|quantity" entries. Items with an empty color
     * omit both color and size, so 7 red M ×2 and 9 without color ×1 give "7|red|M|2, 9|||1".
     * There is no separator after the last entry, and an empty cart gives "".
     */
    private void setSaleIds() {
        saleItems = "";
        if (!dataModel.isEmpty())
            for (int i = 0; i < dataModel.size(); i++) {
                if (!dataModel.get(i).getColorName().equals(""))
                    saleItems += dataModel.get(i).getSalesPagesItemID() + "|"
                            + dataModel.get(i).getColorName() + "|" + dataModel.get(i).getSizeValue() + "|" + dataModel.get(i).getQuantity() + (i >= dataModel.size() - 1 ? "" : ", ");
                else
                    saleItems += dataModel.get(i).getSalesPagesItemID() + "|||" + dataModel.get(i).getQuantity() + (i >= dataModel.size() - 1 ? "" : ", ");
            }
    }

    private void setEditTextLength(int length, DefaultInput view) {
        // Replaces any existing input filters on the field with a single maximum-length filter.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        view.getEditText().setFilters(FilterArray);
    }

    /**
     * Matches by object identity, not equals, so only the same instance held in dataModel is
     * removed, and only its first occurrence. Totals are recomputed even when nothing matched.
     */
    public void removeItemFromList(PageItemEntity item) {
        for (int i = 0; i < dataModel.size(); i++) {
            if (item == dataModel.get(i)) {
                dataModel.remove(i);
                break;
            }
        }
        updateClassEntityList();
    }

    /**
     * The item argument is not read; the method just recomputes from dataModel, which reflects
     * changes made to entries already in that list.
     */
    public void updateElement(PageItemEntity item) {
        updateClassEntityList();
    }

    /**
     * Refreshes every derived figure and label after the cart changes: total, admin fee text, item
     * IDs and tax rows.
     */
    private void updateClassEntityList() {
        totalAmount = 0;
        setTotalPrice();
        getAddAdministrativeFees();
        setAdministrativeFees();
        setSaleIds();
        calculateTaxes(dataModel);
    }

    /**
     * Shows the terms in a dialog with an Ok button. HTML markup is rendered through
     * Html.fromHtml, and null terms give a dialog with a title only.
     */
    private void showTerms(Context context, String terms) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setTitle("Terms and Conditions");
        if (terms != null) {
            builder.setMessage(Html.fromHtml(terms));

        }
        builder.show();
    }

    /**
     * Handles the coupon check reply. The code is stored even when rejected. On success the amount
     * is parsed and, for "amountOff" coupons, shown in currency; any other type is shown as a
     * percentage. On failure the amount is reset to 0 and the coupon row is hidden. The total is
     * recomputed in both cases.
     */
    public void onCouponCodeReceived(CouponCodeResponse response, String couponCode) {
        CartEntityHolder.entity.setCouponCode(couponCode);
        if (response.getResult().equals(getString(R.string.success))) {
            // Parsing throws NumberFormatException if the reply's amount is not numeric.
            CartEntityHolder.entity.setCouponAmount(Double.parseDouble(response.getCouponAmount()));
            CartEntityHolder.entity.setHasCouponCode(true);
            showToast("Coupon code has been applied");
            couponTab.setVisibility(View.VISIBLE);
            if (response.getCouponType().equals("amountOff")) {
                CartEntityHolder.entity.setHasAmountOff(true);
                couponOff.setText(AppConfig.getInstance().getAppUserEntity().getCurrencySymbol() + String.format("%,.2f", Double.parseDouble(response.getCouponAmount())));
            } else {
                CartEntityHolder.entity.setHasAmountOff(false);
                couponOff.setText(response.getCouponAmount() + "%");
            }
        } else {
            CartEntityHolder.entity.setHasCouponCode(false);
            CartEntityHolder.entity.setCouponAmount(0.0);
            couponTab.setVisibility(View.GONE);
            showToast("Invalid coupon code.");
        }
        setTotalPrice();
    }

    /**
     * Exposes the adapter so paymentBody can reach the payment fragment at index 1.
     */
    public CartViewPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    protected int getProgressBarId() {
        return R.id.progress;
    }
}
