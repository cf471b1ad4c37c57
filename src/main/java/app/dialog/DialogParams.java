/*
 * Collects a dialog's parts as plain fields before any dialog exists, for the builder to copy into
 * the dialog. ItemClickHandler reads isSingleChoice here to decide whether a tapped row closes the
 * dialog.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

/** What a DatabaseSchema dialog builder collects before createDialog() hands it to the dialog. */
public final class DialogParams {
    public final Context context;
    public final LayoutInflater inflater;
    public View customTitleView;
    public CharSequence title;
    public Drawable icon;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public ListAdapter adapter;
    public boolean isSingleChoice;
    /**
     * -1 means no row is checked.
     */
    public int checkedItem = -1;
    /**
     * ItemClickHandler calls this without a null check, with the dialog and the tapped row's
     * position, so it must be set whenever a list is shown.
     */
    public DialogInterface.OnClickListener onClickListener;
    public View view;
    public DialogInterface.OnKeyListener onKeyListener;

    public DialogParams(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
}
