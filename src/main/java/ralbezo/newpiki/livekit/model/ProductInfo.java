/*
 * Public-field holder for two product URLs and a nullable product count.
 */
package ralbezo.newpiki.livekit.model;

public class ProductInfo {

    public String selectProductUrl;

    public String addProductUrl;

    public Integer productCount;

}
