package com.media.movzy.ui.fragment;

import android.view.View;
import android.widget.TextView;

/**
 * Batch page of the cloud ("mydl") items with an empty state and a bottom bar holding "add to" and
 * "delete", as its binding describes; nothing in the tree creates it.
 */
public class MydlFragment extends BaseBatchFragment {

    TextView tv_desc_nodata;
    View mEmpty;
    View mBtmView;
    View mAddto;
    View mDelt;

    /** The selection these buttons act on belongs to the batch base, which holds none in the tree. */
    void onClickOperate(View view) {
    }
}
