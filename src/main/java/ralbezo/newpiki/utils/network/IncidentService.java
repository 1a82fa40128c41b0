/*
 * Requests four fixed HTML paths and delivers each reply as an Incident through a callback. None
 * of them takes a parameter, so the path alone decides which response comes back.
 */
package ralbezo.newpiki.utils.network;

import retrofit.Callback;
import retrofit.http.GET;

import ralbezo.newpiki.model.Incident;

public interface IncidentService {

    @GET("/incident/piki-info.html")
    public void checkIncident(Callback<Incident> cb);

    @GET("/incident/piki-info-success.html")
    public void checkIncidentSuccess(Callback<Incident> cb);

    @GET("/incident/piki-info-notice.html")
    public void checkIncidentNotice(Callback<Incident> cb);

    @GET("/incident/piki-info-incident.html")
    public void checkIncidentIncident(Callback<Incident> cb);
}
