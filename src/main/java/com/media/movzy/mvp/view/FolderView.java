/*
 * One callback that delivers the list of Folder entries to display.
 */
package com.media.movzy.mvp.view;

import com.media.movzy.localplayer.Folder;

import java.util.List;

public interface FolderView extends BaseView {
    void showFolders(List<Folder> folders);
}
