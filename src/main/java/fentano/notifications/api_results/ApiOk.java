/*
 * Marker subtype of ServiceApiResult for successful results; it declares no methods.
 */
package fentano.notifications.api_results;

public interface ApiOk extends ServiceApiResult {

}
