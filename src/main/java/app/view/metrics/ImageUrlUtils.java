package app.view.metrics;

/**
 * Helper class for image Url
 */
public class ImageUrlUtils {
    public final static String TAG = "n";

    /**
     * Put the given sizes as "h_" and "w_" parameters into the image's url, keeping the image name
     *
     * @param originalImageUrl
     * @param width value written as the "h_" parameter
     * @param height value written as the "w_" parameter
     * @return
     */
    public static String replaceImageSizeInUrl(String originalImageUrl, int width, int height) {
        String baseImageUrl = originalImageUrl;
        // Size parameters go into the path just before the image name as "%2C"-separated items.
        // With no '/' the url is returned unchanged.
        int index = originalImageUrl.lastIndexOf("/");
        if (index != -1) {
            baseImageUrl = originalImageUrl.substring(0, index);
            String imageName = originalImageUrl.substring(index + 1, originalImageUrl.length());
            boolean heightReplaced = false;
            boolean widthReplaced = false;
            // Missing parameters are appended, e.g. ".../x/img.jpg" with width 5 and height 7
            // gives ".../x%2Ch_5%2Cw_7/img.jpg".
            if (!baseImageUrl.contains("%2Ch_")) {
                heightReplaced = true;
                baseImageUrl = baseImageUrl + "%2Ch_" + width;
            }
            if (!baseImageUrl.contains("%2Cw_")) {
                widthReplaced = true;
                baseImageUrl = baseImageUrl + "%2Cw_" + height;
            }
            if (!widthReplaced) {
                // Only the first existing occurrence is rewritten, e.g.
                // ".../x%2Ch_10%2Cw_20/img.jpg" becomes ".../x%2Ch_5%2Cw_7/img.jpg".
                baseImageUrl = baseImageUrl.replaceFirst("%2Cw_\\d*", "%2Cw_" + height);
            }
            if (!heightReplaced) {
                baseImageUrl = baseImageUrl.replaceFirst("%2Ch_\\d*", "%2Ch_" + width);
            }
            try {
                baseImageUrl = String.format("%s/%s", baseImageUrl, imageName);
            } catch (Exception e) {
                Logger2.e(TAG, "replaceImageSizeInUrl() : Unable to format final Url. Returning original image url: " + originalImageUrl);
                return originalImageUrl;
            }
        }
        return baseImageUrl;
    }
}
