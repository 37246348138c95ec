/*
 * Builds one view per KeywordBean for a flow layout, each with a text and an icon. Long-pressing
 * the text shows or hides the icon. A short tap on the text hides a visible icon and reports the
 * text. Tapping the icon reports the whole keyword to the listener.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.data.bean.KeywordBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class KeywordFlowAdapter extends TagAdapter<KeywordBean> {

    private Context context;
    private OnKeywordActionListener listener;

    public interface OnKeywordActionListener {
        void onKeywordIconClick(KeywordBean keyword);

        void onKeywordClick(String text);
    }

    public KeywordFlowAdapter(Context context, List<KeywordBean> tags) {
        super(tags);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, final int position, final KeywordBean data) {
        View view = null;
        try {
            view = View.inflate(context, R.layout.d10stop_rest, null);
            final TextView textView = view.findViewById(R.id.ifir);
            final ImageView deleteIcon = view.findViewById(R.id.ihzp);

            // The icon's tag holds this view's position. The text handlers compare it with the
            // captured position before they touch the icon.
            deleteIcon.setTag(Integer.valueOf(position));
            textView.setText(data.getText());

            // A long press shows the icon if it is gone and hides it otherwise. It returns true,
            // so no short click follows.
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int tag = (Integer) deleteIcon.getTag();
                    if (deleteIcon != null && tag == position) {
                        deleteIcon.setVisibility(deleteIcon.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    }
                    return true;
                }
            });

            // A tap first hides a visible icon, then hands the plain text to the listener if one
            // is set.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (Integer) deleteIcon.getTag();
                    if (deleteIcon != null && tag == position) {
                        if (deleteIcon.getVisibility() == View.VISIBLE)
                            deleteIcon.setVisibility(View.GONE);
                    }
                    if (listener != null) listener.onKeywordClick(data.getText());
                }
            });

            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onKeywordIconClick(data);
                }
            });
        } catch (Exception e) {
        }
        // Any exception while inflating or binding is dropped. The method then returns the view
        // built so far, or null if inflation itself failed.
        return view;
    }

    public void setOnKeywordActionListener(OnKeywordActionListener listener) {
        this.listener = listener;
    }
}
