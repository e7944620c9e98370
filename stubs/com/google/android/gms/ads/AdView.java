// Stand-in for the ad SDK's banner view; ad services are not rebuilt. It is an empty view that
// the editor puts into its ad container and destroys with the screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    /** Takes the view out of its container. */
    public void destroy() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
