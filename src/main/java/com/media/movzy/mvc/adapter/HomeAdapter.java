/*
 * Renders a home feed whose rows are chosen by each SectionBean's viewType: a banner carousel, a
 * five-tile shortcut row, grid sections, plain sections, a native ad slot and a footer.
 * onCreateViewHolder maps each type to a layout and holder, and onBindViewHolder dispatches on the
 * holder class to a bind method. A grid section header click goes to a detail, list, discovery or
 * player screen, chosen by open_mode, and reports a stats event first. Shortcut tiles use the
 * adapter's own onClick, which reads tab names from BrandAdManager and calls fetchHomeConfig to
 * fill them when they are absent.
 */
package com.media.movzy.mvc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.media.movzy.R;
import com.media.movzy.data.bean.HomeConfigBean;
import com.media.movzy.mvc.ad.brand.BrandAdManager;
import com.media.movzy.mvc.ad.mopub.NativeAdManager;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.model.SectionBean;
import com.media.movzy.mvc.user.MediaHelper;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.ui.activity.CategoryActivity;
import com.media.movzy.ui.activity.MainActivity;
import com.media.movzy.ui.activity.GenreListActivity;
import com.media.movzy.ui.widget.sivin.Banner;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.ClickUtils;
import com.media.movzy.util.CacheUtils;
import com.media.movzy.util.DeviceUtils;
import com.media.movzy.util.FileUtil;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.FileNameHelper;
import com.media.movzy.util.ViewUtils;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;

import java.util.List;

import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeStreamExtractor;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Activity activity;
    private List<SectionBean> items;
    private LayoutInflater inflater;
    /**
     * Read once in the constructor and never reassigned here; bindNativeAd leaves the slot empty
     * while it is null.
     */
    private NativeAd nativeAd;

    // View types
    public static final int TYPE_BANNER = 1001;
    /**
     * These values are compared against SectionBean.viewType, so the data decides which layout,
     * holder and bind method each row gets.
     */
    public static final int TYPE_SHORTCUT = 1002;
    public static final int TYPE_GRID_SECTION = 1003;
    public static final int TYPE_SECTION = 1004;
    public static final int TYPE_CONTAINER = 1005;
    public static final int TYPE_FOOTER = 1006;

    /**
     * The ad request is issued before latestAd is read, so nativeAd holds whatever the manager had
     * at that moment. The list is kept by reference, so the caller's later edits show after a
     * notify call.
     */
    public HomeAdapter(Activity activity, List<SectionBean> items) {
        this.activity = activity;
        this.items = items;
        loadNativeAd();
        nativeAd = NativeAdManager.latestAd;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the row's SectionBean, and that type must be one of the six
        // constants to get a holder.
        if (items.size() > 0) {
            return items.get(position).viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The inflater is created on the first holder from the Activity and reused for every later
        // one.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }
        View view;
        switch (viewType) {
            case TYPE_GRID_SECTION:
                view = inflater.inflate(R.layout.u12cudgel_inhale, viewGroup, false);
                return new GridSectionHolder(view);

            case TYPE_BANNER:
                view = inflater.inflate(R.layout.p0blocking_constrain, viewGroup, false);
                return new BannerHolder(view);

            case TYPE_SHORTCUT:
                view = inflater.inflate(R.layout.e18sublimer_position, viewGroup, false);
                return new ShortcutHolder(view);

            // Plain sections inflate the same layout as grid sections, so both holders look up the
            // same view ids.
            case TYPE_SECTION:
                view = inflater.inflate(R.layout.u12cudgel_inhale, viewGroup, false);
                return new SectionHolder(view);

            case TYPE_CONTAINER:
                view = inflater.inflate(R.layout.t11request_color, viewGroup, false);
                return new ContainerHolder(view);

            case TYPE_FOOTER:
                view = inflater.inflate(R.layout.e19topics_real, viewGroup, false);
                return new FooterHolder(view);
        }

        return null;
    }

    /**
     * Dispatch goes by holder class rather than view type; no holder class extends another, so
     * each holder matches exactly one branch.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        // Bind view data
        if (viewHolder instanceof BannerHolder) {
            bindBanner((BannerHolder) viewHolder, position);

        } else if (viewHolder instanceof GridSectionHolder) {
            bindGridSection((GridSectionHolder) viewHolder, position);

        } else if (viewHolder instanceof SectionHolder) {
            bindSection((SectionHolder) viewHolder, position);

        } else if (viewHolder instanceof ContainerHolder) {
            bindNativeAd(((ContainerHolder) viewHolder).container);

        } else if (viewHolder instanceof ShortcutHolder) {
            bindShortcuts((ShortcutHolder) viewHolder, position);

        } else if (viewHolder instanceof FooterHolder) {
            bindFooter((FooterHolder) viewHolder, position);
        }
    }

    /**
     * The footer label is drawn underlined and anti-aliased. It is hidden when
     * FileNameHelper.cachedValueL is null or empty.
     */
    private void bindFooter(FooterHolder holder, int position) {

        // setFlags replaces all paint flags with UNDERLINE_TEXT_FLAG, which clears anti-aliasing,
        // so the next line has to turn it back on.
        holder.label.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.label.getPaint().setAntiAlias(true);

        holder.label.setText(FileNameHelper.cachedValueL);

        if (TextUtils.isEmpty(FileNameHelper.cachedValueL)) {
            holder.label.setVisibility(View.GONE);
        } else {
            holder.label.setVisibility(View.VISIBLE);
        }

        // The click listener is attached even when the label is hidden, and a click inside the
        // double-click window is dropped before anything is reported.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isDoubleClick()) {
                    return;
                }

                // The entry is reported before the activity check, so a click while the activity
                // is finishing is still counted.
                StatsReporter.reportEntryClick("19");
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                // Only a MainActivity host opens the invite dialog; any other host ignores the
                // click.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showInviteDialog(1);
                }
            }
        });
    }

    /**
     * A new ImagesAdapter is built from the section's data on every bind and playback restarts, so
     * a recycled holder drops its previous images.
     */
    private void bindBanner(final BannerHolder viewHolder, int index) {

        SectionBean data = items.get(index);

        ImagesAdapter adapter = new ImagesAdapter(activity, data.data);
        viewHolder.banner.setBannerAdapter(adapter);
        viewHolder.banner.startPlay();

    }

    private void bindGridSection(final GridSectionHolder viewHolder, int index) {

        final SectionBean data = items.get(index);
        viewHolder.title.setText(data.name);

        // Only the exact string "1" shows the see-all text, filled with seeall_value; any other
        // value, null included, hides it.
        if ("1".equals(data.seeall)) {
            viewHolder.seeAllText.setText(data.seeall_value);
            viewHolder.seeAllText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.seeAllText.setVisibility(View.GONE);
        }

        viewHolder.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String openMode = data.open_mode;
                final String value = data.open_mode_value;
                final String title = data.name;

                // On every header click the topic subscription is tried again until one succeeds
                // and subscribeToTopic stores true under MU_HOME_CLICK_TOPIC.
                boolean subscribed = (boolean) CacheUtils.getCache(ViewUtils.getAppContext(), "MU_HOME_CLICK_TOPIC", false);
                if (!subscribed) {
                    subscribeToTopic("behavs_tpicclk");
                }

                // Modes "1" to "5" each send the same type "8" report and then open a different
                // screen. Mode 1 passes only the name and open_mode_value, while modes 2, 3 and 5
                // pass the whole section as JSON. Any other mode does nothing, and does not report
                // either.
                if ("1".equals(openMode)) {

                    StatsReporter.reportHomeClick("", "8", openMode, data.secname, data.name, "", "", "", "");

                    ActivityLauncher.openDetailPage(activity, title, value, 0, 3);

                } else if ("2".equals(openMode)) {
                    StatsReporter.reportHomeClick("", "8", openMode, data.secname, data.name, "", "", "", "");

                    MediaHelper.startDetailActivity(activity, JsonUtils.toJson(data));

                } else if ("3".equals(openMode)) {
                    StatsReporter.reportHomeClick("", "8", openMode, data.secname, data.name, "", "", "", "");

                    MediaHelper.startListActivity(activity, JsonUtils.toJson(data));

                } else if ("4".equals(openMode)) {
                    StatsReporter.reportHomeClick("", "8", openMode, data.secname, data.name, "", "", "", "");

                    ActivityLauncher.openDiscoveryPage(activity);

                } else if ("5".equals(openMode)) {
                    StatsReporter.reportHomeClick("", "8", openMode, data.secname, data.name, "", "", "", "");

                    MediaHelper.startPlayerActivity(activity, JsonUtils.toJson(data));
                }

            }
        });

        // The holder's grid adapter is reused and only handed the new section, so the notify call
        // is what makes a recycled row show the new items.
        viewHolder.gridAdapter.setSection(data);
        viewHolder.gridAdapter.notifyDataSetChanged();

    }

    /**
     * An empty key returns early. The cache flag is written only when the subscription succeeds,
     * but the debug log runs on every completion.
     */
    private void subscribeToTopic(String key) {
        if (key != null && key.isEmpty()) {
            return;
        }

        FirebaseMessaging.getInstance().subscribeToTopic(key)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            CacheUtils.putCache(ViewUtils.getAppContext(), "MU_HOME_CLICK_TOPIC", true);
                        }
                        Log.d("subscription_theme", "MU_HOME_CLICK_TOPIC");
                    }
                });
    }


    /**
     * All five tiles share the adapter's onClick, which tells them apart by view id; the position
     * is not used.
     */
    private void bindShortcuts(final ShortcutHolder viewHolder, int index) {

        viewHolder.tile1.setOnClickListener(this);
        viewHolder.tile2.setOnClickListener(this);
        viewHolder.tile3.setOnClickListener(this);
        viewHolder.tile4.setOnClickListener(this);
        viewHolder.tile5.setOnClickListener(this);

    }

    private void bindSection(final SectionHolder viewHolder, int index) {

        final SectionBean data = items.get(index);

    }

    /**
     * Tile ids map to tab indices 0, 1, 2 and 4 with category types "1", "2", "4" and "3". iixk
     * opens GenreListActivity without a tab. While tabNames is null or empty, a click only starts
     * a config fetch and opens nothing, so the user has to tap again after it arrives.
     */
    @Override
    public void onClick(View v) {

        List<String> tabs = BrandAdManager.getInstance().tabNames;

        if (tabs == null || tabs.size() < 1) {

            // Load configs
            fetchHomeConfig();
            return;
        }

        switch (v.getId()) {

            case R.id.iiyc:
                String trending = tabs.get(0);
                StatsReporter.reportHomeClick("", "4", "", "", "", "", "", "", "");
                CategoryActivity.start(activity, trending, "1");
                break;

            case R.id.iixy:
                // Each later tile first checks that the list reaches its index. For example, with
                // three tab names iixj needs index 4, so size 3 is below 5 and the click is
                // ignored.
                if (tabs.size() < 2) break;
                String music_chart = tabs.get(1);
                StatsReporter.reportHomeClick("", "14", "", "", "", "", "", "", "");
                CategoryActivity.start(activity, music_chart, "2");
                break;

            case R.id.iixn:
                if (tabs.size() < 3) break;
                String music_genres = tabs.get(2);
                StatsReporter.reportHomeClick("", "15", "", "", "", "", "", "", "");
                CategoryActivity.start(activity, music_genres, "4");
                break;

            case R.id.iixk:
                // Starts Shortcut activity
                StatsReporter.reportHomeClick("", "16", "", "", "", "", "", "", "");

                Intent intent = new Intent(activity, GenreListActivity.class);
                activity.startActivity(intent);
                break;

            case R.id.iixj:
                if (tabs.size() < 5) break;
                String moods_theme = tabs.get(4);
                StatsReporter.reportHomeClick("", "17", "", "", "", "", "", "", "");
                CategoryActivity.start(activity, moods_theme, "3");
                break;
        }
    }

    private boolean isHostReady() {
        if (activity != null) {
            return ((MainActivity) activity).bindPlayService();
        }
        return false;
    }

    /**
     * Builds a loader through NativeAdManager and hands it to requestAd. The result is not read
     * here; the constructor reads latestAd right after this call.
     */
    private void loadNativeAd() {

        MoPubNative moPubNative = NativeAdManager.getInstance().createLoaderWithLatestAd(
                activity,
                "YOUR_MOPUB_AD_UNIT_ID");

        NativeAdManager.getInstance().requestAd(moPubNative);
    }

    /**
     * A new AdapterHelper is built on every bind. With no captured ad, the container is left as
     * inflated.
     */
    private void bindNativeAd(LinearLayout container) {

        AdapterHelper adapterHelper = new AdapterHelper(activity, 0, 3);

        if (nativeAd != null) {
            NativeAdManager.getInstance().showAd(container, nativeAd, adapterHelper);
        }
    }

    /**
     * On success, the config is copied into process-wide state (FileUtil, BrandAdManager,
     * YoutubeStreamExtractor), so every reader of that state sees the new values. Failures are
     * ignored, and tabNames stays as it was.
     */
    private void fetchHomeConfig() {

        MovzyApi.getContentStrategy(new ApiCallback3() {
            @Override
            public void onSuccess(int code, String body) {

                // Only the data field is checked for null. Each config field is then copied as it
                // arrives, and whale_regular is the only one skipped when null.
                HomeConfigBean configBean = JsonUtils.fromJson(body, HomeConfigBean.class);
                HomeConfigBean.DataBean config = configBean.data;

                if (config != null) {
                    FileUtil.initScript = config.initjs;

                    // A brand_ad of exactly 1 marks brand ads ready; any other number clears the
                    // flag.
                    if (config.brand_ad == 1) {
                        BrandAdManager.getInstance().setAdReady(true);
                    } else {
                        BrandAdManager.getInstance().setAdReady(false);
                    }

                    BrandAdManager.getInstance().adIndex = config.xcd_availble;
                    BrandAdManager.getInstance().adConfig = config.playlist_reg;
                    BrandAdManager.getInstance().interstitialIntervalSec = config.banner_ad_secs;
                    BrandAdManager.getInstance().tabIndex = config.mreward;
                    // This is the list onClick reads for the shortcut tiles, so a tap after this
                    // succeeds opens a category instead of fetching again.
                    BrandAdManager.getInstance().tabNames = config.myd;
                    if (config.whale_regular != null) BrandAdManager.getInstance().setTabLists(config.whale_regular);
                    YoutubeStreamExtractor.REGEXES = config.android_reg;

                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    private class BannerHolder extends RecyclerView.ViewHolder {

        Banner banner;

        public BannerHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.iaix);
            // The banner spans the full screen width at half that height. For example, a 1080 px
            // wide screen gives 1080 by 540.
            ViewGroup.LayoutParams params = banner.getLayoutParams();

            params.width = DeviceUtils.getScreenWidth(activity);
            params.height = DeviceUtils.getScreenWidth(activity) / 2;

            banner.setLayoutParams(params);
        }
    }

    private class GridSectionHolder extends RecyclerView.ViewHolder {

        TextView title;
        LinearLayout headerLayout;
        TextView seeAllText;
        RecyclerView grid;
        GridSectionAdapter gridAdapter;

        public GridSectionHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.iibl);
            headerLayout = itemView.findViewById(R.id.inxz);
            seeAllText = itemView.findViewById(R.id.iarz);

            grid = itemView.findViewById(R.id.ikgr);
            // Each grid section lays out three columns. The grid adapter is created once per
            // holder and bindGridSection refills it on every bind.
            grid.setLayoutManager(new GridLayoutManager(activity, 3));
            gridAdapter = new GridSectionAdapter(activity);
            grid.setAdapter(gridAdapter);
            seeAllText.setText(LocalizedStrings.getInstance().getString(238));
        }
    }

    private class SectionHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitle;
        RecyclerView list;

        public SectionHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.iibl);
            subtitle = itemView.findViewById(R.id.iarz);
            list = itemView.findViewById(R.id.ikgr);
            subtitle.setText(LocalizedStrings.getInstance().getString(238));
        }
    }

    /**
     * The tile ids found here are the ones onClick switches on. The labels get their localized
     * text once, when the holder is created.
     */
    private class ShortcutHolder extends RecyclerView.ViewHolder {
        LinearLayout tile1, tile2, tile3, tile4, tile5;
        TextView label1, label2, label3, label4, label5;

        public ShortcutHolder(@NonNull View itemView) {
            super(itemView);
            tile1 = itemView.findViewById(R.id.iiyc);
            tile2 = itemView.findViewById(R.id.iixy);
            tile3 = itemView.findViewById(R.id.iixn);
            tile4 = itemView.findViewById(R.id.iixk);
            tile5 = itemView.findViewById(R.id.iixj);

            label1 = itemView.findViewById(R.id.irko);
            label2 = itemView.findViewById(R.id.iqej);
            label3 = itemView.findViewById(R.id.irki);
            label4 = itemView.findViewById(R.id.irla);
            label5 = itemView.findViewById(R.id.irlk);
            label1.setText(LocalizedStrings.getInstance().getString(131));
            label2.setText(LocalizedStrings.getInstance().getString(537));
            label3.setText(LocalizedStrings.getInstance().getString(444));
            label4.setText(LocalizedStrings.getInstance().getString(36));
            label5.setText(LocalizedStrings.getInstance().getString(669));
        }
    }

    private class ContainerHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        public ContainerHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ilpq);
        }
    }

    private class FooterHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView label;

        public FooterHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.iqwl);
            label = itemView.findViewById(R.id.iglk);
        }
    }
}
