/*
 * Application subclass that opens one shared-preferences file and editor at process start and
 * offers a static call that fetches ad and link settings from a server. onCreate must run before
 * fetchAdConfig, because both the request body and the response handler use the static prefs and
 * prefsEditor fields. fetchAdConfig posts the package name and stored version code through
 * RequestQueues. A success reply fills preference keys; any other status drives an update dialog
 * or a toast.
 */
package com.ralvalio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvalio.d.RequestQueues;
import com.ralvalio.mylibrary.ExitActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppDataLoaded extends MultiDexApplication {

    /**
     * Set in onCreate and null before it, so any static use must come after the application has
     * been created.
     */
    public static SharedPreferences prefs;
    private static AppDataLoaded instance;
    /**
     * One editor shared by every fetch; puts from a reply reach the file only when commit runs at
     * the end of the success branch.
     */
    public static SharedPreferences.Editor prefsEditor;

    // Posts the package name and stored version code; on success stores the returned ad settings,
    // otherwise offers to open the returned update link.
    public static void fetchAdConfig(String url, final Activity activity) {
        // The anonymous subclass overrides getParams to supply the form body. The activity is
        // captured for the package name, the toasts, the dialog and the view intent.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.w("MRC", "Try");
                            JSONObject json;
                            Log.d("Response", response);
                            json = new JSONObject(response);
                            // A missing status or a body that is not JSON throws here and lands in
                            // the outer catch, which only logs, so nothing is stored and no dialog
                            // appears.
                            String status = json.getString("status");
                            Log.d("sbg", status);
                            if (status.equals("success")) {
                                // data is read as text and parsed as a second JSON object; if that
                                // fails, every key below is skipped through the outer catch.
                                String data = json.getString("data");
                                JSONObject Jobject = new JSONObject(data);
                                // Each key has its own try, so a missing or mistyped field skips
                                // only that preference and its earlier stored value stays. A reply
                                // without facebook_native still stores every other key.
                                try {
                                    String admob_app_id = Jobject.getString("app_id");
                                    prefsEditor.putString("admob_app_id", admob_app_id);
                                } catch (Exception e) {
                                }
                                try {
                                    String admob_intrestial = Jobject.getString("interstitial")+"1";
                                    prefsEditor.putString("admob_intrestial", admob_intrestial);
                                } catch (Exception e) {
                                }
                                try {
                                    String admob_revoded_video = Jobject.getString("reward_video");
                                    prefsEditor.putString("admob_revoded_video", admob_revoded_video);
                                } catch (Exception e) {
                                }
                                try {
                                    String admob_banner = Jobject.getString("banner")+"0";
                                    prefsEditor.putString("admob_banner", admob_banner);
                                } catch (Exception e) {
                                }
                                try {
                                    String admob_nativeadvanced = Jobject.getString("native");
                                    prefsEditor.putString("admob_nativeadvanced", admob_nativeadvanced);
                                } catch (Exception e) {
                                }
                                try {
                                    String facebook_interstitial = Jobject.getString("facebook_interstitial");
                                    prefsEditor.putString("facebook_interstitial", facebook_interstitial);
                                } catch (Exception e) {
                                }
                                try {
                                    String facebook_reward_video = Jobject.getString("facebook_reward_video");
                                    prefsEditor.putString("facebook_reward_video", facebook_reward_video);
                                } catch (Exception e) {
                                }
                                try {
                                    String facebook_banner = Jobject.getString("facebook_banner");
                                    prefsEditor.putString("facebook_banner", facebook_banner);
                                } catch (Exception e) {
                                }
                                try {
                                    String facebook_native = Jobject.getString("facebook_native");
                                    prefsEditor.putString("facebook_native", facebook_native);
                                } catch (Exception e) {
                                }
                                try {
                                    // Stored under terms_1, not terms, so readers of this setting
                                    // must use that key.
                                    String terms = Jobject.getString("terms");
                                    prefsEditor.putString("terms_1", terms);
                                } catch (Exception e) {
                                }
                                try {
                                    String privacy_policy = Jobject.getString("privacy_policy");
                                    prefsEditor.putString("privacy_policy", privacy_policy);
                                } catch (Exception e) {
                                }
                                try {
                                    String more_app = Jobject.getString("more_app");
                                    prefsEditor.putString("more_app", more_app);
                                } catch (Exception e) {
                                }
                                try {
                                    // A value that getInt cannot read as an int throws, and the
                                    // previously stored ad_counter stays.
                                    int counter = Jobject.getInt("ad_counter");
                                    prefsEditor.putInt("ad_counter", counter);
                                } catch (Exception e) {
                                }
                                try {
                                    int day = Jobject.getInt("day_counter");
                                    prefsEditor.putInt("day_counter", day);
                                } catch (Exception e) {
                                }
                                try {
                                    String exit_page = Jobject.getString("exit_page");
                                    prefsEditor.putString("exit_page", exit_page);
                                } catch (Exception e) {
                                }
                                // Writes every put made above; commit blocks until the preferences
                                // file is written.
                                prefsEditor.commit();
                                prefsEditor.apply();
                                Log.w("MRC", "Intrestial");
                            } else {
                                Toast.makeText(activity, "NOO", Toast.LENGTH_SHORT).show();
                                // A non-success reply must carry package_name, which is used as a
                                // link. If the key is missing, the outer catch swallows the error
                                // after the toast has shown.
                                String update = json.getString("package_name");
                                Log.w("Respo", "update : " + update);
                                // An empty link shows a server-problem toast instead of the
                                // dialog.
                                if (!update.equals("")) {
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setTitle("Update App");
                                    builder.setMessage("Are You Sure Update this Application So Click On Update");
                                    // Back and outside taps do not close the dialog, so the user
                                    // must pick update or cancel.
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("update", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent_ed = new Intent(Intent.ACTION_VIEW);
                                            // The link is parsed as given; startActivity needs an
                                            // app that can handle it as a VIEW intent.
                                            intent_ed.setData(Uri.parse(update));
                                            activity.startActivity(intent_ed);
                                        }
                                    });
                                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cancel ends the whole process, not just the dialog.
                                            System.exit(0);
                                        }
                                    });
                                    builder.show();
                                } else {
                                    Toast.makeText(activity, "Something Server Problem.....", Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            Log.w("MRC", "Exce");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged; settings stored by earlier fetches stay
                // as they are.
                Log.d("Error.Response", String.valueOf(error));
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("package_name", activity.getPackageName());
                // Sends the version code saved under virsioncode, or an empty string when none is
                // stored.
                params.put("version_code", prefs.getString("virsioncode",""));
                return params;
            }
        };
        // The request is queued and runs asynchronously, so this method returns before any
        // preference changes.
        RequestQueues.getInstance(activity).addToRequestQueue(stringRequest);
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installs the secondary dex files as soon as the base context exists, before onCreate or
        // other application code loads classes.
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Private preferences file shared by the fetch code and by any other reader of the static
        // field.
        prefs = getSharedPreferences("admanager_beautycamera", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        instance = this;
        // Called last, after the preferences, the editor and the instance field are set.
        ExitActivity.loadLists(this);
    }
}
