/*
 * Hosts one video commerce viewer: afterViews builds the fragment for the delivered args and
 * places it in rootContainer, and finish hands playback state back to the caller.
 */
package ralbezo.newpiki.module.component.curationcard.videocommerce.viewer;

import android.content.Intent;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.BaseActivity;
import ralbezo.newpiki.module.component.curationcard.videocommerce.model.VideoCommerceViewerArgs;

public class VideoCommerceViewerActivity extends BaseActivity{

    public VideoCommerceViewerArgs viewerCommereceArgs;
    public BaseVideoCommerceFragment baseVideoFragment;

    public void afterViews(){
        // Throws IllegalStateException when the args are missing, before any fragment is created.
        if(viewerCommereceArgs == null){
            throw new IllegalStateException("ViewerArgs(card) must be delivered. (or Use ViewerModelConverter)");
        }
        baseVideoFragment = BaseVideoCommerceFragment.Factory.newInstance(viewerCommereceArgs);
        getSupportFragmentManager().beginTransaction().replace(R.id.rootContainer, baseVideoFragment).commit();
    }


    @Override
    public void finish() {
        // The result intent carries the position and play-time values only when a fragment was
        // created; otherwise no result is set here.
        if(baseVideoFragment != null) {
            Intent intent = new Intent();
            intent.putExtra("position", baseVideoFragment.getCurrentPosition());
            intent.putExtra("play_time_log", baseVideoFragment.getPlayTimeLogInterval());
            intent.putExtra("prev_play_time", baseVideoFragment.getPrevPlayTime());
            intent.putExtra("start_play_point", baseVideoFragment.getStartPlayPoint());
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
