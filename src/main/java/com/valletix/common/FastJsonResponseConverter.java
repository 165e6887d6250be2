/*
 * Turns an HTTP response body into an object of the Type given at construction by reading it fully
 * as UTF-8 text and parsing it with fastjson. convert simply delegates to parseBody.
 */
package com.valletix.common;

import com.alibaba.fastjson.JSON;

import io.reactivex.annotations.NonNull;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import retrofit2.Converter;

public class FastJsonResponseConverter<T> implements Converter<ResponseBody, T> {

    private final Type type;

    public FastJsonResponseConverter(Type type) {
        this.type = type;
    }

    public T parseBody( @NonNull ResponseBody value) throws IOException {
        BufferedSource source = Okio.buffer(value.source());
        String json = source.readUtf8();
        // The source is closed as soon as the text is read and before parsing, so a parse error
        // does not leave the body open.
        source.close();
        return JSON.parseObject(json, type);
    }

    @Override
    public T convert(@NonNull ResponseBody value) throws IOException {
        return parseBody(value);
    }
}
