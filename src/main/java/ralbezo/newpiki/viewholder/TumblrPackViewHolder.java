/*
 * Binds a Pack item into a list row: title, uploader subtitle, uploader photo, and thumbnails for
 * up to the first three contents of the pack. The constructor looks up the views once and gives
 * the three thumbnail frames an equal share of the screen width. setData runs on every bind and
 * reuses the same views, so it sets listeners and visibility again each time. Each thumbnail loads
 * through Fresco with a listener that shows its own progress bar and writes load times into the
 * inherited logModel1, logModel2 or logModel3 when that field is set. Tapping a thumbnail queues
 * an OPEN log event and then opens the content; tapping the subtitle or the photo opens the
 * uploader's profile.
 */
package ralbezo.newpiki.viewholder;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.List;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.R;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.Pack;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.log.LogModel;
import ralbezo.newpiki.module.component.profile.UserProfileActivity_;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.ContentsActivityDispatcher;
import ralbezo.newpiki.utils.LoggingThread;
import ralbezo.newpiki.utils.Utils;

@Deprecated
public class TumblrPackViewHolder extends ContentsViewHolder {

    /**
     * Views are found once in the constructor and kept in fields so that each setData call can
     * rebind them without looking them up again.
     */
    private TextView titleText;
    private TextView subTitleText;
    private SimpleDraweeView profileImage;
    /**
     * Each frame holds a slot's thumbnail and progress bar; setting a frame to GONE removes the
     * whole slot from the row's layout.
     */
    private FrameLayout frame1, frame2, frame3;
    private SimpleDraweeView thumb1, thumb2, thumb3;
    /**
     * A progress bar is visible from the moment its image request is submitted until the final
     * image is set or the load fails.
     */
    private ProgressBar progress1, progress2, progress3;

    /**
     * The row view must contain every id used below, and each frame's parent must give it
     * LinearLayout.LayoutParams, or the casts further down throw ClassCastException.
     */
    public TumblrPackViewHolder(View v, Activity activity) {
        super(activity, v);

        titleText = (TextView) v.findViewById(R.id.textview_title);
        subTitleText = (TextView) v.findViewById(R.id.textview_subtitle);
        profileImage = (SimpleDraweeView) v.findViewById(R.id.imageview_profile);
        frame1 = (FrameLayout) v.findViewById(R.id.frame_thumb1);
        frame2 = (FrameLayout) v.findViewById(R.id.frame_thumb2);
        frame3 = (FrameLayout) v.findViewById(R.id.frame_thumb3);
        thumb1 = (SimpleDraweeView) v.findViewById(R.id.imageview_thumb1);
        thumb2 = (SimpleDraweeView) v.findViewById(R.id.imageview_thumb2);
        thumb3 = (SimpleDraweeView) v.findViewById(R.id.imageview_thumb3);

        progress1 = (ProgressBar) v.findViewById(R.id.progress1);
        progress2 = (ProgressBar) v.findViewById(R.id.progress2);
        progress3 = (ProgressBar) v.findViewById(R.id.progress3);

        // 썸네일 설정

        final int thumbWidth = (MainApplication.screenWidth - Utils.convertDIP2PX(activity, 32)) / 3;
        // The width is the screen width minus 32dp, split three ways with integer division, and
        // the height is 0.63 of that width, truncated. For example, a 1080px screen where 32dp
        // converts to 96px gives (1080-96)/3 = 328 wide and (int)(328*0.63) = (int)206.64 = 206
        // high.
        final int thumbHeight = (int) (thumbWidth * 0.63);

        // Thumb1
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frame1.getLayoutParams();
        // The changed params are passed back through setLayoutParams so the frame lays itself out
        // again at the fixed size; all three frames get the same numbers, so the slots line up.
        params.width = thumbWidth;
        params.height = thumbHeight;
        frame1.setLayoutParams(params);

        // Thumb2
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) frame2.getLayoutParams();
        params2.width = thumbWidth;
        params2.height = thumbHeight;
        frame2.setLayoutParams(params2);

        // Thumb3
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) frame3.getLayoutParams();
        params3.width = thumbWidth;
        params3.height = thumbHeight;
        frame3.setLayoutParams(params3);

        // 상하 패딩 설정

        v.setPadding(0, Utils.convertDIP2PX(activity, 12), 0, Utils.convertDIP2PX(activity, 12));
    }

    /**
     * Any item that is not a Pack, including null, returns at once and changes nothing, so the row
     * keeps whatever the previous bind showed.
     */
    @Override
    public void setData(Object item, int position) {

        Pack pack = null;
        if (item instanceof Pack) {
            pack = (Pack) item;
        }
        if (pack == null) return;

        // 타이틀 설정

        titleText.setText(pack.getTitle());
        subTitleText.setText(pack.getSubTitle());

        // 유저정보 클릭리스너 설정

        final Integer uid = pack.getUid();
        // With no uid, both listeners are set to null, because this holder is rebound to other
        // packs and would otherwise keep opening the previous uploader's profile.
        if (uid != null) {
            // The profile screen receives a User whose only field set here is the uid.
            View.OnClickListener onUserInfoClickListener = v -> {
                User user = new User();
                user.setUid(uid);
                showProfileActivity(user);
            };
            subTitleText.setOnClickListener(onUserInfoClickListener);
            profileImage.setOnClickListener(onUserInfoClickListener);
        } else {
            subTitleText.setOnClickListener(null);
            profileImage.setOnClickListener(null);
        }

        // 프로파일 이미지 설정

        profileImage.setImageURI(Uri.parse(ImageBaseService.getInstance().getFullUserPhotoUrl(pack.getUploaderUrl())));

        // 팩 아이템 설정

        List<Contents> packItems = pack.getPackItems();
        // Slot i is filled only when the list has more than i elements and element i is non-null;
        // otherwise that slot's frame is hidden.
        if (packItems != null) {
            int count = packItems.size();
            if (count > 0 && packItems.get(0) != null) {
                final Contents contents0 = packItems.get(0);
                if (contents0 != null) {
                    // Passing the drawee's current controller as the old one lets Fresco reuse it
                    // when the row is rebound, instead of always building a fresh one.
                    DraweeController dc = Fresco.newDraweeControllerBuilder()
                            .setUri(ImageBaseService.getInstance().getFullImageUrl(contents0.getThumbnailUrl()))
                            .setOldController(thumb1.getController())
                            .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                // This stamps the start time on logModel1 only if it exists. The
                                // try/catch keeps a failure in the logging call from stopping the
                                // spinner from being shown.
                                @Override
                                public void onSubmit(String id, Object callerContext) {
                                    try {
                                        if(logModel1 != null) {
                                            logModel1.setStartTime(System.currentTimeMillis());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    progress1.setVisibility(View.VISIBLE);
                                }
                                // On failure, start time, end time and duration2 are all set to -1
                                // so the log entry marks the load as failed, and the spinner is
                                // hidden.
                                @Override
                                public void onFailure(String id, Throwable throwable) {
                                    try {
                                        if(logModel1 != null) {
                                            logModel1.setStartTime(-1L);
                                            logModel1.setEndTime(-1L);
                                            logModel1.setDuration2(-1L);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    progress1.setVisibility(View.GONE);
                                }
                                // Only the end time is written here. No duration is worked out in
                                // this class.
                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                    try {
                                        if(logModel1 != null) {
                                            logModel1.setEndTime(System.currentTimeMillis());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    progress1.setVisibility(View.GONE);
                                }
                            })
                            .build();
                    thumb1.setController(dc);
                }
                // Both the frame and the thumbnail are made visible again, because an earlier bind
                // may have hidden the frame in the else branch or the thumbnail in the null-list
                // branch.
                frame1.setVisibility(View.VISIBLE);
                thumb1.setVisibility(View.VISIBLE);

                // The click listener captures contents0. It builds a CONTENT/OPEN log with the
                // content id in field0, the slot index "0" in field3 and the content type in
                // field4. It queues that log before it starts navigating with the endpoint "MAIN".
                thumb1.setOnClickListener(v -> {

                    // The weak reference returns null once the activity is gone, and that null is
                    // passed straight to LogModel and later to the dispatcher.
                    LogModel logModel = new LogModel(activityWeakReference.get());
                    logModel.setCategoryType("CONTENT");
                    logModel.setEventType("OPEN");
                    logModel.setEventTime(Utils.getCurrentTimeStamp());
                    logModel.setField0(String.valueOf(contents0.getContentsId()));
                    logModel.setField1("pt");
                    logModel.setField2(MainApplication.loadTime);
                    logModel.setField3("0");
                    logModel.setField4(contents0.getContentsType());

                    // addLog passes the event to the shared logging thread, and the click handler
                    // goes on to navigation without waiting for it.
                    LoggingThread.getLoggingThread().addLog(logModel);

                    showContentActivity(contents0, "MAIN");
                });

            } else {
                frame1.setVisibility(View.GONE);
            }


            // This is the same flow as slot 0, but for index 1, using thumb2, progress2, frame2,
            // logModel2 and field3 "1".
            if (count > 1 && packItems.get(1) != null) {
                final Contents contents1 = packItems.get(1);
                if (contents1 != null) {
                    DraweeController dc = Fresco.newDraweeControllerBuilder()
                            .setUri(ImageBaseService.getInstance().getFullImageUrl(contents1.getThumbnailUrl()))
                            .setOldController(thumb2.getController())
                            .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onSubmit(String id, Object callerContext) {
                                    try {
                                        if(logModel2 != null) {
                                            logModel2.setStartTime(System.currentTimeMillis());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    progress2.setVisibility(View.VISIBLE);
                                }
                                @Override
                                public void onFailure(String id, Throwable throwable) {
                                    try {
                                        if(logModel2 != null) {
                                            logModel2.setStartTime(-1L);
                                            logModel2.setEndTime(-1L);
                                            logModel2.setDuration2(-1L);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    progress2.setVisibility(View.GONE);
                                }
                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                    try {
                                        if(logModel2 != null) {
                                            logModel2.setEndTime(System.currentTimeMillis());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    progress2.setVisibility(View.GONE);
                                }
                            })
                            .build();
                    thumb2.setController(dc);
                }
                frame2.setVisibility(View.VISIBLE);
                thumb2.setVisibility(View.VISIBLE);

                // This logs with field3 set to "1", so the log records which of the three slots
                // was tapped.
                thumb2.setOnClickListener(v -> {

                    LogModel logModel = new LogModel(activityWeakReference.get());
                    logModel.setCategoryType("CONTENT");
                    logModel.setEventType("OPEN");
                    logModel.setEventTime(Utils.getCurrentTimeStamp());
                    logModel.setField0(String.valueOf(contents1.getContentsId()));
                    logModel.setField1("pt");
                    logModel.setField2(MainApplication.loadTime);
                    logModel.setField3("1");
                    logModel.setField4(contents1.getContentsType());

                    LoggingThread.getLoggingThread().addLog(logModel);

                    showContentActivity(contents1, "MAIN");
                });
            } else {
                frame2.setVisibility(View.GONE);
            }


            // This is the same flow for index 2, using thumb3, progress3, frame3, logModel3 and
            // field3 "2".
            if (count > 2 && packItems.get(2) != null) {
                final Contents contents2 = packItems.get(2);
                if (contents2 != null) {
                    DraweeController dc = Fresco.newDraweeControllerBuilder()
                            .setUri(ImageBaseService.getInstance().getFullImageUrl(contents2.getThumbnailUrl()))
                            .setOldController(thumb3.getController())
                            .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onSubmit(String id, Object callerContext) {
                                    try {
                                        if(logModel3 != null) {
                                            logModel3.setStartTime(System.currentTimeMillis());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    progress3.setVisibility(View.VISIBLE);
                                }
                                @Override
                                public void onFailure(String id, Throwable throwable) {
                                    try {
                                        if(logModel3 != null) {
                                            logModel3.setStartTime(-1L);
                                            logModel3.setEndTime(-1L);
                                            logModel3.setDuration2(-1L);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    progress3.setVisibility(View.GONE);
                                }
                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                    try {
                                        if(logModel3 != null) {
                                            logModel3.setEndTime(System.currentTimeMillis());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    progress3.setVisibility(View.GONE);
                                }
                            })
                            .build();
                    thumb3.setController(dc);
                }
                frame3.setVisibility(View.VISIBLE);
                thumb3.setVisibility(View.VISIBLE);

                // Tapping the third thumbnail logs slot "2" with contents2's id and type, then
                // opens it with the endpoint "MAIN".
                thumb3.setOnClickListener(v -> {

                    LogModel logModel = new LogModel(activityWeakReference.get());
                    logModel.setCategoryType("CONTENT");
                    logModel.setEventType("OPEN");
                    logModel.setEventTime(Utils.getCurrentTimeStamp());
                    logModel.setField0(String.valueOf(contents2.getContentsId()));
                    logModel.setField1("pt");
                    logModel.setField2(MainApplication.loadTime);
                    logModel.setField3("2");
                    logModel.setField4(contents2.getContentsType());

                    LoggingThread.getLoggingThread().addLog(logModel);

                    showContentActivity(contents2, "MAIN");
                });
            } else {
                frame3.setVisibility(View.GONE);
            }
        } else {
            // When the pack has no item list, only the thumbnail views are hidden; the frames keep
            // the visibility and fixed size from the constructor or an earlier bind.
            thumb1.setVisibility(View.GONE);
            thumb2.setVisibility(View.GONE);
            thumb3.setVisibility(View.GONE);
        }
    }

    /**
     * ContentsActivityDispatcher chooses how to open the content. The endpoint string is passed
     * through unchanged; every call in this class uses "MAIN".
     */
    private void showContentActivity(Contents contents, String endPoint) {
        ContentsActivityDispatcher.dispatch(activityWeakReference.get(), contents, endPoint);
    }

    /**
     * This method is public so other code can open a profile too. It starts the profile activity
     * through the builder's intent(...).user(...).start() chain, with the activity taken from the
     * inherited weak reference.
     */
    public void showProfileActivity(User user) {
        UserProfileActivity_.intent(activityWeakReference.get()).user(user).start();
    }
}
