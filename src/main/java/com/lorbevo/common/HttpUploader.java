/*
 * Sends text fields and files to a URL as one multipart/form-data POST whose body is assembled by
 * hand, then returns the response text. Text parts are encoded as GBK and written in a single
 * block, file parts are streamed after them, and a closing boundary ends the body. The response is
 * read only when the status is 200; for any other status the method returns null.
 */
package com.lorbevo.common;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public class HttpUploader {
	/**
	 * 
	 * 上传文件
	 * 
	 * @param RequestURL
	 *      请求地址
	 * @param params
	 *      请求参数 非文件的参数
	 * @param file
	 *      文件参数
	 * @throws IOException
	 *       上传过程中的异常
	 */
	public static String postMultipart(String RequestURL, Map<String, String> params,
		Map<String, File> file) throws IOException {
		// 边界标识 随机生成
		String BOUNDARY = UUID.randomUUID().toString();
		// Each part opens with "--" + boundary + CRLF, and the body ends with "--" + boundary +
		// "--" + CRLF; the same boundary is announced in the Content-Type header below.
		String PREFIX = "--", LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data"; // 内容类型
		URL url = new URL(RequestURL);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000); // 请求超时
		conn.setDoInput(true); // 允许输入
		conn.setDoOutput(true); // 允许输出
		conn.setUseCaches(false);
		conn.setRequestMethod("POST"); // Post方式
		conn.setRequestProperty("connection", "keep-alive");
		conn.setRequestProperty("Charsert", "GBK"); // 设置编码
		conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary="
				+ BOUNDARY);
		// All text parameters are collected first so they can be encoded and written in one call;
		// a null params map contributes an empty block.
		StringBuilder sb = new StringBuilder();
		// 首先组拼文本类型的参数
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\""
						+ entry.getKey() + "\"" + LINE_END);
				sb.append("Content-Type: text/plain; charset="
						+ "GBK" + LINE_END);
				sb.append("Content-Transfer-Encoding: 8bit" + LINE_END);
				sb.append(LINE_END);
				sb.append(entry.getValue());
				sb.append(LINE_END);
			}
		}

		DataOutputStream outStream = new DataOutputStream(conn
				.getOutputStream());
		outStream.write(sb.toString().getBytes("GBK"));// 发送表单字段数据

		// 文件数据
		if (file != null) {
			for (Map.Entry<String, File> entry : file.entrySet()) {
				StringBuilder fileName = new StringBuilder();
				fileName.append(PREFIX);
				fileName.append(BOUNDARY);
				fileName.append(LINE_END);

				fileName
						.append("Content-Disposition: form-data; name=\""
								+ entry.getKey() + "\"; filename=\""
								+ entry.getValue().getPath()
								+ ("\"" + LINE_END));
				fileName
						.append("Content-Type: application/octet-stream; charset="
								+ "GBK" + LINE_END);

				fileName.append(LINE_END);
				Log.v("upload", fileName.toString());
				outStream.write(fileName.toString().getBytes("GBK"));
				// The file is copied in 50 KB chunks, so it is never held in memory whole; the
				// finally block closes the input even if a write throws.
				InputStream is = new FileInputStream(entry.getValue());
				try {
					byte[] buffer = new byte[1024*50];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						outStream.write(buffer, 0, len);
					}
				} finally {
					is.close();
				}
				// CRLF closes the file data before the next boundary line or the end marker.
				outStream.write(LINE_END.getBytes());
			}

		}

		// 请求结束标志
		byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
		outStream.write(end_data);
		outStream.flush();
		outStream.close();
		// 得到响应码
		int res = conn.getResponseCode();
		StringBuilder sb1 = new StringBuilder();
		InputStream in = null;
		if (res == 200) {
			in = conn.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(in,"GBK"));
			String line;
			// readLine strips line terminators, so a multi-line response comes back joined with no
			// separators.
			while ((line = br.readLine()) != null) {
				sb1.append(line);
			}			
			br.close();
		}
		conn.disconnect();
		return in == null?null:sb1.toString();
	}
}
