package app.dialog;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The list adapter a PromptDialog falls back to: one text row per item. */
public final class ChoiceAdapter extends ArrayAdapter<CharSequence> {
    public ChoiceAdapter(Context context, int resource, int textViewResourceId, CharSequence[] items) {
        super(context, resource, textViewResourceId, items == null ? new CharSequence[0] : items);
    }
}
