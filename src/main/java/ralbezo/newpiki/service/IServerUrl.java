package ralbezo.newpiki.service;

/**
 * Addresses of the servers of one environment (see ServerManager.ServerType).
 */
public interface IServerUrl {

    boolean isProduct();

    boolean showLog();

    String getApiRootUrl();

    String getAdsApiRootUrl();

    String getAdsGuideUrl();

    String getLogUrl();

    String getShortUrl();

    String getIncidentUrl();

    String getDataScienceUrl();

    String getVideoCommerceUrl();

    String getSbsLogUrl();

    String getCoochaApiRootUrl();

    String getDefaultBaseImageUrl();

    String getDefaultBaseUserPhotoUrl();

    String getLiveQuizUrl();

    String getChatUrl();

    String getChatWssUrl();

    String getLiveWebUrl();

    String getShopUrl();

    /** The install and event tracking server (com.eltetec.tracking), ending in '/'. */
    String getTrackingUrl();
}
