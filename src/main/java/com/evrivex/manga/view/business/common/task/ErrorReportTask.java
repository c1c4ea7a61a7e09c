/*
 * Builds and uploads a diagnostic report about a failed request. It collects the device's DNS
 * servers from system properties and fetches a text trace from a remote service. It packs these
 * with the failing URL and the exception message into a JSON object and POSTs it. Every failure
 * along the way is swallowed. reportError runs it on its own thread because it does blocking
 * network I/O.
 */
package com.evrivex.manga.view.business.common.task;

import com.litesuits.http.exception.HttpException;
import com.evrivex.manga.view.usertools.account.HttpUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

final class ErrorReportTask implements Runnable {

    ErrorReportTask(final RetrieveDataService task, final String url, final HttpException e) {
        this.service = task;
        this.url = url;
        this.e = e;
    }

    @Override
    public final void run() {
        try {
            List<String> dns = new ArrayList<String>();
            try {
                // SystemProperties is reached by reflection; get is static, so the receiver passed
                // to invoke is ignored.
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                String networkname[] = { "net.dns1", "net.dns2", "net.dns3", "net.dns4", };
                for (String str : networkname) {
                    String value = (String) (get.invoke(c, str));
                    // Null or empty values are skipped, so the list holds zero to four entries.
                    if (null != value && !"".equals(value)) {
                        dns.add(value);
                    }
                }
            } catch (Exception e) {
            }

            String trace = HttpUtil.getText("http://b.service.example/cdn-cgi/trace");

            JSONObject jsonObject = new JSONObject();
            try {
                if (dns.size() > 0) {
                    JSONArray dnsArr = new JSONArray();
                    for (String str : dns) {
                        dnsArr.put(str);
                    }
                    jsonObject.accumulate("dns", dnsArr);
                } else {
                    // With no DNS values, the key holds an empty string instead of an array.
                    jsonObject.accumulate("dns", "");
                }
                jsonObject.accumulate("url", url);
                jsonObject.accumulate("exception", e.getMessage());
                jsonObject.accumulate("trace", trace);
            } catch (Exception e) {
            }
            String jsonStr = jsonObject.toString();

            BasicHttpParams params = new BasicHttpParams();
            // The 20,000 ms limit applies to opening the connection.
            HttpConnectionParams.setConnectionTimeout(params, 20000);
            HttpClient httpClient = new DefaultHttpClient(params);
            HttpPost httpPost = new HttpPost("http://report.service.example/upload");
            StringEntity reqEntity = new StringEntity(jsonStr, "utf-8");
            httpPost.setEntity(reqEntity);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json;charset=utf-8");
            try {
                // The response is never read, so the upload is fire-and-forget.
                httpClient.execute(httpPost);
            } catch (Exception e1) {
            }
        } catch (Throwable e2) {
        }
    }

    final RetrieveDataService service;
    private final String url;
    private final HttpException e;
}
