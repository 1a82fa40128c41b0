/*
 * Shows a card's animated image in one of two views: an animated WebP through a Fresco controller
 * on animatedImageView, or a GIF that Glide downloads on an RxJava io thread and hands to
 * gifImageView as bytes. displayImage picks the path and hides the other view, so the later start,
 * stop and reset calls act on whichever view is still visible. The initialized flag, set in
 * loadingEnd, gates those calls, and readBytes keeps the GIF data so a cleared gifImageView can be
 * refilled. Attaching to and detaching from the window resume or cancel the GIF download and start
 * or stop playback.
 */
package ralbezo.newpiki.module.component.curationcard.viewer.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.core.util.Pair;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.service.ImageBaseService;
import ralbezo.newpiki.utils.DisplayUtil;
import ralbezo.newpiki.utils.FileHelper;
import ralbezo.newpiki.utils.fresco.BaseRetryControllerListener;

public class SimpleAnimatedImageView extends SimpleView {
	/**
	 * Whole GIF file contents, kept after the first display so startAnimation can pass them to
	 * gifImageView again once it reports isCleared, for example after clear or resetAnimation.
	 */
	private byte[] readBytes;
	/**
	 * Becomes true only in loadingEnd, which also runs when the GIF file is null; resetAnimation,
	 * startAnimation and stopAnimation return early until then.
	 */
	private boolean initialized;
	/**
	 * Holds the running GIF download so onDetachedFromWindow can unsubscribe; gifLoadCancelled
	 * then records that onAttachedToWindow must start the download again.
	 */
	private Subscription gifSubscription;
	private boolean gifLoadCancelled;

	/**
	 * Runs after the generated subclass has bound the views; only the VIEWER type turns a root
	 * click into onSingleTab.
	 */
	public void afterViews() {
		if(viewerType.equals(TYPE.VIEWER)) {
			rootView.setOnClickListener(v -> onRootClicked(v));
		}
	}
	
	public SimpleAnimatedImageView(Context context, Card card, TYPE viewerType) {
		super(context);
		this.card = card;
		this.viewerType = viewerType;
	}

	@Override
	public void clear() {
		// Only the GIF view is emptied here; a Fresco animation is left as it is.
		if(gifImageView != null) {
			gifImageView.clear();
		}
	}

	private void onRootClicked(View v) {
		if(eventListener != null && viewerType.equals(TYPE.VIEWER)) {
			eventListener.onSingleTab();
		}
	}
	
	@Override
	public void displayImage() {
		if(card.hasAnimatedWebpUrl()) {
			loadAnimatedWebpImage();
			// The unused view is hidden after its load is started, and the visibility checks in
			// startAnimation, stopAnimation and resetAnimation rely on exactly one of the two
			// being visible.
			gifImageView.setVisibility(View.GONE);
		} else {
			loadNormalGifImage();
			animatedImageView.setVisibility(View.GONE);
		}
	}

	private void loadAnimatedWebpImage() {
		// Autoplay is off, so playback begins only when onFinalImageSet starts the animatable;
		// setOldController lets Fresco reuse the view's previous controller.
		DraweeController builtController = Fresco.newDraweeControllerBuilder()
			.setAutoPlayAnimations(false)
			.setUri(Uri.parse(ImageBaseService.getInstance().getFullImageUrl(card.getAnimatableResourceUrl())))
			.setOldController(animatedImageView.getController())
			.setControllerListener(new BaseRetryControllerListener<ImageInfo>(animatedImageView) {

				@Override
				public void onRetryFailure() {
					// These callbacks map the listener's events onto the progress hooks: failure
					// to loadingFail, submit to loadingStart.
					loadingFail();
				}

				@Override
				public void onSubmit(String id, Object callerContext) {
					loadingStart();
				}

				@Override
				public void onFinalImageSet( String id, ImageInfo imageInfo, Animatable animatable) {
					// The animatable is read from the view's current controller rather than the
					// callback argument, and is started only if it is not already running.
					DraweeController draweeController = animatedImageView.getController();
					
					if(draweeController != null) {
						Animatable ani = draweeController.getAnimatable();
						
						if(ani != null && !ani.isRunning()) {
							ani.start();
						}
					}
					
					// The view is resized from the decoded pixel size, then loadingEnd sets
					// initialized so the public animation methods start working.
					updateViewLayout(new Pair<Integer, Integer>(imageInfo.getWidth(), imageInfo.getHeight()), animatedImageView);
					loadingEnd();

				}
			})
			.build();

		animatedImageView.setController(builtController);
	}

	private void loadNormalGifImage() {
		// Progress is shown at once because the download below finishes asynchronously.
		loadingStart();
		
		RequestManager manager = Glide.with(getContext());

		Observable<File> observable = Observable.create( new Observable.OnSubscribe<File>() {

		    @Override
		    public void call(Subscriber<? super File> subscriber) {
		    	try {
		    		// downloadOnly(...).get() blocks until Glide has the original-size file, which
		    		// is why subscribeOn(Schedulers.io()) below keeps this off the main thread.
		    		File file = manager.load( getImageUrl() )
		    			.downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
		    			.get();
		    		
		    		subscriber.onNext( file );
		    		subscriber.onCompleted();
		    		
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    		// The exception reaches onLoadError through the error callback of the
		    		// subscription.
		    		subscriber.onError( e );
		    	}
		    }

		});
		
		// observeOn(mainThread) makes displayGifFile and onLoadError run on the UI thread, where
		// views may be changed.
		gifSubscription = observable
			.subscribeOn( Schedulers.io() )
			.observeOn( AndroidSchedulers.mainThread() )
			.subscribe( (file) -> displayGifFile( file ), (e) -> onLoadError( e ) );
	}

	private void displayGifFile( File file ) {
		if(file != null) {
			// inJustDecodeBounds makes decodeFile read only the header, filling outWidth and
			// outHeight without allocating a bitmap.
			readBytes = FileHelper.readByteArray(file);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			updateViewLayout(new Pair<Integer, Integer>(options.outWidth, options.outHeight), gifImageView);
			
			// The frame callback only logs and returns the frame unchanged.
			gifImageView.setOnFrameAvailable(frameAvailable -> onFrameAvailable(frameAvailable));			
			gifImageView.setBytes(readBytes);
			gifImageView.startAnimation();
		}
		
		// Called even for a null file, so initialized becomes true either way.
		loadingEnd();
	}
	
	private void onLoadError( Throwable e ) {
		e.printStackTrace();
		loadingFail();
	}
	
	private Bitmap onFrameAvailable(Bitmap bitmap) {

		logger.d("onFrameAvailable called!");
		
        return bitmap;
    }

	private void updateViewLayout(Pair<Integer, Integer> result, View view) {
		// The cast assumes the view sits in a FrameLayout; width and height below come from
		// display metrics, not from rootView's measured size.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
		int disPlayWidth = DisplayUtil.getDisPlayWidthPixel();
		int displayHeight = DisplayUtil.getDisplayHeightPixel();
		
		if(this.rootView.getMeasuredWidth() == 0 || this.rootView.getMeasuredHeight() == 0) {
			ViewTreeObserver observer = this.rootView.getViewTreeObserver();
			if (observer.isAlive()) {
				observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The listener only unregisters itself on the first layout pass.
						rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				});
			}
		}
		
		// Example on a 1080x1920 display (ratio 1.78): a 400x300 image (ratio 0.75) gives 1.78 -
		// 0.75 > 0, so 1080 wide and 1080*300/400 = 810 high; a 300x900 image (ratio 3) fills
		// 1080x1920. A zero width avoids division by zero and falls back to MATCH_PARENT by
		// WRAP_CONTENT.
		if(result.first != 0) {
			// screen aspect ratio compared with the image aspect ratio
			if ((float) displayHeight / disPlayWidth - result.second / (float) result.first > 0) {
				params.width = disPlayWidth;
				params.height = (int) (disPlayWidth * result.second / (float) result.first);
			} else {
				params.width = disPlayWidth;
				params.height = displayHeight;
			}
		} else {
			params.width = FrameLayout.LayoutParams.MATCH_PARENT;
			params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
		}
		
		view.setLayoutParams(params);
		view.invalidate();
	}

	@Override
	public void onAttachedToWindow() {
		
		super.onAttachedToWindow();
		
		logger.d("onAttachedToWindow called!");
		
		// Only a download cancelled on detach is restarted, which calls loadingStart again.
		if(gifLoadCancelled) {
			gifLoadCancelled = false;
			loadNormalGifImage();
		}
		
		startAnimation();
	}

	@Override
	public void onDetachedFromWindow() {
		
		super.onDetachedFromWindow();
		
		logger.d("onDetachedFromWindow called!");
		
		// Only a download still in progress is cancelled and flagged for restart on the next
		// attach.
		if(gifSubscription != null && !gifSubscription.isUnsubscribed()) {
			gifSubscription.unsubscribe();
			gifLoadCancelled = true;
		}
		
		stopAnimation();
		
	}
	
	@Override
	public void loadingEnd() {
		super.loadingEnd();
		initialized = true;
	}
	
	//should be called after loadingEnd!
	public void resetAnimation() {
		// For a GIF the view is cleared so the next startAnimation reloads readBytes; for WebP the
		// animation is rewound to frame 0 and stopped, and the cast assumes Fresco produced an
		// AnimatedDrawable2.
		if(!initialized) {
			logger.d("resetAnimation >> but not initialized yet.");
			return;
		}
		
		if(gifImageView != null && gifImageView.getVisibility() == View.VISIBLE) {
			logger.d("resetAnimation >> gifImageView");
			
			gifImageView.clear();
		}
		
		else if(animatedImageView != null && animatedImageView.getVisibility() == View.VISIBLE) {
			
			logger.d("resetAnimation >> fresco");
			
			DraweeController draweeController = animatedImageView.getController();
			
			if(draweeController != null) {
				Animatable ani = draweeController.getAnimatable();
				
				if(ani != null) {
					((AnimatedDrawable2)ani).jumpToFrame(0);
					ani.stop();
				}
			}
		}
	}
	
	//should be called after loadingEnd!
	public void startAnimation() {
		if(!initialized) {
			logger.d("startAnimation >> but not initialized yet.");
			return;
		}
		
		if(gifImageView != null && gifImageView.getVisibility() == View.VISIBLE) {
			logger.d("startAnimation  >> gifImageView");
			
			// A cleared GIF view has no data, so the saved bytes are set again before playback.
			if(gifImageView.isCleared()) {
				gifImageView.setBytes(readBytes);
			}
			
			gifImageView.startAnimation();
		}
		
		else if(animatedImageView != null && animatedImageView.getVisibility() == View.VISIBLE) {
			
			logger.d("startAnimation  >> fresco");
			
			DraweeController draweeController = animatedImageView.getController();
			
			if(draweeController != null) {
				Animatable ani = draweeController.getAnimatable();
				
				if(ani != null && !ani.isRunning()) {
					ani.start();
				}
			}
		}
	}
	
	//should be called after loadingEnd!
	public void stopAnimation() {
		
		if(!initialized) {
			logger.d("stopAnimation >> but not initialized yet.");
			return;
		}

		// The GIF is stopped only while it is animating; the Fresco branch likewise stops only a
		// running animatable.
		if(gifImageView != null && gifImageView.getVisibility() == View.VISIBLE && gifImageView.isAnimating()) {
			logger.d("stopAnimation  >> gifImageView");
			
			gifImageView.stopAnimation();
		}
		
		else if(animatedImageView != null && animatedImageView.getVisibility() == View.VISIBLE) {
			
			logger.d("stopAnimation  >> fresco");

			DraweeController draweeController = animatedImageView.getController();
			
			if(draweeController != null) {
				Animatable ani = draweeController.getAnimatable();
				
				if(ani != null && ani.isRunning()) {
					ani.stop();
				}
			}
		}
	}

	/**
	 * Public entry to the private frame callback; it returns the same bitmap.
	 */
	public Bitmap forwardFrame(Bitmap bitmap) {
		return this.onFrameAvailable(bitmap);
	}

}
