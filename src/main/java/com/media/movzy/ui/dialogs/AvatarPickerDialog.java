/*
 * Asks where a new avatar comes from with a two-row list: row 0 means take a photo and row 1 means
 * pick from the gallery. Any tap closes the dialog before the listener is told.
 */
package com.media.movzy.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.media.movzy.R;

/**
 * Asks where the new avatar comes from: row 0 takes a photo, row 1 picks from the gallery.
 */
public class AvatarPickerDialog extends Dialog {

    public interface ChoiceListener {
        void onTakePhoto();

        void onPickFromGallery();
    }

    private ChoiceListener listener;

    public AvatarPickerDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list);
        ListView list = findViewById(R.id.dialog_list);
        // The row order here fixes the mapping used in the click handler: take photo at 0, gallery
        // at 1.
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{
                activity.getString(R.string.dialog_take_photo), activity.getString(R.string.dialog_pick_gallery)}));
        list.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            // Without a listener a tap only closes the dialog.
            if (listener == null) return;
            // Every position other than 0 is treated as the gallery choice.
            if (position == 0) listener.onTakePhoto();
            else listener.onPickFromGallery();
        });
    }

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }
}
