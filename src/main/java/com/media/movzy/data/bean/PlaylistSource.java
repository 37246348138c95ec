/*
 * Declares an enum with no constants, so a variable of this type can only hold null.
 */
package com.media.movzy.data.bean;

public enum PlaylistSource {
}
