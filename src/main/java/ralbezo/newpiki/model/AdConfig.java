package ralbezo.newpiki.model;

public class AdConfig {
	private String displayLocation;
	private String adChannel;
	private int adSpace;

	/**
	 * @return the adChannel
	 */
	public String getAdChannel() {
		return adChannel;
	}

	/**
	 * @return the adSpace
	 */
	public int getAdSpace() {
		return adSpace;
	}

	/**
	 * @return the displayLocation
	 */
	public String getDisplayLocation() {
		return displayLocation;
	}

	/**
	 * @param adChannel the adChannel to set
	 */
	public void setAdChannel(String adChannel) {
		this.adChannel = adChannel;
	}

	/**
	 * @param adSpace the adSpace to set
	 */
	public void setAdSpace(int adSpace) {
		this.adSpace = adSpace;
	}

	/**
	 * @param displayLocation the displayLocation to set
	 */
	public void setDisplayLocation(String displayLocation) {
		this.displayLocation = displayLocation;
	}

	@Override
	public String toString() {
		return "AdConfig{" +
				"displayLocation='" + displayLocation + '\'' +
				", adChannel='" + adChannel + '\'' +
				", adSpace=" + adSpace +
				'}';
	}
}
