/*
 * Writes a multipart/form-data request body made of a prebuilt header, a parameter block, a file's
 * bytes and a trailer, and reports upload progress to an optional listener. getContentLength sums
 * the lengths of those four parts, and writeTo sends them in the same order, reading the file in
 * chunks of at most bufferSize bytes. Between chunks the listener gets percentage updates and can
 * stop the upload by returning 1 from onProgress.
 */
package com.android.zing.multipart;

import android.util.Log;

import com.android.zing.api.ZME_ASyncGraphAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

public class MultipartEntity implements HttpEntity {
	/**
	 * Sent in the Content-Type header, so the header and trailer bytes given to the constructor
	 * must delimit parts with this same boundary for the body to parse as multipart.
	 */
	public static String BOUNDARY = "ZiNgMeGr@pApI";
	public static int BUFFER_SIZE_DEFAULT = 4096;

	byte[] paramBytes;
	byte[] headerBytes;
	byte[] trailerBytes;

	int bufferSize;
	File file;
	private ZME_ASyncGraphAPI.RequestListener listener;

	public MultipartEntity(File aFile, byte[] paramBytes, byte[] headBytes,
			byte[] tailBytes, int buffSize) {
		this.file = aFile;
		this.paramBytes = paramBytes;
		this.headerBytes = headBytes;
		this.trailerBytes = tailBytes;
		this.bufferSize = buffSize;
	}

	@Override
	public void consumeContent() throws IOException,
			UnsupportedOperationException {
		// isStreaming always returns false here, so this method does nothing.
		if (isStreaming()) {
			throw new UnsupportedOperationException(
					"Streaming entity does not implement #consumeContent()");
		}

	}

	@Override
	public InputStream getContent() throws IOException, IllegalStateException {
		return null;
	}

	@Override
	public Header getContentEncoding() {
		return null;
	}

	@Override
	public long getContentLength() {
		// Must match what writeTo sends byte for byte; changing the parts written there without
		// changing this sum declares a wrong length.
		return this.headerBytes.length + this.paramBytes.length + this.file.length()
				+ this.trailerBytes.length;
	}

	public Header getContentType() {
		return new BasicHeader("Content-Type", "multipart/form-data; boundary="
				+ BOUNDARY);
	}

	public ZME_ASyncGraphAPI.RequestListener getListener() {
		return this.listener;
	}

	@Override
	public boolean isChunked() {
		return false;
	}

	@Override
	public boolean isRepeatable() {
		return false;
	}

	@Override
	public boolean isStreaming() {
		return false;
	}

	public void setListener(ZME_ASyncGraphAPI.RequestListener listener) {
		this.listener = listener;
	}

	public void writeTo(OutputStream out) throws IOException {
		Log.d("ZME_ASyncGraphAPI", ">>>> MultipartEntity :: writeTo");

		FileInputStream fileInputStream = null;
		double total = 0;
		// the listener asks to cancel the upload by returning 1 from onProgress
		int needCancel = 0;
		try {
			fileInputStream = new FileInputStream(this.file);

			out.write(this.headerBytes);
			out.write(this.paramBytes);

			// An empty file reports no available bytes, so the loop below is skipped and the
			// percentage divisions by total never run with zero.
			int bytesAvailable = fileInputStream.available();
			total = this.file.length();

			double chunkBytes = 0;
			// bytes sent at the time of the last progress notification
			double notifiedBytes = 0;
			int percent;
			int percent2;
			

			// notify listener
			if (this.listener != null) {
				try {
					this.listener.onProgressStarted((int)total);
				} catch (Exception ex) {
					// recover listener processing error
				}
			}

			while (bytesAvailable > 0) {
				// A cancel requested by the previous onProgress call takes effect here, before the
				// next chunk. The trailer is then not written and onProgressFinished is not
				// called, though finally still closes both streams.
				if(needCancel == 1){
					if(this.listener != null){
						this.listener.onCancelUpload();
					}
					
					return;
				}
				
				
				int bufferSize = Math.min(bytesAvailable, this.bufferSize);
				byte[] buffer = new byte[bufferSize];

				int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
				out.write(buffer, 0, bytesRead);
				out.flush();


				chunkBytes += bytesRead;
				// percent is the share sent so far and percent2 the share sent since the last
				// notification; a notification goes out once a whole percent has accumulated, or
				// at 100. With total 10000 and bufferSize 4096, the notifications come at 40 after
				// 4096 bytes, 81 after 8192 and 100 after the last 1808.
				percent = (int) ((chunkBytes * 100) / total);
				percent2 = (int) (((chunkBytes - notifiedBytes) * 100) / total);

				if (percent == 100 || percent2 > 0) {
					// notify
					if (this.listener != null) {
						// Unlike the start and finish callbacks, an exception thrown here is not
						// swallowed and lands in the outer catch.
						needCancel = this.listener.onProgress(percent);
					}

					notifiedBytes = chunkBytes;
				}

				// debug
				Log.d("ZME_ASyncGraphAPI", "UploadThread - bytesAvailable: " + bytesAvailable);

				// get next ready size
				bytesAvailable = fileInputStream.available();
			}
			
			// write footer -------------------------------------------------//
			out.write(this.trailerBytes);
			out.flush();

			// notify success
			if (this.listener != null) {
				try {
					this.listener.onProgressFinished();
				} catch (Exception ex) {
					// recover listener processing error
				}
			}

		} catch (Exception ex) {
			// notify error
			if (this.listener != null) {
				Log.d("ZME_ASyncGraphAPI", "<<<< MultipartEntity :: UploadThread - Multipart error");
				this.listener.onProgressError(ex.getMessage());
			}
			// Other exceptions are wrapped, with their cause kept, so the method still throws only
			// IOException.
			if (ex instanceof IOException) {
				throw (IOException) ex;
			}
			IOException wrapped = new IOException(ex.getMessage());
			wrapped.initCause(ex);
			throw wrapped;
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException closeEx) {
					// ignore close failure
				}
			}
			if (out != null) {
				out.close();
				
				
			}
		}

		Log.d("ZME_ASyncGraphAPI", "<<<< MultipartEntity :: writeTo");
	}
}
