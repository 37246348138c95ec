/*
 * Builds one view per tag string for a flow layout, each holding the tag's text and an icon that
 * starts out however the layout defines it. A long press on the text shows or hides the icon. A
 * tap on the text hides the icon if it is showing, then passes the tag string to the
 * TagClickListener. That listener is given through setListener and may be absent. The context
 * given to the constructor may be null, in which case the application instance is used when views
 * are built.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.data.bean.TagItem;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class FlowTagAdapter extends TagAdapter<String> {

    /**
     * Stays null until setListener is called; until then a tap only hides the icon.
     */
    private TagClickListener listener;
    private Context context;

    public FlowTagAdapter(Context context, List<String> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, final int position, final String tag) {
        // The context is replaced once here, so later calls reuse the application instance.
        if(context == null) {
            context = App.getInstance();
        }
        // A new view is inflated on every call, so the tag of a view always starts as this
        // position.
        View convertView = View.inflate(context, R.layout.d10stop_rest, null);
        TextView textView = convertView.findViewById(R.id.ifir);

        final ImageView iconView = convertView.findViewById(R.id.ihzp);
        // If either child is missing, the view is returned with no text and no handlers.
        if(textView != null && iconView != null) {
            // The handlers below compare this tag with the captured position, so only this view's
            // own icon is toggled.
            iconView.setTag(position);
            textView.setText(tag);
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        // Each long press flips the icon: first press on a hidden icon shows it,
                        // second press hides it again. Returning true consumes the press, so no
                        // tap is also delivered.
                        int tagPosition = (Integer) iconView.getTag();
                        if(iconView != null && tagPosition == position) {
                            iconView.setVisibility(iconView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                        }
                    } catch (Exception e) {
                    }
                    return true;
                }
            });

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A tap always reaches the listener; hiding a visible icon happens first.
                        int tagPosition = (Integer) iconView.getTag();
                        if(iconView != null && tagPosition == position && iconView.getVisibility() == View.VISIBLE) {
                            iconView.setVisibility(View.GONE);
                        }
                        if (listener != null) {
                            listener.onTagSelected(tag);
                        }
                    } catch (Exception e) {
                    }
                }
            });

            // Registering a listener makes the icon clickable, so taps on it are consumed here
            // without any effect.
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        return convertView;
    }

    public void setListener(TagClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only onTagSelected is invoked by this adapter.
     */
    public interface TagClickListener {
        void onItemSelected(TagItem item);

        void onTagSelected(String tag);
    }

}
