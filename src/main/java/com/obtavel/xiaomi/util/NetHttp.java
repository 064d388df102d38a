/*
 * Performs blocking HTTP GET requests with Apache HttpClient and returns the response body as a
 * string. Before each request it asks netMode about the active network, and on a mobile connection
 * with a system proxy host it routes the request through that proxy. netMode sorts the active
 * connection into one of the NET_MODE constants. A new client is built and shut down for every
 * request, so no connections are reused between calls.
 */
package com.obtavel.xiaomi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class NetHttp {
	/**
	 * Milliseconds, applied as the socket read timeout only; the connect timeout keeps the client
	 * default.
	 */
	private static final int TIMEOUT_VALUE = 20000;
    /**
     * Read by doRequestNoimei when choosing a proxy; while it is null, netMode reports wifi and no
     * proxy is set.
     */
    private static Context context;
	public static final int NET_MODE_NO = 0;//无网络
	public static final int NET_MODE_WIFI = 1;//wifi网络
	public static final int NET_MODE_CNWAP = 2; //wap网络
	public static final int NET_MODE_CNNET=3;//net网络
	public static final int NET_MODE_UNKNOW=4;//其他网络
	
	 /**
	  * Only status 200 returns a body; any other status throws IOException, and the client is shut
	  * down in the finally block in either case.
	  */
	 public static String doRequestNoimei(String url) throws ClientProtocolException, IOException {
	    	Log.v("最终url",url);
	    	HttpGet httpGet = new HttpGet(url);
	        HttpParams param = new BasicHttpParams();
	        HttpConnectionParams.setSoTimeout(param, TIMEOUT_VALUE);
	        HttpConnectionParams.setSocketBufferSize(param, 8192);
	        DefaultHttpClient httpClient = new DefaultHttpClient(param);
	        // The proxy is taken from android.net.Proxy defaults, the same host whose presence
	        // makes netMode return NET_MODE_CNWAP.
	        if (NET_MODE_CNWAP == netMode(context)) {
	            String host = Proxy.getDefaultHost();
	            if (host != null) {
	                HttpHost proxy = new HttpHost(host, Proxy.getDefaultPort());
	                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
	            }
	        }
	        if (httpClient != null && httpGet!= null) {
	            try {
	                HttpResponse httpResponse = httpClient.execute(httpGet);
	                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	                    // EntityUtils.toString uses the response's declared charset and falls back
	                    // to ISO-8859-1 when none is given.
	                    return EntityUtils.toString(httpResponse.getEntity());
	                } else {
	                    throw new IOException("net connect  error!!!!!!!@!!!!!");
	                }
	            } finally {
	                httpClient.getConnectionManager().shutdown();
	            }
	        }
	        return null;
	 }
	 public static int netMode(Context mContext) {
	    	// Starting at WIFI means a null context yields NET_MODE_WIFI rather than NET_MODE_NO.
	    	int netState = NET_MODE_WIFI;
	        if (mContext != null) {
	            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
	            if (activeNetInfo != null) {
	            	Log.i("net", "+" + activeNetInfo.getType());
	                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
	                	Log.i("TAG", "THE NetType is WIFI!");
	                	Log.i("net", "wifi");
	                    netState = NET_MODE_WIFI;
	                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE ) {//判断是否为移动网络
	                    // On mobile data, a default proxy host marks a wap-style connection and
	                    // its absence a direct net connection.
	                    String host = Proxy.getDefaultHost();
	                    if (host != null) {
	                    	Log.i("net", "wap网络");
	                        netState = NET_MODE_CNWAP;
	                    } else {
	                    	Log.i("net", "+net网");
	                    	netState = NET_MODE_CNNET;
	                    }
	                } else {
	                	Log.i("TAG", "The NetType is " + activeNetInfo.getType());
	                	Log.i("net", "+其他网络");
	                	netState=NET_MODE_UNKNOW;
	                }
	
	            } else {
	            	// No active network at all gives NET_MODE_NO.
	            	netState = NET_MODE_NO;
	            }
	        }
	        return netState;
	    }
}
