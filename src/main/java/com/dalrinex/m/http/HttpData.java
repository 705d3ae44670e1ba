package com.dalrinex.m.http;

/**
 * 
 * @desc "HTTP"를 이용하기 위해 HTTP Major Query를 담당하는 구조체.
 */
public class HttpData {
	public String	mUrl;
	public String	mReqQuery;

	/**
	 * @desc 현재 요청 쿼리스트를 출력한다.
	 * @return 요청 쿼리스트
	 */
	public String getRequest() {
		return mReqQuery;
	}

	/**
	 * @desc 현재 설정된 접속 주소를 출력한다.
	 * @return HTTP(S) 주소
	 */
	public String getUrl() {
		return mUrl;
	}

	/**
	 * @desc 쿼리스트를 설정한다.
	 * @param reqQuery 요청 쿼리스트
	 */
	public void setRequest(String reqQuery) {
		mReqQuery = reqQuery;
	}

	/**
	 * @desc 접속할 서버 주소를 설정한다.
	 * @param sUrl HTTP(S) 주소
	 */
	public void setUrl(String sUrl) {
		mUrl = sUrl;
	}

	/**
	 * @param sUrl 접속할 주소
	 * @param reqQuery 요청 쿼리스트
	 */
	public HttpData(String sUrl, String reqQuery) {
		mUrl = sUrl;
		mReqQuery = reqQuery;
	}

	public HttpData() {
	}
}
