package fentano.notifications.event_emissions;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * The body of ApiClient.emitEvent, sent as XML.
 */
@XStreamAlias("EventEmission")
public class EventEmission implements Serializable {
}
