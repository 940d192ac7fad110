/*
 * Fills AppConfig, the Misc colour, the event singleton and CartEntityHolder from a JSON file, and
 * starts a SchoolServer on that same JSON. It then builds CartActivity under Robolectric and waits
 * for its requests. start() prints the screen as lines of text. open, await and shown are static
 * so CartActivityViewTest can reuse them, and server is static so the next open can stop the
 * previous server.
 */
package com.solridor.studentapp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solridor.studentapp.activity.CartActivity;
import com.solridor.studentapp.config.AppConfig;
import com.solridor.studentapp.entity.AppUserEntity;
import com.solridor.studentapp.entity.CartEntity;
import com.solridor.studentapp.entity.EventEntity;
import com.solridor.studentapp.entity.EventEntitySingleton;
import com.solridor.studentapp.entity.PageItemEntity;
import com.solridor.studentapp.utils.Misc;
import com.solridor.studentapp.view.CartEntityHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import school.SchoolServer;

/**
 * The start: fills the app as the screens before the cart would, from a JSON file, with the school's
 * stand-in server serving it; opens CartActivity and prints the texts that it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static SchoolServer server;

    @Test
    public void start() throws IOException {
        // The file comes from the "cart" system property, or else cart.json relative to the
        // working directory. Each printed line is one group of texts as shown() builds it.
        System.out.println(String.join("\n", shown(open(read(System.getProperty("cart", "cart.json"))).getWindow().getDecorView())));
    }

    public static JsonObject read(String file) throws IOException {
        try (FileReader reader = new FileReader(file)) {
            // The file must hold a JSON object at its top; anything else throws from
            // getAsJsonObject.
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    public static CartActivity open(JsonObject cart) throws IOException {
        // Only one server runs at a time: the previous one is stopped first, so a test can reopen
        // the cart partway through.
        if (server != null) {
            server.stop();
        }
        server = new SchoolServer(cart);
        // This must come before the activity is built, because CartActivity.onCreate makes its
        // client from this URL.
        AppConfig.getInstance().setServerUrl(server.url());
        Gson gson = new Gson();
        AppConfig.getInstance().setAppUserEntity(gson.fromJson(cart.get("user"), AppUserEntity.class));
        if (cart.has("appColor")) {
            // parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException for
            // anything else.
            Misc.setAppColor(RuntimeEnvironment.getApplication(), Color.parseColor(cart.get("appColor").getAsString()));
        }
        EventEntitySingleton.INSTANCE.setInstance(gson.fromJson(cart.get("event"), EventEntity.class));
        // Gson gives null when the "items" key is absent, which leaves the cart's list null;
        // opensTheReviewPage relies on this.
        List<PageItemEntity> items = gson.fromJson(cart.get("items"), new TypeToken<List<PageItemEntity>>() {}.getType());
        // Set before the activity is built, because checkCouponCode reads the event from this
        // holder.
        CartEntityHolder.entity = new CartEntity(EventEntitySingleton.INSTANCE.getInstance(), items);
        // setup() takes the activity through create, start and resume, so the screen is laid out
        // when it returns.
        CartActivity activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        // Requests sent while the screen is built are answered before open returns.
        await(activity);
        return activity;
    }

    /**
     * Runs the main thread until no request to the server is out.
     */
    public static void await(CartActivity activity) {
        // Assumes the view's progress bar has this id; CartActivity.send keeps it visible while a
        // request is out.
        View progress = activity.findViewById(R.id.progress);
        // Allows at most 500 rounds of idling and 10 ms sleeps, about 5 s, before failing. The
        // sleep gives the server time to answer, and the next idle() runs the Retrofit callback
        // queued on the main looper.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (progress.getVisibility() != View.VISIBLE) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no answer from the server");
    }

    /**
     * The texts on screen, in order: a group's text views that stand together on one line.
     */
    public static List<String> shown(View view) {
        List<String> lines = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        ViewGroup group = (ViewGroup) view;
        // The loop stops at once when this group is not shown, so a hidden group adds nothing.
        for (int i = 0; i < group.getChildCount() && view.isShown(); i++) {
            View child = group.getChildAt(i);
            // Buttons, EditTexts and a spinner's selected item are TextViews too. Each counts only
            // if part of it is on screen and its text is non-empty, so an empty field showing a
            // hint is skipped and so are pager pages scrolled off screen.
            if (child instanceof TextView && child.getGlobalVisibleRect(new Rect()) && ((TextView) child).length() > 0) {
                texts.add(((TextView) child).getText().toString());
            } else if (child instanceof ViewGroup) {
                // Texts met before a nested group form their own line, which keeps the lines in
                // screen order.
                lines.add(String.join("  ", texts));
                texts.clear();
                lines.addAll(shown(child));
            }
        }
        // The remaining texts of this group become one line. For example, a row holding "T-shirt
        // 2 x $15.00" and buttons -, + and Remove gives "T-shirt  2 x $15.00  -  +  Remove".
        lines.add(String.join("  ", texts));
        // Groups without texts leave empty lines, and these are dropped.
        lines.removeIf(String::isEmpty);
        return lines;
    }
}
