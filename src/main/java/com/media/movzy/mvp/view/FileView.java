/*
 * Callbacks that deliver a list of files, a list of deleted files, or an error text.
 */
package com.media.movzy.mvp.view;

import java.io.File;
import java.util.List;

public interface FileView extends BaseView {
    void showFiles(List<File> files);

    void showDeletedFiles(List<File> files);

    void showError(String error);
}
