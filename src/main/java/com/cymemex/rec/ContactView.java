package com.cymemex.rec;

import android.content.Context;
import android.widget.TextView;

/**
 * The about and contact text of the exit dialog.
 */
public class ContactView extends TextView {

    public ContactView(Context context, int textId) {
        super(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setText(textId);
    }
}
