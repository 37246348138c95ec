/*
 * Builds one view per TagBean for a flow layout, each with a text and an icon. Long-pressing the
 * text shows or hides the icon. Tapping the text hides a visible icon and passes the text to the
 * listener. Tapping the icon passes the whole TagBean.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.movzy.R;
import com.media.movzy.data.bean.TagBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class TagFlowAdapter extends TagAdapter<TagBean> {

    private Context context;
    private TagFlowAdapter.OnTagActionListener listener;

    public interface OnTagActionListener {
        void onTagIconClick(TagBean tag);

        void onTagClick(String tag);
    }

    public TagFlowAdapter(Context context, List<TagBean> tags) {
        super(tags);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, final int position, final TagBean t) {
        View view = null;
        try {
            view = View.inflate(context, R.layout.d10stop_rest, null);
            final TextView textView = view.findViewById(R.id.ifir);
            final ImageView icon = view.findViewById(R.id.ihzp);
            // Stores this view's position on the icon. Both text handlers act on the icon only
            // when this tag equals the captured position.
            icon.setTag(Integer.valueOf(position));

            String keyword = t.getText();
            textView.setText(keyword);
            // Returning true consumes the long press, so the short-click handler does not also
            // run.
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int i = (Integer) icon.getTag();
                    if (icon != null && i == position) {
                        icon.setVisibility(icon.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    }
                    return true;
                }
            });
            // The icon is hidden first, so it is already gone before the listener reacts. The
            // listener call is skipped when no listener is set.
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int i = (Integer) icon.getTag();
                    if (icon != null && i == position) {
                        if (icon.getVisibility() == View.VISIBLE)
                            icon.setVisibility(View.GONE);
                    }
                    if (listener != null) listener.onTagClick(t.getText());
                }
            });

            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onTagIconClick(t);
                }
            });
        } catch (Exception e) {
        }
        // Exceptions during inflation or binding are swallowed. The caller gets the partly built
        // view, or null if inflation failed.
        return view;
    }

    public void setOnTagActionListener(TagFlowAdapter.OnTagActionListener listener) {
        this.listener = listener;
    }

}
