/*
 * Builds the list of installed apps offered as share targets. It asks the package manager for
 * every activity that accepts ACTION_SEND with any MIME type, keeps only activities from a fixed
 * set of packages, and turns each one into an AppInfo holding a label, icon, package, activity
 * class and rank. The result is sorted with ComparatorAppInfo. The three public list methods
 * differ only in which packages and activity classes they accept. The shared instance comes from
 * init, which also swaps in the caller's context on each later call, so every query uses the
 * newest context.
 */
package ralbezo.newpiki.utils.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ralbezo.newpiki.R;
import ralbezo.newpiki.model.AppInfo;
import ralbezo.newpiki.model.InteractiveResponseModel;
import ralbezo.newpiki.utils.ComparatorAppInfo;

public class ShareManager {

	/**
	 * The single shared instance that init creates and returns. The constructor is public, so an
	 * instance made with new is separate from this one.
	 */
	private static ShareManager mInstance;
	private InteractiveResponseModel model;
	/**
	 * Source of the package manager and the string resources. Each later init call replaces it
	 * through setContext.
	 */
	private Context mContext = null;

	public ShareManager(Context context) {
		mContext = context;
	}

	/**
	 * Gives each known package a rank from 1 to 10, in the order the checks appear, for the sort
	 * comparator to use. Package names are distinct, so at most one check matches. Any package not
	 * listed keeps the default of 1, the same rank as the first package. Example: the last package
	 * checked returns 10.
	 */
	private int getShareAppSequence(String packageName) {
		int packageSequence = 1;

		if (packageName.equals("com.kakao.talk")) {
			packageSequence = 1;
		}

		if (packageName.equals("com.facebook.katana")) {
			packageSequence = 2;
		}

		if (packageName.equals("com.kakao.story")) {
			packageSequence = 3;
		}

		if (packageName.equals("jp.naver.line.android")) {
			packageSequence = 4;
		}

		if (packageName.equals("com.nhn.android.band")) {
			packageSequence = 5;
		}

		if (packageName.equals("com.twitter.android")) {
			packageSequence = 6;
		}

		if (packageName.equals("com.facebook.orca")) {
			packageSequence = 7;
		}


		if (packageName.equals("com.samsung.android.messaging")) {
			packageSequence = 8;
		}

		if (packageName.equals("com.samsung.android.email.provider")) {
			packageSequence = 9;
		}

		if (packageName.equals("com.google.android.gm")) {
			packageSequence = 10;
		}


		return packageSequence;
	}

	/**
	 * Lazily creates the shared instance with double-checked locking. The first call stores the
	 * context through the constructor. Every later call skips creation and only replaces the
	 * context, so the caller's context always wins.
	 */
	public static ShareManager init(Context context) {
		if (mInstance == null) {
			synchronized (ShareManager.class) {
				if (mInstance == null) {
					mInstance = new ShareManager(context);
				}
			}
		} else {
			mInstance.setContext(context);
		}
		
		return mInstance;
	}

	/**
	 * Reports whether an entry with the same package name is already in the list. The list holds
	 * only accepted activities, so an activity that was rejected never blocks a later activity
	 * from the same package. For packages that accept any activity, only the first one returned is
	 * kept.
	 */
	private boolean isAdded(List<AppInfo> list, ResolveInfo info) {
		if (list != null && list.size() > 0) {
			for (AppInfo appInfo : list) {
				if (appInfo.getPackageName().equals(info.activityInfo.packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Lists share targets for general content, accepting ten packages. Most of them are pinned to
	 * one or more named activity classes.
	 */
	public List<AppInfo> getShareApps() {
        final PackageManager pm = mContext.getPackageManager();
		List<AppInfo> mList = new ArrayList<AppInfo>();

		final Intent intent = new Intent(Intent.ACTION_SEND, null);
		// A wildcard type matches every share handler, whatever MIME types it declares, so the
		// filtering below decides what is kept.
		intent.setType("*/*");
		
		// MATCH_DEFAULT_ONLY returns only activities that declare CATEGORY_DEFAULT, which are the
		// ones an implicit intent could actually start.
		for (ResolveInfo info : mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
			// Skips a package already accepted, so each package appears at most once.
			if (isAdded(mList, info)) {
				continue;
			}
			// Each branch either rejects the activity with continue or falls through to accept it.
			// A package tied to a class name accepts only that class, and the final else rejects
			// every package not named here.
			if (info.activityInfo.packageName.equals("com.nhn.android.band")) {
				if (!info.activityInfo.name.equals("com.nhn.android.band.ActionSendActivity")) {
					continue;
				}
			} else if (info.activityInfo.packageName.equals("com.samsung.android.messaging")) {
				// any activity of this package is accepted
			} else if (info.activityInfo.packageName.equals("com.facebook.katana")) {
				if (!(info.activityInfo.name.equals("com.facebook.composer.shareintent.ImplicitShareIntentHandler")
						|| info.activityInfo.name.equals("com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias")
						|| info.activityInfo.name.equals("com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAliasCustomization"))) {
					continue;
				}
			} else if (info.activityInfo.packageName.equals("com.google.android.gm")) {
				if (!info.activityInfo.name.equals("com.google.android.gm.ComposeActivityGmailExternal")) {
					continue;
				}
			} else if (info.activityInfo.packageName.equals("com.facebook.orca")) {
				if (!info.activityInfo.name.equals("com.facebook.messenger.intents.ShareIntentHandler")) {
					continue;
				}
			} else if (info.activityInfo.packageName.equals("com.kakao.story")) {
				if (!info.activityInfo.name.equals("com.kakao.story.ShareToKakaoStory")) {
					continue;
				}
			} else if (info.activityInfo.packageName.equals("com.kakao.talk")) {
				if (!info.activityInfo.name.equals("com.kakao.talk.activity.MemoChatConnectActivity")) {
					continue;
				}
			} else if (info.activityInfo.packageName.equals("jp.naver.line.android")) {
				if (!info.activityInfo.name.equals("com.linecorp.line.share.common.view.FullPickerLaunchActivity")) {
					continue;
				}
			} else if (info.activityInfo.packageName.equals("com.samsung.android.email.provider") ) {
				// any activity of this package is accepted
			} else if (info.activityInfo.packageName.equals("com.twitter.android")) {
				if (!info.activityInfo.name.equals("com.twitter.composer.ComposerActivity")) {
					continue;
				}
			} else {
				continue;
			}
			AppInfo appInfo = new AppInfo();
			// For these two packages the title comes from string resources rather than the
			// activity's own label.
			if (info.activityInfo.packageName.equals("com.kakao.story")) {
				appInfo.setAppName(mContext.getString(R.string.SHARE_KAKAOSTORY_TITLE));
				appInfo.setIcon(info.loadIcon(pm));
			} else if (info.activityInfo.packageName.equals("com.kakao.talk")) {
				appInfo.setAppName(mContext.getString(R.string.SHARE_KAKAO_TITLE));
				appInfo.setIcon(info.loadIcon(pm));
			} else{
				appInfo.setAppName(info.loadLabel(pm).toString());
				appInfo.setIcon(info.loadIcon(pm));
			}
			appInfo.setPackageName(info.activityInfo.packageName);
			appInfo.setLauncherName(info.activityInfo.name);
			// Stores the rank from getShareAppSequence for ComparatorAppInfo to use.
			appInfo.setSequence(getShareAppSequence(info.activityInfo.packageName));
			
			mList.add(appInfo);
		}

		// The list is built in the package manager's order and only reordered here.
		Collections.sort(mList, new ComparatorAppInfo());

		return mList;
	}
	
	/**
	 * Share targets for product sharing. Only three packages are accepted, and this package
	 * accepts two of the three handler class names that getShareApps accepts for it. Titles always
	 * come from the activity label.
	 */
	public List<AppInfo> getVCShareApps() {
		final PackageManager pm = mContext.getPackageManager();
		List<AppInfo> mList = new ArrayList<AppInfo>();
		
		final Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.setType("*/*");
		
		for (ResolveInfo info : mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
			if (isAdded(mList, info)) {
				continue;
			}
			if (info.activityInfo.packageName.equals("com.facebook.katana")) {
				if (!(info.activityInfo.name.equals("com.facebook.composer.shareintent.ImplicitShareIntentHandler")
						|| info.activityInfo.name.equals("com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias"))) {
					continue;
				}
			} else if (info.activityInfo.packageName.equals("com.kakao.talk")) {
				if (!info.activityInfo.name.equals("com.kakao.talk.activity.MemoChatConnectActivity")) {
					continue;
				}
			} else if (info.activityInfo.packageName.equals("com.samsung.android.messaging") ) {
				// any activity of this package is accepted
			} else {
				continue;
			}
			AppInfo appInfo = new AppInfo();
			appInfo.setAppName(info.loadLabel(pm).toString());
			appInfo.setIcon(info.loadIcon(pm));
			appInfo.setPackageName(info.activityInfo.packageName);
			appInfo.setLauncherName(info.activityInfo.name);
			appInfo.setSequence(getShareAppSequence(info.activityInfo.packageName));
			mList.add(appInfo);
		}
		
		Collections.sort(mList, new ComparatorAppInfo());
		
		return mList;
	}

	/**
	 * Share targets for the web view, limited to three packages, each pinned to one activity
	 * class.
	 */
	public List<AppInfo> getWebViewShareApps() {
		final PackageManager pm = mContext.getPackageManager();
		List<AppInfo> mList = new ArrayList<AppInfo>();

		final Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.setType("*/*");

		for (ResolveInfo info : mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
			if (isAdded(mList, info)) {
				continue;
			}
			if (info.activityInfo.packageName.equals("com.facebook.katana")) {
				if (!(info.activityInfo.name.equals("com.facebook.composer.shareintent.ImplicitShareIntentHandler")
						|| info.activityInfo.name.equals("com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias"))) {
					continue;
				}
			} else if (info.activityInfo.packageName.equals("com.kakao.talk")) {
				if (!info.activityInfo.name.equals("com.kakao.talk.activity.MemoChatConnectActivity")) {
					continue;
				}
			} else if (info.activityInfo.packageName.equals("com.twitter.android")) {
				if (!info.activityInfo.name.equals("com.twitter.composer.ComposerActivity")) {
					continue;
				}
			} else {
				continue;
			}
			AppInfo appInfo = new AppInfo();
			// Packages with a string-resource title get that title; every other accepted package
			// uses its activity label.
			if (info.activityInfo.packageName.equals("com.kakao.story")) {
				appInfo.setAppName(mContext.getString(R.string.SHARE_KAKAOSTORY_TITLE));
			} else if (info.activityInfo.packageName.equals("com.kakao.talk")) {
				appInfo.setAppName(mContext.getString(R.string.SHARE_KAKAO_TITLE));
			} else {
				appInfo.setAppName(info.loadLabel(pm).toString());
			}

			appInfo.setIcon(info.loadIcon(pm));

			appInfo.setPackageName(info.activityInfo.packageName);
			appInfo.setLauncherName(info.activityInfo.name);
			appInfo.setSequence(getShareAppSequence(info.activityInfo.packageName));
			mList.add(appInfo);
		}

		Collections.sort(mList, new ComparatorAppInfo());

		return mList;
	}
	

	/**
	 * Called by init on the existing instance, so later list queries resolve packages and strings
	 * through this context.
	 */
	public void setContext(Context mContext) {
		this.mContext = mContext;
	}
}
