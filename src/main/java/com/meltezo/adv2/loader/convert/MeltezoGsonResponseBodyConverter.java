/*
 * Converts a response body into the requested type with Gson. It first reads the whole body as a
 * string and tries to parse it as BaseResponse. Any failure in that check, including an
 * unsuccessful code, is swallowed. The same text is then re-encoded and read by the type's
 * adapter, and the body is closed afterwards.
 */
package com.meltezo.adv2.loader.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

final class MeltezoGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
	private final Gson gson;
	private final TypeAdapter<T> adapter;

	public MeltezoGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter , String url) {
		this.gson = gson;
		this.adapter = adapter;
	}

	@Override public T convert(ResponseBody value) throws IOException {

		// The body stream can be consumed only once, so the text is held and re-wrapped for the
		// second parse.
		String response = value.string();
		try{
			//解析数据
			BaseResponse bResponse = gson.fromJson(response, BaseResponse.class);

			//判断数据
			if (!bResponse.isSuccess()){
				throw new RuntimeException("resultCode:" +bResponse.code + "\nmessage" +bResponse.message);
			}

		}catch (Exception e){
			//校验失败或解析异常时忽略，继续按原始数据解析
		}
		MediaType mediaType = value.contentType();
		// Uses the charset from Content-Type and falls back to UTF-8 when the header or its
		// charset is absent.
		Charset charset = mediaType != null ? mediaType.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
		InputStream inputStream = new ByteArrayInputStream(response.getBytes(charset));
		Reader reader = new InputStreamReader(inputStream, charset);
		JsonReader jsonReader = gson.newJsonReader(reader);
		try {
			return adapter.read(jsonReader);
		} finally {
			// Closes the body even if the adapter throws on malformed JSON.
			value.close();
		}
	}
}
