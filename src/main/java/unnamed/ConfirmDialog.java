package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/** A yes/no question before something is removed. */
public class ConfirmDialog {

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
