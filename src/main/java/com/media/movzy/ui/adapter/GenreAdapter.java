/*
 * Shows genre tiles whose background color cycles through nine colors by position, and opens
 * RadioListActivity for a tapped genre. Genres, title and page number are set through setters and
 * read later, when rows are bound or clicked. setGenres does not notify the RecyclerView, so the
 * caller must refresh it. Each tap passes the genre id, title and page number to the activity and
 * sends two stats reports.
 */
package com.media.movzy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.movzy.R;
import com.media.movzy.data.bean.CategoryItem;
import com.media.movzy.mvc.model.SectionBean;
import com.media.movzy.ui.activity.RadioListActivity;
import com.media.movzy.ui.fragment.GenresFragment;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ViewUtils;

import java.util.List;

public class GenreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CategoryItem> genres;
    private SectionBean dataModel;
    private LayoutInflater inflater;
    private Context context;
    private String title;
    /**
     * Stays 0 until setPageNumber is called; it is sent both in the intent and in the stats
     * report.
     */
    private int pageNumber;

    public GenreAdapter(Context context) {
        this.context = context;
    }

    public void setGenres(List<CategoryItem> genres) {
        this.genres = genres;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null context is replaced by the parent's context. The click handler later uses this
        // same context to start the activity.
        if (context == null) {
            context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View itemView = inflater.inflate(R.layout.q9policy_load, parent, false);
        return new GenreHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GenreHolder genreHolder = (GenreHolder) holder;
        // getItemCount returns zero while genres is null, so binding only runs after setGenres has
        // supplied a list.
        CategoryItem category = genres.get(position);
        // Any exception thrown while setting the text or the color is caught and ignored, so that
        // row keeps whatever its reused view showed before.
        try {
            genreHolder.nameText.setText(category.genres_name);
            // The nine checks choose one color from position mod 9. For example, position 10 gives
            // 1 and so the second color. Exactly one branch matches for any position.
            if (position % 9 == 0) {
                genreHolder.colorLayout.setBackgroundColor(ViewUtils.getColor3(R.color.ckl));
            }
            if (position % 9 == 1) {
                genreHolder.colorLayout.setBackgroundColor(ViewUtils.getColor3(R.color.cky));
            }
            if (position % 9 == 2) {
                genreHolder.colorLayout.setBackgroundColor(ViewUtils.getColor3(R.color.cph));
            }
            if (position % 9 == 3) {
                genreHolder.colorLayout.setBackgroundColor(ViewUtils.getColor3(R.color.cpj));
            }
            if (position % 9 == 4) {
                genreHolder.colorLayout.setBackgroundColor(ViewUtils.getColor3(R.color.clr));
            }
            if (position % 9 == 5) {
                genreHolder.colorLayout.setBackgroundColor(ViewUtils.getColor3(R.color.cpn));
            }
            if (position % 9 == 6) {
                genreHolder.colorLayout.setBackgroundColor(ViewUtils.getColor3(R.color.cpo));
            }
            if (position % 9 == 7) {
                genreHolder.colorLayout.setBackgroundColor(ViewUtils.getColor3(R.color.cjw));
            }
            if (position % 9 == 8) {
                genreHolder.colorLayout.setBackgroundColor(ViewUtils.getColor3(R.color.cow));
            }
        }catch (Exception e){
        }

    }

    @Override
    public int getItemCount() {
        return genres == null ? 0 : genres.size();
    }

    private class GenreHolder extends RecyclerView.ViewHolder {
        private final View itemRoot;
        public final TextView nameText;
        private final LinearLayout colorLayout;

        public GenreHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            nameText = itemView.findViewById(R.id.iibl);
            colorLayout = itemView.findViewById(R.id.iisg);
            // The listener is attached once, when the holder is created, so it must look up its
            // row when clicked rather than at bind time.
            bindClickListener();
        }

        private void bindClickListener() {
            itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the position at click time lets a reused holder report its current
                    // row. NO_POSITION, which occurs during layout changes, and an index past a
                    // shorter list both end the click with no action.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || position >= genres.size()) {
                        return;
                    }
                    CategoryItem category = genres.get(position);
                    // The extras carry a fixed type of 2, the adapter's title, the genre id and
                    // the page number.
                    Intent intent = new Intent(context, RadioListActivity.class);
                    intent.putExtra("mordataType", 2);
                    intent.putExtra("mordataTitle", title);
                    intent.putExtra("mordataId", category.id);
                    intent.putExtra("morPage", pageNumber);
                    context.startActivity(intent);
                    // Two reports follow each launch: one with the genre name and title, and one
                    // with the page number and GenresFragment.source.
                    StatsReporter.reportEvent(6, category.genres_name, title, GenresFragment.source);
                    StatsReporter.report(pageNumber,GenresFragment.source,title,1,title);
                }
            });
        }
    }
}
