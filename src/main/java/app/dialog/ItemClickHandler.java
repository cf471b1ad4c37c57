package app.dialog;

import android.view.View;
import android.widget.AdapterView;

/** Passes a tapped list row of a PromptDialog to the builder's listener; a plain list then closes. */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final int kind;
    public final DialogParams params;
    public final DialogController controller;

    public ItemClickHandler(int kind, DialogParams params, DialogController controller) {
        this.kind = kind;
        this.params = params;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        params.onClickListener.onClick(controller.dialog, position);
        if (!params.isSingleChoice) {
            controller.dialog.dismiss();
        }
    }
}
