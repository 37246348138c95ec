/*
 * Declares an empty Serializable type with no fields, so it carries no data.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;

public class DownloadEvent implements Serializable {
}
