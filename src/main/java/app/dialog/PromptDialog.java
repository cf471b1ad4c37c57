/*
 * An AppCompat dialog that builds its own content. onCreate reads the parts held in its
 * DialogController and stacks them in one vertical LinearLayout: the title, then the list, then
 * the custom view, then the negative button. The controller's fields therefore have to be filled
 * before the dialog is first shown. resolveThemeId is static because it must run before the
 * superclass constructor.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/** The dialog DatabaseSchema.createDialog() builds: title, then the custom view or list, then the negative button. */
public final class PromptDialog extends AppCompatDialog {
    public final DialogController controller = new DialogController(this);

    public PromptDialog(int themeId, Context context) {
        super(context, resolveThemeId(themeId, context));
    }

    /** A full theme id is kept; anything else falls back to the context theme's alert dialog theme. */
    public static int resolveThemeId(int themeId, Context context) {
        // A resource id carries its package in the top byte, so a nonzero top byte marks a real
        // theme id that is kept as is. 0 falls through to the theme lookup below.
        if (((themeId >>> 24) & 255) >= 1) {
            return themeId;
        }
        TypedValue value = new TypedValue();
        // If the context theme lacks the attribute, the fresh TypedValue keeps resourceId 0.
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // A custom title view takes precedence, and the plain title text is shown only when there
        // is none.
        if (controller.customTitleView != null) {
            root.addView(controller.customTitleView);
        } else if (controller.title != null) {
            controller.titleView = new TextView(getContext());
            controller.titleView.setText(controller.title);
            root.addView(controller.titleView);
        }
        if (controller.listView != null) {
            controller.listView.setAdapter(controller.adapter);
            if (controller.checkedItem >= 0) {
                controller.listView.setItemChecked(controller.checkedItem, true);
            }
            root.addView(controller.listView);
        }
        if (controller.view != null) {
            root.addView(controller.view);
        }
        // Only the negative button is built. Each press sends a copy of the stored message, so the
        // original stays usable for later presses, and the dialog then closes whether or not a
        // message was set.
        if (controller.buttonNegativeText != null) {
            Button negative = new Button(getContext());
            negative.setText(controller.buttonNegativeText);
            negative.setOnClickListener(v -> {
                if (controller.buttonNegativeMessage != null) {
                    android.os.Message.obtain(controller.buttonNegativeMessage).sendToTarget();
                }
                dismiss();
            });
            root.addView(negative);
        }
        setContentView(root);
    }
}
