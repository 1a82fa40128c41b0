/*
 * Success result with no fields, carried as the XML element SimplyOk.
 */
package fentano.notifications.api_results;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("SimplyOk")
public class SimplyOk implements ApiOk {
}
