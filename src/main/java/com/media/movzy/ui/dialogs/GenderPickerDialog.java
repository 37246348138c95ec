/*
 * Two-row picker that closes on a tap and calls onFirstOption for row 0 or onSecondOption for any
 * other row. setMode(1) fills the rows with strings 374 and 454. Until setMode is called with 1,
 * the list has no adapter and so shows no rows.
 */
package com.media.movzy.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.media.movzy.R;
import com.media.movzy.util.LocalizedStrings;

/**
 * Two-option picker. In mode 1 (gender) the rows carry the same labels the profile page shows
 * for the two choices.
 */
public class GenderPickerDialog extends Dialog {

    public interface GenderListener {
        void onFirstOption();

        void onSecondOption();
    }

    private final ListView list;
    private GenderListener listener;

    public GenderPickerDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list);
        // The list is kept in a field so setMode can attach the adapter later.
        list = findViewById(R.id.dialog_list);
        // Any position other than 0 goes to onSecondOption.
        list.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (listener == null) return;
            if (position == 0) listener.onFirstOption();
            else listener.onSecondOption();
        });
    }

    /**
     * Only mode 1 is handled; other values leave the list as it was.
     */
    public void setMode(int mode) {
        if (mode == 1) {
            list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new String[]{
                    LocalizedStrings.getInstance().getString(374), LocalizedStrings.getInstance().getString(454)}));
        }
    }

    public void setListener(GenderListener listener) {
        this.listener = listener;
    }
}
