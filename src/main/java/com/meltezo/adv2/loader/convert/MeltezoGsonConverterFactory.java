/*
 * A Retrofit converter factory that serializes requests and parses responses with Gson through
 * custom converters. Its inner interceptor, once added to the OkHttp client, stores the host and
 * path of each outgoing request in the factory's url field. responseBodyConverter passes the
 * current url to each converter it creates. The url field is a single value shared by all requests
 * going through this factory.
 */
package com.meltezo.adv2.loader.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.URL;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Description: 统一结构解析
 */
public final class MeltezoGsonConverterFactory extends Converter.Factory {
	public static MeltezoGsonConverterFactory create() {
		return create(new Gson());
	}

	public static MeltezoGsonConverterFactory create(Gson gson) {
		// Rejects null up front, so a missing Gson fails at creation rather than on the first
		// request.
		if (gson == null) throw new NullPointerException("gson == null");
		return new MeltezoGsonConverterFactory(gson);
	}

	private final Gson gson;
	private String url;


	private CustomIntercepter CustomIntercepter = new CustomIntercepter();

	private MeltezoGsonConverterFactory(Gson gson) {
		this.gson = gson;
	}



	public class CustomIntercepter implements Interceptor{
		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();
			URL omsUrl = new URL(request.url().toString());
			// Stores the host plus path, without scheme, port or query. Example: a request to host
			// api with path /v1/bid?x=1 gives "api/v1/bid".
			setUrl(MeltezoGsonConverterFactory.this, omsUrl.getHost() + omsUrl.getPath());
			return chain.proceed(request);
		}
	}

	public CustomIntercepter getCustomIntercepter() {
		return CustomIntercepter;
	}


	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type,
	                                                      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
		// The adapter matches the method's declared type and is cast to Object so one converter
		// class serves every type.
		TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));

		return new MeltezoGsonRequestBodyConverter<>(gson, (TypeAdapter<Object>) adapter);
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type,
	                                                        Annotation[] annotations, Retrofit retrofit) {
		TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));

		// url is whatever the interceptor last stored when this converter is made; the response
		// converter shown does not read it.
		return new MeltezoGsonResponseBodyConverter<Object>(gson, (TypeAdapter<Object>) adapter , url);
	}
	public static void setUrl(MeltezoGsonConverterFactory meltezoGsonConverterFactory, String s) {
		meltezoGsonConverterFactory.url = s;
	}
}
