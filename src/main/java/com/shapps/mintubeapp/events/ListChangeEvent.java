package com.shapps.mintubeapp.events;

/**
 * Bus event: a playlist's contents changed (posted after recent-list edits), so lists showing it
 * reload.
 */
public class ListChangeEvent {
}
