/*
 * Builds an embed URL for a card from its type and URL. A trailing "[width,height]" size suffix is
 * first stripped off and stored as the card's dimensions. Returns an empty string when either the
 * type or the URL is empty.
 */
package ralbezo.newpiki.view.webview;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.utils.Const;

public class EmbeddingUrlBuilder {

	public String getEmbeddingUrl(Card card){
		String cardType = card.getCardType();
		String url = card.getUrl();
		if(TextUtils.isEmpty(cardType) || TextUtils.isEmpty(url))
			return "";

		if(url.endsWith("]")) {
			int lastIdx = url.lastIndexOf("[");
			String s = url.substring(lastIdx+1, url.length()-1);
			String[] widthHeight = s.split(",");
			card.setWidth(Integer.parseInt(widthHeight[0]));
			card.setHeight(Integer.parseInt(widthHeight[1]));
			url = url.substring(0, lastIdx);
		}
		String embedUrl;
		try {
			embedUrl = String.format(Const.Social.WEB_EMBEDDING_URL_TEMPLATE, cardType, URLEncoder.encode(url, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Falls back to the raw, unencoded URL if UTF-8 is reported unsupported.
			embedUrl = String.format(Const.Social.WEB_EMBEDDING_URL_TEMPLATE, cardType, url);
		}
		return embedUrl;
	}
}
