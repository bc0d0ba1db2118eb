/*
 * Runs the collage editor screen: it sizes a square canvas from the display, stacks a
 * CollageLayout and a StickerView overlay in the workspace, and fills cells with images chosen in
 * an image picker. Editor state is shared through CollageState static fields (bitmaps, uris,
 * selectedCell, collageLayout, stickerView, currentFragment), which initViews sets up and
 * onDestroy tears down. Tool buttons add one fragment to frameContainer and record it in
 * currentFragment, and the back key or the close methods remove it. Text stickers are restyled
 * through a palette, an alpha seek bar, a font list and an edit dialog, with colorTarget choosing
 * which property a palette tap or seek change affects. Saving first requires the rating flag, then
 * writes a JPEG, registers it with the media store, opens the preview, may show an interstitial
 * and finishes.
 */
package com.jaltelix.collageeditor.photocollage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.hsalf.smilerating.SmileRating;
import com.jaltelix.collageeditor.photocollage.dialogs.DialogFactory;
import com.jaltelix.collageeditor.photocollage.dialogs.TutorialCancelListener;
import com.jaltelix.collageeditor.photocollage.dialogs.TutorialCloseListener;
import com.jaltelix.collageeditor.photocollage.dialogs.TutorialOkListener;
import com.jaltelix.collageeditor.photocollage.dialogs.InputCallback;
import com.jaltelix.collageeditor.photocollage.dialogs.InputDialog;
import com.jaltelix.collageeditor.photocollage.dialogs.InputConfirmListener;
import com.jaltelix.collageeditor.photocollage.dialogs.InputCancelListener;
import com.jaltelix.collageeditor.photocollage.storage.PreferenceStore;
import com.jaltelix.collageeditor.sticker.DeleteIconEvent;
import com.jaltelix.collageeditor.sticker.FlipIconEvent;
import com.jaltelix.collageeditor.sticker.Sticker;
import com.jaltelix.collageeditor.sticker.StickerIcon;
import com.jaltelix.collageeditor.sticker.StickerTransformListener;
import com.jaltelix.collageeditor.sticker.StickerView;
import com.jaltelix.collageeditor.sticker.TextSticker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click handler for the text-style buttons, as the StickerView listener for sticker
 * selection and panel hiding, and as the collage layout's cell tap listener, so most editor events
 * converge on this one activity.
 */
public class EditCollageActivity extends androidx.fragment.app.FragmentActivity implements View.OnClickListener,
		StickerView.StickerViewListener, CollageLayout.CellTapListener {

	/**
	 * Palette entries are hex strings parsed with Color.parseColor on every bind and every tap, so
	 * each entry must be a valid color string or parsing throws. ColorAdapter shows one swatch per
	 * entry, and "#ffffff" appears twice, giving two identical swatches.
	 */
	public static String[] palette = {"#ffffff", "#ffa500", "#b0e0e6", "#7fffd4", "#00ff00", "#003366", "#ffff00",
			"#c0c0c0", "#20b2aa", "#c6e2ff", "#3f3f3f", "#f5f5f5", "#dcdcdc", "#e3ece0", "#fbecc7", "#feeb89", "#f2c245",
			"#e68f6f", "#f6f6e9", "#005792", "#f5dcd7", "#e3dbd9", "#ceefe4", "#e6e6fa", "#ffd700", "#00ffff", "#40e0d0",
			"#ff7373", "#d3ffce", "#be3e37", "#eb6f6b", "#f4f0e6", "#5be7c4", "#50c1e9", "#7a57d1", "#262626", "#daa520",
			"#cbbeb5", "#00ff7f", "#8a2be2", "#ff4040", "#ece3f2", "#bcafce", "#a8a8a8", "#e0e0e0", "#f3f3f3", "#9dd3a8",
			"#0000ff", "#000000", "#ffc0cb", "#ffffff", "#008080", "#ffe4e1", "#c9d7e4", "#3d6593", "#82b9ac", "#d9d9f3",
			"#a6ca9b", "#f08080", "#f6546a", "#66cdaa", "#fff68f", "#468499", "#ff6666", "#666666", "#b4eeb4", "#ffff66",
			"#ccff00", "#ff0000", "#faebd7", "#eeeeee", "#800080", "#cccccc", "#ffd6c1", "#fa8072", "#333333", "#800000",
			"#ffc3a0", "#13334c", "#fd5f00", "#f5f7fa"};
	/**
	 * Holds the currently open tool fragment; it is made visible when a tool fragment is added and
	 * set to GONE whenever that fragment is removed.
	 */
	FrameLayout frameContainer;
	/**
	 * Package-private preferences, assigned in onCreate. They hold the "sharedprefrate" flag that
	 * decides whether the save button saves or first shows the rating dialog.
	 */
	SharedPreferences prefs = null;
	SharedPreferences.Editor prefsEditor;
	Animation bottomUpAnimation;
	LinearLayout colorSet;
	LinearLayout buttonsLayout;
	SeekBar valueSeekBar;
	RecyclerView fontRecycler;
	/**
	 * Selects what the palette, color picker and seek bar change: 0 is the text color with
	 * fontAlpha, 1 is the text background with backgroundAlpha, 2 is the font list, for which the
	 * palette and seek bar do nothing.
	 */
	int colorTarget = 0;
	/**
	 * Starts at 255, fully opaque on the 0 to 255 alpha scale; it keeps the last seek value and is
	 * reapplied whenever a text color is set.
	 */
	int fontAlpha = 255;
	/**
	 * Starts at 128, about half opacity, and is passed to GradientDrawable.setAlpha each time the
	 * text background drawable is rebuilt.
	 */
	int backgroundAlpha = 128;
	/**
	 * Last chosen text and background colors are kept across sticker selections, so a later alpha
	 * change reuses them instead of the sticker's own colors.
	 */
	int fontColor = Color.WHITE;
	int backgroundColor = Color.BLACK;
	/**
	 * Filled in onCreate with the bundled typefaces; FontAdapter shows and applies them by adapter
	 * position, so list order equals display order.
	 */
	public ArrayList<Typeface> fonts;
	/**
	 * Set by saveCollage to the written file's path, or left empty when nothing was written; the
	 * save button checks for emptiness before using it.
	 */
	public String outputPath;
	/**
	 * Runs the delayed reveal of rootLayout posted at the end of onCreate.
	 */
	private Handler handler = new Handler();
	private ImageView cancelButton = null;
	private LinearLayout changeOptionButton = null;
	private LinearLayout deleteOptionButton = null;
	private LinearLayout colorPickerButton;
	private RecyclerView colorRecycler;
	private RelativeLayout fontColorButton;
	private RelativeLayout fontStyleButton;
	private RelativeLayout backgroundColorButton;
	private RelativeLayout editTextButton;
	/**
	 * Option popup for a filled cell, with change, delete and cancel actions; it is hidden by most
	 * other actions and by the first back press.
	 */
	public LinearLayout popupOptionLayout = null;
	/**
	 * Dismissed and cleared in onDestroy when it is set.
	 */
	public AlertDialog alertDialog = null;
	public RelativeLayout rootLayout = null;
	private RelativeLayout workspace = null;
	private ImageView resetButton;
	private TextView saveButton;
	/**
	 * Only one of the two interstitials is created, chosen in onCreate by
	 * PreferenceStore.isEnabled(); the other stays null, and the save handler checks for null
	 * before showing.
	 */
	private InterstitialAd facebookInterstitial;
	private com.google.android.gms.ads.InterstitialAd admobInterstitial;

	/**
	 * Decodes an image file at a reduced power-of-two sample size so a cell bitmap stays within a
	 * pixel budget set by the screen width. A first pass reads only the bounds, the loop picks the
	 * sample size, and a second pass on a fresh stream decodes the pixels. For example, a 4000 by
	 * 3000 photo on a 720 wide screen has a 640000 budget: sample 2 gives 3000000, sample 4 gives
	 * 750000 and sample 8 gives 500 by 375, which fits.
	 */
	private static Bitmap loadBitmap(String fileName) {
		Bitmap bitmap = null;
		BitmapFactory.Options options;
		FileInputStream fileStream = null;

		try {
			fileStream = new FileInputStream(fileName);

			options = new BitmapFactory.Options();

			options.inJustDecodeBounds = true;

			BitmapFactory.decodeStream(fileStream, null, options);

			int maxPixels = 640000;

			// Screens up to 540 wide get a 360000 pixel budget, screens 1080 or wider get 921600,
			// and all widths in between keep the 640000 default.
			if (CollageState.screenWidth <= 540) {
				maxPixels = 600 * 600;
			} else if (CollageState.screenWidth >= 1080) {
				maxPixels = 960 * 960;
			}

			int sampleSize = 1;

			// Each halving of both sides quarters the pixel count; integer division matches how
			// the decoder truncates sampled dimensions.
			while ((options.outWidth / sampleSize) * (options.outHeight / sampleSize) > maxPixels) {
				sampleSize *= 2;
			}

			options.inSampleSize = sampleSize;
			options.inJustDecodeBounds = false;

			// The bounds pass consumed the stream, so it is closed and the file reopened before
			// the real decode.
			fileStream.close();

			fileStream = new FileInputStream(fileName);

			System.gc();
			// Any exception leaves bitmap null, so callers receive null for unreadable or
			// undecodable files and must check for it.
			bitmap = BitmapFactory.decodeStream(fileStream, null, options);
		} catch (Exception e) {

		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (fileStream != null) {
				try {
					fileStream.close();
				} catch (Exception e) {
				}
			}

			System.gc();
		}

		return bitmap;
	}

	/**
	 * Builds the editor for the template in the launching intent; it must run after
	 * setContentView, since it looks up views by id. The canvas side is the smaller of 500/800 of
	 * the screen height and the screen width: a 1080 by 1920 screen gives min(1200, 1080) = 1080,
	 * and a 720 by 1280 screen gives min(800, 720) = 720.
	 */
	private void initViews() {
		CollageState.currentActivity = this;

		// Obtain the screen size
		Display display = getWindowManager().getDefaultDisplay();
		CollageState.screenHeight = display.getHeight();
		CollageState.screenWidth = display.getWidth();

		// Canvas size
		CollageState.canvasSize = (int) (Math.min(CollageState.screenHeight * 500 / 800.0f,
				CollageState.screenWidth));
		CollageState.canvasWidth = CollageState.canvasSize;
		CollageState.canvasHeight = CollageState.canvasSize;

		// Default cell spacing, restored to the same value by the reset action.
		CollageState.lineThickness = 0.02f;

		workspace = (RelativeLayout) findViewById(R.id.workspace_main);
		// The workspace stays hidden until the new collage layout and sticker overlay have been
		// added further down.
		workspace.setVisibility(View.GONE);

		// Drops any bitmap references left in the shared array so every cell of the new template
		// starts empty; onDestroy of the earlier editor is where old bitmaps are recycled.
		for (int i = 0; i < CollageState.bitmaps.length; i++) {
			CollageState.bitmaps[i] = null;
		}

		popupOptionLayout = (LinearLayout) findViewById(R.id.layout_popup_option);
		popupOptionLayout.setVisibility(View.GONE);

		changeOptionButton = (LinearLayout) findViewById(R.id.popup_option_change);
		// Reuses the empty-cell path for the selected cell, so the picker opens again and
		// onActivityResult replaces the old bitmap, recycling it after the view has the new one.
		changeOptionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				popupOptionLayout.setVisibility(View.GONE);
				onEmptyCellClick(CollageState.selectedCell);
			}
		});

		deleteOptionButton = (LinearLayout) findViewById(R.id.popup_option_delete);
		// The cell view is cleared before its bitmap is recycled so the view never draws a
		// recycled bitmap; the cell's stored uri is dropped with it.
		deleteOptionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				popupOptionLayout.setVisibility(View.GONE);
				CollageState.collageLayout.setCellBitmap(null, CollageState.selectedCell);
				CollageState.bitmaps[CollageState.selectedCell].recycle();
				CollageState.bitmaps[CollageState.selectedCell] = null;
				CollageState.uris[CollageState.selectedCell] = null;
			}
		});

		cancelButton = (ImageView) findViewById(R.id.popup_option_cancel);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				popupOptionLayout.setVisibility(View.GONE);
			}
		});

		// Reset asks for confirmation first; only the Yes button clears the collage, and No just
		// cancels the dialog.
		resetButton = (ImageView) findViewById(R.id.btn_main_delete);
		resetButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(EditCollageActivity.this);
				builder.setTitle("Confirm !!");
				builder.setMessage("Do you want to Reset this Collage?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						// Reset clears stickers, returns every cell to the cell color, drops the
						// background and frame, restores the default ratio and recycles all cell
						// bitmaps. Bitmaps are recycled last, after no cell view references them.
						// The cell popup closes, as its cell is emptied.
						popupOptionLayout.setVisibility(View.GONE);
						if (CollageState.stickerView != null) {
							StickerView stickerView = CollageState.stickerView;
							// Stickers are dropped from the view's list and the selected sticker
							// is released, so nothing from before the reset remains drawable or
							// draggable.
							stickerView.stickers.clear();

							if (stickerView.handlingSticker != null) {
								stickerView.handlingSticker.release();
								stickerView.handlingSticker = null;
							}

							stickerView.invalidate();
						}

						if (CollageState.collageLayout != null) {
							CollageLayout collageLayout = CollageState.collageLayout;

							if (collageLayout.imageViews != null) {
								for (int i = 0; i < collageLayout.imageViews.size(); i++) {
									MaskImageView cell = collageLayout.imageViews.get(i);
									cell.setImageBitmap(null);
									// Every cell falls back to the layout's empty color, the same
									// look a cell has before it receives an image.
									cell.setBackgroundColor(collageLayout.emptyColor);
								}
							}

							if (collageLayout.backgroundLayer != null) {
								collageLayout.backgroundLayer.setBackgroundDrawable(null);
							}

							if (collageLayout.borderLayer != null) {
								collageLayout.borderLayer.setBackgroundColor(Color.TRANSPARENT);
								collageLayout.borderLayer.setBackgroundDrawable(null);
							}

							// Restored before layoutCells so the relayout uses the same ratio as
							// a fresh editor.
							CollageState.lineThickness = 0.02f;
							collageLayout.layoutCells();
							// The canvas returns to the square canvasSize computed in initViews.
							CollageState.collageLayout.setCanvasSize(CollageState.canvasSize, CollageState.canvasSize);
						}

						for (int i = 0; i < CollageState.bitmaps.length; i++) {
							if (CollageState.bitmaps[i] != null) {
								CollageState.bitmaps[i].recycle();
								CollageState.bitmaps[i] = null;
							}
						}
					}
				})
						.setNegativeButton("No", new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		// The save flow depends on the rating flag: while it is false the tap only shows the
		// rating dialog, and the collage is saved on a later tap once the dialog has set the flag.
		saveButton = (TextView) findViewById(R.id.save_btn);
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (prefs.getBoolean("sharedprefrate", false) == false) {
					RatingDialog ratingDialog = EditCollageActivity.this.new RatingDialog(EditCollageActivity.this);
					// The width and height params are copied from the dialog window, widened to
					// full width, and applied after show together with the dim amount and
					// transparent background.
					WindowManager.LayoutParams params = new WindowManager.LayoutParams();
					params.copyFrom(ratingDialog.getWindow().getAttributes());
					params.width = WindowManager.LayoutParams.MATCH_PARENT;
					params.height = WindowManager.LayoutParams.WRAP_CONTENT;
					ratingDialog.show();
					ratingDialog.getWindow().setAttributes(params);
					ratingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					ratingDialog.getWindow().setDimAmount(0.7f);
					ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					// The dialog cannot be dismissed by back or an outside touch, so it closes
					// only through its own buttons, which set the flag in most paths.
					ratingDialog.setCancelable(false);
					ratingDialog.setCanceledOnTouchOutside(false);
				} else if (CollageState.collageLayout != null) {
					try {
						// saveCollage catches its own errors and leaves outputPath empty when no
						// file was written; the editor then stays open with the collage.
						saveCollage();

						if (outputPath.isEmpty()) {
							Toast.makeText(EditCollageActivity.this, "Collage could not be saved", Toast.LENGTH_SHORT).show();
							return;
						}

						// Registering the file with the media store is best effort; a failure here
						// still lets the preview open with the saved file.
						try {
							// Add saved image in gallery
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
							values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
							values.put(MediaStore.MediaColumns.DATA, outputPath);
							getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						} catch (Exception e) {

						}

						// The preview activity receives the saved file path under the key taken
						// from the share_path string resource.
						Intent intent = new Intent(EditCollageActivity.this, CollagePreviewActivity.class);
						intent.putExtra(getResources().getString(R.string.share_path),
								outputPath);
						startActivity(intent);

						// The same preference as in onCreate picks the ad network, and an ad is
						// shown only if it has finished loading; finish then closes the editor so
						// the preview is not followed by this screen.
						if (PreferenceStore.getInstance(EditCollageActivity.this).isEnabled()) {
							if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
								facebookInterstitial.show();
							}
						} else {
							if (admobInterstitial != null && admobInterstitial.isLoaded()) {
								admobInterstitial.show();
							}
						}

						finish();
					} catch (Exception e) {
						// Errors in the preview or ad steps are only logged, which leaves the
						// editor open.
						e.printStackTrace();
					}
				}
			}
		});
		// Select the selected collage template
		int index = getIntent().getIntExtra("nooflay", 0);

		// An old tool fragment left in shared state is removed synchronously before the new layout
		// is built.
		if (CollageState.currentFragment != null) {
			getSupportFragmentManager().beginTransaction().remove(CollageState.currentFragment).commit();
			getSupportFragmentManager().executePendingTransactions();

			CollageState.currentFragment = null;
		}

		// A collage layout kept in shared state from an earlier editor is emptied and detached
		// from the workspace before it is replaced.
		if (CollageState.collageLayout != null) {
			CollageState.collageLayout.removeAllViews();
			workspace.removeView(CollageState.collageLayout);
		}

		workspace.setVisibility(View.VISIBLE);
		// The template index comes from the "nooflay" intent extra, 0 when absent, and is applied
		// by setGridIndex only after both layers sit in the workspace.
		CollageState.layoutIndex = index;
		CollageState.collageLayout = new CollageLayout(this);
		// Cell taps from the layout arrive at onEmptyCellClick and onFilledCellClick of this
		// activity.
		CollageState.collageLayout.setListener(this);

		// Add collage template
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				CollageState.canvasWidth, CollageState.canvasHeight);
		// Centers the canvas in the workspace.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		CollageState.collageLayout.setLayoutParams(layoutParams);
		CollageState.collageLayout.setBackgroundColor(Color.WHITE);
		workspace.addView(CollageState.collageLayout);

		// Add sticker overlay
		CollageState.stickerView = new StickerView(this);
		// The sticker overlay reuses the canvas layout params, so it covers exactly the collage
		// area; being added after the collage layout, it is drawn above it.
		CollageState.stickerView.setLayoutParams(layoutParams);
		CollageState.stickerView.setShowBorder(true);
		CollageState.stickerView.setShowIcons(true);
		CollageState.stickerView.constrained = true;
		CollageState.stickerView.postInvalidate();

		// Each icon pairs a drawable and a position argument with the event that handles touches
		// on it: delete, scale through StickerTransformListener, and flip.
		StickerIcon deleteIcon = new StickerIcon(
				androidx.core.content.ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp),
				0);
		deleteIcon.iconEvent = new DeleteIconEvent();
		StickerIcon scaleIcon = new StickerIcon(
				androidx.core.content.ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp),
				3);
		scaleIcon.iconEvent = new StickerTransformListener();
		StickerIcon flipIcon = new StickerIcon(
				androidx.core.content.ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp),
				1);
		flipIcon.iconEvent = new FlipIconEvent();
		CollageState.stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon));
		// Sticker selection and panel hiding events from the overlay are delivered to this
		// activity.
		CollageState.stickerView.listener = this;
		workspace.addView(CollageState.stickerView);

		// Tell collage layout to create the chosen template
		CollageState.collageLayout.setGridIndex(CollageState.layoutIndex);
	}

	@Override
	public final void onStickerSelected(Sticker sticker) {
		if (sticker instanceof TextSticker) {
			colorTarget = 0;
			valueSeekBar.setProgress(fontAlpha);
			colorSet.setVisibility(View.VISIBLE);
			buttonsLayout.setVisibility(View.VISIBLE);
			fontRecycler.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onEmptyCellClick(int index) {
		popupOptionLayout.setVisibility(View.GONE);
		// Show picker dialog box
		if (index >= 0 && CollageState.bitmaps.length > index) {
			CollageState.selectedCell = index;
			com.esafirm.imagepicker.features.ImagePicker picker = new com.esafirm.imagepicker.features.ImagePicker.ActivityBuilder(this);
			int pickerMode = com.esafirm.imagepicker.features.IpCons.MODE_SINGLE;
			// The picker is set to single mode with a limit of one, folder browsing and no camera
			// option, so at most one image comes back.
			picker.config.mode = pickerMode;
			picker.config.folderMode = true;
			picker.config.folderTitle = "Select Folder";
			picker.config.imageTitle = "Tap to select";
			picker.config.arrowColor = -1;
			picker.config.limit = 1;
			picker.config.showCamera = false;
			picker.config.theme = R.style.AppTheme;
			com.esafirm.imagepicker.helper.IpLogger.getInstance().enabled = false;
			picker.start();
		}
	}

	@Override
	public final void onFilledCellClick(int index) {
		if (index >= 0 && CollageState.bitmaps.length > index) {
			CollageState.selectedCell = index;
			popupOptionLayout.setVisibility(View.VISIBLE);
			popupOptionLayout.startAnimation(bottomUpAnimation);
		}
	}

	/**
	 * Renders the workspace to a JPEG under the app's image directory and stores the path in
	 * outputPath. Sticker drawing is switched off while rendering and switched back on at the end,
	 * except after a failed compression, where the early return skips that call. Any exception
	 * deletes the partial file and leaves outputPath empty.
	 */
	public final void saveCollage() {
		CollageState.stickerView.setDrawingEnabled(false);
		outputPath = "";

		FileOutputStream fileOutputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		Bitmap bitmap = null;

		try {
			System.gc();

			// Render size grows with screen width: 800 up to 540 wide, 960 above that, and 1080
			// from 1080 wide upward.
			int size = 800;

			if (CollageState.screenWidth > 540) {
				size = 960;
			}

			if (CollageState.screenWidth >= 1080) {
				size = 1080;
			}

			float xRatio = size / CollageState.collageLayout.getWidth();
			float yRatio = size / CollageState.collageLayout.getHeight();

			// This scaled bitmap is drawn into and then recycled; the bytes written below come
			// from the workspace drawing cache built next, at the workspace's on-screen size.
			Bitmap scaledBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(scaledBitmap);
			c.scale(xRatio, yRatio);
			workspace.draw(c);
			scaledBitmap.recycle();
			// Destroying the cache before rebuilding it makes the captured pixels reflect the
			// current cells and stickers.
			workspace.destroyDrawingCache();
			workspace.buildDrawingCache();
			bitmap = workspace.getDrawingCache();
			byteArrayOutputStream = new ByteArrayOutputStream();

			// Compression goes to memory first at quality 100, so the output directory and file
			// are created only after compression succeeds.
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)) {
				// The target folder is the app storage path plus the image_directory resource,
				// created on demand.
				String path = AppPreferences.getStoragePath(this);
				path += getResources().getString(R.string.image_directory) + "/";
				File fileDir = new File(path);

				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}

				// Generate an unique image name
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
				Date date = new Date();

				// Picks the first free name, for example IMG_<timestamp>.jpg, then
				// IMG_<timestamp>_1.jpg, then _2 and so on, so two saves within the same second do
				// not overwrite each other.
				int i = 0;
				String suffix = "";

				while (true) {
					String filename = path + "IMG_" + dateFormat.format(date) + suffix + ".jpg";
					File file = new File(filename);

					if (!file.exists()) {
						outputPath = filename;
						break;
					}

					++i;
					suffix = "_" + String.valueOf(i);
				}

				// Save the bitmap to a file
				File file =new File(outputPath);
				// The whole compressed byte array is written at once and the stream closed before
				// the path is reported.
				fileOutputStream = new FileOutputStream(file);
				byte it[] = byteArrayOutputStream.toByteArray();
				fileOutputStream.write(it);
				fileOutputStream.flush();
				fileOutputStream.close();
			} else {
				// Compression failed: clean up and leave sticker drawing disabled
				return;
			}

			byteArrayOutputStream.close();
			bitmap.recycle();

			System.gc();
		} catch (Exception e) {
			// A file that could not be written is removed and no path is reported.
			new File(outputPath).delete();
			outputPath = "";
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (byteArrayOutputStream != null) {
				try {
					byteArrayOutputStream.close();
				} catch (Exception e) {

				}
			}

			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (Exception e) {

				}
			}

			if (bitmap != null) {
				bitmap.recycle();
			}

			System.gc();
		}

		// Restores sticker drawing after a completed save or after a caught error.
		CollageState.stickerView.setDrawingEnabled(true);
	}

	/**
	 * Removes the text tool fragment only if it is the current one, so a stale call cannot remove
	 * a different tool; the removal runs synchronously and the container is hidden.
	 */
	public final void closeTextFragment() {
		if (CollageState.currentFragment instanceof AddTextFragment) {
			getSupportFragmentManager().beginTransaction().remove(CollageState.currentFragment).commit();
			getSupportFragmentManager().executePendingTransactions();

			CollageState.currentFragment = null;
			frameContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Same guarded removal as closeTextFragment, for the background tool.
	 */
	public final void closeBackgroundFragment() {
		if (CollageState.currentFragment instanceof BackgroundFragment) {
			getSupportFragmentManager().beginTransaction().remove(CollageState.currentFragment).commit();
			getSupportFragmentManager().executePendingTransactions();

			CollageState.currentFragment = null;
			frameContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Same guarded removal, for the frame tool.
	 */
	public final void closeFramesFragment() {
		if (CollageState.currentFragment instanceof FrameFragment) {
			getSupportFragmentManager().beginTransaction().remove(CollageState.currentFragment).commit();
			getSupportFragmentManager().executePendingTransactions();

			CollageState.currentFragment = null;
			frameContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Same guarded removal, for the shape style tool.
	 */
	public final void closeStyleFragment() {
		if (CollageState.currentFragment instanceof ShapeStyleFragment) {
			getSupportFragmentManager().beginTransaction().remove(CollageState.currentFragment).commit();
			getSupportFragmentManager().executePendingTransactions();

			CollageState.currentFragment = null;
			frameContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Same guarded removal, for the sticker tool.
	 */
	public final void closeStickerFragment() {
		if (CollageState.currentFragment instanceof StickerFragment) {
			getSupportFragmentManager().beginTransaction().remove(CollageState.currentFragment).commit();
			getSupportFragmentManager().executePendingTransactions();

			CollageState.currentFragment = null;
			frameContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public final void hidePanels() {
		colorSet.setVisibility(View.GONE);
		fontRecycler.setVisibility(View.GONE);
		buttonsLayout.setVisibility(View.GONE);
	}

	@Override
	public final void hidePanelsAndRefresh() {
		CollageState.stickerView.invalidate();
		colorSet.setVisibility(View.GONE);
		fontRecycler.setVisibility(View.GONE);
		buttonsLayout.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK && requestCode == 553) {
			boolean deliverResult = ((resultCode == RESULT_OK && requestCode == 553) && (data != null));

			if (deliverResult) {
				List<com.esafirm.imagepicker.model.Image> images = com.esafirm.imagepicker.features.ImagePicker.getImages(data);
				// The first image of the list is used, matching the single-selection limit of the
				// picker.
				com.esafirm.imagepicker.model.Image image = (images == null || images.isEmpty()) ? null : images.get(0);

				// The uri built from the file path is stored for the cell only after the bitmap
				// has been placed.
				Uri uri = Uri.parse(new File(image.path).toString());
				String imagePath = image.path;
				Bitmap bitmap = loadBitmap(imagePath);
				// Starts true and is cleared by the default branch, so only the three handled
				// rotations build a new bitmap.
				boolean rotated = true;

				try {
					ExifInterface exif = new ExifInterface(imagePath);
					// A missing tag reads as normal. Only the 90, 180 and 270 rotations are applied;
					// other values, flips included, leave the image as decoded.
					int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
					Matrix matrix = new Matrix();

					switch (orientation) {
						case ExifInterface.ORIENTATION_ROTATE_90:
							matrix.setRotate(90);
							break;
						case ExifInterface.ORIENTATION_ROTATE_180:
							matrix.setRotate(180);
							break;
						case ExifInterface.ORIENTATION_ROTATE_270:
							matrix.setRotate(270);
							break;
						default:
							rotated = false;
							break;
					}

					if (rotated) {
						System.gc();
						// The rotated copy is filtered, and the unrotated source is recycled right
						// after, so only one of the two is kept.
						Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						bitmap.recycle();
						bitmap = newBitmap;
						System.gc();
					}
				} catch (Exception e) {

				}


				// Decoding returned null for an unreadable file, so the cell is left unchanged.
				if (bitmap == null) {
					return;
				}

				// When replacing an image, the new bitmap goes into the array and the view before
				// the old one is recycled, so the view never holds a recycled bitmap. If
				// selectedCell is out of range, no cell owns the bitmap and it is recycled at
				// once.
				if (CollageState.selectedCell >= 0 && CollageState.bitmaps.length > CollageState.selectedCell) {
					if (CollageState.bitmaps[CollageState.selectedCell] != null) {
						Bitmap temp = CollageState.bitmaps[CollageState.selectedCell];
						CollageState.bitmaps[CollageState.selectedCell] = bitmap;
						CollageState.collageLayout.setCellBitmap(bitmap, CollageState.selectedCell);
						temp.recycle();
					} else {
						CollageState.bitmaps[CollageState.selectedCell] = bitmap;
						CollageState.collageLayout.setCellBitmap(bitmap, CollageState.selectedCell);
					}

					CollageState.uris[CollageState.selectedCell] = uri;
				} else {
					bitmap.recycle();
				}
			}
		}
	}

	/**
	 * Every tool button handler follows this shape: close the cell popup, hide the text panels,
	 * show the container, add a new tool fragment, record it as currentFragment and run the
	 * pending transaction so the fragment is attached before the handler returns.
	 */
	public void onAspectRatioChangeClicked(View v) {
		popupOptionLayout.setVisibility(View.GONE);
		CollageState.stickerView.invalidate();
		colorSet.setVisibility(View.GONE);
		fontRecycler.setVisibility(View.GONE);
		buttonsLayout.setVisibility(View.GONE);
		frameContainer.setVisibility(View.VISIBLE);
		AspectRatioFragment aspectRatioFragment = new AspectRatioFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.frame_continer, aspectRatioFragment).commit();

		CollageState.currentFragment = aspectRatioFragment;
		getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * Opens the background tool with the same steps as the aspect ratio tool.
	 */
	public void onBackgroundChangeClicked(View v) {
		popupOptionLayout.setVisibility(View.GONE);
		CollageState.stickerView.invalidate();
		colorSet.setVisibility(View.GONE);
		fontRecycler.setVisibility(View.GONE);
		buttonsLayout.setVisibility(View.GONE);
		frameContainer.setVisibility(View.VISIBLE);

		BackgroundFragment backgroundFragment = new BackgroundFragment();

		getSupportFragmentManager().beginTransaction().add(R.id.frame_continer, backgroundFragment).commit();

		CollageState.currentFragment = backgroundFragment;
		getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * Opens the sticker tool with the same steps.
	 */
	public void onButtonStickerClicked(View v) {
		popupOptionLayout.setVisibility(View.GONE);
		CollageState.stickerView.invalidate();
		colorSet.setVisibility(View.GONE);
		fontRecycler.setVisibility(View.GONE);
		buttonsLayout.setVisibility(View.GONE);
		frameContainer.setVisibility(View.VISIBLE);

		StickerFragment stickerFragment = new StickerFragment();

		getSupportFragmentManager().beginTransaction().add(R.id.frame_continer, stickerFragment).commit();

		CollageState.currentFragment = stickerFragment;
		getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * Opens the shape style tool with the same steps.
	 */
	public void onButtonStyleClicked(View v) {
		popupOptionLayout.setVisibility(View.GONE);
		CollageState.stickerView.invalidate();
		colorSet.setVisibility(View.GONE);
		fontRecycler.setVisibility(View.GONE);
		buttonsLayout.setVisibility(View.GONE);
		frameContainer.setVisibility(View.VISIBLE);

		ShapeStyleFragment shapeStyleFragment = new ShapeStyleFragment();

		getSupportFragmentManager().beginTransaction().add(R.id.frame_continer, shapeStyleFragment).commit();

		CollageState.currentFragment = shapeStyleFragment;
		getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * Opens the text tool with the same steps.
	 */
	public void onButtonTextClicked(View v) {
		popupOptionLayout.setVisibility(View.GONE);
		CollageState.stickerView.invalidate();
		colorSet.setVisibility(View.GONE);
		fontRecycler.setVisibility(View.GONE);
		buttonsLayout.setVisibility(View.GONE);
		frameContainer.setVisibility(View.VISIBLE);

		AddTextFragment addTextFragment = new AddTextFragment();

		getSupportFragmentManager().beginTransaction().add(R.id.frame_continer, addTextFragment).commit();

		CollageState.currentFragment = addTextFragment;
		getSupportFragmentManager().executePendingTransactions();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Switches to the background target; setting the seek bar to backgroundAlpha fires the
			// seek listener when the value changes, which reapplies it to the current text
			// sticker.
			case R.id.background_color:
				colorTarget = 1;
				colorSet.setVisibility(View.VISIBLE);
				fontRecycler.setVisibility(View.GONE);
				colorSet.startAnimation(bottomUpAnimation);
				valueSeekBar.setProgress(backgroundAlpha);
				break;
			// The color dialog opens seeded with the stored color of the active target; target 2
			// has no branch, so the button does nothing while the font list is showing.
			case R.id.colorpicker:
				if (colorTarget == 0) {
					yuku.ambilwarna.AmbilWarnaDialog dialog = new yuku.ambilwarna.AmbilWarnaDialog(this, fontColor, new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
						@Override
						public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
						}

						@Override
						public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
							// The chosen color is stored even when no text sticker is selected, so
							// later seek changes use it.
							fontColor = color;

							if (CollageState.stickerView.getCurrentSticker() instanceof TextSticker) {
								TextSticker textSticker = (TextSticker) CollageState.stickerView.getCurrentSticker();
								textSticker.setTextColor(fontColor);
								// setTextAlpha follows setTextColor with the stored fontAlpha, the
								// same pair of calls used by the palette and the seek bar.
								textSticker.setTextAlpha(fontAlpha);
								CollageState.stickerView.invalidate();
							}
						}
					});
					dialog.show();
				} else if (colorTarget == 1) {
					yuku.ambilwarna.AmbilWarnaDialog dialog = new yuku.ambilwarna.AmbilWarnaDialog(this, backgroundColor, new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
						@Override
						public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
						}

						@Override
						public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
							backgroundColor = color;

							if (CollageState.stickerView.getCurrentSticker() instanceof TextSticker) {
								TextSticker textSticker = (TextSticker) CollageState.stickerView.getCurrentSticker();

								// The background is rebuilt as a new rectangle with the stored
								// color and alpha, sized to the current background's intrinsic
								// size so the sticker's box keeps its dimensions; this needs the
								// sticker's background to be non-null.
								GradientDrawable d = new GradientDrawable();
								d.setShape(GradientDrawable.RECTANGLE);
								d.setColor(backgroundColor);
								d.setAlpha(backgroundAlpha);
								d.setSize(
										textSticker.background.getIntrinsicWidth(),
										textSticker.background.getIntrinsicHeight()
								);

								textSticker.setDrawable(d);
								CollageState.stickerView.invalidate();
							}
						}
					});
					dialog.show();
				}

				break;
			// Only a text sticker can be edited. The builder holds labels, colors and callbacks,
			// and the dialog is built here from the edittext_afteradd layout using those values.
			case R.id.edit_text:
				if (CollageState.stickerView.getCurrentSticker() instanceof TextSticker) {
					InputDialog.Builder builder = new InputDialog.Builder(this);
					builder.title = "Modify Your Text";
					builder.positiveColor = "#F44336";
					builder.confirmLabel = "Ok";
					builder.negativeColor = "#F44336";
					builder.cancelable = true;
					builder.cancelLabel = "Cancel";
					builder.message = "Enter your text here";
					// The input box is prefilled with the sticker's current text.
					builder.defaultName = ((TextSticker) CollageState.stickerView.getCurrentSticker()).text;
					builder.confirmListener = new InputCallback() {
						@Override
						public void onInputResult(String value) {
							// The sticker is read again at confirm time, and fitText resizes it to
							// the new text before the redraw.
							TextSticker textSticker = (TextSticker) CollageState.stickerView.getCurrentSticker();
							textSticker.text = value;
							textSticker.fitText();
							CollageState.stickerView.invalidate();
						}
					};
					// The cancel callback does nothing, but being non-null makes the negative
					// button visible further down.
					builder.cancelListener = new InputCallback() {
						@Override
						public void onInputResult(String value) {

						}
					};

					Dialog inputDialog = new Dialog(builder.activity);
					inputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					inputDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					inputDialog.setCancelable(builder.cancelable);
					inputDialog.setContentView(R.layout.edittext_afteradd);
					TextView titleView = (TextView) inputDialog.findViewById(R.id.title);
					TextView messageView = (TextView) inputDialog.findViewById(R.id.message);
					Button negativeButton = (Button) inputDialog.findViewById(R.id.negativeBtn);
					Button positiveButton = (Button) inputDialog.findViewById(R.id.positiveBtn);
					EditText inputText = (EditText) inputDialog.findViewById(R.id.packname);
					inputText.setText(builder.defaultName);
					titleView.setText(builder.title);
					messageView.setText(builder.message);

					if (builder.confirmLabel != null) {
						positiveButton.setText(builder.confirmLabel);
					}

					if (builder.cancelLabel != null) {
						negativeButton.setText(builder.cancelLabel);
					}

					// The button backgrounds are cast to GradientDrawable, so the layout must give
					// these buttons shape drawables or the cast throws.
					if (builder.positiveColor != null) {
						((GradientDrawable) positiveButton.getBackground()).setColor(Color.parseColor(builder.positiveColor));
					}

					if (builder.negativeColor != null) {
						((GradientDrawable) negativeButton.getBackground()).setColor(Color.parseColor(builder.negativeColor));
					}

					if (builder.confirmListener != null) {
						positiveButton.setOnClickListener(new InputConfirmListener(builder, inputText, inputDialog));
					}

					if (builder.cancelListener != null) {
						negativeButton.setVisibility(View.VISIBLE);
						negativeButton.setOnClickListener(new InputCancelListener(builder, inputText, inputDialog));
					}

					inputDialog.show();
					new InputDialog(builder);
				}
				break;
			// Switches to the text color target and shows fontAlpha on the seek bar.
			case R.id.font_color:
				colorTarget = 0;
				colorSet.setVisibility(View.VISIBLE);
				fontRecycler.setVisibility(View.GONE);
				colorSet.startAnimation(bottomUpAnimation);
				valueSeekBar.setProgress(fontAlpha);
				break;
			// Target 2 shows the font list instead of the palette, and palette taps and seek
			// changes are ignored while it is active.
			case R.id.font_style:
				colorTarget = 2;
				fontRecycler.setVisibility(View.VISIBLE);
				colorSet.setVisibility(View.GONE);
				fontRecycler.startAnimation(bottomUpAnimation);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editcollage);

		prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		prefsEditor = prefs.edit();

		rootLayout = (RelativeLayout) findViewById(R.id.layout_main_root);
		frameContainer = (FrameLayout) findViewById(R.id.frame_continer);

		// The tutorial is shown while the "tutorialwatched" flag in AppPreferences is false; the
		// dialog listeners receive the builder and the dialog.
		boolean shown = AppPreferences.getInstance(this).prefs.getBoolean("tutorialwatched", false);

		if (!shown) {
			// Show the tutorial dialog
			DialogFactory.DialogBuilder builder = new DialogFactory.DialogBuilder(this);
			Dialog tutorialDialog = new Dialog(builder.activity);
			tutorialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			tutorialDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			tutorialDialog.setCancelable(true);
			tutorialDialog.setContentView(R.layout.tutorial_dialog_layout);
			ImageView closeView = (ImageView) tutorialDialog.findViewById(R.id.dialogcancel);
			Button okButton = (Button) tutorialDialog.findViewById(R.id.positiveBtn);
			tutorialDialog.setOnCancelListener(new TutorialCancelListener(builder));
			closeView.setOnClickListener(new TutorialCloseListener(builder, tutorialDialog));
			okButton.setOnClickListener(new TutorialOkListener(builder, tutorialDialog));
			tutorialDialog.show();
			new DialogFactory(builder);
		}

		initViews();

		bottomUpAnimation = AnimationUtils.loadAnimation(this,
				R.anim.app_bottom_up);

		// Load sample font list
		fonts = new ArrayList<>();

		// Loads typefaces from assets named customfont/cust_font (1).ttf through cust_font
		// (41).ttf, so the adapter shows 41 entries; a missing asset makes createFromAsset throw.
		for (int i = 1; i <= 41; i++) {
			Typeface custom_font = Typeface.createFromAsset(getAssets(),
					"customfont/cust_font (" + String.valueOf(i) + ").ttf");
			fonts.add(custom_font);
		}

		colorSet = (LinearLayout) findViewById(R.id.color_set);
		valueSeekBar = (SeekBar) findViewById(R.id.value_seekbar);
		colorPickerButton = (LinearLayout) findViewById(R.id.colorpicker);
		colorRecycler = (RecyclerView) findViewById(R.id.colorrecycler);
		fontRecycler = (RecyclerView) findViewById(R.id.font_recycler);
		buttonsLayout = (LinearLayout) findViewById(R.id.buttons);
		fontColorButton = (RelativeLayout) findViewById(R.id.font_color);
		fontStyleButton = (RelativeLayout) findViewById(R.id.font_style);
		backgroundColorButton = (RelativeLayout) findViewById(R.id.background_color);
		editTextButton = (RelativeLayout) findViewById(R.id.edit_text);
		fontColorButton.setOnClickListener(this);
		fontStyleButton.setOnClickListener(this);
		backgroundColorButton.setOnClickListener(this);
		editTextButton.setOnClickListener(this);
		colorPickerButton.setOnClickListener(this);
		// Both lists scroll horizontally, with the same spacing decoration from the above_spacing
		// dimension.
		colorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		colorRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
		int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.above_spacing);
		colorRecycler.addItemDecoration(new EndSpacingDecoration(spacingInPixels));
		fontRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		fontRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
		int spacingInPixels1 = getResources().getDimensionPixelSize(R.dimen.above_spacing);
		fontRecycler.addItemDecoration(new EndSpacingDecoration(spacingInPixels1));

		colorRecycler.setAdapter(new ColorAdapter());
		fontRecycler.setAdapter(new FontAdapter());
		valueSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
					                              boolean fromUser) {

						// The listener ignores fromUser, so setProgress calls made when a panel
						// opens also reapply the stored alpha to the current text sticker whenever
						// the value changes. Without a selected text sticker the stored alpha is
						// left unchanged.
						if (colorTarget == 0) {
							if (CollageState.stickerView.getCurrentSticker() instanceof TextSticker) {
								fontAlpha = progress;
								TextSticker textSticker = (TextSticker) CollageState.stickerView.getCurrentSticker();
								textSticker.setTextColor(fontColor);
								textSticker.setTextAlpha(fontAlpha);
								CollageState.stickerView.invalidate();
							}
						} else if (colorTarget == 1) {
							if (CollageState.stickerView.getCurrentSticker() instanceof TextSticker) {
								// Seek changes on the background target rebuild the background
								// drawable in the same way as a color choice.
								backgroundAlpha = progress;
								TextSticker textSticker = (TextSticker) CollageState.stickerView.getCurrentSticker();
								GradientDrawable d = new GradientDrawable();
								d.setShape(GradientDrawable.RECTANGLE);
								d.setColor(backgroundColor);
								d.setAlpha(backgroundAlpha);
								d.setSize(
										textSticker.background.getIntrinsicWidth(),
										textSticker.background.getIntrinsicHeight()
								);

								textSticker.setDrawable(d);
								CollageState.stickerView.invalidate();
							}
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}
				});
		// The root view stays invisible for 500 ms after creation and is then shown by the posted
		// runnable.
		rootLayout.setVisibility(View.INVISIBLE);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				rootLayout.setVisibility(View.VISIBLE);
			}
		}, 500); // Initialize facebook audience network ads
		// The same preference as in the save handler selects the network, and the chosen
		// interstitial is loaded here so it can be ready by the time of saving.
		if (PreferenceStore.getInstance(this).isEnabled()) {
			facebookInterstitial = new InterstitialAd(this, getResources().getString(R.string.interstitial_ad));
			facebookInterstitial.loadAd();
		} else { // Initialize admob ads
			com.google.android.gms.ads.MobileAds.initialize(this);
			admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
			admobInterstitial.setAdUnitId(getResources().getString(R.string.am_interstitial_ad));

			AdRequest adRequest = new AdRequest.Builder().build();
			admobInterstitial.loadAd(adRequest);
		}
	}

	// Handle on destroy event
	@Override
	public void onDestroy() {
		// Shared state is torn down only if this instance is still the current editor, so a newer
		// editor that has already replaced CollageState is not cleared by an older one being
		// destroyed. Cell views are detached before the bitmaps are recycled.
		if (CollageState.currentActivity == this) {
			if (CollageState.collageLayout != null) {
				CollageState.collageLayout.removeAllViews();
				CollageLayout collageLayout = CollageState.collageLayout;

				if (collageLayout.photoLayer != null) {
					collageLayout.photoLayer.removeAllViews();
				}

				if (collageLayout.imageViews != null) {
					collageLayout.imageViews.clear();
				}

				CollageState.collageLayout = null;
			}

			CollageState.currentFragment = null;
			CollageState.currentActivity = null;

			// Every cell bitmap is recycled and its slot cleared, so the next editor starts from
			// an empty array.
			for (int i = 0; i < CollageState.bitmaps.length; i++) {
				Bitmap bitmap = CollageState.bitmaps[i];

				if (bitmap != null) {
					bitmap.recycle();
					CollageState.bitmaps[i] = null;
				}
			}

			System.gc();
		}

		// Any dialog stored in alertDialog is dismissed before the activity goes away.
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}

		super.onDestroy();
	}

	public void onFramesClicked(View v) {
		popupOptionLayout.setVisibility(View.GONE);
		CollageState.stickerView.invalidate();
		colorSet.setVisibility(View.GONE);
		fontRecycler.setVisibility(View.GONE);
		buttonsLayout.setVisibility(View.GONE);
		frameContainer.setVisibility(View.VISIBLE);

		FrameFragment frameFragment = new FrameFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.frame_continer, frameFragment).commit();

		CollageState.currentFragment = frameFragment;
		getSupportFragmentManager().executePendingTransactions();
	}

	// Handle on key down event
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes one thing per press: first the cell popup, then the current tool fragment of
		// any of the six tool types, and otherwise it asks whether to exit without saving. Keys
		// other than back go to the default handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (popupOptionLayout != null) {
					if (popupOptionLayout.getVisibility() == View.VISIBLE) {
						popupOptionLayout.setVisibility(View.GONE);
						return true;
					}
				}

				// Each tool type has its own check, and each removes the fragment synchronously
				// and hides the container before consuming the key.
				if (CollageState.currentFragment instanceof BackgroundFragment) {
					if (CollageState.currentFragment != null) {
						getSupportFragmentManager().beginTransaction().remove(CollageState.currentFragment).commit();
						getSupportFragmentManager().executePendingTransactions();

						CollageState.currentFragment = null;
						frameContainer.setVisibility(View.GONE);
						return true;
					}
				}

				if (CollageState.currentFragment instanceof AddTextFragment) {
					if (CollageState.currentFragment != null) {
						getSupportFragmentManager().beginTransaction().remove(CollageState.currentFragment).commit();
						getSupportFragmentManager().executePendingTransactions();

						CollageState.currentFragment = null;
						frameContainer.setVisibility(View.GONE);
						return true;
					}
				}

				if (CollageState.currentFragment instanceof FrameFragment) {
					if (CollageState.currentFragment != null) {
						getSupportFragmentManager().beginTransaction().remove(CollageState.currentFragment).commit();
						getSupportFragmentManager().executePendingTransactions();

						CollageState.currentFragment = null;
						frameContainer.setVisibility(View.GONE);
						return true;
					}
				}

				if (CollageState.currentFragment instanceof AspectRatioFragment) {
					if (CollageState.currentFragment != null) {
						getSupportFragmentManager().beginTransaction().remove(CollageState.currentFragment).commit();
						getSupportFragmentManager().executePendingTransactions();

						CollageState.currentFragment = null;
						frameContainer.setVisibility(View.GONE);
						return true;
					}
				}

				if (CollageState.currentFragment instanceof ShapeStyleFragment) {
					if (CollageState.currentFragment != null) {
						getSupportFragmentManager().beginTransaction().remove(CollageState.currentFragment).commit();
						getSupportFragmentManager().executePendingTransactions();

						CollageState.currentFragment = null;
						frameContainer.setVisibility(View.GONE);
						return true;
					}
				}

				if (CollageState.currentFragment instanceof StickerFragment) {
					if (CollageState.currentFragment != null) {
						getSupportFragmentManager().beginTransaction().remove(CollageState.currentFragment).commit();
						getSupportFragmentManager().executePendingTransactions();

						CollageState.currentFragment = null;
						frameContainer.setVisibility(View.GONE);
						return true;
					}
				}

				// The exit prompt cannot be dismissed by back; Yes finishes the editor without
				// saving and No leaves it open, and the key is consumed either way.
				AlertDialog.Builder builder = new AlertDialog.Builder(EditCollageActivity.this);
				builder.setTitle("Collage Not Saved");
				builder.setMessage("You haven't saved your changes. Are you sure you want to Exit?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
						.setNegativeButton("No", new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
				return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	// Handle on pause event
	@Override
	public void onPause() {
		super.onPause();
	}

	// Handle on resume event
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * One circle swatch per palette entry, tinted with its color; a tap applies the color to the
	 * property chosen by colorTarget, using the position captured at bind time.
	 */
	final class ColorAdapter
			extends androidx.recyclerview.widget.RecyclerView.Adapter {

		private ColorAdapter() {
		}

		@Override
		public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemListView = LayoutInflater.from(
					parent.getContext()).inflate(
					R.layout.listitemview_plaincolors, parent,
					false);
			return new EditCollageActivity.ColorAdapter.ColorViewHolder(
					itemListView);
		}

		@Override
		public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, final int position) {
			EditCollageActivity.ColorAdapter.ColorViewHolder vh = (EditCollageActivity.ColorAdapter.ColorViewHolder) holder;
			// SRC_ATOP paints the color only where the thumbnail image is opaque, so the swatch
			// keeps the thumbnail's circular shape.
			vh.thumbnail.setColorFilter(Color.parseColor(palette[position]), PorterDuff.Mode.SRC_ATOP);
			vh.thumbnail.setOnClickListener(new OnClickListener() {
				@Override
				public final void onClick(View view) {
					// Target 0 stores the text color and applies it with fontAlpha; target 1
					// stores the background color and rebuilds the background drawable; target 2
					// changes nothing.
					if (colorTarget == 0) {
						fontColor = Color.parseColor(palette[position]);

						if (CollageState.stickerView.getCurrentSticker() instanceof TextSticker) {
							TextSticker textSticker = (TextSticker) CollageState.stickerView.getCurrentSticker();
							textSticker.setTextColor(fontColor);
							textSticker.setTextAlpha(fontAlpha);
							CollageState.stickerView.invalidate();
						}

					} else if (colorTarget == 1) {
						backgroundColor = Color.parseColor(palette[position]);

						if (CollageState.stickerView.getCurrentSticker() instanceof TextSticker) {
							TextSticker textSticker = (TextSticker) CollageState.stickerView.getCurrentSticker();

							GradientDrawable d = new GradientDrawable();
							d.setShape(GradientDrawable.RECTANGLE);
							d.setColor(backgroundColor);
							d.setAlpha(backgroundAlpha);
							d.setSize(
									textSticker.background.getIntrinsicWidth(),
									textSticker.background.getIntrinsicHeight()
							);

							textSticker.setDrawable(d);
							CollageState.stickerView.invalidate();
						}
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			// Item count follows the palette length, so adding entries adds swatches.
			return palette.length;
		}

		final class ColorViewHolder
				extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
			private CircleImageView thumbnail;

			private ColorViewHolder(View itemView) {
				super(itemView);
				this.thumbnail =
						(CircleImageView) itemView.findViewById(R.id.img_thumbnail);
			}
		}
	}

	/**
	 * Shows the sample text "Abc1" in each loaded typeface; a tap sets that typeface on the
	 * current text sticker and refits the text to the new metrics.
	 */
	final class FontAdapter
			extends androidx.recyclerview.widget.RecyclerView.Adapter {

		private FontAdapter() {
		}

		@Override
		public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemListView = LayoutInflater.from(
					parent.getContext()).inflate(
					R.layout.listitemview_samplefonts, parent,
					false);

			return new EditCollageActivity.FontAdapter.FontViewHolder(itemListView);
		}

		@Override
		public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, final int position) {
			EditCollageActivity.FontAdapter.FontViewHolder vh =
					(EditCollageActivity.FontAdapter.FontViewHolder) holder;
			vh.fontText.setTypeface(fonts.get(position));
			vh.fontText.setText("Abc1");
			vh.fontText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CollageState.stickerView.getCurrentSticker() instanceof TextSticker) {
						TextSticker textSticker = (TextSticker) CollageState.stickerView.getCurrentSticker();
						textSticker.setTypeface(fonts.get(position));
						textSticker.fitText();
						CollageState.stickerView.invalidate();
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			// Returns 0 while fonts is null, so the list stays empty.
			try {
				return fonts.size();
			} catch (NullPointerException nullptrexcp) {
			}

			return 0;
		}

		final class FontViewHolder
				extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

			private TextView fontText;

			private FontViewHolder(View itemView) {
				super(itemView);
				fontText = (TextView) itemView.findViewById(R.id.fontstyle);

			}

		}
	}

	/**
	 * Inner dialog that writes the "sharedprefrate" flag through the activity's prefsEditor. The
	 * close and cancel controls and every selected rating set the flag, so the save button
	 * proceeds on its next tap; tapping the rate button with nothing selected leaves the flag
	 * unset.
	 */
	public final class RatingDialog extends Dialog implements android.view.View.OnClickListener {
		public Button yesButton;
		public TextView noButton;
		public ImageView closeButton;
		public TextView rateFirstText;
		public TextView dataText;
		public SmileRating smileRating;
		public Activity ownerActivity;

		public RatingDialog(Activity a) {
			super(a);
			ownerActivity = a;
		}

		@Override
		public final void onClick(View view) {
			switch (view.getId()) {
				case R.id.closethis:
				case R.id.nobutton:
					// Closing or cancelling also sets the flag, so declining to rate still unlocks
					// saving.
					prefsEditor.putBoolean("sharedprefrate", true);
					prefsEditor.commit();
					dismiss();
					break;
				case R.id.yesbutton:
					// -1 means no face was selected, which triggers the shake and vibration
					// instead of closing. Values 3 and 4 open the store listing through the market
					// scheme, falling back to the store web page when no app handles it; any other
					// value only records the flag.
					int smileRatingValue = smileRating.getSelectedSmile();
					if (smileRatingValue != -1) {
						switch (smileRatingValue) {
							case 3:
							case 4:
								try {
									ownerActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
								} catch (ActivityNotFoundException e) {
									ownerActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
								}
								prefsEditor.putBoolean("sharedprefrate", true);
								prefsEditor.commit();
								dismiss();
								break;
							default:
								prefsEditor.putBoolean("sharedprefrate", true);
								prefsEditor.commit();
								dismiss();
								break;
						}
					} else {
						Animation shakeAnimation = AnimationUtils.loadAnimation(EditCollageActivity.this, R.anim.app_vibration);
						rateFirstText.startAnimation(shakeAnimation);
						Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
						// The pattern alternates off and on durations in milliseconds, starting
						// with a zero delay, and -1 plays it once without repeating.
						vibrator.vibrate(new long[]{
								0, 50, 50, 50, 50, 100
						}, -1);
					}
					break;
			}
		}

		@Override
		protected final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.new_dialog_layout);
			yesButton = (Button) findViewById(R.id.yesbutton);
			noButton = (TextView) findViewById(R.id.nobutton);
			closeButton = (ImageView) findViewById(R.id.closethis);
			SpannableString spannableString = new SpannableString("CANCEL");
			spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
			noButton.setText(spannableString);
			rateFirstText = (TextView) findViewById(R.id.ratefirst);
			dataText = (TextView) findViewById(R.id.textdata);
			yesButton.setOnClickListener(this);
			noButton.setOnClickListener(this);
			closeButton.setOnClickListener(this);
			smileRating = (SmileRating) findViewById(R.id.smile_rating);
		}
	}
}
