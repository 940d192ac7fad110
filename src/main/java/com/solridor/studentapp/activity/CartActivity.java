/*
 * Hosts the cart screen. onCreate makes the server client first, then the view, and then adjusts
 * the toolbar that the view installed. The view and the pages call checkCouponCode and
 * paymentForEvent, and CartPayment calls send directly. Every request goes through send, which
 * shows progress and turns HTTP errors and failures into toasts. Answers arrive on the main
 * thread, so the callbacks touch views directly.
 */
package com.solridor.studentapp.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Consumer;

import com.solridor.android.interfaces.Controller;
import com.solridor.studentapp.R;
import com.solridor.studentapp.service.ApiService;
import com.solridor.studentapp.view.CartActivityView;
import com.solridor.studentapp.view.CartEntityHolder;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The cart screen: hosts CartActivityView and sends its requests to the school's server.
 */
public class CartActivity extends AppCompatActivity implements Controller {
    public CartActivityView view;
    public ApiService api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client reads the server address from AppConfig at this moment, so that address must
        // be set before the activity is created.
        api = ApiService.create(this);
        view = new CartActivityView(this);
        view.create();
        // getSupportActionBar is non-null only after view.create() has installed the toolbar. The
        // title is then hidden, and the toolbar's navigation button is routed to onBackPressed.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public AppCompatActivity getBaseActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // The view gets the first chance to handle back, for example by returning from payment to
        // review; the activity closes only when canGoBack is false.
        if (!view.canGoBack()) {
            super.onBackPressed();
        }
    }

    public void checkCouponCode(String couponCode) {
        Map<String, Object> body = new HashMap<>();
        body.put("action", "checkCouponCode");
        // Reads the event from the static holder, which must be filled before this screen opens.
        body.put("salesPageID", CartEntityHolder.entity.getEntity().getSalesPageID());
        body.put("couponCode", couponCode);
        // couponCode is captured in the lambda, so the view learns which code the answer belongs
        // to.
        send(api.checkCouponCode(body), response -> view.onCouponCodeReceived(response, couponCode));
    }

    public void paymentForEvent(Map<String, Object> body) {
        // The server's message is shown whatever the result.
        send(api.sendCreditCardAndShopItems(body), answer -> {
            view.showToast(String.valueOf(answer.get("message")));
            // Only a result equal to the app's success string closes the cart; any other result
            // leaves it open for another try.
            if (getString(R.string.success).equals(answer.get("result"))) {
                finish();
            }
        });
    }

    /**
     * Sends a request with the progress bar showing, and hands its answer on; a failure is shown.
     */
    public <T> void send(Call<T> call, Consumer<T> onAnswer) {
        // Progress is shown before the call is queued and hidden in both callbacks, so it stays
        // visible for exactly as long as this request is out.
        view.showProgress(true);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                view.showProgress(false);
                // Only a 2xx answer reaches onAnswer. Any other status shows its code instead, for
                // example "Server error 500".
                if (response.isSuccessful()) {
                    onAnswer.accept(response.body());
                } else {
                    view.showToast("Server error " + response.code());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Retrofit also lands here when the body cannot be converted, not only when the
                // network fails.
                view.showProgress(false);
                view.showToast("Could not reach the server.");
            }
        });
    }
}
