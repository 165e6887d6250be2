/*
 * Passes every emitted value to onSuccess with the SDK_SUCCESS code and description. For errors it
 * reuses BaseObserver's mapping: each error builds a throwaway BaseObserver whose onFailure calls
 * back into this observer's three-argument onError. onSubscribe and onComplete do nothing, so the
 * Disposable is not kept.
 */
package com.valletix.common.bean;

import com.valletix.common.BaseObserver;
import com.valletix.common.config.SDKCodeType;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for bodies of any type. Errors are mapped as BaseObserver maps them, so a 400 body's
 * error_code and error_msg reach onError.
 */
public abstract class MyObserver implements Observer<Object> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object data) {
        onSuccess(SDKCodeType.SDK_SUCCESS.getCode(), SDKCodeType.SDK_SUCCESS.getDes(), data);
    }

    @Override
    public void onError(Throwable e) {
        // A new instance is made for each error. Only its onError(Throwable) is called, which is
        // why its onSuccess is left empty.
        new BaseObserver<Object>() {
            @Override
            protected void onSuccess(String code, String msg, BaseResponse obj) {
            }

            @Override
            protected void onFailure(String code, String msg, BaseResponse obj) {
                // The call is qualified with MyObserver.this so it reaches the outer observer's
                // abstract method rather than a member of the anonymous class.
                MyObserver.this.onError(code, msg, obj);
            }
        }.onError(e);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(String code, String message, Object data);

    public abstract void onError(String err, String message, Object data);
}
