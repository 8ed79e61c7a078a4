/*
 * Result screen for an edited photo: it loads the image whose path arrives in the
 * "imageSaveLocation" extra, previews it and lets the user share it. Package-specific buttons
 * first check that the target is installed. Every share writes the bitmap as a fresh JPEG into
 * folderPath and sends it with ACTION_SEND, to one package, to a chooser limited to com.facebook
 * activities, or to any app. Ad ids come from AppDataLoaded.prefs; a banner and two interstitials
 * load in onCreate. Back navigation walks a rating flow stored under "BlurEffectLove" and
 * "BlurEffectRate" in default shared preferences before returning to MainActivity.
 */
package com.valdetor.automaticdslrcamera;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralvalio.AppDataLoaded;
import com.ralvalio.fragment.BannerFragment;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FinishedWork extends AppCompatActivity implements View.OnClickListener {

  /**
   * Fixed at class load from the external storage root; nothing in this class creates the folder,
   * and FileOutputStream throws when the folder is missing.
   */
  static String folderPath = Environment.getExternalStorageDirectory().getPath() + "/DSLR Blur";

  String imageSaveLocation;

  Context context;
  ImageView previewThumb;
  ImageView facebookShareButton;
  ImageView whatsappShareButton;
  ImageView instagramShareButton;
  ImageView allShareButton;
    ImageView messengerShareButton;

  ImageView saveButton;

  Bitmap bitmap;
    /**
     * Loaded once in onCreate and shown from the toolbar back button; closing it opens
     * MainActivity.
     */
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private InterstitialAd facebookInterstitial;
    ProgressDialog progressDialog;

    private void showBanner(Fragment f) {
        getSupportFragmentManager().beginTransaction().add(R.id.myContainer_fbBanner, f).commit();
    }

    /**
     * The flag only adds detail to the lookup; presence alone decides, and NameNotFoundException
     * means not installed.
     */
    @SuppressLint("WrongConstant")
  private boolean isPackageInstalled(String packagename) {
      try {
          getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
          return true;
      } catch (PackageManager.NameNotFoundException e) {
          return false;
      }
  }

  /**
   * Called with "all", the intent gets no package, so the chooser lists every app accepting
   * image/jpeg; any other value is a package name. Each call writes a new file named by the
   * current millisecond count and deletes it if writing or launching throws.
   */
  @SuppressLint("WrongConstant")
  void shareImage(String app) {

      File saveFile = new File(folderPath, System.currentTimeMillis() + ".jpg");

      try {

      final Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("image/jpeg");
      // Read permission is granted on the intent so the receiving app can open the file URI.
      shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

              if (app != "all") {
                  shareIntent.setPackage(app);
              }


          try (FileOutputStream fos = new FileOutputStream(saveFile)) {
              // JPEG at quality 90; the stream is flushed and closed before the file URI is
              // attached, so the receiver sees a complete file.
              bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
              fos.flush();
          }
          shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(saveFile));

          startActivity(Intent.createChooser(shareIntent, "Share Image"));
      } catch (Exception e) {
          saveFile.delete();
          e.printStackTrace();
      }
  }

    /**
     * Builds a com.facebook.ads interstitial from the stored "facebook_interstitial" id and shows
     * it as soon as it loads, so the ad appears shortly after onCreate. Load errors are only
     * logged.
     */
    void loadInterstitialAd() {

        facebookInterstitial = new InterstitialAd(this, AppDataLoaded.prefs.getString("facebook_interstitial", ""));
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("3540", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                facebookInterstitial.show();


            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("3540", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression logged callback
            }
        });
        facebookInterstitial.loadAd();
    }

  /**
   * First step of the rating flow: "Yes" records BlurEffectLove=yes and opens the store dialog,
   * and "No" returns to MainActivity.
   */
  void showRatePrompt() {
    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
    alertDialog.setTitle("Rate this app");
    alertDialog.setMessage("If you have like DSLR Blur app ? Go to Playstore and Give 5 Star and Review.");
    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new RateYesClickListener());

    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new NoClickListener());

    alertDialog.show();
  }

  /**
   * "Ok" saves BlurEffectRate=yes with a synchronous commit, then opens the store page through the
   * market: scheme. On a device with no store app, ActivityNotFoundException is printed and the
   * dialog still closes.
   */
  public void showStoreRatingDialog() {
    AlertDialog.Builder rateDialog = new AlertDialog.Builder(this);
    rateDialog.setTitle("Rate");
    rateDialog.setMessage("You love this app Rate me 5 stars.");
    rateDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

      public void onClick(DialogInterface arg0, int arg1) {
        PreferenceManager.getDefaultSharedPreferences(FinishedWork.this).edit().putString("BlurEffectRate", "yes")
                .commit();
        try {
          startActivity(new Intent(Intent.ACTION_VIEW,
                  Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
          e.printStackTrace();
        }
        arg0.dismiss();
      }
    });

    rateDialog.setNegativeButton("Later", new LaterClickListener());
    rateDialog.create().show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    progressDialog.hide();
  }

  @Override
  public void onBackPressed() {
    // Trace with stored defaults "no": the first back press shows showRatePrompt, after a Yes it
    // shows showStoreRatingDialog, and once BlurEffectRate is saved it opens MainActivity and
    // finishes this activity.
    String isLoveBlur = PreferenceManager.getDefaultSharedPreferences(this).getString("BlurEffectLove", "no");
    // Ask for a rating until the user has gone to the store once
    if (PreferenceManager.getDefaultSharedPreferences(this).getString("BlurEffectRate", "no") != "no") {
      startActivity(new Intent(this, MainActivity.class));
      finish();
    } else if (isLoveBlur == "no") {
      showRatePrompt();
    } else {
      showStoreRatingDialog();
    }
  }


    @SuppressLint("WrongConstant")
    @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.fb_share_btn:
        // This path opens a chooser limited to resolved activities whose package or class name
        // contains com.facebook.
        if(isPackageInstalled("com.facebook.katana")) {
            try {

                File saveFile = new File(folderPath, System.currentTimeMillis() + ".jpg");
                try (FileOutputStream fos = new FileOutputStream(saveFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                }

                // Queries every activity that accepts image/jpg and keeps only the matching ones
                // as targeted intents carrying the file URI.
                List<Intent> targetedShareIntents = new ArrayList<Intent>();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpg");
                List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
                if (!resInfo.isEmpty()) {
                    for (ResolveInfo info : resInfo) {
                        Intent targetedShare = new Intent(Intent.ACTION_SEND);
                        targetedShare.setType("image/jpg");

                        // Only offer the Facebook apps as share targets
                        if (info.activityInfo.packageName.toLowerCase().contains("com.facebook") || info.activityInfo.name.toLowerCase().contains("com.facebook")) {

                            targetedShare.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            targetedShare.setPackage(info.activityInfo.packageName);
                            targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(saveFile));
                            targetedShareIntents.add(targetedShare);
                        }
                    }

                    // The first targeted intent becomes the chooser's main intent and the rest go
                    // in EXTRA_INITIAL_INTENTS; with no match, remove(0) throws and the empty
                    // catch ends the tap with no feedback.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share Image");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    startActivity(chooserIntent);
                }
            }catch (Exception e)
            {}
        }
        else
        {
            // context is this activity, assigned in onCreate.
            Toast.makeText(context, "Facebook not installed", Toast.LENGTH_LONG).show();
        }

        break;

        case R.id.fb_messanger_share:
            if(isPackageInstalled("com.facebook.orca")) {
                shareImage("com.facebook.orca");
            }
            else
            {
                Toast.makeText(context, "Messenger not installed", Toast.LENGTH_LONG).show();
            }
            break;

      // The twitter_share_btn button targets com.whatsapp.
      case R.id.twitter_share_btn:
        if(isPackageInstalled("com.whatsapp")) {
            shareImage("com.whatsapp");
        }
        else
        {
            Toast.makeText(context, "Whatsapp not installed", Toast.LENGTH_LONG).show();
        }
        break;

      case R.id.instagram_share_btn:
        if(isPackageInstalled("com.instagram.android")) {
            shareImage("com.instagram.android");
        }
        else
        {
            Toast.makeText(context, "Instagram not installed", Toast.LENGTH_LONG).show();
        }
        break;

      // No install check here; the chooser lists every app that accepts image/jpeg.
      case R.id.all_share_btn:

            shareImage("all");
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_finished_work);
      Toolbar toolbar = findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      showBanner(new BannerFragment());

      // Ad ids are read from AppDataLoaded.prefs with empty-string defaults.
      MobileAds.initialize(this, AppDataLoaded.prefs.getString("admob_app_id", ""));

      // Starts the com.facebook.ads interstitial, which shows itself once loaded.
      loadInterstitialAd();

      admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
      // The unit id is the stored "admob_intrestial" value with "0" appended.
      admobInterstitial.setAdUnitId(AppDataLoaded.prefs.getString("admob_intrestial", "") + "0");
      admobInterstitial.loadAd(new AdRequest.Builder().build());

      // Only onAdClosed acts, and it opens MainActivity.
      admobInterstitial.setAdListener(new AdListener(){
          @Override
          public void onAdFailedToLoad(int i) {

          }

          @Override
          public void onAdLeftApplication() {

          }

          @Override
          public void onAdOpened() {

          }

          @Override
          public void onAdLoaded() {

          }

          @Override
          public void onAdClosed() {

              startActivity(new Intent(FinishedWork.this, MainActivity.class));

          }
      });

      ActionBar actionBar = getSupportActionBar();
      // The title is blank; the up arrow runs ToolbarBackClickListener.
      actionBar.setTitle("");
      actionBar.setDisplayHomeAsUpEnabled(true);
      toolbar.setNavigationOnClickListener(new ToolbarBackClickListener());



      context=this;

    Bundle b = getIntent().getExtras();
    // Without extras imageSaveLocation stays null, so new File(null) throws, the empty catch
    // swallows it, and bitmap stays null, leaving the preview empty.
    if (b != null)
        imageSaveLocation = b.getString("imageSaveLocation");

    try {
        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.fromFile(new File(imageSaveLocation)));
    } catch (Exception e) {
    }
    previewThumb = findViewById(R.id.previewThumb);
    facebookShareButton = findViewById(R.id.fb_share_btn);
    whatsappShareButton = findViewById(R.id.twitter_share_btn);
    instagramShareButton = findViewById(R.id.instagram_share_btn);
    allShareButton = findViewById(R.id.all_share_btn);
    saveButton = findViewById(R.id.saveBtn);
    messengerShareButton = findViewById(R.id.fb_messanger_share);

    // Indeterminate spinner that onActivityResult hides.
    progressDialog = new ProgressDialog(this);
    progressDialog.setIndeterminate(true);
    progressDialog.setMessage("Loading...");

    previewThumb.setImageBitmap(bitmap);

    // All five share buttons route to this activity's onClick, which switches on the view id.
    facebookShareButton.setOnClickListener(this);

    whatsappShareButton.setOnClickListener(this);

    instagramShareButton.setOnClickListener(this);

    allShareButton.setOnClickListener(this);

      messengerShareButton.setOnClickListener(this);

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onResume() {
      super.onResume();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  /**
   * Shows the Google Mobile Ads interstitial if it has loaded, whose onAdClosed then opens
   * MainActivity; otherwise opens MainActivity directly. This activity is not finished in either
   * case.
   */
  class ToolbarBackClickListener implements View.OnClickListener {

      @Override
      public void onClick(View v) {
          if (admobInterstitial.isLoaded()) {
              admobInterstitial.show();
          } else {
              startActivity(new Intent(FinishedWork.this, MainActivity.class));
          }
      }
  }

  /**
   * Dismisses the dialog and opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears
   * activities above an existing MainActivity in the task, this one included.
   */
  class NoClickListener implements DialogInterface.OnClickListener {
    @SuppressLint("WrongConstant")
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

  }

  /**
   * Recording BlurEffectLove=yes makes later back presses go straight to showStoreRatingDialog.
   */
  class RateYesClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      PreferenceManager.getDefaultSharedPreferences(FinishedWork.this).edit().putString("BlurEffectLove", "yes")
              .commit();
      showStoreRatingDialog();
    }

  }

  /**
   * Leaves BlurEffectRate unset, so the next back press asks again.
   */
  class LaterClickListener implements DialogInterface.OnClickListener {
    @SuppressLint("WrongConstant")
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

  }
}
