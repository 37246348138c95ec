package com.media.movzy.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * Source tag of the song list page, reported with the stats of the screens opened from it. Only this static
 * field is referenced in the tree; it keeps its default until that page sets it.
 */
public class SongListFragment extends Fragment {
    public static int listSource;
}
