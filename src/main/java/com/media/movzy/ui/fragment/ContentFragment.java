package com.media.movzy.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * Page and source tags of the radio content page, reported with the stats of the radio rows and
 * options opened from it. Only these static fields are referenced in the tree.
 */
public class ContentFragment extends Fragment {
    public static int pageTag;
    public static int sourceTag;
}
