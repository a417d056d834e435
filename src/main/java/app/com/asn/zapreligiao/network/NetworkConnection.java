/*
 * Sends server requests through one shared Volley queue. execute asks the Transaction for its
 * payload, posts it as UTF-8 JSON to a single fixed endpoint, and hands the reply back to the same
 * Transaction as a JSONArray. The reply is null when the request fails or the answer is not an
 * array. The queue lives in a lazily created singleton, so every caller shares it.
 */
package app.com.asn.zapreligiao.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.nio.charset.StandardCharsets;

import app.com.asn.zapreligiao.domain.WrapObjToNetwork;

/**
 * Sends each Transaction's request to the server through one Volley queue for the whole app.
 */
public class NetworkConnection {

    private static final String URL = "http://www.religiao-app.example/appreligiao/package/ctrl/CtrlCar.php";
    private static NetworkConnection instance;
    private RequestQueue mRequestQueue;

    /**
     * The application context keeps the long-lived queue from holding an activity.
     */
    private NetworkConnection(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static NetworkConnection getInstance(Context context) {
        // The instance is created on the first call; later calls return it and their context goes
        // unused.
        if (instance == null) {
            instance = new NetworkConnection(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * Posts what doBefore builds as JSON and hands the JSON array reply, or null on an error, to
     * doAfter. Nothing is sent when doBefore returns null.
     */
    public void execute(final Transaction transaction, String tag) {
        WrapObjToNetwork obj = transaction.doBefore();
        if (obj == null) {
            return;
        }
        // The payload is serialized once, up front, so later changes to the Transaction's object
        // are not sent.
        final byte[] body = new Gson().toJson(obj).getBytes(StandardCharsets.UTF_8);

        StringRequest request = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONArray array = null;
                        try {
                            array = new JSONArray(response);
                        } catch (JSONException e) {
                            // not an array: handled as an error
                        }
                        // Volley delivers this callback on the main thread, so doAfter may touch
                        // views.
                        transaction.doAfter(array);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        transaction.doAfter(null);
                    }
                }) {
            // By default a StringRequest sends form parameters; overriding the body and its
            // content type sends these JSON bytes instead.
            @Override
            public byte[] getBody() {
                return body;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // The tag lets a caller cancel its pending requests with getRequestQueue().cancelAll(tag).
        request.setTag(tag);
        mRequestQueue.add(request);
    }
}
