/*
 * Keeps one Volley request queue for the whole process behind a synchronized lazy getter, and
 * requests are simply handed to it.
 */
package com.ralvalio.d;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue, made on first use with the application context.
 */
public class RequestQueues {
    private static RequestQueues instance;
    private final RequestQueue requestQueue;

    /**
     * Uses the application context, so the queue does not keep alive the activity that asked for
     * it first.
     */
    private RequestQueues(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Only the first caller's context is used; later calls ignore theirs.
     */
    public static synchronized RequestQueues getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueues(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
