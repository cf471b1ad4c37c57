/*
 * Holds one PromptDialog's parts, which its onCreate reads to lay out the window, so they must be
 * set before the dialog is first shown. The handler turns a button's Message back into a listener
 * call on the main thread.
 */
package app.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/** The parts a PromptDialog shows: title, icon, negative button, list and custom view. */
public final class DialogController {
    public final PromptDialog dialog;
    /** Runs a button's message: its listener is told which button (the message's what) was pressed. */
    public final Handler handler;
    public View customTitleView;
    public CharSequence title;
    public TextView titleView;
    public Drawable icon;
    public int iconId;
    public ImageView iconView;
    public CharSequence buttonNegativeText;
    public Message buttonNegativeMessage;
    public Drawable buttonNegativeIcon;
    /**
     * The list layouts default to AppCompat's select-dialog resources.
     */
    public int listLayout = androidx.appcompat.R.layout.abc_select_dialog_material;
    public int singleChoiceItemLayout = androidx.appcompat.R.layout.select_dialog_singlechoice_material;
    public int listItemLayout = androidx.appcompat.R.layout.select_dialog_item_material;
    public ListAdapter adapter;
    /**
     * -1 means no row is pre-checked, and PromptDialog checks a row only when this is 0 or more.
     */
    public int checkedItem = -1;
    public ListView listView;
    public View view;
    public int viewLayoutResId;
    public boolean viewSpacingSpecified;

    public DialogController(PromptDialog dialog) {
        this.dialog = dialog;
        // The message's obj must be a DialogInterface.OnClickListener or the cast throws; it is
        // called with this dialog and the button id from what. Returning true marks the message as
        // handled.
        this.handler = new Handler(Looper.getMainLooper(), msg -> {
            ((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
            return true;
        });
    }
}
