/*
 * Serializable holder of title, description, button URL, cover URL and country code.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;

public class AuthPageInfo implements Serializable {
	private static final long serialVersionUID = -6784919464133675716L;

	/**
	 * These fields are public, and most are read directly because they have no getters.
	 */
	public String title;
	public String description;
	public String btnUrl;
	public String coverUrl;
	public String countryCode;

	public String getCountryCode() {
		return countryCode;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	@Override
	public String toString() {
		return "AuthPageInfo [title=" + title + ", description=" + description + ", btnUrl=" + btnUrl
				+ ", coverUrl=" + coverUrl + ", countryCode=" + countryCode + "]";
	}
}
