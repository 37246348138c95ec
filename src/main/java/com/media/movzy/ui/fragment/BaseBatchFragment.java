package com.media.movzy.ui.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the batch-selection pages; only MydlFragment and the bindings name it, and nothing in the
 * tree creates one.
 */
public abstract class BaseBatchFragment extends Fragment {
}
