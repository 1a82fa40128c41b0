/*
 * Common marker type for the results ApiClient unmarshals from responses.
 */
package fentano.notifications.api_results;

public interface ServiceApiResult {
}
