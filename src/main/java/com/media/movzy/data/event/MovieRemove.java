/*
 * Holds one int position, set by the constructor, in a public field.
 */
package com.media.movzy.data.event;

public class MovieRemove {
    public int position;

    public MovieRemove(int position) {
        this.position = position;
    }
}
