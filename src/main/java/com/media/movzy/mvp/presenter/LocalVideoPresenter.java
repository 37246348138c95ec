/*
 * Lists local video files through AppRepository on an io thread and hands them to a FileView on
 * the main thread. Both methods run the same query; loadLocalVideos delivers to showFiles and
 * ignores errors, while reloadLocalVideos delivers to showDeletedFiles and reports errors through
 * showError. The Context is held weakly, and each method returns without loading once it has been
 * collected.
 */
package com.media.movzy.mvp.presenter;

import android.content.Context;

import com.media.movzy.data.AppRepository;
import com.media.movzy.mvp.view.FileView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocalVideoPresenter extends BasePresenter<FileView> {

    /**
     * A weak reference lets the Context be collected while the presenter still exists; get() then
     * returns null and both loads become no-ops.
     */
    private WeakReference<Context> contextRef;

    public LocalVideoPresenter(Context context, FileView view) {
        super(view);
        contextRef = new WeakReference<>(context);
    }

    public void loadLocalVideos() {
        Context context = contextRef.get();
        if (context == null)
            return;

        addSubscription(AppRepository.getInstance()
                .getLocalVideos(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onNext(Object o) {
                        handleFiles((List<File>) o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // A failed initial load leaves the view unchanged, with no error shown.
                    @Override
                    public void onError(Throwable e) {

                    }

                    public void handleFiles(List<File> files) {
                        if (view != null) {
                            view.showFiles(files);
                        }
                    }
                }));
    }

    /**
     * Intended for the refresh after files change; the view receives the new list through
     * showDeletedFiles instead of showFiles.
     */
    public void reloadLocalVideos() {
        Context context = contextRef.get();
        if (context == null)
            return;

        addSubscription(AppRepository.getInstance().getLocalVideos(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onNext(Object o) {
                        handleDeletedFiles((List<File>) o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the initial load, a failed reload is surfaced to the view with
                        // the exception message.
                        if (view != null) {
                            view.showError(e.getMessage());
                        }

                    }

                    public void handleDeletedFiles(List<File> files) {
                        if (view != null) {
                            view.showDeletedFiles(files);
                        }
                    }
                }));
    }
}
