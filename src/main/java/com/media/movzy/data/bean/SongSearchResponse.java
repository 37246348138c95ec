/*
 * A serializable reply type that has no members.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class SongSearchResponse implements Serializable {
}
