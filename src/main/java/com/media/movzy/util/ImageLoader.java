/*
 * Gathers Glide calls that load a URL, File, Bitmap or resource into an ImageView, with different
 * placeholder, error, crop, blur and cache options. The Context parameter mostly acts as a null
 * gate, and some methods also use it for an isFinishing check. Most requests are built on
 * ViewUtils.getAppContext(), so Glide ties them to the application rather than to the calling
 * screen, and they are not cleared when that screen is destroyed. The loadBlurredFile method is
 * the exception: it binds to the given context. Some methods catch and print exceptions. Others
 * let them reach the caller.
 */
package com.media.movzy.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.media.movzy.R;
import com.media.movzy.base.App;

import java.io.File;

/**
 * 加载图片的工具类
 */
public class ImageLoader {
    /**
     * A null context skips the load entirely and leaves the ImageView unchanged.
     */
    public static void loadImage(Context context, ImageView iv, String url) {
        if (context != null) {
            try {
                // Shows the default mipmap while loading, then crops the result into a circle.
                Glide
                        .with(ViewUtils.getAppContext())
                        .load(url)
                        .placeholder(R.mipmap.s11serial_relation)
                        .circleCrop()
                        .into(iv);
            } catch (Exception _ex) {
                // Failures are printed and swallowed, so the view keeps whatever it showed before.
                _ex.printStackTrace();
            }
        }
    }

    /**
     * Priority only changes the order in which Glide serves queued requests. The result is the
     * same as loadImage.
     */
    public static void loadImageWithPriority(Context context, ImageView iv, String url, Priority priority) {
        if (context != null) {
            try {
                Glide
                        .with(ViewUtils.getAppContext())
                        .load(url)
                        .priority(priority)
                        .placeholder(R.mipmap.s11serial_relation)
                        .circleCrop()
                        .into(iv);
            } catch (Exception _ex) {
                _ex.printStackTrace();
            }
        }
    }

    public static void loadImageWithOption(Context context, ImageView iv, String url, int placeHolder) {
        if (context != null) {
            try {
                // A value of 0 means no placeholder, since 0 is never a valid Android resource id.
                if (placeHolder == 0) {
                    Glide
                            .with(ViewUtils.getAppContext())
                            .load(url)
                            .into(iv);
                } else {
                    // dontAnimate() makes the loaded image replace the placeholder without a
                    // transition. skipMemoryCache(false) keeps Glide's default of using the memory
                    // cache.
                    Glide
                            .with(ViewUtils.getAppContext())
                            .load(url)
                            .placeholder(placeHolder)
                            .dontAnimate()
                            .skipMemoryCache(false)
                            .into(iv);
                }
            } catch (Exception _ex) {
                _ex.printStackTrace();
            }
        }
    }

    /**
     * Loads an in-memory Bitmap. It takes the same two paths as loadImageWithOption, with 0 again
     * meaning no placeholder.
     */
    public static void loadBitmap(Context context, ImageView iv, Bitmap url, int placeHolder) {
        if (context != null) {
            try {
                if (placeHolder == 0) {
                    Glide
                            .with(ViewUtils.getAppContext())
                            .load(url)
                            .into(iv);
                } else {
                    Glide
                            .with(ViewUtils.getAppContext())
                            .load(url)
                            .placeholder(placeHolder)
                            .dontAnimate()
                            .skipMemoryCache(false)
                            .into(iv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads from a local File, with 0 meaning no placeholder.
     */
    public static void loadFile(Context context, ImageView iv, File url, int placeHolder) {
        if (context != null) {
            try {
                // Unlike the String and Bitmap variants, the non-zero branch here adds only
                // placeholder(placeHolder), without dontAnimate() and skipMemoryCache(false).
                if (placeHolder == 0) {
                    Glide
                            .with(ViewUtils.getAppContext())
                            .load(url)
                            .into(iv);
                } else {
                    Glide
                            .with(ViewUtils.getAppContext())
                            .load(url)
                            .placeholder(placeHolder)
                            .into(iv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * There is no zero check here, so placeHolder is passed to placeholder() even when it is 0.
     */
    public static void loadCircleImage(Context context, ImageView iv, String url, int placeHolder) {
        if (context != null) {
            try {
                // placeholder() sets only the image shown while loading. No error image is set, so
                // a failed load leaves the placeholder in place.
                Glide
                        .with(ViewUtils.getAppContext())
                        .load(url)
                        .placeholder(placeHolder).circleCrop()
                        .into(iv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The same as loadImageWithOption's placeholder branch but without skipMemoryCache(false). It
     * has no circle crop and no zero check.
     */
    public static void loadImageNoFade(Context context, ImageView iv, String url, int placeHolder) {
        if (context != null) {
            try {
                Glide
                        .with(ViewUtils.getAppContext())
                        .load(url)
                        .placeholder(placeHolder)
                        .dontAnimate()
                        .into(iv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The File version of loadCircleImage: the given placeholder, then a circle crop.
     */
    public static void loadCircleFile(Context context, ImageView iv, File url, int placeHolder) {
        if (context != null) {
            try {
                Glide
                        .with(ViewUtils.getAppContext())
                        .load(url)
                        .placeholder(placeHolder).circleCrop()
                        .into(iv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The Bitmap version of loadCircleImage: the given placeholder, then a circle crop.
     */
    public static void loadCircleBitmap(Context context, ImageView iv, Bitmap url, int placeHolder) {
        if (context != null) {
            try {
                Glide
                        .with(ViewUtils.getAppContext())
                        .load(url)
                        .placeholder(placeHolder).circleCrop()
                        .into(iv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Differs from loadImageWithOption by passing placeHolder to error() instead of placeholder(), and by
     * skipMemoryCache(true) plus DiskCacheStrategy.NONE.
     */
    public static void loadImageNoCache(Context context, ImageView iv, String url, int placeHolder) {
        if (context != null) {
            try {

                // With both caches off, every call fetches the URL again. placeHolder appears only
                // if the load fails, not while it runs.
                Glide
                        .with(ViewUtils.getAppContext())
                        .load(url)
                        .error(placeHolder)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                        .into(iv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overload without a placeholder argument. It uses the same default mipmap and circleCrop() as
     * loadImage.
     */
    public static void loadFile(Context context, ImageView iv, File url) {
        // Same options as loadImage, applied to a File source.
        if (context != null) {
            try {
                Glide
                        .with(ViewUtils.getAppContext())
                        .load(url)
                        .placeholder(R.mipmap.s11serial_relation)
                        .circleCrop()
                        .into(iv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * There is no context gate here, so the request always runs, bound to App.getAppContext(). The
     * same id goes to error(), placeholder() and fallback().
     */
    public static void loadImageNoContext(ImageView iv, String url, int placeHolder) {
        try {
            // Glide shows fallback() when url is null, placeholder() while loading and error() on
            // failure. Here all three show the same image.
            Glide
                    .with(App.getAppContext())
                    .load(url)
                    .error(placeHolder)
                    .placeholder(placeHolder)
                    .fallback(placeHolder)
                    .into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadBitmapNoContext(ImageView iv, Bitmap url, int placeHolder) {
        try {
            // The Bitmap version of loadImageNoContext. The same id covers the null, loading and
            // failure states.
            Glide
                    .with(App.getAppContext())
                    .load(url)
                    .error(placeHolder)
                    .placeholder(placeHolder)
                    .fallback(placeHolder)
                    .into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No placeholder is set, so the view keeps its previous content until the circle-cropped image
     * arrives.
     */
    public static void loadCircleImage(Context context, ImageView iv, String url) {
        if (context != null) {
            try {
                Glide
                        .with(ViewUtils.getAppContext())
                        .load(url)
                        .circleCrop()
                        .into(iv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing is caught here, so exceptions from Glide reach the caller. The two branches differ
     * only by dontAnimate(), which the true branch leaves out.
     */
    public static void loadImageConditional(Context context, ImageView iv, String url, boolean addFade) {
        if (context != null) {
            // When true, Glide's default transition behaviour is kept.
            if (addFade) {
                Glide
                        .with(ViewUtils.getAppContext())
                        .load(url)
                        .placeholder(R.mipmap.s11serial_relation)
                        .into(iv);
            } else {
                Glide
                        .with(ViewUtils.getAppContext())
                        .load(url)
                        .dontAnimate()
                        .placeholder(R.mipmap.s11serial_relation)
                        .into(iv);
            }
        }
    }

    /**
     * resId is both the load source and the error() argument. The call is not wrapped in try, so
     * failures propagate.
     */
    public static void loadResource(Context context, ImageView iv, int resId) {
        if (context != null) {
            // Loading a resource with error() set to the same resource means a failed decode
            // retries the same drawable as the error image.
            Glide
                    .with(ViewUtils.getAppContext())
                    .load(resId)
                    .error(resId)
                    .listener(new ImageListener())
                    .into(iv);
        }
    }

    /**
     * Sets placeHolder as both placeholder and error image, and an ImageListener as listener.
     */
    public static void loadImageWithError(Context context, ImageView iv, String url, int placeHolder) {
        // No try block, so exceptions from building the request reach the caller.
        if (context != null) {
            Glide
                    .with(ViewUtils.getAppContext())
                    .load(url)
                    .placeholder(placeHolder)
                    .error(placeHolder)
                    .listener(new ImageListener())
                    .into(iv);
        }
    }

    public static void loadFileIfActive(Context context, ImageView iv, File file, int placeHolder) {
        if (context != null) {
            // A finishing Activity skips the load. Contexts that are not Activities always go
            // ahead.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            Glide
                    .with(ViewUtils.getAppContext())
                    .load(file)
                    .placeholder(placeHolder)
                    .error(placeHolder)
                    .listener(new ImageListener())
                    .into(iv);
        }
    }

    public static void loadBitmapIfActive(Context context, ImageView iv, Bitmap bitmap, int placeHolder) {
        if (context != null) {
            // Same finishing-Activity gate as loadFileIfActive, applied to a Bitmap source.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            Glide
                    .with(ViewUtils.getAppContext())
                    .load(bitmap)
                    .placeholder(placeHolder)
                    .error(placeHolder)
                    .listener(new ImageListener())
                    .into(iv);
        }
    }

    /**
     * The same as loadImageWithError without the listener. placeHolder covers both loading and
     * failure.
     */
    public static void loadImageSized(Context context, ImageView iv, String url, int placeHolder) {
        if (context != null) {
            Glide
                    .with(ViewUtils.getAppContext())
                    .load(url)
                    .placeholder(placeHolder)
                    .error(placeHolder)
                    .into(iv);
        }
    }

    /**
     * The default mipmap is shown while loading, with no crop and no error image.
     */
    public static void loadImageWithPlaceholder(Context context, ImageView iv, String url) {
        if (context != null) {
            Glide
                    .with(ViewUtils.getAppContext())
                    .load(url)
                    .placeholder(R.mipmap.s11serial_relation)
                    .into(iv);
        }
    }

    public static void loadCircleResource(Context context, ImageView iv, int resId) {
        if (context != null) {
            // Loads resId as it is, with no placeholder, error image or transformation.
            Glide
                    .with(ViewUtils.getAppContext())
                    .load(resId)
                    .into(iv);
        }
    }

    /**
     * Each call builds a new blur transformation instance, wraps it with RequestOptions.bitmapTransform(...) and
     * passes it to apply().
     */
    public static void loadBlurredImage(Context context, ImageView iv, String url) {
        if (context != null) {
            try {
                // A blur radius of 100 is passed to BlurTransformation. The library applies it to
                // the decoded bitmap before display.
                Glide
                        .with(ViewUtils.getAppContext())
                        .load(url)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(100)))
                        .into(iv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadBlurredResource(Context context, ImageView iv, int resId) {
        if (context != null) {
            // Same blur as loadBlurredImage, applied to a resource. Not wrapped in try, so
            // failures propagate.
            Glide
                    .with(ViewUtils.getAppContext())
                    .load(resId)
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(100)))
                    .into(iv);
        }
    }

    public static void loadBlurredFile(Context context, ImageView iv, File file, int placeHolder) {
        if (context != null) {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            // Unlike the other methods, this one passes the caller's context to Glide. The request
            // then follows that Activity's or Fragment's lifecycle, and the request stops when
            // that screen is destroyed.
            Glide
                    .with(context)
                    .load(file)
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(100)))
                    .into(iv);
        }


    }
}
