package unnamed;

import android.util.Log;

import com.android.zing.ZME_RequestMethodEnum;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

final class HttpRequestClient {
	public static String TAG = "ZME_Request";
	public static int CONNECT_TIMEOUT_MS = 30000;
	public static int SO_TIMEOUT_MS = 30000;
	public static int SHORT_TIMEOUT_MS = 20000;

	private HttpClient httpClient = null;

	private static ClientConnectionManager connectionManager = null;
	private boolean loggingEnabled = false;
	private static HttpRequestClient instance = null;

	private static HttpParams httpParams;
	static {
		httpParams = new BasicHttpParams();
		httpParams.setBooleanParameter("http.protocol.expect-continue", false);
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT_MS);
		HttpConnectionParams.setTcpNoDelay(httpParams, true);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT_MS);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, "utf-8");

		int timeout = 30000;
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout);

		KeyStore trustStore = null;
		try {
			trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
		try {
			trustStore.load(null, null);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		TlsSocketFactory sslSocketFactory = null;

		try {
			sslSocketFactory = new TlsSocketFactory(trustStore);
		} catch (KeyManagementException e) {
			Log.e(TAG, e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		}
		sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", sslSocketFactory, 443));

		connectionManager = new ThreadSafeClientConnManager(httpParams, registry);
	}

	private static String readStream(InputStream is) {
		String result;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String line = null;
			try {
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
				throw new RuntimeException(e);
			} finally {
				try {
					is.close();
					reader.close();
				} catch (Exception ex) {
					ex.printStackTrace();
					System.gc();
				}
			}
			result = sb.toString();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			System.gc();
			result = "";
		}
		return result;
	}

	private static String buildQueryString(Map<String, String> params) {
		if (params != null) {
			int i = 1;
			StringBuilder builder = new StringBuilder();
			for (String key : params.keySet()) {
				if (i != 0) {
					i = 0;
				} else {
					builder.append("&");
				}
				builder.append(URLEncoder.encode(key) + "=" + URLEncoder.encode(params.get(key)));
			}
			return builder.toString();
		}
		return "";
	}

	private static List<NameValuePair> toNameValuePairs(Map<String, String> paramMap) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (String key : paramMap.keySet()) {
			params.add(new BasicNameValuePair(key, paramMap.get(key)));
		}
		return params;
	}

	public static HttpRequestClient getInstance() {
		if (instance == null) {
			instance = new HttpRequestClient();
		}
		return instance;
	}

	private HttpPost createPostRequest(String url, Map<String, String> params) throws HttpException {
		HttpPost post = new HttpPost(url);
		if (params != null) {
			try {
				post.setEntity(new UrlEncodedFormEntity(toNameValuePairs(params)));
			} catch (UnsupportedEncodingException e) {
				log("Got exception in getPostEntity(). Cannot initialize parameter for post request!");
				e.printStackTrace();
				throw new HttpException("Unable to initialize POST request");
			}
			post.setHeader("Accept-Encoding", "gzip");
			post.setHeader("User-Agent", "ZingMe");
		}
		return post;
	}

	private void log(String s) {
		if (loggingEnabled) {
			Log.d(TAG, s);
		}
	}

	public final String request(String url, ZME_RequestMethodEnum requestMethod, Map<String, String> params)
			throws HttpException, ClientProtocolException, IOException {
		loggingEnabled = true;

		long startMillis;
		long elapsedMillis;

		InputStream is = null;
		GZIPInputStream gis = null;
		String result = "";
		String requestUrl = "";
		HttpEntity entity;
		try
		{
			startMillis = System.currentTimeMillis();
			if (httpClient == null) {
				httpClient = new DefaultHttpClient(connectionManager, httpParams);
			}
			HttpClient httpClient = this.httpClient;
			HttpResponse httpResponse;
			if (requestMethod == ZME_RequestMethodEnum.GET) {
				requestUrl = url + "?" + buildQueryString(params);
				log("url=" + requestUrl);
				HttpGet httpGet = new HttpGet(requestUrl);
				httpGet.setHeader("Accept-Encoding", "gzip");
				httpGet.setHeader("User-Agent", "ZingMe");

				httpResponse = httpClient.execute(httpGet);
				elapsedMillis = System.currentTimeMillis() - startMillis;
			}
			else {
				HttpPost httpPost = createPostRequest(url, params);
				if (httpPost != null) {
					httpResponse = httpClient.execute(httpPost);
					elapsedMillis = System.currentTimeMillis() - startMillis;
				}
				else {
					Log.d(TAG, "httpPost null");
					return "";
				}
			}

			entity = httpResponse.getEntity();    // Get the data from httpResponse
			is = entity.getContent();

			Header contentEncoding = entity.getContentEncoding();
			Log.d(TAG, "Do get url='" + url + "' take " + elapsedMillis + " msec");
			if ((contentEncoding != null) && (contentEncoding.getValue().equals("gzip"))) {
				gis = new GZIPInputStream(is);
				result = readStream(gis);
			}
			else {
				result = readStream(is);
			}
		} catch (SocketTimeoutException e) {
			this.httpClient.getConnectionManager().closeExpiredConnections();
			Log.e(TAG, "\nexception_request" + e.toString(), e);
			throw e;
		} catch (ClientProtocolException e) {
			this.httpClient.getConnectionManager().closeExpiredConnections();
			Log.e(TAG, "\nexception_request" + e.toString(), e);
			throw e;
		} catch (HttpHostConnectException e) {
			this.httpClient.getConnectionManager().closeExpiredConnections();
			Log.e(TAG, "\nexception_request" + e.toString(), e);
			throw e;
		} catch (ConnectException e) {
			this.httpClient.getConnectionManager().closeExpiredConnections();
			Log.e(TAG, "\nexception_request" + e.toString(), e);
			e.printStackTrace();
			return "";
		} catch (IOException e) {
			Log.e(TAG, "\nexception_request" + e.toString(), e);
			throw e;
		} catch (RuntimeException e) {
			if (e.getCause() instanceof IOException) {
				Log.e(TAG, "\nexception_request" + e.toString(), e);
				throw (IOException) e.getCause();
			}
			throw e;
		} finally {
			try {
				if (gis != null) {
					gis.close();
					gis = null;
				}
				if (is != null) {
					is.close();
					is = null;
				}

				httpClient = null;
				System.gc();
			} catch (Exception ignored) {
			}
		}

		return result;
	}
}
