/*
 * Hosts the image-editing screen: it wires the seek bars, buttons and gestures to a CameraView and
 * an OverlayView, pushes slider values into the view's blur, saturation and contrast fields
 * through refreshControls, and keeps button visibility in step with whether a source bitmap is
 * loaded. Images arrive through onActivityResult, are turned by rotateImage and written by
 * saveImage, which reads the bitmap and file name from static fields on CameraOptions. Lifecycle
 * callbacks release and reload the view's resources and drive a rate prompt timed with private
 * preferences. Back navigation leads to MainActivity, after an interstitial ad when one has
 * loaded.
 */
package com.valdetor.automaticdslrcamera.camera.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaActionSound;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.ralvalio.AppDataLoaded;
import com.valdetor.automaticdslrcamera.MainActivity;
import com.valdetor.automaticdslrcamera.R;
import com.valdetor.automaticdslrcamera.camera.ui.SeekBarListener;
import com.valdetor.automaticdslrcamera.camera.ui.TouchListener;
import com.valdetor.automaticdslrcamera.camera.ui.HideOverlayAnimationListener;
import com.valdetor.automaticdslrcamera.camera.ui.RateNeverClickListener;
import com.valdetor.automaticdslrcamera.camera.ui.DismissClickListener;
import com.valdetor.automaticdslrcamera.camera.ui.ConfirmClickListener;
import com.valdetor.automaticdslrcamera.camera.ui.SeekBarGestureListener;
import com.valdetor.automaticdslrcamera.camera.ui.TouchGestureListener;
import com.valdetor.automaticdslrcamera.camera.ui.ShutterClickListener;
import com.valdetor.automaticdslrcamera.camera.ui.GalleryPickClickListener;
import com.valdetor.automaticdslrcamera.camera.ui.ResetClickListener;
import com.valdetor.automaticdslrcamera.camera.ui.ActionClickListener;
import com.valdetor.automaticdslrcamera.camera.ui.ScrollZoomGestureListener;
import com.valdetor.automaticdslrcamera.camera.ui.ZoomScaleListener;
import com.valdetor.automaticdslrcamera.camera.ui.SizeToggleListener;
import com.valdetor.automaticdslrcamera.camera.ui.ControlsToggleListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

/**
 * Fields are public and each listener below is built with this activity, which gives those
 * listeners access to the views and state held here.
 */
@TargetApi(16)
public class CameraActivity extends Activity {

	public final String logTag = "TiltShiftCam";


	public CameraView cameraView;
	public OverlayView overlayView;

	public SeekBar ySeekBar;
	public SeekBar radiusSeekBar;
	public SeekBar saturationSeekBar;
	public SeekBar contrastSeekBar;

	public ImageView rotateButton;
	public ImageView switchCameraButton;
	public ImageView switchRangeButton;
	public ImageView rateButton;
	ImageView saveButton;
	ImageView photoButton;


	/**
	 * Default save folder under external storage. currentSaveDirectory starts here and is reset to
	 * it for each picked image, before a writable source folder may replace it.
	 */
	public File saveDirectory = new File(Environment.getExternalStorageDirectory().toString() + "/Blur Camera");
	public File currentSaveDirectory = saveDirectory;
	/**
	 * Holds the name, without extension, of the last picked image when its file resolved to a
	 * writable folder; otherwise null.
	 */
	public String savedImageName = null;

	/**
	 * When true, a successful pick with request code 7 first tries CameraView.loadFromUri instead
	 * of decoding the stream in this activity.
	 */
	public boolean pickedFromGallery = false;

	/**
	 * Holds the fade started on touch release so that a new touch can cancel it; null when no fade
	 * is pending.
	 */
	public AlphaAnimation fadeAnimation;


	/**
	 * Loaded once in onCreate and shown from onBackPressed.
	 */
	private InterstitialAd interstitialAd;

	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.camera_main);



		cameraView = findViewById(R.id.cameraView);
		overlayView = findViewById(R.id.overlayView);

		ySeekBar = findViewById(R.id.seekY);
		radiusSeekBar = findViewById(R.id.seekR);
		saturationSeekBar = findViewById(R.id.seekS);
		contrastSeekBar = findViewById(R.id.seekC);

		rotateButton = findViewById(R.id.action_rotate_image2);

		switchCameraButton = findViewById(R.id.action_switch_camera2);
		switchRangeButton = findViewById(R.id.action_switch_range2);
		rateButton = findViewById(R.id.action_rate2);
		saveButton = findViewById(R.id.save);

		photoButton = findViewById(R.id.photo);



		//Admob Intrestial Ad code

		MobileAds.initialize(CameraActivity.this, AppDataLoaded.prefs.getString("admob_app_id",""));
		this.interstitialAd = new InterstitialAd(CameraActivity.this);

		this.interstitialAd.setAdUnitId(AppDataLoaded.prefs.getString("admob_intrestial","")+ "0");

		AdRequest adRequest = new AdRequest.Builder().build();
		this.interstitialAd.loadAd(adRequest);

		// Closing the ad ends this screen the same way as the back path with no ad: MainActivity
		// starts and this activity finishes.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				startActivity(new Intent(CameraActivity.this, MainActivity.class));
				finish();

			} @Override
			public void onAdLeftApplication() {
			} @Override
			public void onAdOpened() {

			} @Override
			public void onAdLoaded() {

			}

			@Override
			public void onAdFailedToLoad(int i) {

			}

		});

		//Admob Intrestial Ad Code End




		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Screen size in pixels is stored in static fields on CameraOptions rather than in this
		// activity.
		CameraOptions.width = metrics.widthPixels;
		CameraOptions.height = metrics.heightPixels;

		// Starting slider values. Through refreshControls they give blurY -0.1, blurRadius 0.125,
		// saturation 0.1 and contrast 1.0.
		this.ySeekBar.setProgress(450);
		this.radiusSeekBar.setProgress(500);
		this.saturationSeekBar.setProgress(100);
		this.contrastSeekBar.setProgress(500);

		SeekBar[] seekBars;

		seekBars = new SeekBar[]{this.radiusSeekBar, this.ySeekBar, this.saturationSeekBar, this.contrastSeekBar};
		int count = seekBars.length;

		int index;
		SeekBar sb;
		for(index = 0; index < count; ++index) {
			sb = seekBars[index];
			sb.setOnSeekBarChangeListener(new SeekBarListener(this));
		}

		// Applies the default slider values to the view and sets the first button visibility
		// before any input arrives.
		this.refreshControls();
		SeekBar[] touchSeekBars = new SeekBar[]{this.radiusSeekBar, this.ySeekBar, this.saturationSeekBar, this.contrastSeekBar};
		count = touchSeekBars.length;

		for(index = 0; index < count; ++index) {
			sb = touchSeekBars[index];
			// The one-element array works as a mutable flag shared by this bar's gesture listener
			// and touch listener. Each bar gets a fresh array.
			boolean[] trackingTouchRef = new boolean[]{false};
			// The progress passed here is read after the setProgress calls above, so it is the
			// bar's default value.
			GestureDetector gd = new GestureDetector(new SeekBarGestureListener(this, sb, sb.getProgress(), trackingTouchRef));
			sb.setOnTouchListener(new TouchGestureListener(this, trackingTouchRef, gd));
		}

		MediaActionSound sound = new MediaActionSound();
		// Preloads the shutter-click sound so the first capture plays without delay.
		sound.load(MediaActionSound.SHUTTER_CLICK);
		// One listener serves both the shutter and save buttons; refreshControls keeps exactly one
		// of the two visible.
		ShutterClickListener shutterListener = new ShutterClickListener(this, sound, this.findViewById(R.id.flashView));
		this.photoButton.setOnClickListener(shutterListener);
		this.saveButton.setOnClickListener(shutterListener);
		this.findViewById(R.id.open).setOnClickListener(new GalleryPickClickListener(this));
		this.findViewById(R.id.close).setOnClickListener(new ResetClickListener(this));
		this.findViewById(R.id.rotate).setOnClickListener(new ActionClickListener(this));
		ScaleGestureDetector sgd = new ScaleGestureDetector(this, new ZoomScaleListener(this));
		GestureDetector gd = new GestureDetector(this, new ScrollZoomGestureListener(this));
		// Pinches go to the scale detector and other gestures to the scroll detector, both fed
		// through one touch listener on the camera view.
		this.cameraView.setOnTouchListener(new TouchListener(this, sgd, gd));
		this.findViewById(R.id.size).setOnClickListener(new SizeToggleListener(this));
		this.overlayView.setVisibility(View.INVISIBLE);
		this.findViewById(R.id.menuButton).setOnClickListener(new ControlsToggleListener(this));
	}

	/**
	 * Maps each progress value p with a 0.001 scale: y becomes p*0.002-1 (0 gives -1, 1000 gives
	 * 1), radius becomes p/4000, saturation p/1000 and contrast p/500. With a source bitmap loaded
	 * it shows close, rotate and save, hides photo and requests a render. Without one only photo
	 * stays visible.
	 */
	public void refreshControls() {
		this.cameraView.blurY = this.ySeekBar.getProgress() * 0.001F * 2.0F - 1.0F;
		this.cameraView.blurRadius = (float)this.radiusSeekBar.getProgress() * 0.001F / 4.0F;
		this.cameraView.saturation = (float)this.saturationSeekBar.getProgress() * 0.001F;
		this.cameraView.contrast = (float)this.contrastSeekBar.getProgress() * 0.001F * 2.0F;
		this.overlayView.invalidate();
		View v;
		if (this.cameraView.sourceBitmap != null) {
			this.findViewById(R.id.close).setVisibility(View.VISIBLE);
			this.findViewById(R.id.rotate).setVisibility(View.VISIBLE);
			// The size toggle only shows when either side of the source exceeds MAX_SIZE, the only
			// case where fullSize changes processedBitmap.
			if (this.cameraView.sourceBitmap.getWidth() <= CameraView.MAX_SIZE && this.cameraView.sourceBitmap.getHeight() <= CameraView.MAX_SIZE) {
				this.findViewById(R.id.size).setVisibility(View.GONE);
			} else {
				this.findViewById(R.id.size).setVisibility(View.VISIBLE);
			}

			this.findViewById(R.id.save).setVisibility(View.VISIBLE);
			v = this.findViewById(R.id.photo);
		} else {
			this.findViewById(R.id.close).setVisibility(View.GONE);
			this.findViewById(R.id.rotate).setVisibility(View.GONE);
			this.findViewById(R.id.size).setVisibility(View.GONE);
			this.findViewById(R.id.photo).setVisibility(View.VISIBLE);
			v = this.findViewById(R.id.save);
		}

		// v is whichever of photo or save the branch above chose to hide.
		v.setVisibility(View.GONE);

		if(this.cameraView.sourceBitmap != null) {
			this.cameraView.requestRender();
		}

		((ImageView)this.findViewById(R.id.size)).setImageResource(this.cameraView.fullSize ? R.drawable.ic_action_large : R.drawable.ic_action_actual);
	}

	/**
	 * A render surface must already exist before the image can be reloaded after a configuration
	 * change.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(this.cameraView.glSurface != null) {
			this.cameraView.reloadImage();
		}
	}

	/**
	 * Counts app starts in private preferences and shows the rate dialog only when the user has
	 * neither rated nor declined for good.
	 */
	public void checkRatePrompt() {
		SharedPreferences pref = this.getPreferences(Context.MODE_PRIVATE);
		Log.i("rateme", "starts: " + pref.getLong("starts", 0L));
		Log.i("rateme", "starttime: " + pref.getLong("starttime", 0L));
		Log.i("rateme", "rated: " + pref.getBoolean("rated", false));
		Log.i("rateme", "ratenever: " + pref.getBoolean("ratenever", false));
		Log.i("rateme", "ratetime: " + pref.getLong("ratetime", 0L));
		// A start within 600000 ms (10 minutes) of the last recorded starttime only refreshes the
		// timestamp, so it is not counted. onPause also writes starttime, so pausing at t and
		// resuming at t+5 min is ignored, while resuming at t+15 min counts.
		if(System.currentTimeMillis() < pref.getLong("starttime", 0L) + 600000L) {
			Log.i("rateme", "aborting: already tried less than 600000ms ago");
			pref.edit().putLong("starttime", System.currentTimeMillis()).apply();
		} else {
			pref.edit().putLong("starttime", System.currentTimeMillis()).apply();
			pref.edit().putLong("starts", pref.getLong("starts", 0L) + 1L).apply();
			if(pref.getBoolean("rated", false)) {
				Log.i("rateme", "aborting: already rated");
			} else if(pref.getBoolean("ratenever", false)) {
				Log.i("rateme", "aborting: user never wants to rate");
			} else {
				// Requires at least 3 counted starts and 43200000 ms (12 hours) since the dialog
				// last showed. While ratetime is unset, the time test passes at once.
				if(pref.getLong("starts", 0L) >= 3L && System.currentTimeMillis() > pref.getLong("ratetime", 0L) + 43200000L) {
					this.showRateDialog();
				}

			}
		}
	}

	public void showRateDialog() {
		SharedPreferences pref = this.getPreferences(Context.MODE_PRIVATE);
		// ratetime is stamped before the dialog shows, so any answer, including later, holds the
		// next prompt back for 12 hours.
		pref.edit().putLong("ratetime", System.currentTimeMillis()).apply();
		(new AlertDialog.Builder(this)).setTitle(R.string.dlg_rate_title).setMessage(R.string.dlg_rate_message).setPositiveButton(R.string.dlg_rate_rate, new ConfirmClickListener(this)).setNegativeButton(R.string.dlg_rate_later, new DismissClickListener(this)).setNeutralButton(R.string.dlg_rate_never, new RateNeverClickListener(this, pref)).show();
	}

	public void openRateIntent() {
		// rated is set before the intent is tried, so the prompt stops even if opening the store
		// fails.
		this.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("rated", true).apply();

		try {
			Log.i("TiltShiftCam", "creating rate intent");
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName()));
			// Scans the installed applications for the store package named below. When it is
			// present the intent is pinned to it; otherwise any app that handles the view URL may
			// open it.
			List<ApplicationInfo> plist = this.getPackageManager().getInstalledApplications(0);
			Iterator<ApplicationInfo> iterator = plist.iterator();

			while(iterator.hasNext()) {
				ApplicationInfo info = iterator.next();
				if(info.packageName.equals("com.android.vending")) {
					Log.i("TiltShiftCam", "added appstore package to intent");
					intent.setPackage("com.android.vending");
					break;
				}
			}

			Log.i("TiltShiftCam", "starting rate intent");
			this.startActivity(intent);
			Log.i("TiltShiftCam", "rate intent started");
		} catch (Throwable error) {
			Log.i("TiltShiftCam", "failed to create or start rate intent");
			error.printStackTrace();
			Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Rotates CameraOptions.bitmap by 90 degrees and writes it as a quality-100 JPEG into the Blur
	 * Camera folder. The file is then announced to the media scanner, the MediaStore and a scan
	 * broadcast. A failure while writing is printed, and the method still goes on to the final
	 * broadcast.
	 */
	public void saveImage() {

		File BlurCameraDir = new File(Environment.getExternalStorageDirectory().toString()
				+ "/" + "Blur Camera");
		// mkdirs returns false when the folder already exists. The result is not checked, because
		// the write below fails on its own if the folder is missing.
		BlurCameraDir.mkdirs();
		// The name comes from the capture callback through CameraOptions.fileName. An existing file
		// with that name is deleted, so a collision replaces an earlier image.
		String imageName = CameraOptions.fileName;
		final File file = new File(BlurCameraDir, imageName);
		if (file.exists()) {
			file.delete();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			Matrix m = new Matrix();
			m.postRotate(90);
			// The rotated copy replaces CameraOptions.bitmap, so each call turns the stored bitmap
			// a further 90 degrees.
			CameraOptions.bitmap = Bitmap.createBitmap(CameraOptions.bitmap, 0, 0, CameraOptions.bitmap.getWidth(),
					CameraOptions.bitmap.getHeight(), m, false);


			CameraOptions.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			MediaScannerConnection.scanFile(getApplicationContext(),
					new String[]{file.getAbsolutePath()}, null,
					new MediaScanListener());
			out.flush();
			out.close();
			addToMediaStore(file);
			// Errors from the broadcast are ignored, because the file has already been written by
			// this point.
			try {
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(file);
				mediaScanIntent.setData(contentUri);
				this.sendBroadcast(mediaScanIntent);
			} catch (Exception e) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sends a mounted broadcast for the whole save folder, and ignores any error it raises.
		try {

			CameraActivity.this.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_MOUNTED,
					Uri.parse("file://"
							+ Environment.getExternalStorageDirectory()
							+ "/Blur Camera")));
		} catch (Exception e) {
		}
	}

	/**
	 * Inserts a MediaStore images row holding the file's absolute path and a JPEG MIME type.
	 * Exceptions are swallowed, so a failed insert leaves only the file on disk.
	 */
	private void addToMediaStore(File file) {
		try {

			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
			CameraActivity.this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
		}
	}

	/**
	 * Only logs the scanned path and URI; nothing waits for the scan to finish.
	 */
	class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

		public void onScanCompleted(String path, Uri uri) {
			Log.i("ExternalStorage", "Scanned " + path + ":");
			Log.i("ExternalStorage", "-> uri=" + uri);
		}
	}

	/**
	 * Resolves a picked content URI to a file path in two queries. The first column of the URI's
	 * first row is taken as a document id, and the text up to its last colon is dropped, so
	 * "image:42" becomes "42". The images table is then queried for that _ID to read its DATA
	 * column. An empty result makes the following read throw, which onActivityResult catches.
	 */
	public String getPathFromUri(Uri uri){
		String mediaPath;
		String document_id;
		try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
			cursor.moveToFirst();
			document_id = cursor.getString(0);
		}
		document_id = document_id.substring(document_id.lastIndexOf(":")+1);
		try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null)) {
			cursor.moveToFirst();
			mediaPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		}
		return mediaPath;
	}

	/**
	 * Handles picks made with request code 7. A cancelled or unmatched result loads nothing, but
	 * refreshControls still runs at the end.
	 */
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		Log.i("TiltShiftCam", "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		// With pickedFromGallery set, loadFromUri is tried first and returns on success. If it
		// throws, control falls through and the same result is decoded again below.
		if(this.pickedFromGallery && requestCode == 7 && resultCode == RESULT_OK) {
			try {
				this.cameraView.loadFromUri(data.getData());
				this.refreshControls();
				return;
			} catch (Exception e) {
				e.printStackTrace();
				// Ignore errors.
			}
		}
		if(requestCode == 7 && resultCode == RESULT_OK) {
			try {
				Log.i("TiltShiftCam", "onActivityResult: " + data.getDataString());
				InputStream is = this.getContentResolver().openInputStream(data.getData());
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				this.cameraView.setBitmap(bitmap);
				// The save target is reset before the source file is resolved, so a pick whose
				// path cannot be resolved keeps the default folder and a null name.
				this.currentSaveDirectory = this.saveDirectory;
				this.savedImageName = null;

				try {
					this.logInfo(data.toString());
					Uri uri = data.getData();
					this.logInfo(uri.toString());
					final File file = new File(getPathFromUri(uri));
					this.logInfo(file.toString());
					final File parentFile = file.getParentFile();
					this.logInfo(parentFile.toString());
					// The source's own folder is used only when the file exists and its parent is
					// a writable directory.
					if(file.exists() && parentFile.isDirectory() && parentFile.canWrite()) {
						this.currentSaveDirectory = parentFile;
						final String fileNameWithoutExtension;
						final String fileName = file.getName();
						final int lastIndexOf = fileName.lastIndexOf(".");
						// Using > 0 keeps names that start with a dot whole: "IMG_1.jpg" gives
						// "IMG_1", ".nomedia" stays as it is, and a name with no dot is kept
						// unchanged.
						if(lastIndexOf > 0) {
							fileNameWithoutExtension = fileName.substring(0, lastIndexOf);
						} else {
							fileNameWithoutExtension = fileName;
						}
						this.savedImageName = fileNameWithoutExtension;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		this.refreshControls();
	}

	public void logInfo(String message) {
		Log.i(this.logTag, message);
	}

	/**
	 * A touch down shows the overlay at half alpha and marks the view as touched. A release fades
	 * the overlay out. Each event first cancels any fade that is still running.
	 */
	public void handleOverlayTouch(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			if(this.fadeAnimation != null) {
				// The listener is cleared before cancel so the cancelled fade cannot run its hide
				// callback while a new touch is under way.
				this.fadeAnimation.setAnimationListener(null);
				this.fadeAnimation.cancel();
				this.fadeAnimation = null;
			}

			this.overlayView.clearAnimation();
			this.overlayView.setAlpha(0.5F);
			this.overlayView.setVisibility(View.VISIBLE);
			// isTouching is set on touch down and is not cleared in this method.
			cameraView.isTouching = true;
		}

		if(event.getAction() == MotionEvent.ACTION_UP) {
			if(this.fadeAnimation != null) {
				this.fadeAnimation.setAnimationListener(null);
				this.fadeAnimation.cancel();
				this.fadeAnimation = null;
			}

			this.overlayView.clearAnimation();
			// On release the overlay fades from 0.5 to 0 alpha over 500 ms, and
			// HideOverlayAnimationListener receives this activity for when the fade ends.
			this.fadeAnimation = new AlphaAnimation(0.5F, 0.0F);
			this.fadeAnimation.setDuration(500L);
			this.fadeAnimation.setStartOffset(0L);
			this.fadeAnimation.setAnimationListener(new HideOverlayAnimationListener(this));
			this.overlayView.startAnimation(this.fadeAnimation);
		}

	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPause() {
		Log.i(this.logTag, "onPause");
		// Releases the view's resources while paused; onResume reloads the image when a render
		// surface exists.
		this.cameraView.releaseResources();
		// The starttime written here is what checkRatePrompt compares against on the next resume.
		this.getPreferences(Context.MODE_PRIVATE).edit().putLong("starttime", System.currentTimeMillis()).apply();
		super.onPause();
	}

	protected void onResume() {
		Log.i(this.logTag, "onResume");
		super.onResume();
		// Only an empty view gets the default image, so a loaded picture stays in place across
		// pause and resume.
		if(this.cameraView.sourceBitmap == null) {
			this.cameraView.loadDefaultImage();
		}

		this.checkRatePrompt();
		if(this.cameraView.glSurface != null) {
			this.cameraView.reloadImage();
		}

	}

	/**
	 * With both a source and a processed bitmap, the processed bitmap turned by 90 degrees becomes
	 * the new source. Otherwise only the view's rotation field grows by 90.
	 */
	public void rotateImage() {
		if(this.cameraView.sourceBitmap != null && this.cameraView.processedBitmap != null) {
			Matrix m = new Matrix();
			m.postRotate(90.0F);
			Bitmap rotatedBitmap = Bitmap.createBitmap(this.cameraView.processedBitmap, 0, 0, this.cameraView.processedBitmap.getWidth(), this.cameraView.processedBitmap.getHeight(), m, false);
			this.cameraView.setBitmap(rotatedBitmap);
		} else {
			this.cameraView.rotation += 90;
		}

	}

	protected void onPostResume() {
		super.onPostResume();
	}

	protected void onStop() {
		super.onStop();
	}

	public void onBackPressed()
	{
		// Both routes end at MainActivity: showing the ad defers the switch to its close callback,
		// while the else branch switches at once.
		if (this.interstitialAd.isLoaded()) {
			this.interstitialAd.show();
		} else {
			Log.d("TAG", "The interstitial wasn't loaded yet.");

			startActivity(new Intent(CameraActivity.this, MainActivity.class));
			finish();
		}

	}


}
