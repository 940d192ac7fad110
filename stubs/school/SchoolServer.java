package school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the school's server, which can't be had here: an HTTP server on 127.0.0.1, on a free
 * port, that answers the app's actions from its data ("coupons" by code, saved "cards" by contact).
 * It charges nothing, and keeps the requests that it got.
 */
public class SchoolServer {
    public final List<JsonObject> requests = new CopyOnWriteArrayList<>();
    private final JsonObject data;
    private final HttpServer server;

    public SchoolServer(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api", exchange -> {
            JsonObject request = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            requests.add(request);
            byte[] answer = answer(request).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private JsonElement answer(JsonObject request) {
        String action = request.get("action").getAsString();
        if (action.equals("getPaymentMethods")) {
            return cards(request);
        }
        JsonObject answer = new JsonObject();
        if (action.equals("checkCouponCode")) {
            JsonElement coupon = data.getAsJsonObject("coupons").get(request.get("couponCode").getAsString());
            if (coupon != null) {
                answer = coupon.getAsJsonObject().deepCopy();
            }
            answer.addProperty("result", coupon != null ? "success" : "invalid");
        } else {
            double total = request.get("total").getAsDouble();
            boolean card = request.has("creditCardnumber") && !request.get("creditCardnumber").getAsString().isEmpty()
                    || savedCard(request);
            boolean refused = request.get("salesPagesItemIDs").getAsString().isEmpty() || total > 0 && !card;
            answer.addProperty("result", refused ? "refused" : "success");
            answer.addProperty("message", refused ? "Payment refused."
                    : String.format("Payment accepted: %.2f charged.", total));
        }
        return answer;
    }

    private boolean savedCard(JsonObject request) {
        for (JsonElement card : cards(request)) {
            if (request.has("paymentMethodID") && card.getAsJsonObject().get("paymentMethodID").getAsString()
                    .equals(request.get("paymentMethodID").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private JsonArray cards(JsonObject request) {
        JsonElement cards = data.getAsJsonObject("cards").get(request.get("contactID").getAsString());
        return cards != null ? cards.getAsJsonArray() : new JsonArray();
    }
}
