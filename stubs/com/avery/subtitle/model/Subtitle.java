// Stand-in for the subtitle engine's Subtitle model (com.avery.subtitle, not served): one timed SRT cue.
package com.avery.subtitle.model;

public class Subtitle {
    public int node;
    public Time start, end;
    public String content;

    @Override public String toString() { return content; }
}
