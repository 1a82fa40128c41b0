/*
 * Stores and reads back the API root URL in persistent configuration.
 */
package ralbezo.newpiki.persistence;

public interface IServiceConfigDAO {

    void saveApiRootUrl(String apiRootUrl);

    String getApiRootUrl();

}
