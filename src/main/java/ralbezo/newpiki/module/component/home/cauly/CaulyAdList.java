/*
 * Gson target for the ad JSON that the Cauly SDK returns: the "ads" array fills caulyAdItems and
 * custom_params is read by its field name. requestPIKIData only uses the size of that list.
 */
package ralbezo.newpiki.module.component.home.cauly;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CaulyAdList implements Serializable {

	public CaulyAdList() {

	}
	
	
	@SerializedName("ads")
    private List<CaulyAdItem> caulyAdItems = new ArrayList<CaulyAdItem>();
    private String custom_params;

    /**
     * Null or empty input leaves the list untouched; otherwise the items are appended after any
     * already held.
     */
    public void addCaulyAdItems(List<CaulyAdItem> adList) {
        if (adList != null && adList.size() > 0) {
            caulyAdItems.addAll(adList);
        }
    }

    public List<CaulyAdItem> getCaulyAdItems() {
        return caulyAdItems;
    }

    public String getCustom_params() {
        return custom_params;
    }

    public void setCaulyAdItems(List<CaulyAdItem> caulyAdItems) {
        this.caulyAdItems = caulyAdItems;
    }

    public void setCustom_params(String custom_params) {
        this.custom_params = custom_params;
    }

	@Override
	public String toString() {
		return "CaulyAdList{caulyAdItems=" + caulyAdItems
				+ ", custom_params='" + custom_params + "'}";
	}
    
    

}
