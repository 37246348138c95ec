// Stand-in for the subtitle engine's Time model (com.avery.subtitle, not served).
package com.avery.subtitle.model;

public class Time {
    public long mseconds;

    public Time(long mseconds) { this.mseconds = mseconds; }
}
