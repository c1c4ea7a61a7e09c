/*
 * Sends HTTP requests through the Apache client and turns each response body into a UTF-8 string,
 * and hands JSON text to the Json helper to build objects. postJson and getText both pass the body
 * stream to readStream and close it themselves in finally. On any exception they return the
 * exception's message in place of a body, so a caller sees failure only as unexpected text. The
 * two parse methods return null whenever the helper throws.
 */
package com.evrivex.manga.view.usertools.account;

import com.litesuits.http.data.Json;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class HttpUtil {

    /**
     * 以JSON方式post请求
     */
    public static String postJson(String url, String json) {
        // Starts empty so a response that has no content stream returns "".
        String result = "";
        InputStream is = null;
        try {
            BasicHttpParams httpParams = new BasicHttpParams();
            // 20000 ms (20 s) limits only establishing the connection.
            HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
            HttpClient client = new DefaultHttpClient(httpParams);

            HttpPost post = new HttpPost(url);
            StringEntity s = new StringEntity(json, "utf-8");
            post.setEntity(s);
            post.setHeader("Accept", "application/json");
            post.setHeader("Content-type", "application/json;charset=utf-8");

            HttpResponse response = client.execute(post);
            HttpEntity entity = response.getEntity();

            is = entity.getContent();
            if (is != null) {
                result = readStream(is);
            }
        } catch (Exception e) {
            // The message of the caught exception becomes the return value and may itself be null.
            result = e.getMessage();
        } finally {
            // Closing here releases the stream even when reading threw; errors from close are
            // ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * get方式提交
     */
    public static String getText(String urlStr) {
        String result = "";
        InputStream is = null;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet request = new HttpGet(urlStr);
            // Only advertises gzip; the server may still answer plain, so the Content-Encoding
            // header decides below how to read.
            request.setHeader("Accept-Encoding", "gzip");
            HttpResponse response = client.execute(request);
            is = response.getEntity().getContent();

            if (is != null) {
                Header contentEncoding = response.getFirstHeader("Content-Encoding");
                // Only a value equal to "gzip", ignoring case, is unwrapped; any other encoding is
                // read as raw bytes.
                if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                    result = readStream(new GZIPInputStream(is));
                } else {
                    result = readStream(is);
                }
            }
        } catch (Exception e) {
            result = e.getMessage();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Copies the stream in 2048-byte chunks until read returns -1, then decodes the whole buffer
     * as UTF-8 in one step, so a multi-byte character split across two chunks still decodes
     * correctly. Does not close the input; callers do that.
     */
    public static String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        try {
            int ch;
            byte buffer[] = new byte[2048];
            while ((ch = is.read(buffer, 0, buffer.length)) != -1) {
                bytestream.write(buffer, 0, ch);
            }
            return new String(bytestream.toByteArray(), "utf-8");
        } finally {
            bytestream.close();
        }
    }

    /**
     * 解析user json数据
     */
    public static UserJsonTO parseUserJson(String jsonString) {
        UserJsonTO json = null;
        try {
            // Any exception from the helper leaves json null.
            json = Json.a().a(jsonString, UserJsonTO.class);
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * 解析json数据
     */
    public static <T> T parseJson(String jsonString, Class<T> clz) {
        T json = null;
        try {
            // Same contract as parseUserJson: null on any exception.
            json = Json.a().a(jsonString, clz);
        } catch (Exception e) {
        }
        return json;
    }
}
