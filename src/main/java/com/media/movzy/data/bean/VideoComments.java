/*
 * Declares an empty serializable class.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class VideoComments implements Serializable {
}
