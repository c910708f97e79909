// Stand-in for androidx AppCompat's AlertDialog: the framework AlertDialog (show, dismiss, isShowing,
// getWindow, setCanceledOnTouchOutside, setOnKeyListener come from it), built by a themed Builder.
package androidx.appcompat.app;

import android.content.Context;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private final int theme;
        private View view;

        public Builder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context, theme);
            dialog.setView(view);
            return dialog;
        }
    }
}
