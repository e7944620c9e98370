package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import today.funnypiceditor.R;

/**
 * Settings of the build and the editor's shared static state.
 */
public class AppConfig {

    /** The editor's effect set: 1 pixel, 2 3D photo, 3 splash, 4 flare, 6 low poly. */
    public static int appType = 2;

    /** True while the draw tool is on; DrawView draws only then. */
    public static boolean drawMode = false;

    public static Bitmap cachedBitmap;
    public static String folderName = "FunnyPicEditor";
    public static String savedPath;
    public static Uri savedUri;

    /** The stickers shown in the editor's sticker gallery. */
    public static int[] stickerResIds = {R.drawable.sticker_1, R.drawable.sticker_2,
            R.drawable.sticker_3, R.drawable.sticker_4};

    public static AdView adView;

    public static void loadAd(Activity activity, RelativeLayout container) {
        adView = new AdView(activity);
        container.addView(adView);
    }

    public static void loadBannerAd(Activity activity, RelativeLayout container) {
        loadAd(activity, container);
    }

    /** Drawing off and no cached picture; savedPath stays for My Creation. */
    public static void resetState(Context context) {
        drawMode = false;
        cachedBitmap = null;
    }
}
