package com.meizu.sdk.auth;

import android.util.Pair;

import java.util.ArrayList;

/**
 * http请求接口
 */
public interface IHttpClient {

	/**
	 * 同步发起请求
	 * @param url url地址
	 * @param parameters 请求参数
	 * @param headers 请求头
	 * @return String
	 * @throws Exception
	 */
    String doRequest(String url,ArrayList<Pair<String,String>> parameters,ArrayList<Pair<String,String>> headers) throws Exception;
}
