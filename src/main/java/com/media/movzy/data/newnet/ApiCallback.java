/*
 * Turns the events of one request stream into three callbacks for subclasses: onSuccess, onFailure
 * and onFinish. onNext sends each response to onSuccess, or to onFailure with the server's message
 * when the response reports an error. onError maps the throwable to an ExceptionReason, and
 * onException turns that reason into a localized message for onFailure; onFinish then runs. A
 * Reactive Streams subscriber gets either onError or onComplete, and both call onFinish, so
 * onFinish runs once at the end of the stream whichever way it ends.
 */
package com.media.movzy.data.newnet;

import com.google.gson.JsonParseException;
import com.media.movzy.util.LocalizedStrings;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import retrofit2.HttpException;

public abstract class ApiCallback<T extends BaseResponse> implements Subscriber<T> {


    /**
     * Under Reactive Streams a demand of Long.MAX_VALUE counts as unbounded. Without a request
     * here the upstream would emit nothing, and onNext would never be called.
     */
    @Override
    public void onSubscribe(Subscription s) {
        // 不限制请求的数据数量
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();

        // The checks run in order and the first match wins. For example, a SocketTimeoutException
        // is an InterruptedIOException, so it ends as CONNECT_TIMEOUT. A non-2xx HTTP status
        // arrives as a Retrofit HttpException and ends as BAD_NETWORK.
        if (throwable instanceof HttpException) {
            onException(ExceptionReason.BAD_NETWORK);
        } else if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (throwable instanceof InterruptedIOException) {
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (throwable instanceof JsonParseException || throwable instanceof JSONException || throwable instanceof ParseException) {
            onException(ExceptionReason.PARSE_ERROR);
        } else {
            onException(ExceptionReason.UNKNOWN_ERROR);
        }
        onFinish();
    }

    /**
     * 请求异常回调，如果需要详细处理错误，则可以重写此方法
     *
     * @param reason 通过这个参数判断错误来源
     */
    public void onException(ExceptionReason reason) {
        // Each reason selects a message id, and the text is looked up in LocalizedStrings at call
        // time. A subclass that overrides this method must call onFailure itself if it still wants
        // that callback.
        switch (reason) {

            case CONNECT_ERROR:
                onFailure(LocalizedStrings.getInstance().getString(251));
                break;

            case CONNECT_TIMEOUT:
                onFailure(LocalizedStrings.getInstance().getString(299));
                break;

            case BAD_NETWORK:
                onFailure(LocalizedStrings.getInstance().getString(275));
                break;

            case PARSE_ERROR:
                onFailure(LocalizedStrings.getInstance().getString(565));
                break;

            case UNKNOWN_ERROR:
            default:
                onFailure(LocalizedStrings.getInstance().getString(478));
                break;

        }
    }

    @Override
    public void onNext(T response) {
        if (!response.isError()) {
            onSuccess(response);
        } else {
            onFailure(response.getMsg());
        }
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public abstract void onSuccess(T response);

    public abstract void onFailure(String msg);

    /**
     * 结束回调（无论成功还是失败，都会回调）
     */
    public abstract void onFinish();

}
