/*
 * Posts numbered parameters to the service URL plus an XML file name on a background thread,
 * parses the reply as XML, and hands the document or the error text to the activity's
 * handleResponse on the UI thread. The base URL comes from the pref_serviceurl preference and
 * falls back to the service_url string.
 */
package it.nbf.okmissdora.helpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import it.nbf.okmissdora.R;

import org.w3c.dom.Document;

/** Calls the order service in the background. */
public class ServiceCaller {
    public static void call(BaseActivity activity, String fileXml, String[] params, String tag) {
        // Read on the calling thread, before the worker starts.
        String serviceUrl = activity.getAppPreferences().getString("pref_serviceurl", activity.getString(R.string.service_url));
        new Thread(() -> {
            try {
                StringBuilder body = new StringBuilder();
                // Builds a form body; for example params {"a b", "x"} give p1=a+b&p2=x, and null
                // params give an empty body.
                for (int i = 0; params != null && i < params.length; i++) {
                    body.append(i == 0 ? "p" : "&p").append(i + 1).append("=").append(URLEncoder.encode(params[i], "UTF-8"));
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(serviceUrl + fileXml).openConnection();
                conn.setDoOutput(true);
                conn.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
                // getInputStream throws on HTTP error statuses, and parse throws on a reply that
                // is not well-formed XML; both end in the catch block.
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(conn.getInputStream());
                activity.runOnUiThread(() -> activity.handleResponse(true, doc, fileXml, null));
            } catch (Exception e) {
                Logger.error(tag, fileXml, e);
                activity.runOnUiThread(() -> activity.handleResponse(false, null, fileXml, e.toString()));
            }
        }).start();
    }
}
