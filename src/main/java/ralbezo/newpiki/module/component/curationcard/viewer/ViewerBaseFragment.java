/*
 * Adds the viewer screens' shared toolbar and system-bar behaviour on top of an RxFragment. The
 * toolbar gets a back arrow that finishes the host activity. A tap toggle slides the toolbar off
 * or back on screen and switches the decor view between immersive and normal flags. The
 * isSystemUiShow flag records which state is current. The view fields toolbar and toolbarTitle
 * must be bound by a subclass before initToolbar or either toggle runs.
 */
package ralbezo.newpiki.module.component.curationcard.viewer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.trello.rxlifecycle.components.support.RxFragment;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.Utils;

public class ViewerBaseFragment extends RxFragment {
	/**
	 * Length in milliseconds of each toolbar slide. The hiding slide also waits 200 ms first, so
	 * it ends about 350 ms after the call.
	 */
	public static final int ANIMATION_DURATION = 150;

	public final Logger logger = LoggerFactory.getLogger("curation-test", getClass());

	public Toolbar toolbar;

	public TextView toolbarTitle;

	/**
	 * Each animator field is non-null only while its slide is running, because its end listener
	 * resets it to null. toggleToolbarVisible uses this to skip a repeated request in the same
	 * direction.
	 */
	public ViewPropertyAnimator toolbarUpAnimator;
	public ViewPropertyAnimator toolbarDownAnimator;

	public EventListener eventListener;

	/**
	 * Starts true because the toolbar and bars are shown at first. Each toggle flips it after
	 * acting on the old value.
	 */
	public boolean isSystemUiShow = true;

	public interface EventListener {
		void onSingleTab();
		void onLongClicked();
	}

	/**
	 * Needs toolbar to be non-null, so it can only run once the views are bound.
	 */
	public void initToolbar() {
		toolbar.setNavigationIcon(R.drawable.ic_back_w_24);
		toolbar.setNavigationOnClickListener(this::finishActivity);
	}
	
	public boolean isSystemUiShow() {
		return isSystemUiShow;
	}

	/**
	 * Waits until the view has been laid out once, then zeroes only the bottom padding. Left, top
	 * and right keep their values. Nothing happens when DisplayUtil reports no navigation bar for
	 * the LOLLIPOP threshold.
	 */
	public void removeNavigationBarPadding(View view) {
		if (DisplayUtil.hasNavigationBar(getActivity(), Build.VERSION_CODES.LOLLIPOP)) {
			Utils.runAfterLaidOutOnce(view, () -> {
				view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);
			});
		}
	}

	public void setEventListener(EventListener eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * Same gate and layout wait as removeNavigationBarPadding. The bottom padding becomes the
	 * navigation bar height instead of zero.
	 */
	public void setNavigationBarPadding(View view) {
		if (DisplayUtil.hasNavigationBar(getActivity(), Build.VERSION_CODES.LOLLIPOP)) {
			Utils.runAfterLaidOutOnce(view, () -> {
				applyNavigationBarPadding(view);
			});
		}
	}

	/**
	 * The toolbar alternates as in toggleSystemUi, but the bars always get true, so every call
	 * leaves them hidden. For example, a second call brings the toolbar back while the bars stay
	 * hidden.
	 */
	public void systemUiLandscapeForVc() {
		toggleToolbarVisible(isSystemUiShow);
		toggleNavigationbarVisible(true);

		isSystemUiShow = !isSystemUiShow;
	}


	/**
	 * Passes the current state, so true hides both the toolbar and the bars, and false restores
	 * them. The flag is flipped afterwards. Starting from true, the first call hides and leaves
	 * the flag false, and the next call shows again.
	 */
	public void toggleSystemUi() {
		toggleToolbarVisible(isSystemUiShow);
		toggleNavigationbarVisible(isSystemUiShow);

		isSystemUiShow = !isSystemUiShow;
	}

	private void applyNavigationBarPadding(View view) {
		view.setPadding(
				view.getPaddingLeft(),
				view.getPaddingTop(),
				view.getPaddingRight(),
				(int) DisplayUtil.getNavigationBarHeight(getActivity()));
	}

	/**
	 * The View parameter is unused. It exists only so the method fits setNavigationOnClickListener
	 * as a method reference.
	 */
	private void finishActivity(View view) {
		getActivity().finish();
	}

	// Hides (immersive) or restores the system bars on the decor view
	private void toggleNavigationbarVisible(boolean visible) {
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		View v = getActivity().getWindow().getDecorView();

		// Here true means hide. Below KITKAT only the hide flags are set, and from KITKAT on the
		// immersive and layout flags are added.
		if (visible) {
			if (sdkVersion < Build.VERSION_CODES.KITKAT) {
				v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
			} else {
				v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
			}
		} else {
			if (sdkVersion < Build.VERSION_CODES.KITKAT) {
				v.setSystemUiVisibility(View.VISIBLE);
			} else {
				// The three layout flags stay on when the bars come back. This keeps the content
				// laid out full screen behind the bars, so it does not jump when they reappear.
				v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			}

		}
	}

	/**
	 * true slides the toolbar up by its own height, off the top edge, after 200 ms. false slides
	 * it back to translationY 0 with no delay. A running slide in the same direction makes the
	 * call return at once, and a slide in the other direction is cancelled first.
	 */
	private void toggleToolbarVisible(boolean visible) {
		if (visible) {
			if (toolbarDownAnimator != null) return;

			if (toolbarUpAnimator != null) {
				toolbarUpAnimator.cancel();
			}

			toolbarDownAnimator = toolbar.animate();
			toolbarDownAnimator.setStartDelay(200);
			toolbarDownAnimator.setDuration(ANIMATION_DURATION);
			toolbarDownAnimator.setInterpolator(new LinearInterpolator());
			// Example: a toolbar 56 px tall moves to translationY -56, which is fully above its
			// normal position.
			toolbarDownAnimator.translationY(-toolbar.getHeight())
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							toolbarDownAnimator = null;
						}
					})
					.start();

		} else {
			if (toolbarUpAnimator != null) return;

			if (toolbarDownAnimator != null) {
				toolbarDownAnimator.cancel();
			}

			toolbarUpAnimator = toolbar.animate();
			toolbarUpAnimator.setStartDelay(0);
			toolbarUpAnimator.setDuration(ANIMATION_DURATION);
			toolbarUpAnimator.setInterpolator(new LinearInterpolator());
			toolbarUpAnimator.translationY(0)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							toolbarUpAnimator = null;
						}
					})
					.start();
		}
	}

	/**
	 * The save and report ids return true, so the click counts as handled, but nothing else is
	 * done here. Any other id returns false.
	 */
	public Toolbar.OnMenuItemClickListener menuItemClickListener =
			menuItem -> {
				switch (menuItem.getItemId()) {
					case R.id.saveButton:
					case R.id.reportButton:
						return true;
					default:
				}
				return false;
			};
}
