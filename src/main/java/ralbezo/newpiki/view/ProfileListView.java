/*
 * A profile list that adds a tappable "load more" footer and works with a parent ProfileScrollView
 * when a touch gesture starts. The footer is added once, on the first setAdapter call. Tapping it
 * calls the ProfileListener's loadMore and shows progress until stopLoading is called.
 */
package ralbezo.newpiki.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import ralbezo.newpiki.utils.Logs;
import ralbezo.newpiki.view.waterfall.XListViewFooter;

public class ProfileListView extends ListView {

    /**
     * Gets loadMore when the footer is tapped.
     */
    public static interface ProfileListener{
        void loadMore();
    }


    public ProfileListView(Context context){
        super(context);
        initWithContext(context);
    }

    public ProfileListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }
    private XListViewFooter listViewFooter;

    /**
     * The footer is built in its stopped state with white content, but is attached only in
     * setAdapter.
     */
    private void initWithContext(Context context) {
        listViewFooter = new XListViewFooter(context);
        listViewFooter.setContentColor(Color.WHITE);
        listViewFooter.stopLoading(true);
    }

    public void stopLoading(boolean isFirst) {
        if(listViewFooter != null) {
            listViewFooter.stopLoading(isFirst);
        }
    }

    /**
     * Guards the footer so that calling setAdapter again does not add a second one. It is added
     * before super.setAdapter because older Android ListViews accept footers only before an
     * adapter is set.
     */
    private boolean mIsFooterReady;
    @Override
    public void setAdapter(ListAdapter adapter) {
        if(!mIsFooterReady) {
            mIsFooterReady = true;
            this.addFooterView(listViewFooter);
            Logs.showLogs("","addFooterView ");
            listViewFooter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, a footer tap does nothing and no progress is shown.
                    if(null != profileListener) {
                        profileListener.loadMore();
                        listViewFooter.showProgress();
                    }
                }
            });
        }
        super.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        boolean consume = false;
        if(mParentScrollView == null) {
            consume = super.onInterceptTouchEvent(ev);
        }
        else {

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setParentScrollAble(false);
                    Logs.showLogs("","onInterceptTouchEvent down");
                    Logs.showLogs("","onInterceptTouchEvent move");
                    break;

                case MotionEvent.ACTION_UP:
                    Logs.showLogs("","onInterceptTouchEvent up");
                case MotionEvent.ACTION_CANCEL:
                    Logs.showLogs("","onInterceptTouchEvent cancel");
                    break;

                case MotionEvent.ACTION_MOVE:
                    Logs.showLogs("","onInterceptTouchEvent move");
                    break;

                default:
                    break;
            }
        }

        return consume;
    }


    /**
     * Passing false makes the parent stop intercepting, through
     * requestDisallowInterceptTouchEvent(true).
     */
    private void setParentScrollAble(boolean flag) {
        mParentScrollView.requestDisallowInterceptTouchEvent(!flag);
    }

    private ProfileScrollView mParentScrollView;

    public void setParentScrollView(ProfileScrollView parentScrollView) {
        mParentScrollView = parentScrollView;
    }

    public ProfileListener getProfileListener() {
        return profileListener;
    }

    public void setProfileListener(ProfileListener profileListener) {
        this.profileListener = profileListener;
    }

    public ProfileListener profileListener;
}
