/*
 * Implemented by the host activity to expose and end pull-to-refresh.
 */
package ralbezo.newpiki.module.component.setting.history;

public interface RefreshState {

	boolean isRefreshing();

	void completeRefreshing();

}
