package app.view.metrics;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helper to read content of a template file from the assets
 */
public class HtmlTemplateReader {

    public static final String TAG = "a";

    /**
     * Read template from an html file
     * @param context current context
     * @param templateName template file name
     * @return file's content
     */
    public static String getHtmlTemplateFileContent(Context context, String templateName) {
        try {
            InputStream stream = context.getAssets().open(templateName);
            // The buffer is sized from available(), and the bytes are decoded with the platform
            // default charset.
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            String fileContent =  new String(buffer);

            if (!TextUtils.isEmpty(fileContent)) {
                return fileContent;
            } else {
                return "";
            }
        } catch (IOException e) {
            Logger2.e(TAG, "getHtmlTemplateFileContent :: error opening template file " + e.toString());
        }

        return "";
    }
}
