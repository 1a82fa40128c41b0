/*
 * Client for a notification service that exchanges XML over HTTP. Public calls append a path to
 * baseUrl, then either send GET or DELETE with query parameters through doGet or doDelete and
 * doGetish, or POST a marshalled object through doPost. Each call builds its own HTTP client,
 * reads the whole response body as a string and turns it back into an object with the shared
 * XStreamMarshaller. The marshaller therefore has to know every type sent or received.
 */
package fentano.notifications.api_clients;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.springframework.oxm.xstream.XStreamMarshaller;

import fentano.notifications.api_results.ServiceApiResult;
import fentano.notifications.api_results.reset_push_count.ResetPushCountResult;
import fentano.notifications.event_emissions.EventEmission;
import ralbezo.newpiki.model.NotificationPerUserModel;

public class ApiClient {
    /**
     * Every endpoint is formed by plain string concatenation onto this prefix, so a trailing slash
     * here ends up doubled in the URL.
     */
    private String baseUrl;
    /**
     * Writes request bodies and reads every response; its aliases decide which Java type each
     * response becomes.
     */
    private XStreamMarshaller xstreamMarshaller;

    public ApiClient(String baseUrl, XStreamMarshaller xstreamMarshaller) {
        this.baseUrl = baseUrl;
        this.xstreamMarshaller = xstreamMarshaller;
    }

    private <T, R> T doDelete(String actionUrl, Map<String, Object> params) throws IOException {

        // An empty parameter map still leaves a bare '?' at the end of the URL.
        String fullUrl = String.format("%s?%s", actionUrl, urlEncodeGetUrlParams(params));

        HttpDelete theDelete = new HttpDelete(fullUrl);
        new PrepareDefaultXmlRequest().apply(theDelete);
        return doGetish(theDelete, params);
    }

    private <T, R> T doGet(String actionUrl, Map<String, Object> params) throws IOException {

        String fullUrl = String.format("%s?%s", actionUrl, urlEncodeGetUrlParams(params));

        HttpGet theGet = new HttpGet(fullUrl);
        new PrepareDefaultXmlRequest().apply(theGet);
        return doGetish(theGet, params);
    }

    /**
     * Runs a GET or DELETE that is already prepared; try-with-resources closes the per-call client
     * after the body has been read.
     */
    private <T, R> T doGetish(HttpUriRequest theGet, Map<String, Object> params) throws IOException {
        try (CloseableHttpClient client = HttpClientBuilder.create().build()) {
            HttpResponse theHttpResponse = client.execute(theGet);
            HttpEntity entity1 = theHttpResponse.getEntity();
            // EntityUtils uses the charset the entity declares, or ISO-8859-1 when none is
            // declared.
            String responseBody = EntityUtils.toString(entity1);

            // T is erased at runtime, so a body that unmarshals to another type fails only with a
            // ClassCastException where the caller assigns the result.
            T t = (T) xstreamMarshaller.unmarshal(new StreamSource(new StringReader(responseBody)));
            return t;
        }
    }

    private <T, R> T doPost(String actionUrl, R body) throws IOException {

        StringWriter stringWriter = new StringWriter();

        // The body is marshalled in memory before any connection opens, so a marshalling error
        // means no request is sent.
        xstreamMarshaller.marshal(body, new StreamResult(stringWriter));

        String xml = stringWriter.toString();
        try (CloseableHttpClient client = HttpClientBuilder.create().build()) {
            HttpPost httpPost = new HttpPost(actionUrl);
            httpPost.setHeader("Content-Type", ContentType.TEXT_XML.getMimeType());
            httpPost.setHeader("Accept", ContentType.TEXT_XML.getMimeType());

            HttpEntity byteArrayEntity = new ByteArrayEntity(xml.getBytes(Consts.UTF_8));
            httpPost.setEntity(byteArrayEntity);

            HttpResponse theHttpResponse = client.execute(httpPost);
            HttpEntity entity1 = theHttpResponse.getEntity();
            String responseBody = EntityUtils.toString(entity1);

            T t = (T) xstreamMarshaller.unmarshal(new StreamSource(new StringReader(responseBody)));
            return t;
        }
    }

    /**
     * Builds a URL-encoded query string in the map's iteration order, for example {uid=7,
     * limit=20} becomes uid=7&limit=20. A null map gives an empty string, and ObjectUtils.toString
     * sends a null value as an empty value.
     */
    private String urlEncodeGetUrlParams(Map<String, Object> params) {

        List<NameValuePair> qparams = new ArrayList<NameValuePair>();

        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                qparams.add(new BasicNameValuePair(key, ObjectUtils.toString(value)));
            }
        }

        String formattedParams = URLEncodedUtils.format(qparams, Consts.UTF_8);
        return formattedParams;
    }

    /**
     * POSTs the event as XML to /events/emit and returns whichever ServiceApiResult the reply
     * unmarshals to.
     */
    public ServiceApiResult emitEvent(EventEmission compiledEvent) throws IOException {
        String theUrl = baseUrl + "/events/emit";
        ServiceApiResult theResult = this.<ServiceApiResult, EventEmission>doPost(theUrl, compiledEvent);
        return theResult;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public XStreamMarshaller getXstreamMarshaller() {
        return xstreamMarshaller;
    }

    /**
     * GET /events with cdate sent as epoch milliseconds; a null cdate throws NullPointerException
     * before any request. For example, uid 7, offset 40 and limit 20 add uid=7, offset=40 and
     * limit=20 to the query.
     */
    public List<NotificationPerUserModel> listNotifications(Integer uid, Date cdate, int offset, int limit) throws IOException {

        String theEventsUrl = baseUrl + "/events";

        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("cdateUtcMs", cdate.getTime());
        params.put("offset", offset);
        params.put("limit", limit);

        List<NotificationPerUserModel> results = doGet(theEventsUrl, params);
        return results;
    }

    /**
     * DELETE /events with uid and cdate as epoch milliseconds; cdate must not be null.
     */
    public ServiceApiResult purgeNotificationList(Integer uid, Date cdate) throws IOException {
        String theEventsUrl = baseUrl + "/events";

        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("cdateUtcMs", cdate.getTime());

        ServiceApiResult result = doDelete(theEventsUrl, params);
        return result;
    }

    /**
     * GET /reset; count is sent only when clientReportedCount is non-null, so uid 7 with a null
     * count sends just uid=7.
     */
    public ResetPushCountResult resetPushCountResult(Integer uid, Integer clientReportedCount) throws IOException {
        String theEventsUrl = baseUrl + "/reset";

        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);

        if (clientReportedCount != null) {
            params.put("count", clientReportedCount);
        }

        ResetPushCountResult result = doGet(theEventsUrl, params);
        return result;
    }

    public void setBaseUrl(String serviceApiUrl) {
        this.baseUrl = serviceApiUrl;
    }

    public void setXstreamMarshaller(XStreamMarshaller xstreamMarshaller) {
        this.xstreamMarshaller = xstreamMarshaller;
    }

    /**
     * Its constructor is private, so only code inside ApiClient can create it.
     */
    public static class PrepareDefaultXmlRequest {
        private PrepareDefaultXmlRequest() {
        }
        public void apply(HttpUriRequest httpUriRequest) {
            httpUriRequest.setHeader("Content-Type", ContentType.TEXT_XML.getMimeType());
            httpUriRequest.setHeader("Accept", ContentType.TEXT_XML.getMimeType());
        }
    }
}
