/*
 * Lists the three play orders a player can be set to: list, shuffle or single.
 */
package com.media.movzy.data.bean;

public enum PlayMode {
    LIST, SHUFFLE, SINGLE
}
