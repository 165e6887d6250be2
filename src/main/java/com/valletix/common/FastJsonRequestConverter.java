/*
 * A Retrofit request converter that serializes any request bean to JSON bytes with fastjson. It
 * sends them as an application/json body in UTF-8, so request field names reach the server
 * unchanged.
 */
package com.valletix.common;

import com.alibaba.fastjson.JSON;

import io.reactivex.annotations.NonNull;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class FastJsonRequestConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public RequestBody convert(@NonNull T value) throws IOException {
        return RequestBody.create(MEDIA_TYPE, JSON.toJSONBytes(value));
    }
}
