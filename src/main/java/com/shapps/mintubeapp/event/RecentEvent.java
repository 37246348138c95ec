package com.shapps.mintubeapp.event;

/**
 * Bus event: the recent playlist changed, so it is saved and its count shown again.
 */
public class RecentEvent {
}
