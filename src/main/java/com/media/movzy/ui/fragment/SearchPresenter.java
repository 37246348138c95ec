package com.media.movzy.ui.fragment;

/** Presenter slot that SearchFragment declares; the fragment runs its search itself, so nothing is called on it. */
public class SearchPresenter {
}
