/*
 * Opens an HttpURLConnection for a URL string after percent-encoding it character by character,
 * optionally rerouting the request through a configured proxy host on port 80. It returns null
 * when the string is blank or when NetUtil.checkNetwork() does not report -1002, so callers must
 * check the result.
 */
package com.calranex.net.request;

import com.calranex.happyring.util.NetUtil;
import com.calranex.happyring.util.StringUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ConnectionFactory {
    /**
     * 打开联接
     *
     * @param urlString the url string
     * @return the http url connection
     * @throws java.io.IOException Signals that an I/O exception has occurred.
     */
    public static HttpURLConnection openConnection(String urlString)
            throws IOException {
        HttpURLConnection connection = null;

        if (!StringUtils.isBlank(urlString)) {
            StringBuilder tempUrl = new StringBuilder();
            int len = urlString.length();
            String temp = null;
            // The characters %, /, :, =, & and ? pass through unchanged, which keeps existing
            // escapes and the URL structure. All others go through URLEncoder as UTF-8 with +
            // turned into %20, so "a b?q=c d" becomes "a%20b?q=c%20d".
            for (int i = 0; i < len; i++) {
                temp = urlString.substring(i, i + 1);
                if (temp.matches("[%/:=&?]+"))
                    tempUrl.append(temp);
                else {
                    String str = URLEncoder.encode(temp, "UTF-8");
                    tempUrl.append(str.replace("+", "%20"));
                }
            }
            urlString = tempUrl.toString();
            if (-1002 == NetUtil.checkNetwork()) {
                URL url = new URL(urlString);
                if (NetUtil.proxyEnabled) {
                    String host = url.getHost();
                    int port = url.getPort();
                    String oldUrlHost = host;
                    // The authority is rebuilt with its explicit port so the replace below swaps
                    // it whole. For example, host:8080 becomes proxyHost:80, and a URL without a
                    // port has just its host replaced.
                    if (port != -1) {
                        oldUrlHost = host + ":" + port;
                    }
                    port = 80;
                    // route through the proxy, keeping the original host in a header
                    String newUrlHost = NetUtil.proxyHost + ":" + port;
                    String newUrlString = urlString.replace(oldUrlHost, newUrlHost);
                    URL newUrl = new URL(newUrlString);
                    connection = (HttpURLConnection) newUrl.openConnection();
                    connection.setRequestProperty("X-Online-Host", host);
                } else {
                    connection = (HttpURLConnection) url.openConnection();
                }
            }
        }
        return connection;
    }

}
