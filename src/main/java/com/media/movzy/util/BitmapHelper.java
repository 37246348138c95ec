/*
 * Decodes an image file at roughly screen size on a background thread and writes it as a
 * compressed image into the shared pictures directory. It then reports either the saved path or
 * the error message to a ResultListener on the main thread. save creates a fresh SaveTask for each
 * call. The task reads the outer context, format and quality fields while it runs, so setter calls
 * made before the background step apply to that save. The static helpers separately pull an
 * embedded picture out of a media file with MediaMetadataRetriever and decode it subsampled toward
 * a requested size.
 */
package com.media.movzy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片解码、缩放及保存到相册目录的工具类
 */
public class BitmapHelper {
    /**
     * Used only to reach the window service, whose display metrics bound the decode size in
     * decodeScaled.
     */
    private Context context;

    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    /**
     * Passed straight to Bitmap.compress on its 0–100 scale; formats that ignore quality are
     * unaffected.
     */
    private int quality = 50;

    public BitmapHelper(Context context) {
        this.context = context;
    }

    public void save(String path, ResultListener callback) {
        SaveTask task = new SaveTask(callback);
        // Each call starts its own task, so concurrent saves do not share state except the outer
        // fields. AsyncTask.execute must be called on the main thread.
        task.execute(path);
    }

    public void setFormat(Bitmap.CompressFormat format) {
        this.format = format;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    class SaveTask extends AsyncTask<String, Integer, Exception> {

        ResultListener callback;
        /**
         * Written on the background thread inside saveBitmap and read in notifyResult on the main
         * thread after doInBackground has returned; it is handed only to onSuccess.
         */
        String savedPath;

        SaveTask(ResultListener callback) {
            super();

            this.callback = callback;
        }

        @Override
        protected Exception doInBackground(String... params) {
            return saveCover(params);
        }

        protected Exception saveCover(String... params) {
            String path = params[0];
            // decodeScaled returns null when the file cannot be decoded. saveBitmap then fails
            // inside its own try, so the failure still reaches onFailure.
            Bitmap bitmap = decodeScaled(path);

            return saveBitmap(bitmap);
        }

        private Bitmap decodeScaled(final String path) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This is a bounds-only pass that fills outWidth and outHeight without allocating
            // pixels; its null result is overwritten by the real decode below.
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            int bitmapWidth = options.outWidth, bitmapHeight = options.outHeight;

            int viewWidth, viewHeight;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);

            viewWidth = dm.widthPixels;
            viewHeight = dm.heightPixels;

            // Only the longer side is compared, with integer division. For example, a 4000x3000
            // image on a 1080x2340 screen is landscape, and 4000/1080 gives 3. A 3000x4000 image
            // on the same screen gives 4000/2340, which is 1, so it decodes at full size.
            options.inSampleSize = 1;
            if (bitmapWidth > bitmapHeight) {
                if (bitmapWidth > viewWidth) {
                    options.inSampleSize = bitmapWidth / viewWidth;
                }
            } else if (bitmapHeight > viewHeight) {
                options.inSampleSize = bitmapHeight / viewHeight;
            }
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
            return bitmap;
        }

        private Exception saveBitmap(Bitmap bitmap) {
            File imgFileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!imgFileDir.exists()) {
                imgFileDir.mkdirs();
            }
            File imgFile = new File(imgFileDir, System.currentTimeMillis() + ".jpg");
            savedPath = imgFile.getAbsolutePath();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(imgFile);
                // A null bitmap throws NullPointerException here, which the catch below turns into
                // a failure result.
                bitmap.compress(format, quality, out);
                // Frees the pixel memory; the bitmap cannot be drawn or compressed after this.
                bitmap.recycle();
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Removes the partly written or empty file so a failed save leaves nothing in the
                // pictures directory.
                imgFile.delete();
                return e;
            } finally {
                // Closes the stream when an exception skipped the close inside the try.
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ignored) {
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Exception result) {
            // onPostExecute runs on the main thread, so both listener callbacks run there.
            notifyResult(result);
            super.onPostExecute(result);
        }

        protected void notifyResult(Exception e) {
            if (e == null) {
                callback.onSuccess(savedPath);
            } else {
                // The message can be null, for example for the NullPointerException of a failed
                // decode.
                callback.onFailure(e.getMessage());
            }
        }
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;
        int inSampleSize = 1;

        if (rawHeight > reqHeight || rawWidth > reqWidth) {
            // Picks the smaller rounded ratio, so neither side drops far below the request. For
            // example, 1600x1200 with a 400x400 request gives a heightRatio of 3 and a widthRatio
            // of 4, so the result is 3. A very thin image can round to 0, which BitmapFactory
            // treats as 1.
            final int heightRatio = Math.round((float) rawHeight / (float) reqHeight);
            final int widthRatio = Math.round((float) rawWidth / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(byte[] bytes, final int reqWidth, final int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            // A null array throws on bytes.length inside this try, so the method returns null
            // instead of propagating.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (Exception e) {
            return null;
        }
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        try {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (Exception e) {
            return null;
        }

    }

    public interface ResultListener {
        public void onSuccess(String path);

        public void onFailure(String msg);
    }

    public static Bitmap loadCover(String path) {
        // Fixed 80 by 80 request; decodeSampledBitmap only subsamples by an integer factor, so the
        // result is usually larger.
        return loadCoverScaled(path, 80, 80);
    }

    public static Bitmap loadCoverScaled(String path, int width, int height) {
        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            // A bad path or unsupported file throws here; the catch below logs it and returns
            // null.
            mmr.setDataSource(path);
            byte[] byteArr = mmr.getEmbeddedPicture();
            // Files without an embedded picture return null without any decoding.
            return byteArr != null ? decodeSampledBitmap(byteArr, width, height) : null;
        } catch (Exception e) {
            Log.d("wtf", path + "                  loadingCover: " + e.getMessage());
            return null;
        } finally {
            if (mmr != null) {
                try {
                    // Releasing in finally frees the retriever's native resources on every path,
                    // including early returns.
                    mmr.release();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
