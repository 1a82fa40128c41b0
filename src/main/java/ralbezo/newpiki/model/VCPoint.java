/*
 * Serializable record of a point tied to a product: its position and type, a transaction type, an
 * owning uid, an editor, a cdate string and a point value. The accessors only read and write
 * fields, and toString gives a short form for logs.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;

public class VCPoint implements Serializable {
	
	/**
	 * The int fields default to 0 when never set, so a zero productsId, uid, editorUid or point
	 * looks the same as a missing value.
	 */
	private int productsId;
	/**
	 * Both positions are stored as strings, so any arithmetic on them needs the caller to parse
	 * them first. A null or non-numeric value is kept unchanged here.
	 */
	private String positionX;
	private String positionY;
	private String productType;
	private String transactionType;
	private int uid;
	private String cdate;
	private String editorName;
	private int editorUid;
	private int point;
	

	public int getProductsId() {
		return productsId;
	}

	public String getPositionX() {
		return positionX;
	}

	public String getPositionY() {
		return positionY;
	}

	public String getProductType() {
		return productType;
	}

	public String getTransactionType() {
		return transactionType;
	}

	public int getUid() {
		return uid;
	}

	public String getCdate() {
		return cdate;
	}

	public String getEditorName() {
		return editorName;
	}

	public int getEditorUid() {
		return editorUid;
	}

	public int getPoint() {
		return point;
	}

	public void setProductsId(int productsId) {
		this.productsId = productsId;
	}

	public void setPositionX(String positionX) {
		this.positionX = positionX;
	}

	public void setPositionY(String positionY) {
		this.positionY = positionY;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setCdate(String cdate) {
		this.cdate = cdate;
	}

	public void setEditorName(String editorName) {
		this.editorName = editorName;
	}

	public void setEditorUid(int editorUid) {
		this.editorUid = editorUid;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	/**
	 * Only productsId, the two positions and productType are printed. The uid, cdate, editor
	 * fields, transactionType and point never appear in this output.
	 */
	@Override
	public String toString() {
		return "VCPoint{" +
				"productsId=" + productsId +
				", positionX='" + positionX + '\'' +
				", positionY='" + positionY + '\'' +
				", productType='" + productType + '\'' +
				'}';
	}
}
