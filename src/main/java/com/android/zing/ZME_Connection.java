/*
 * Sends form posts and multipart file uploads and turns the server's JSON replies into results or
 * ZME_Error. A static block builds one shared DefaultHttpClient, which doRequest and upload take
 * from getHttpClient. request wraps doRequest; request and upload both read error_code from the
 * reply, throw ZME_Error when it is nonzero, and otherwise return the "data" value.
 */
package com.android.zing;

import android.util.Log;

import com.android.zing.api.ZME_ASyncGraphAPI;
import com.android.zing.multipart.MultipartEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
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
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TlsSocketFactory;

public final class ZME_Connection
{
	public static final int BUFFER_SIZE = 4096;
	
	protected static final String multipartContentType = "multipart/form-data; boundary=" + MultipartEntity.BOUNDARY;
	protected static final String boundaryLine = "--" + MultipartEntity.BOUNDARY + "\r\n";
	protected static final String boundaryEnd = "--" + MultipartEntity.BOUNDARY + "--" + "\r\n";
	
	/**
	 * Builds the shared client when the class loads, handing an empty keystore of the default type
	 * to TlsSocketFactory for HTTPS. Exceptions are only printed, so if the factory cannot be
	 * built sf stays null and setHostnameVerifier throws, failing class initialization.
	 */
	static
	{
		KeyStore trustStore = null;
		try
		{
			trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		}
		catch (KeyStoreException e)
		{
			e.printStackTrace();
		}
		try
		{
			trustStore.load(null, null);
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch (CertificateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		SSLSocketFactory sf = null;
		try
		{
			sf = new TlsSocketFactory(trustStore);
		}
		catch (KeyManagementException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch (KeyStoreException e)
		{
			e.printStackTrace();
		}
		catch (UnrecoverableKeyException e)
		{
			e.printStackTrace();
		}
		
		sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	    HttpProtocolParams.setContentCharset(params, "utf-8");
	    // With expect-continue off, a POST sends its body at once instead of sending headers and
	    // waiting for a 100 Continue reply.
	    params.setBooleanParameter("http.protocol.expect-continue", false);

	    // Both limits are 30000 ms, that is 30 s to connect and 30 s of silence allowed between
	    // reads, not a cap on the whole request.
	    HttpConnectionParams.setConnectionTimeout(params, 30000);
	    HttpConnectionParams.setSoTimeout(params, 30000);

	    SchemeRegistry schemeRegistry = new SchemeRegistry();
	    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	    schemeRegistry.register(new Scheme("https", sf, 443));
		
        // The thread-safe manager lets this single static client serve calls from several threads
        // at once.
        ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
        httpClient = new DefaultHttpClient(manager, params);
	}
	
	/**
	 * Writes one part per entry in the map's iteration order: boundaryLine, the
	 * Content-Disposition header, a blank line, the value and CRLF. For {"a":"1"} that is
	 * boundaryLine + "Content-Disposition: form-data; name=\"a\"\r\n\r\n1\r\n"; a null or empty
	 * map gives "".
	 */
	private static String buildFormFields(Map<String, String> fields)
	{
		StringBuilder result = new StringBuilder();
		
		try
		{
			if (fields != null && fields.size() > 0)
			{
				for (String key : fields.keySet())
				{
					String value = fields.get(key);
					
					result.append(boundaryLine);
					result.append("Content-Disposition: form-data; name=\"" + key + "\"" + "\r\n" + "\r\n");
					result.append(value);
					result.append("\r\n");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return result.toString();
	}
	
	private static HttpPost createPostRequest(String endPoint,List<NameValuePair> params)
	        					throws HttpException {
	        HttpPost postReq = new HttpPost(endPoint);
	        try {
	            postReq.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
	        } catch (UnsupportedEncodingException e) {
	            Log.d("ZME_Connection","Got exception in getPostEntity(). Cannot initialize parameter for post request!");
	            e.printStackTrace();
	            throw new HttpException("Unable to initialize POST request");
	        }
	        return postReq;
	    }
	
	private static JSONObject parseJsonObject(final String response) throws ParseException,
					        										JSONException, IOException {
	        return new JSONObject(response);
	    }
	
	/**
	 * Posts params as a url-encoded form through the shared client and returns the raw reply body;
	 * the HTTP status is not checked, so an error page comes back like any other body.
	 * EntityUtils.toString uses the charset from the reply's Content-Type, else ISO-8859-1.
	 */
	public static String doRequest(String endPoint,Map<String,String> params) 
            throws HttpException, ClientProtocolException,IOException {
        HttpClient client = ZME_Connection.getHttpClient();
        // put common params
        params.put("_ver", "1.0");
        params.put("_client_ver", "android-3.03");
        params.put("platform", "android");
        
        ArrayList<NameValuePair> postParams = new ArrayList<NameValuePair> ();
        String postData = "";
        Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
        while(iter.hasNext()) {
            Map.Entry<String, String> item = iter.next();
            postParams.add(new BasicNameValuePair(item.getKey(),item.getValue()));
            postData += item.getKey() + "=" + URLEncoder.encode(item.getValue()) + "&";
        }
        HttpPost postRequest = createPostRequest(endPoint, postParams);
        Log.d("ZME_Connection","doRequest-"+endPoint + "?" );
        HttpResponse response = client.execute(postRequest);
        
        HttpEntity entity = response.getEntity();
        String result = EntityUtils.toString(entity);
        return result;
    }

	private static HttpClient httpClient;
    public static HttpClient getHttpClient() 
    {
        return ZME_Connection.httpClient;
    }

	// request to server
	 public static Object request(String endPoint,
             Map<String,String> params) throws HttpException, 
             ClientProtocolException,IOException,ZME_Error{
		 Object response = null;
		 // Transport errors from doRequest propagate unchanged; the start time feeds the
		 // elapsed-time log at the end.
		 long start = System.currentTimeMillis();
		 Log.d("ZME_Connection",">>>> ZME_Connection :: do request with endpoint '" + endPoint+"'");
		 String resp = doRequest(endPoint,params) ;
			try{
			  Log.d("ZME_Connection",">>>> ZME_Connection:: response length => " + (resp == null ? 0 : resp.length()));
			  JSONObject json = parseJsonObject(resp);
			  if(json==null){
				  throw new ZME_Error("response null",-9999);
			  }
			  // A reply without error_code makes getLong throw JSONException, which the catch-all
			  // below turns into ZME_Error code -100005.
			  final Long errorCode = json.getLong("error_code");
			  if (errorCode.longValue() != 0) {
				// Missing fields default to an empty type and "unknown error"; for
				// {"error_code":-13,"error_message":"x"} the thrown error has message "x", type ""
				// and code -13, which matches ZOAUTH_ERR_ACCESSTOKEN_EXPIRED.
				String errType = json.has("error_type")?json.getString("error_type"):"";
				String errMsg = json.has("error_message")?json.getString("error_message"):"unknown error";  
			    throw new ZME_Error(errMsg, errType, errorCode.intValue());
			  }
			  // Only the "data" member is returned, as whatever JSON type it holds; a missing
			  // "data" also ends in the -100005 error.
			  response = json.get("data");
			}catch(ZME_Error ze){
				throw ze;
			
			}catch(Exception e){
				e.printStackTrace();
				// Any other failure is reported with type "httpclient-Exception", code -100005,
				// and the raw reply at the start of the message.
				throw new ZME_Error("resp='"+resp+"-"+e.getMessage(),"httpclient-Exception", -100005);
			}
		 long end = System.currentTimeMillis();
		 Log.d("ZME_Connection","<<<< ZME_Connection :: do request with endpoint '" + endPoint+"'"+"-elapse="+(end-start)+" msecs");
		 return response;
	 }
	 /**
	  * Uploads one file as a multipart POST through the shared client, with params as extra form
	  * fields, and checks the JSON reply the same way request does.
	  */
	 public static Object upload(File file, 
			 				String endPoint, 
			 				Map<String, String> params,
			 				ZME_ASyncGraphAPI.RequestListener listener,
			 				int bufferSize) 
			 	throws ZME_Error,IOException {
		 Object response = null;
		 long start = System.currentTimeMillis();
		 Log.d("ZME_Connection",">>>> ZME_Connection :: do upload with endpoint '" + endPoint+"'");
		 // For a readable file, failing to open it throws ZME_Error with message "upload", the
		 // exception's message as its type, and code -100005.
		 if(file.canRead()){
			 byte[] dataFile = null;
			 FileInputStream in;
			 try {
				 in = new FileInputStream(file);
			 } catch (Exception e) {
					throw new ZME_Error("upload",e.getMessage(), -100005);
			 }
			 dataFile = new byte[(int)file.length()];
			 in.read(dataFile);
			 in.close();
		 }
		// ------------ WRITE INFO FILE
		 String filePath = file.getAbsolutePath();
		 // Name and extension are cut after the last "/" and last "."; "/sdcard/pic.jpg" gives
		 // "pic.jpg" and "jpg", so the part is sent as image/jpg. With no "." the whole path
		 // becomes the extension.
		 String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
		 String fileType = filePath.substring(filePath.lastIndexOf(".") + 1);

		 HttpClient client = ZME_Connection.getHttpClient();
		 String r = "";
		 // Failures in this block other than ZME_Error become code -100005 with a type naming the
		 // exception kind; r is still "" if no reply body was read.
		 try{
		     String formField = buildFormFields(params);
		     String strFile =  "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName +"\"" + "\r\n"+"Content-Type: image/" + fileType + "\r\n" + "\r\n";
		     
		     // Header bytes use the platform default charset while form values are encoded as
		     // UTF-8; the closing bytes put CRLF before boundaryEnd, since multipart needs a line
		     // break before each delimiter.
		     byte[] fileFieldData    = (boundaryLine + strFile).getBytes();
		     byte[] formFieldBuffer  = formField.getBytes("UTF-8");
		     byte[] boundaryEndByteBuffer  = ("\r\n" + boundaryEnd).getBytes();
		   
			 HttpContext httpContext = new BasicHttpContext();
		     HttpPost postRequest = new HttpPost(endPoint);
		     MultipartEntity multipartEntity = new MultipartEntity(file, fileFieldData, formFieldBuffer, boundaryEndByteBuffer, bufferSize);
		     multipartEntity.setListener(listener);
		     
		     postRequest.setEntity(multipartEntity);
		     
		     HttpResponse httpResponse = client.execute(postRequest,httpContext);
		     
		     r = EntityUtils.toString(httpResponse.getEntity());
			 JSONObject json = parseJsonObject(r);
			  if(json==null){
				  throw new ZME_Error("response null",-9999);
			  }
			  final Long errorCode = json.getLong("error_code");
			  if (errorCode.longValue() != 0) {
				String errType = json.has("error_type")?json.getString("error_type"):"";
				String errMsg = json.has("error_message")?json.getString("error_message"):"unknown error";  
			    throw new ZME_Error(errMsg, errType, errorCode.intValue());
			  }
			  response = json.get("data");
		     
		 }catch (ZME_Error ze) {
			 throw ze;
		 }catch (ClientProtocolException e) {  
			 throw new ZME_Error("resp='"+r+"-"+e.getMessage(),"httpclient-ClientProtocolException", -100005);
	     } catch (IOException e1) {  
	    	 throw new ZME_Error("resp='"+r+"-"+e1.getMessage(),"httpclient-IOException", -100005);
	     }
		 catch (Exception e) {  
			 throw new ZME_Error("resp='"+r+"-"+e.getMessage(),"httpclient-Exception", -100005);
	     }

		 long end = System.currentTimeMillis();
		 Log.d("ZME_Connection","<<<< ZME_Connection :: do upload with endpoint '" + endPoint+"'"+"-elapse="+(end-start)+" msecs");
		 return response;
	}
}
