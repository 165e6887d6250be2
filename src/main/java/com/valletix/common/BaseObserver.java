/*
 * Adapts an RxJava stream of BaseResponse into the abstract onSuccess/onFailure callbacks that
 * subclasses implement. onSubscribe triggers onStart. onNext and onError each call onFinish first
 * and then exactly one of the two callbacks, so onFinish always runs before the result is
 * delivered. Server errors arrive in two ways: as a non-empty error_code in a normal response, or
 * as an HTTP error whose body is parsed here. onComplete does nothing, so a stream that completes
 * without emitting never reaches onFinish.
 */
package com.valletix.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valletix.common.bean.BaseResponse;
import com.valletix.common.config.SDKCodeType;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {
    @Override
    public void onSubscribe(Disposable d) {
        onStart();
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        handleResponse(response);

    }

    /**
     * 如果错误没有返回就直接调用成功就走这个方法
     */
    public void handleResponse(BaseResponse<T> response) {
        onFinish();
        // An empty or null error_code counts as success, and the success code and description come
        // from SDKCodeType rather than from the response.
        if (TextUtils.isEmpty(response.getError_code())) {
            onSuccess(SDKCodeType.SDK_SUCCESS.getCode(), SDKCodeType.SDK_SUCCESS.getDes(), response);
        } else {
            onFailure(response.getError_code(), response.getError_msg(), response);
        }
    }

    @Override
    public void onError(Throwable e) {
        onFinish();
        if (e instanceof HttpException) {     //HTTP错误

            HttpException exception = (HttpException) e;
            Response httpRsp = exception.response();
            ResponseBody body = httpRsp.errorBody();
            int code = httpRsp.code();
            try {
                // The error body can be read only once. A null body or a read failure throws here
                // and ends in the generic failure below.
                String msg = body.string();
                // Only a 400 body is parsed as structured JSON. Both error_code and error_msg must
                // be non-empty to be passed through; otherwise the generic SDK_ERROE pair is used.
                if (code == 400) {
                    BaseResponse baseResponse = JSON.parseObject(msg, BaseResponse.class);
                    if (baseResponse != null && !TextUtils.isEmpty(baseResponse.getError_code()) && !TextUtils.isEmpty(baseResponse.getError_msg())) {
                                                onFailure(baseResponse.getError_code(), baseResponse.getError_msg(), null);
                    } else {
                        onFailure(SDKCodeType.SDK_ERROE.getCode(), SDKCodeType.SDK_ERROE.getDes(), null);
                    }
                } else {
                    // For any other status the raw body text becomes the message. For example, a
                    // 500 with body "Internal" gives onFailure(SDK_ERROE code, "Internal", null).
                    onFailure(SDKCodeType.SDK_ERROE.getCode(), msg, null);
                }
            } catch (Exception ex) {
                onFailure(SDKCodeType.SDK_ERROE.getCode(), SDKCodeType.SDK_ERROE.getDes(), null);
            }
        } else {
            onFailure(SDKCodeType.SDK_ERROE.getCode(), SDKCodeType.SDK_ERROE.getDes(), null);
        }
    }


    @Override
    public void onComplete() {

    }

    /**
     * 为代码块添加逻辑。 请在此处理与数据UI侧的交互
     *
     * @param code 状态或异常码
     * @param msg  操作结果描述
     * @param obj  任意类型的数据
     */
    protected abstract void onSuccess(String code, String msg, BaseResponse obj);

    /**
     * @param code 状态或错误码
     * @param msg  错误描述
     * @param obj  任意类型的数据
     */
    protected abstract void onFailure(String code, String msg, BaseResponse obj);


    protected void onStart() {
    }

    protected void onFinish() {
    }
}
