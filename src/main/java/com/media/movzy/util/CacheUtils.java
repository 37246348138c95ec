/*
 * Stores and reads small values in one private SharedPreferences file named by PREFS_NAME.
 * putCache and getCache choose a typed setter or getter from the value's simple class name.
 * saveObject and loadObject store any Serializable as a Base64 string of its Java-serialized
 * bytes, and do that work on the RxJava io scheduler. getString, putString and getStringList reach
 * the same file through the application instance, so every method here shares one key space and
 * one key written by two of them overwrites the other.
 */
package com.media.movzy.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.media.movzy.base.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CacheUtils {
    private static final String PREFS_NAME = "simple_cache_sp";

    /**
     * SharedPreferences中存储数据
     *
     * @param context 上下文
     * @param key     关键字
     * @param value   存储的值
     * @return 始终返回 false
     */
    public static boolean putCache(Context context, String key, Object value) {
        // Dispatch is by exact simple name, so only Integer, Boolean, String, Float and Long are
        // stored. Any other type, such as a Double, matches no branch and writes nothing, though
        // commit still runs. A null value throws NullPointerException here, before anything is
        // written.
        String type = value.getClass().getSimpleName();

        SharedPreferences sharedPrefs =
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        if ("Integer".equals(type)) {                             //处理int类型
            editor.putInt(key, ((Integer) value).intValue());
        } else if ("Boolean".equals(type)) {                      //处理Boolean类型
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if ("String".equals(type)) {                      //处理String类型
            editor.putString(key, (String) value);
        } else if ("Float".equals(type)) {                      //处理float类型
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {                      //处理long类型
            editor.putLong(key, (Long) value);
        }
        // commit writes to disk synchronously on the calling thread, unlike the apply used by
        // putString.
        editor.commit();
        
        return false;
    }

    /**
     * 读取SharedPreferences中的数据
     *
     * @param context 上下文
     * @param key     关键字
     * @return 存储的值
     */
    public static Object getCache(Context context, String key, Object defValue) {
        // Without a context nothing can be read, so the caller's default comes back unchanged.
        if (context == null) {
            return defValue;
        }
        Object result = null;
        String type = "";
        try {
            // The default's type picks the getter, so getCache(ctx, "k", 0) reads an int. A null
            // default throws here and the catch returns that null. A key stored under another type
            // makes the typed getter throw ClassCastException, which also falls back to the
            // default.
            type = defValue.getClass().getSimpleName();
            SharedPreferences sharedPrefs =
                    context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (sharedPrefs == null) {
                return defValue;
            }

            // A default whose type matches none of the five branches leaves result null, so null
            // is returned rather than the default.
            if ("Integer".equals(type)) {
                result = Integer.valueOf(sharedPrefs.getInt(key, (Integer) defValue));
            } else if ("Boolean".equals(type)) {
                result = Boolean.valueOf(sharedPrefs.getBoolean(key, (Boolean) defValue));
            } else if ("String".equals(type)) {
                result = sharedPrefs.getString(key, (String) defValue);
            } else if ("Float".equals(type)) {
                result = Float.valueOf(sharedPrefs.getFloat(key, (Float) defValue));
            } else if ("Long".equals(type)) {
                result = Long.valueOf(sharedPrefs.getLong(key, (Long) defValue));
            }
        } catch (Exception e) {
            return defValue;
        }
        return result;
    }

    public static final <T extends Serializable> void saveObject(final String key, final T value) {

        // The write runs on the io scheduler and nobody is told when it ends. A loadObject issued
        // right after saveObject may therefore still read the previous value.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                writeValue((Subscriber<? super Object>) subscriber);
            }

            public void writeValue(Subscriber<? super Object> subscriber) {
                // A null value fails this test, so saving null writes nothing and leaves any old
                // entry in place.
                if (value instanceof Serializable) {
                    SharedPreferences sp =
                            App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();

                    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();    //创建字节输出流
                    try {
                        //创建对象输出流，并封装字节流
                        ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
                        objOut.writeObject(value);                                               //将对象写入字节流
                        // The bytes are Base64-encoded with the DEFAULT flag, which may insert
                        // line breaks. loadObject decodes with the same flag, so the two must
                        // change together.
                        String editorStr = new String(Base64.encode(byteOut.toByteArray(), Base64.DEFAULT));  //将字节流编码成base64
                        editor.putString(key, editorStr);
                        editor.commit();
                    } catch (IOException e) {
                        // A field that cannot be serialized surfaces here as an IOException. It is
                        // only printed, and nothing is stored.
                        e.printStackTrace();
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * The callback runs on the main thread and receives null when the key is missing or its bytes
     * cannot be turned back into an object.
     */
    public static final <T extends Serializable> void loadObject(final String key, Class<T> classOfT,
                                                                 final ResultCallback<T> callback) {
        Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return readValue();
            }

            public T readValue() throws Exception {
                SharedPreferences sp =
                        App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

                // 读取字节
                String result = sp.getString(key, "");
                // 封装到字节流
                ByteArrayInputStream stream =
                        new ByteArrayInputStream(Base64.decode(result.getBytes(), Base64.DEFAULT));
                try {
                    // 再次封装
                    ObjectInputStream objIn = new ObjectInputStream(stream);
                    // 读取对象
                    return (T) objIn.readObject();
                } catch (IOException e) {
                    return null;
                } catch (ClassNotFoundException e) {
                    return null;
                }
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object value) {
                deliverResult((T) value);
            }

            public void deliverResult(T result) {
                // With no callback the loaded object is read and then dropped.
                if (callback != null)
                    callback.onResult(result);
            }

        });
    }

    public static interface ResultCallback<T> {
        public void onResult(T result);
    }

    /** String cache in the same file, through the application context (e.g. home page JSON). */
    public static String getString(String key, String defValue) {
        // The application instance supplies the context, so callers need none. The value shares
        // the file and keys of putCache.
        return App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * apply updates the in-memory map at once and writes to disk later, so a following getString
     * already sees the value.
     */
    public static void putString(String key, String value) {
        App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The string set stored under key (e.g. excluded folders, "audio_folder") as a list; empty when unset. */
    public static java.util.List<String> getStringList(Context context, String key) {
        // The set's elements are copied into a new ArrayList, so the caller may change the list
        // freely. Element order follows the stored set's iteration order, not the order in which
        // the elements were added.
        return new java.util.ArrayList<>(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getStringSet(key, new java.util.HashSet<String>()));
    }

}
