/*
 * Groups the favorite, trailer and download lists with an int type in one Serializable object.
 */
package com.media.movzy.data.bean;

import java.io.Serializable;
import java.util.List;

public class LibraryData  implements Serializable {
    public List<FavoriteItem> favoriteData;
    public List<MovieTrailer> trailerData;
    public List<DownloadItem> downloadData;
    public int type;
}
