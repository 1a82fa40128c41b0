/*
 * Serializable holder for one product's campaign, brand, description, contact and link fields,
 * plus many image and banner path strings in numbered variants. Every accessor reads or writes one
 * field with no checks, fallbacks or derived values, so choosing among the numbered variants is
 * left to callers. toString joins nearly every field into one line for logging.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;

public class VCProduct implements Serializable {
	
	/**
	 * campaignId and productId are primitive ints, so an unset id reads as 0. No code here ties
	 * any other field to either id.
	 */
	private int campaignId;	
	private int productId;
	private String productName;
	private String brandName;
	private String brandImage;
	private String keywords;
	private String description;
	private String category;
	/**
	 * link_name, campaign_type and product_img use snake case while most fields use camel case,
	 * and their accessors copy the underscores (getLink_name, getCampaign_type, getProduct_img).
	 * Renaming such a field means renaming its accessors and every caller.
	 */
	private String link_name;
	private String url;
	private String tel;
	private String campaign_type;
	private String bannerUrl;
	/**
	 * product_img, productImage and productImageW are separate fields with no link between them.
	 * Setting one leaves the others unchanged, and null is stored as given.
	 */
	private String product_img;
	private String productImage;
	private String productImageW;
	/**
	 * Each numbered productImage field is an independent string, never filled in from productImage
	 * or from a neighbouring number. A caller asking for productImage_460 gets null unless that
	 * exact setter ran.
	 */
	private String productImage_920;
	private String productImage_514;
	private String productImage_460;
	private String productImage_386;
	private String productImage_258;
	private String productImage_257;
	private String productImage_230;
	private String productImage_225;
	private String productImage_193;
	private String productImage_129;
	/**
	 * The productImageW numbered variants behave the same way: six separate strings, read and
	 * written only through their own accessors.
	 */
	private String productImageW_1200;
	private String productImageW_1073;
	private String productImageW_900;
	private String productImageW_600;
	private String productImageW_450;
	private String productImageW_300;
	/**
	 * The banner numbers are 920, 514, 460, 368, 258, 193 and 129, which do not match the product
	 * set one for one: this set has 368 where the product set has 386, 257, 230 and 225. Code that
	 * picks a getter by one family's number cannot assume the other family has a field with that
	 * number.
	 */
	private String bannerImage_920;
	private String bannerImage_514;
	private String bannerImage_460;
	private String bannerImage_368;
	private String bannerImage_258;
	private String bannerImage_193;
	private String bannerImage_129;
	/**
	 * bannerImage and bannerUrl are separate from the numbered banner fields and from each other.
	 * Each holds only what its own setter was given.
	 */
	private String bannerImage;

	/**
	 * The getters run in roughly alphabetical order rather than field order. Each returns its
	 * field as stored, which may be null for strings or 0 for the two ids.
	 */
	public String getBannerImage() {
		return bannerImage;
	}

	public String getBannerImage_129() {
		return bannerImage_129;
	}

	public String getBannerImage_193() {
		return bannerImage_193;
	}

	public String getBannerImage_258() {
		return bannerImage_258;
	}

	public String getBannerImage_368() {
		return bannerImage_368;
	}

	public String getBannerImage_460() {
		return bannerImage_460;
	}

	public String getBannerImage_514() {
		return bannerImage_514;
	}

	public String getBannerImage_920() {
		return bannerImage_920;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public String getBrandImage() {
		return brandImage;
	}

	public String getBrandName() {
		return brandName;
	}

	public int getCampaignId() {
		return campaignId;
	}

	public String getCampaign_type() {
		return campaign_type;
	}

	public String getCategory() {
		return category;
	}

	public String getDescription() {
		return description;
	}

	public String getKeywords() {
		return keywords;
	}

	public String getLink_name() {
		return link_name;
	}

	public int getProductId() {
		return productId;
	}

	public String getProductImage() {
		return productImage;
	}

	public String getProductImageW() {
		return productImageW;
	}

	public String getProductImageW_1073() {
		return productImageW_1073;
	}

	public String getProductImageW_1200() {
		return productImageW_1200;
	}

	public String getProductImageW_300() {
		return productImageW_300;
	}

	public String getProductImageW_450() {
		return productImageW_450;
	}

	public String getProductImageW_600() {
		return productImageW_600;
	}

	public String getProductImageW_900() {
		return productImageW_900;
	}

	public String getProductImage_129() {
		return productImage_129;
	}

	public String getProductImage_193() {
		return productImage_193;
	}

	public String getProductImage_225() {
		return productImage_225;
	}

	public String getProductImage_230() {
		return productImage_230;
	}

	public String getProductImage_257() {
		return productImage_257;
	}

	public String getProductImage_258() {
		return productImage_258;
	}

	public String getProductImage_386() {
		return productImage_386;
	}

	public String getProductImage_460() {
		return productImage_460;
	}

	public String getProductImage_514() {
		return productImage_514;
	}

	public String getProductImage_920() {
		return productImage_920;
	}

	public String getProductName() {
		return productName;
	}

	/**
	 * Returns product_img, not productImage. The two names differ only in case style and suffix,
	 * which makes them easy to confuse when wiring callers.
	 */
	public String getProduct_img() {
		return product_img;
	}

	public String getTel() {
		return tel;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * The setters match the getters one for one and assign the argument directly, with no
	 * trimming, null check or copying, so the last call wins.
	 */
	public void setBannerImage(String bannerImage) {
		this.bannerImage = bannerImage;
	}

	public void setBannerImage_129(String bannerImage_129) {
		this.bannerImage_129 = bannerImage_129;
	}

	public void setBannerImage_193(String bannerImage_193) {
		this.bannerImage_193 = bannerImage_193;
	}

	public void setBannerImage_258(String bannerImage_258) {
		this.bannerImage_258 = bannerImage_258;
	}

	public void setBannerImage_368(String bannerImage_368) {
		this.bannerImage_368 = bannerImage_368;
	}

	public void setBannerImage_460(String bannerImage_460) {
		this.bannerImage_460 = bannerImage_460;
	}

	public void setBannerImage_514(String bannerImage_514) {
		this.bannerImage_514 = bannerImage_514;
	}

	public void setBannerImage_920(String bannerImage_920) {
		this.bannerImage_920 = bannerImage_920;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public void setBrandImage(String brandImage) {
		this.brandImage = brandImage;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setCampaignId(int campaignId) {
		this.campaignId = campaignId;
	}

	public void setCampaign_type(String campaign_type) {
		this.campaign_type = campaign_type;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setLink_name(String link_name) {
		this.link_name = link_name;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

	public void setProductImageW(String productImageW) {
		this.productImageW = productImageW;
	}

	public void setProductImageW_1073(String productImageW_1073) {
		this.productImageW_1073 = productImageW_1073;
	}

	public void setProductImageW_1200(String productImageW_1200) {
		this.productImageW_1200 = productImageW_1200;
	}

	public void setProductImageW_300(String productImageW_300) {
		this.productImageW_300 = productImageW_300;
	}

	public void setProductImageW_450(String productImageW_450) {
		this.productImageW_450 = productImageW_450;
	}

	public void setProductImageW_600(String productImageW_600) {
		this.productImageW_600 = productImageW_600;
	}

	public void setProductImageW_900(String productImageW_900) {
		this.productImageW_900 = productImageW_900;
	}

	public void setProductImage_129(String productImage_129) {
		this.productImage_129 = productImage_129;
	}

	public void setProductImage_193(String productImage_193) {
		this.productImage_193 = productImage_193;
	}

	public void setProductImage_225(String productImage_225) {
		this.productImage_225 = productImage_225;
	}

	public void setProductImage_230(String productImage_230) {
		this.productImage_230 = productImage_230;
	}

	public void setProductImage_257(String productImage_257) {
		this.productImage_257 = productImage_257;
	}

	public void setProductImage_258(String productImage_258) {
		this.productImage_258 = productImage_258;
	}

	public void setProductImage_386(String productImage_386) {
		this.productImage_386 = productImage_386;
	}

	public void setProductImage_460(String productImage_460) {
		this.productImage_460 = productImage_460;
	}

	public void setProductImage_514(String productImage_514) {
		this.productImage_514 = productImage_514;
	}

	public void setProductImage_920(String productImage_920) {
		this.productImage_920 = productImage_920;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProduct_img(String product_img) {
		this.product_img = product_img;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Builds one line from literal labels and field values by string concatenation; a null string
	 * field prints as the text null.
	 */
	@Override
	public String toString() {
		// Every field appears except productImage and bannerImage, so those two never show up in
		// logs. The labels are typed out by hand, so renaming a field does not update its label
		// here.
		return "VCProduct{" +
				"campaignId=" + campaignId +
				", productId=" + productId +
				", productName='" + productName + '\'' +
				", brandName='" + brandName + '\'' +
				", brandImage='" + brandImage + '\'' +
				", keywords='" + keywords + '\'' +
				", description='" + description + '\'' +
				", category='" + category + '\'' +
				", link_name='" + link_name + '\'' +
				", url='" + url + '\'' +
				", tel='" + tel + '\'' +
				", campaign_type='" + campaign_type + '\'' +
				", bannerUrl='" + bannerUrl + '\'' +
				", product_img='" + product_img + '\'' +
				", productImageW='" + productImageW + '\'' +
				", productImage_920='" + productImage_920 + '\'' +
				", productImage_514='" + productImage_514 + '\'' +
				", productImage_460='" + productImage_460 + '\'' +
				", productImage_386='" + productImage_386 + '\'' +
				", productImage_258='" + productImage_258 + '\'' +
				", productImage_257='" + productImage_257 + '\'' +
				", productImage_230='" + productImage_230 + '\'' +
				", productImage_225='" + productImage_225 + '\'' +
				", productImage_193='" + productImage_193 + '\'' +
				", productImage_129='" + productImage_129 + '\'' +
				", productImageW_1200='" + productImageW_1200 + '\'' +
				", productImageW_1073='" + productImageW_1073 + '\'' +
				", productImageW_900='" + productImageW_900 + '\'' +
				", productImageW_600='" + productImageW_600 + '\'' +
				", productImageW_450='" + productImageW_450 + '\'' +
				", productImageW_300='" + productImageW_300 + '\'' +
				", bannerImage_920='" + bannerImage_920 + '\'' +
				", bannerImage_514='" + bannerImage_514 + '\'' +
				", bannerImage_460='" + bannerImage_460 + '\'' +
				", bannerImage_368='" + bannerImage_368 + '\'' +
				", bannerImage_258='" + bannerImage_258 + '\'' +
				", bannerImage_193='" + bannerImage_193 + '\'' +
				", bannerImage_129='" + bannerImage_129 + '\'' +
				'}';
	}
}
