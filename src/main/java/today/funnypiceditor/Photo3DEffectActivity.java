/*
 * Builds a photo editor screen. onCreate picks a layout, and for appTypes 1 to 4 an effect image
 * set, then wires toolbar icons that swap which tool panel is visible. An effect picked in
 * effectList is tinted with selectedColor and shown over the photo. Stickers and text images are
 * added to picContainer with touch handling and double-tap delete, and the draw icon lazily
 * creates a DrawView whose buttons route through onClick. For appType 6 a seek bar drives
 * LowPolyTask, which rebuilds the preview from originalBitmap off the UI thread. saveImage writes
 * mainLayout's drawing cache to a PNG, announces it to the media scanner and opens
 * MyCreationActivity.
 */
package today.funnypiceditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.uniquestudio.lowpoly.LowPoly;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import today.funnypiceditor.splash.Splash;

import unnamed.AppConfig;
import unnamed.ColorPickerDialog;
import unnamed.DrawView;
import unnamed.EmojiAdapter;
import unnamed.MultiTouchListener;
import unnamed.OnColorChangedListener;
import unnamed.OnColorSelectedListener;
import unnamed.PickerTheme;
import unnamed.Settings;

/**
 * Editor screen that layers an effect image, stickers, text and strokes over
 * Splash.photoBitmap inside mainLayout, then saves that layout as an image file. The layout
 * and the effect sets depend on AppConfig.appType.
 */
public class Photo3DEffectActivity extends Activity implements OnClickListener {
	/**
	 * The same view as emojiGallery, since both are looked up by R.id.gview_Emogies. This
	 * reference gets the adapter and click listener, and the other is used to show and hide it.
	 */
	private Gallery stickerGallery;
	/**
	 * The photo taken from Splash.photoBitmap in onCreate; LowPolyTask reads it as the source for
	 * every run.
	 */
	private Bitmap originalBitmap;
	private Drawable stickerDrawable;
	/**
	 * Created in LowPolyTask.onPreExecute and dismissed in showResult.
	 */
	private ProgressDialog progressDialog;

	
	/**
	 * Holds the sticker and text ImageViews; double-tap deletion searches only its children.
	 */
	RelativeLayout picContainer;
	/**
	 * Set to this in onCreate; both color picker builders use it.
	 */
	Context context;
	
	//===============PolyEffect==========
	private SeekBar polySeekBar;
	/**
	 * Last value from polySeekBar, 0 to 100 by setMax. It is written on the UI thread and read by
	 * LowPolyTask on a worker thread.
	 */
	private int polyProgress = 0;
	/**
	 * Result of the latest LowPolyTask run, shown by showResult.
	 */
	private Bitmap processedBitmap;

	private LinearLayout colorLayout;
	/**
	 * The layout whose drawing cache saveImage writes to file, so only what is drawn inside it
	 * ends up in the saved image.
	 */
	private RelativeLayout mainLayout;
	
	private ImageView effectPreview;
	private SeekBar alphaSeekBar;
	private ImageView pixelIcon, textIcon, colorIcon, setColorIcon,
			stickerIcon, drawIcon;
	private Gallery emojiGallery;
	private HorizontalScrollView glowLineScroll;
	private LinearLayout polySeekLayout;
	private LinearLayout drawLayout;
	private RelativeLayout drawingLayout;
	private ImageButton shadowColorButton, glowButton, sizeButton, refreshButton, eraseButton;
	private DrawView drawView;
	
	private boolean isSaved=false;
	
	
	/**
	 * Index into effectIds of the last effect picked in effectList. It starts at 0, so a color
	 * confirmed before any pick tints the first effect.
	 */
	private int selectedEffect;
	/**
	 * Full-size effect drawables, set only for appTypes 1 to 4 and null otherwise.
	 */
	Integer[] effectIds;
	/**
	 * Thumbnails for effectList. Each appType branch gives it the same length as effectIds (11, 9,
	 * 10 or 12), so one position indexes both arrays.
	 */
	private Integer[] smallEffectIds;
	
	int selectedColor = Color.WHITE;
	int defaultValue = 1000;
	
	MaterialRippleLayout saveButton;
	private MaterialRippleLayout backButton;
	HorizontalListView effectList;
	private ImageView stickerView;
	private ViewGroup stickerParent;
	ImageView previewImage;
	private TextView imageLabel;

/**
 * Last count computed by effectAdapter.getCount; it stays 0 while smallEffectIds is null.
 */
private int adapterCount;

// Working with line effects and draw text on Image==================
private void bindViews() {
	
	// These five fields must be filled before bindDrawButtons calls setOnClickListener on them.
	shadowColorButton = (ImageButton) findViewById(R.id.ShadowColor_btn);
	glowButton = (ImageButton) findViewById(R.id.Glow_btn);
	sizeButton = (ImageButton) findViewById(R.id.Size_btn);
	refreshButton =(ImageButton) findViewById(R.id.Refresh_btn);
	eraseButton =(ImageButton) findViewById(R.id.Erase_btn);
	
	
	
}

/**
 * Called from the draw icon listener between bindViews and bindDrawButtons. The DrawView it
 * creates is what onClick's Size, Refresh and Erase cases call into.
 */
private void setupDrawView() {
	if (AppConfig.drawMode) {
		// This runs on every draw-icon tap, with drawMode set true just before. Only the first tap
		// adds a DrawView to drawingLayout; later taps keep its strokes.
		if (drawView == null) {
			drawView = new DrawView(this, messageHandler);
			drawView.setDrawingCacheEnabled(true);
			drawingLayout.addView(drawView);
		}
		drawView.setLineStyle(Settings.lineStyle);
	} else {
		drawView.dispatchTouchEvent(null);
	}
}

/**
 * Routes taps on the five draw buttons to onClick. By this point setupDrawView has already made
 * drawView.
 */
private void bindDrawButtons() {
	shadowColorButton.setOnClickListener(this);
	glowButton.setOnClickListener(this);
	sizeButton.setOnClickListener(this);
	refreshButton.setOnClickListener(this);
	eraseButton.setOnClickListener(this);
	
	
}

/**
 * Handed to each new DrawView in setupDrawView. Incoming messages are matched against
 * Settings.MSG_UP and Settings.MSG_DOWN in dispatchMessage.
 */
Handler messageHandler = new Handler() {
	@Override
	public void dispatchMessage(Message msg) {
		if (msg.what == Settings.MSG_UP) {
		} else if (msg.what == Settings.MSG_DOWN) {
		}
	}
};


// Saving Image Function===========
private void saveImage() {
	try {
		
		// The cache must be enabled before getDrawingCache returns a bitmap of mainLayout with
		// everything drawn inside it.
		mainLayout.setDrawingCacheEnabled(true);
		AppConfig.cachedBitmap = mainLayout.getDrawingCache();

		FileOutputStream outStream = null;
		// Files go to a folder named AppConfig.folderName under the external storage root; mkdirs
		// does nothing when the folder already exists.
		File sdCard = Environment.getExternalStorageDirectory();
		String path = sdCard.toString();

		File dir = new File(path + "/" + AppConfig.folderName);
		dir.mkdirs();

		// The name is AppConfig.folderName followed by the current milliseconds and ".png". For
		// example, a time of 5000 gives folderName + "5000.png", so repeated saves seldom collide.
		File outFile = new File(dir, AppConfig.folderName +System.currentTimeMillis() + ".png");
		// savedPath is set before writing, so it names the file even when the write then fails.
		AppConfig.savedPath=outFile.getPath();
		AppConfig.savedUri=Uri.parse(AppConfig.savedPath);
		

		// A leftover file with the same timestamped name is replaced, not appended to.
		if (outFile.exists()) {
			outFile.delete();
		}
		try {
			if (!outFile.exists()) {

				outFile.createNewFile();
			}

			outStream = new FileOutputStream(outFile);
			// PNG is lossless, so the quality value 80 has no effect. A false return is turned
			// into an exception so that the failure path below handles it.
			if (!AppConfig.cachedBitmap.compress(Bitmap.CompressFormat.PNG, 80, outStream)) {
				throw new IOException("compress failed");
			}
			outStream.close();
			Toast.makeText(getApplicationContext(), "Save Successfully",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Save Failed",
					Toast.LENGTH_SHORT).show();
			// Returning here skips the media scan and the move to MyCreationActivity; the finally
			// block still runs first.
			return;
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
				}
			}
			// Runs on success and on failure, so the cache enabled above is switched off whether
			// or not the write worked.
			mainLayout.setDrawingCacheEnabled(false);
		}
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

		AppConfig.savedUri=Uri.fromFile(new File(AppConfig.savedPath));
		
		mediaScanIntent.setData(AppConfig.savedUri);
		sendBroadcast(mediaScanIntent);

		// Start a new activity==========
		
		
		Intent creationIntent = new Intent(Photo3DEffectActivity.this,
				MyCreationActivity.class);
		// With CLEAR_TOP, if MyCreationActivity is already in the task, the activities above it
		// are finished and it is brought forward.
		creationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		AppConfig.resetState(this);
		startActivity(creationIntent);
	
		
			
		
	} catch (OutOfMemoryError e) {
		// Only OutOfMemoryError is caught at this level, for example from allocating the drawing
		// cache of mainLayout.
		Toast.makeText(getApplicationContext(), "Out Of Memory", Toast.LENGTH_SHORT).show();
	}
}


/**
 * Asks for confirmation before removing a view from picContainer, and "No" only closes the dialog.
 * Both double-tap callbacks, for stickers and for text images, call this.
 */
public void deleteItemFromView(final View view) {
	AlertDialog.Builder builder=new AlertDialog.Builder(Photo3DEffectActivity.this);
	builder.setMessage("Are you sure to Delete ?");
	builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			arg0.dismiss();
			
		}
	});

	builder.setPositiveButton("YES",new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			arg0.dismiss();
			picContainer.removeView(view);
		}
	});
	builder.create().show();
}

/**
 * Maps each of the seven style options to a Settings.lineStyle number; for example, R.id.second
 * gives 5. It then hides the style strip and shows the draw toolbar again, undoing the swap made
 * by the Glow button in onClick.
 */
public void glowline(View view)
{
	
	switch (view.getId()) {
	
	case R.id.first:
		// The style is also kept in Settings.lineStyle, so a DrawView created later in
		// setupDrawView starts with the chosen style.
		Settings.lineStyle = 3;
		DrawView.setLineStyle(Settings.lineStyle);
		glowLineScroll.setVisibility(View.GONE);
		drawLayout.setVisibility(View.VISIBLE);
		break;
	case R.id.second:
		Settings.lineStyle = 5;
		DrawView.setLineStyle(Settings.lineStyle);
		glowLineScroll.setVisibility(View.GONE);
		drawLayout.setVisibility(View.VISIBLE);
		break;
	case R.id.third:
		Settings.lineStyle = 6;
		DrawView.setLineStyle(Settings.lineStyle);
		glowLineScroll.setVisibility(View.GONE);
		drawLayout.setVisibility(View.VISIBLE);
		break;
	case R.id.fourth:
		Settings.lineStyle = 4;
		DrawView.setLineStyle(Settings.lineStyle);
		glowLineScroll.setVisibility(View.GONE);
		drawLayout.setVisibility(View.VISIBLE);
		break;
	case R.id.fifth:
		Settings.lineStyle = 7;
		DrawView.setLineStyle(Settings.lineStyle);
		glowLineScroll.setVisibility(View.GONE);
		drawLayout.setVisibility(View.VISIBLE);
		break;
	case R.id.sixth:
		Settings.lineStyle = 1;
		DrawView.setLineStyle(Settings.lineStyle);
		glowLineScroll.setVisibility(View.GONE);
		drawLayout.setVisibility(View.VISIBLE);
		break;
	case R.id.seventh:
		Settings.lineStyle = 2;
		DrawView.setLineStyle(Settings.lineStyle);
		glowLineScroll.setVisibility(View.GONE);
		drawLayout.setVisibility(View.VISIBLE);
		break;

	default:
		break;
	}
}
	

	@Override
	public void onClick(View btn) {
		switch (btn.getId()) {
		case R.id.ShadowColor_btn:

			// The picked line color goes to Settings, not to selectedColor, so stroke color and
			// effect tint are kept apart.
			ColorPickerDialog
					.builder(context)
					.setTitle("Choose color")
					.setInitialColor(selectedColor)
					.setTheme(PickerTheme.Style.FLOWER)
					.setSize(12)
					.setOnColorChangedListener(new OnColorChangedListener() {

						@Override
						public void onColorChanged(int arg1) {

						}
					}).setPositiveButton("ok", new OnColorSelectedListener() {

						@Override
						public void onColorSelected(DialogInterface dialogInterface, int color, Integer[] allColors) {
							// Only a confirmed color is stored. Live changes and cancel leave
							// Settings.lineColor unchanged.
							Settings.lineColor = color;

						}
					}).setNegativeButton("cancel", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {

						}
					}).build().show();
			break;
			
	 case R.id.Glow_btn:
		  
		 // Swaps the draw toolbar for the line style strip; glowline swaps them back once a style
		 // is tapped.
		 drawLayout.setVisibility(View.GONE);
		 glowLineScroll.setVisibility(View.VISIBLE);
		 break;
		 
	 case R.id.Size_btn:
		
		 drawView.showThicknessDialog();
		 break;
	 
	 case R.id.Refresh_btn:
		
		 drawView.clearCanvas();
		 break;
	 case R.id.Erase_btn:
		 
		 drawView.setErase(true);
		 break;
		
		default:
			break;
		}
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// appType 6 gets the low-poly layout and a banner ad; every other value uses the effect
		// layout.
		if(AppConfig.appType!=6){
		setContentView(R.layout.photo4d_layout);
		AppConfig.loadAd(this, (RelativeLayout) findViewById(R.id.adView));
		}
		else if(AppConfig.appType==6){
			setContentView(R.layout.polyeffect_activity);
			AppConfig.loadBannerAd(this, (RelativeLayout) findViewById(R.id.adViewContainer_Banner));
		}
		context = this;
		// Effect sets exist only for appTypes 1 to 4. For any other value, effectIds and
		// smallEffectIds stay null, and effectAdapter then reports no items.
		if(AppConfig.appType==1)
		{
		effectIds = new Integer[] {
				R.drawable.pixel_1,
				R.drawable.pixel_2,
				R.drawable.pixel_3,
				R.drawable.pixel_4,
				R.drawable.pixel_5,
				R.drawable.pixel_6,
				R.drawable.pixel_7,
				R.drawable.pixel_8,
				R.drawable.pixel_9,
				R.drawable.pixel_10,
				R.drawable.pixel_11 };
		
		smallEffectIds = new Integer[] {
				R.drawable.small_pixel_1,
				R.drawable.small_pixel_2,
				R.drawable.small_pixel_3,
				R.drawable.small_pixel_4,
				R.drawable.small_pixel_5,
				R.drawable.small_pixel_6,
				R.drawable.small_pixel_7,
				R.drawable.small_pixel_8,
				R.drawable.small_pixel_9,
				R.drawable.small_pixel_10,
				R.drawable.small_pixel_11 };
		}
		
		if(AppConfig.appType==2){
		effectIds = new Integer[] {
				R.drawable.d10,
				R.drawable.d2,
				R.drawable.d3,
				R.drawable.d4,
				R.drawable.d5,
				R.drawable.d6,
				R.drawable.d7,
				R.drawable.d8,
				R.drawable.d9,
				};
		
		smallEffectIds = new Integer[] {
				R.drawable.small_p3d9,
				R.drawable.small_p3d1,
				R.drawable.small_p3d2,
				R.drawable.small_p3d3,
				R.drawable.small_p3d4,
				R.drawable.small_p3d5,
				R.drawable.small_p3d6,
				R.drawable.small_p3d7,
				R.drawable.small_p3d8,
				};
		}
		if(AppConfig.appType==3){
		effectIds = new Integer[] {
				R.drawable.splash1,
				R.drawable.splash2,
				R.drawable.splash3,
				R.drawable.splash4,
				R.drawable.splash5,
				R.drawable.splash6,
				R.drawable.splash7,
				R.drawable.splash8,
				R.drawable.splash9,
				R.drawable.splash10, 
				};
		
		smallEffectIds = new Integer[] {
				R.drawable.small_splash1,
				R.drawable.small_splash2,
				R.drawable.small_splash3,
				R.drawable.small_splash4,
				R.drawable.small_splash5,
				R.drawable.small_splash6,
				R.drawable.small_splash7,
				R.drawable.small_splash8,
				R.drawable.small_splash9,
				R.drawable.small_splash10,
				};
		}
		if(AppConfig.appType==4){
		effectIds = new Integer[] {
				
				R.drawable.flare_1,
				R.drawable.flare_2,
				R.drawable.flare_03,
				R.drawable.flare_4,
				R.drawable.flare_5,
				R.drawable.flare_6,
				R.drawable.flare_7,
				R.drawable.flare_8,
				R.drawable.flare_9,
				R.drawable.flare_10,
				R.drawable.flare_11,
				R.drawable.flare_12
			};
		
		smallEffectIds = new Integer[] {
				
				R.drawable.small_flare_1,
				R.drawable.small_flare_2,
				R.drawable.small_flare_03,
				R.drawable.small_flare_4,
				R.drawable.small_flare_5,
				R.drawable.small_flare_6,
				R.drawable.small_flare_7,
				R.drawable.small_flare_8,
				R.drawable.small_flare_9,
				R.drawable.small_flare_10,
				R.drawable.small_flare_11,
				R.drawable.small_flare_12
			
			};
		}
		
					// All lookups follow setContentView, so they find views in whichever layout
					// was chosen above.
					picContainer=(RelativeLayout)findViewById(R.id.img_pic);
					mainLayout=(RelativeLayout)findViewById(R.id.rl_main);
					drawingLayout=(RelativeLayout)findViewById(R.id.drawing);
					polySeekLayout=(LinearLayout)findViewById(R.id.ll_polyseekbar);
					colorLayout = (LinearLayout) findViewById(R.id.ln_color);
					drawLayout = (LinearLayout) findViewById(R.id.ly_draw);
					effectPreview = (ImageView) findViewById(R.id.img_pixeleffect);
					previewImage=(ImageView)findViewById(R.id.textimg);
					saveButton=(MaterialRippleLayout)findViewById(R.id.save);
					backButton=(MaterialRippleLayout)findViewById(R.id.back);
					
					effectList = (HorizontalListView) findViewById(R.id.hlistview);
					
					
					glowLineScroll=(HorizontalScrollView)findViewById(R.id.hs_glowline);
					emojiGallery = (Gallery) findViewById(R.id.gview_Emogies);
					pixelIcon = (ImageView) findViewById(R.id.txt_pixel);
					textIcon = (ImageView) findViewById(R.id.txt_text);
					setColorIcon = (ImageView) findViewById(R.id.txt_setcolor);
					colorIcon = (ImageView) findViewById(R.id.txt_color);
					stickerIcon = (ImageView) findViewById(R.id.txt_sticker);
					drawIcon = (ImageView) findViewById(R.id.txt_draw);
					imageLabel=(TextView) findViewById(R.id.image);
					
					alphaSeekBar = (SeekBar) findViewById(R.id.seekbar);
					polySeekBar=(SeekBar)findViewById(R.id.polyseekbar);
					
					effectList.setAdapter(effectAdapter);
					// The photo is shown in previewImage, which gets its own MultiTouchListener,
					// as each sticker does.
					originalBitmap = Splash.photoBitmap;
					previewImage.setImageBitmap(originalBitmap);
					previewImage.setOnTouchListener(new MultiTouchListener());
					
					stickerGallery = (Gallery) findViewById(R.id.gview_Emogies);
					stickerGallery.setAdapter(new EmojiAdapter(this,AppConfig.stickerResIds));
					stickerGallery.setOnItemClickListener(new StickerClickListener());
					
					// appType 6 gets no draw tool, so its draw icon is left without a listener.
					if (AppConfig.appType!=6) {
			
						drawIcon.setOnClickListener(new OnClickListener() {
			
							@Override
							public void onClick(View v) {
								// drawMode must be true before setupDrawView runs, or it takes its
								// else branch instead of creating the view.
								AppConfig.drawMode = true;
								effectList.setVisibility(View.GONE);
								emojiGallery.setVisibility(View.GONE);
								colorLayout.setVisibility(View.GONE);
								glowLineScroll.setVisibility(View.GONE);
								// Tapping the draw icon again hides the toolbar, but the DrawView
								// and its strokes stay.
								if (drawLayout.getVisibility() == View.VISIBLE) {
									drawLayout.setVisibility(View.GONE);
								} else {
									drawLayout.setVisibility(View.VISIBLE);
									
								}
								
								 // Order matters: bindViews fills the button fields, setupDrawView
								 // makes drawView, and only then are the buttons wired to onClick.
								 bindViews();
								    setupDrawView();
								     bindDrawButtons();
								
							}
						});
					}
							
						effectList.setOnItemSelectedListener(new OnItemSelectedListener() {
			
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								// The raw drawable is set as the background and a tinted drawable
								// as the image. The position indexes effectIds because the list
								// was built from the equally long smallEffectIds.
								effectPreview.setBackgroundResource(effectIds[position]);
								selectedEffect = position;
								Drawable d = getResources().getDrawable(effectIds[position]);
								
								// Using the color as both the multiply and the add value saturates
								// each channel it contains. With red 0xFFFF0000, red becomes 255
								// while green and blue become 0, so every visible pixel of the
								// effect turns pure red. The default white turns them all white,
								// and alpha is left as it was.
								d.setColorFilter(new LightingColorFilter(selectedColor, selectedColor));
			
								effectPreview.setImageDrawable(d);
							}
			
							@Override
							public void onNothingSelected(AdapterView<?> parent) {
			
							}
						});
			
						pixelIcon.setOnClickListener(new OnClickListener() {
			
							@Override
							public void onClick(View v) {
								// Shows the effect picker, or for appType 6 the low-poly seek bar;
								// drawLayout is hidden only on the non-poly path.
								AppConfig.drawMode = false;
								
								colorLayout.setVisibility(View.GONE);
								emojiGallery.setVisibility(View.GONE);
								if (AppConfig.appType==6) {
									polySeekBar.setVisibility(View.VISIBLE);
								}
								else{
									effectList.setVisibility(View.VISIBLE);
									drawLayout.setVisibility(View.GONE);
								}
			
							}
						});
			
						colorIcon.setOnClickListener(new OnClickListener() {
			
							@Override
							public void onClick(View v) {
								AppConfig.drawMode = false;
								effectList.setVisibility(View.GONE);
								colorLayout.setVisibility(View.VISIBLE);
								emojiGallery.setVisibility(View.GONE);
								glowLineScroll.setVisibility(View.GONE);
								drawLayout.setVisibility(View.GONE);
			
							}
						});
						
						setColorIcon.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
			
								ColorPickerDialog
										.builder(context)
										.setTitle("Choose color")
										.setInitialColor(selectedColor)
										.setTheme(PickerTheme.Style.FLOWER)
										.setSize(12)
										.setOnColorChangedListener(new OnColorChangedListener() {
			
											@Override
											public void onColorChanged(int arg1) {
			
											}
										})
										.setPositiveButton("ok", new OnColorSelectedListener() {
			
											@Override
											public void onColorSelected(DialogInterface dialogInterface, int color, Integer[] allColors) {
												// The new tint is also used by later picks in
												// effectList, which read selectedColor.
												selectedColor = color;
												// Only appTypes 1 to 4 have effects to tint.
												if (effectIds == null) {
													return;
												}
												Drawable d = getResources().getDrawable(
														effectIds[selectedEffect]);
			
												d.setColorFilter(new LightingColorFilter(
														selectedColor, selectedColor));
			
												effectPreview.setImageDrawable(d);
			
											}
										})
										.setNegativeButton("cancel",
												new DialogInterface.OnClickListener() {
			
													@Override
													public void onClick(DialogInterface arg0,
															int arg1) {
			
													}
												}).build().show();
							}
						});
			
						textIcon.setOnClickListener(new OnClickListener() {
			
							@Override
							public void onClick(View v) {
								// The text comes back through the TextActivity callback registered
								// below, not as an activity result.
								AppConfig.drawMode = false;
								Intent intent = new Intent(Photo3DEffectActivity.this,
										TextActivity.class);
								startActivity(intent);
							}
						});
			
						stickerIcon.setOnClickListener(new OnClickListener() {
			
							@Override
							public void onClick(View v) {
								AppConfig.drawMode = false;
								// emojiGallery is the same view as stickerGallery, so this shows
								// the sticker picker.
								emojiGallery.setVisibility(View.VISIBLE);
								effectList.setVisibility(View.GONE);
								colorLayout.setVisibility(View.GONE);
								// Stickers hide the poly seek bar on appType 6 and the draw
								// toolbar on the other appTypes.
								if (AppConfig.appType==6) {
									polySeekBar.setVisibility(View.GONE);
								}
								else{
									drawLayout.setVisibility(View.GONE);
								}
							}
						});
			
					// setProgress runs before the listener is attached, so effectPreview keeps its
					// own alpha until the bar is first moved.
					alphaSeekBar.setMax(200);
					alphaSeekBar.setProgress(10);
					alphaSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
						@Override
						public void onStopTrackingTouch(SeekBar arg0) {
			
						}
			
						@SuppressLint("NewApi")
						@Override
						public void onStartTrackingTouch(SeekBar arg0) {
			
						}
			
						@SuppressLint("NewApi")
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress,
								boolean fromUser) {
							// ImageView.setAlpha(int) reads 0 to 255, so the bar's range of 0 to
							// 200 tops out at 200/255, about 78% opacity. A progress of 100 gives
							// about 39%.
							effectPreview.setAlpha(progress);
							
						}
					});
			
					// The task starts only when the thumb is released, so one drag produces one
					// task that uses the final polyProgress.
					polySeekBar.setMax(100);
					polySeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
						
						@Override
						public void onStopTrackingTouch(SeekBar bar) {
							// The task's modal, non-cancelable dialog covers the screen until
							// showResult dismisses it.
							new LowPolyTask().execute();
						}
						
						@Override
						public void onStartTrackingTouch(SeekBar bar) {
							
						}
						
						@Override
						public void onProgressChanged(SeekBar bar, int progress, boolean arg2) {
							polyProgress = progress;
						}
					});
					
					// TextActivity hands back a finished ImageView here, and it is added to
					// picContainer. The double-tap callback is set again so text views can be
					// deleted the same way as stickers.
					TextActivity.setCallback(new TextActivity.TextCallback() {

						@Override
						public void onTextReady(final ImageView textView) {
							
							
							    // setCallback is called on the class, not on a listener instance.
							    // This version and the sticker version search picContainer the
							    // same way.
							    MultiTouchListener.setCallback(new MultiTouchListener.DoubleTapListener() {
									
									@Override
									public void onDoubleTap(int id) {
										// Scans every child and does not stop at a match, so each
										// ImageView with the tapped id gets its own dialog.
										for (int i = 0; i < picContainer.getChildCount(); i++) {
											
											
											
												if (picContainer.getChildAt(i) instanceof ImageView) {
													View view = picContainer.getChildAt(i);
													if (view.getId() == id) {
														System.out.println("OK");
														
														deleteItemFromView(view);
													}
												
												
											}

										}
									}
								});

							picContainer.addView(textView);

						}
					});
					
					saveButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {

							saveImage();

						}

					});
					

						backButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Leaving by the back button saves nothing.
							finish();
						
						}
					});
					
				}
  @Override
  protected void onDestroy() {
  	// AppConfig.adView may be null, hence the check before destroy; this happens before
  	// super.onDestroy.
  	if (AppConfig.adView != null) {
  		AppConfig.adView.destroy();
  	}
  	super.onDestroy();
  }


	/**
	 * Each tap adds a new movable ImageView for the tapped sticker, so the same sticker can be
	 * placed several times.
	 */
	class StickerClickListener implements OnItemClickListener {// For Stickers
		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {

			// position indexes AppConfig.stickerResIds, the same array the sticker gallery's
			// adapter was built from.
			stickerDrawable = getResources().getDrawable(AppConfig.stickerResIds[position]);
			
			stickerView = new ImageView(Photo3DEffectActivity.this);
			
			stickerView.setImageDrawable(stickerDrawable);
			stickerParent = (ViewGroup) stickerView.getParent();
			// The random id is what the double-tap callback compares against when it searches
			// picContainer for the view to delete.
			stickerView.setId(Settings.randomInt(100, 500000));

			stickerView.setOnTouchListener(new MultiTouchListener());
			
				MultiTouchListener.setCallback(new MultiTouchListener.DoubleTapListener() {
					
					@Override
					public void onDoubleTap(int id) {
					
									for (int i = 0; i < picContainer.getChildCount(); i++) {
										
										
										
											if (picContainer.getChildAt(i) instanceof ImageView) {
												View view = picContainer.getChildAt(i);
												if (view.getId() == id) {
													System.out.println("OK");
													
													deleteItemFromView(view);
												}
											
											
										}

									}
									
								
					}
				});
			
			// Added last, so it is drawn above the earlier children of picContainer.
			picContainer.addView(stickerView);
		}
	}


/**
 * Feeds effectList with thumbnails from smallEffectIds. getItem and getItemId return null and 0,
 * so listeners work from the position alone.
 */
private BaseAdapter effectAdapter = new BaseAdapter() {

	
	@Override
	public int getCount() {
		// When smallEffectIds is null, the exception is caught and the previous count is returned,
		// which is 0 at start.
		try {
			adapterCount = smallEffectIds.length;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return adapterCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new item view is inflated on every call, and the convertView passed in is not reused.
		convertView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.viewitem, null);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.img_hitem);
		 imageView.setImageResource(smallEffectIds[position]);
		return convertView;
	}
};

//Async class for processing poly effect
class LowPolyTask extends AsyncTask<String, String, String>{
  /**
   * Runs after polySeekBar is released. onPreExecute shows a spinner on the UI thread,
   * processImage builds processedBitmap on a worker thread, and showResult puts it into
   * previewImage back on the UI thread.
   */
  @Override
  protected String doInBackground(String... strings) {
      // execute() is called with no arguments, so strings is empty, and processImage returns null
      // every time.
      return processImage(strings);
  }

  @Override
  protected void onPostExecute(String result) {
      showResult(result);
  }

  @Override
  protected void onPreExecute() {
   super.onPreExecute();
   progressDialog = new ProgressDialog(Photo3DEffectActivity.this);
   progressDialog.setMessage("Wait ...");
   progressDialog.setIndeterminate(true);
   progressDialog.setCancelable(false);
   progressDialog.getWindow().setGravity(Gravity.CENTER);
   progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
   progressDialog.show();
  }

  protected String processImage(String... strings) {

	  // Each run starts from originalBitmap, not the previous result, so effects do not stack.
	  // Progress 0 restores the picked photo.
	  if(polyProgress>=1){
	  		processedBitmap = LowPoly.a(originalBitmap, polyProgress);
	  }
	  else{
		  processedBitmap = Splash.photoBitmap;
	  }
	    
	   return null;
	  }

  @SuppressWarnings("deprecation")
	protected void showResult(String result){
      // AsyncTask's default onPostExecute does nothing. The dialog is dismissed before the new
      // bitmap is shown.
      super.onPostExecute(result);

      if (progressDialog != null) {
          progressDialog.dismiss();
        
              previewImage.setImageBitmap(processedBitmap);
       
      }
  }
	
}
}
