/*
 * Hosts one video viewer screen: afterViews builds a video fragment from viewerArgs and places it
 * in the root container, and finish hands that fragment's playback position back to the caller
 * under the "position" extra.
 */
package ralbezo.newpiki.module.component.curationcard.viewer.video;

import android.content.Intent;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseActivity;
import ralbezo.newpiki.module.component.curationcard.model.VideoViewerArgs;

public class VideoViewerActivity extends BaseActivity {

	public VideoViewerArgs viewerArgs;

	public BaseVideoFragment baseVideoFragment;

	public void afterViews() {

		if (viewerArgs == null) {
			throw new IllegalStateException("ViewerArgs(card) must be delivered. (or Use ViewerModelConverter)");
		}

		baseVideoFragment = BaseVideoFragment.Factory.newInstance(viewerArgs);

		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.rootContainer, baseVideoFragment)
				.commit();
	}

	@Override
	public void finish() {
		// 이전 activity 에 현재 재생 위치 전달
		if (baseVideoFragment != null) {
			Intent intent = new Intent();
			intent.putExtra("position", baseVideoFragment.getCurrentPosition());
			setResult(BaseActivity.RESULT_OK, intent);
		}
		super.finish();
	}
}
