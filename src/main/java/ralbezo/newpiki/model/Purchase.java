/*
 * Describes one payment entry for display: item name and icon URL, amount paid, order id and
 * payment method. It is a plain mutable holder with no checks. purchaseAmount defaults to 0 when
 * unset, while the string fields default to null.
 */
package ralbezo.newpiki.model;

public class Purchase {

	/** 결제 항목 이미지 url */
	private String iconUrl;

	/** 결제 금액 */
	private int purchaseAmount;

	/** 주문 id */
	private String purchaseOrderId;

	/** 결제수단 */
	private String purchaseType;

	/** 결제 항목 명 */
	private String text;

	public String getIconUrl() {
		return iconUrl;
	}

	public int getPurchaseAmount() {
		return purchaseAmount;
	}

	public String getPurchaseOrderId() {
		return purchaseOrderId;
	}

	public String getPurchaseType() {
		return purchaseType;
	}

	public String getText() {
		return text;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * Any int is accepted here, including zero or negative amounts, because no range is enforced.
	 */
	public void setPurchaseAmount(int purchaseAmount) {
		this.purchaseAmount = purchaseAmount;
	}

	public void setPurchaseOrderId(String purchaseOrderId) {
		this.purchaseOrderId = purchaseOrderId;
	}

	public void setPurchaseType(String purchaseType) {
		this.purchaseType = purchaseType;
	}

	public void setText(String text) {
		this.text = text;
	}

}
