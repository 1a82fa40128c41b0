/*
 * Loads a card's still image with Glide into imageView, from a local file or a URL, showing
 * progress from loadingStart until loadingEnd or loadingFail. On success in the VIEWER type it
 * attaches a PhotoViewAttacher whose tap listener forwards single taps to eventListener, and
 * switches to CENTER_CROP when the image is taller than the screen's proportions.
 */
package ralbezo.newpiki.module.component.curationcard.viewer.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import ralbezo.newpiki.MainApplication;
import ralbezo.newpiki.model.Card;
import ralbezo.newpiki.view.photo.PhotoViewAttacher;

public class SimpleImageView extends SimpleView {
	
	public PhotoViewAttacher photoViewAttacher;//일종의 ZOOM engine

	/**
	 * Only a tap is forwarded, and only for VIEWER; fling, scale, double tap, margin and restore
	 * events are ignored.
	 */
	public class PhotoTabListener implements PhotoViewAttacher.OnPhotoTapListener {
		
		@Override
		public void onPhotoTap(View view, float x, float y, boolean isInside) {
			if(eventListener != null && viewerType.equals(TYPE.VIEWER)) {
				eventListener.onSingleTab();
			}
		}
		
		@Override
		public void onFling() {
		}

		@Override
		public void onScale(float scaleFactor) {
		}
		
		@Override
		public void onDoubleTap(float zoomLevel) {
		}

		@Override
		public void onTopMargin(int newMargin) {
		}

		@Override
		public void onPhotoRestore() {
		}
	};
	
	public SimpleImageView(Context context, Card card, TYPE viewerType) {
		super(context);
		this.card = card;
		this.viewerType = viewerType;
	}

	@Override
	public void displayImage() {
		loadingStart();
		
		// Both branches skip the memory cache; the remote one also keeps the source data on disk
		// through DiskCacheStrategy.DATA.
		if(card.isLocalFile()) {
			Glide.with(getContext())
			.load(new File( getImageUrl()))
			.apply(new RequestOptions().centerInside())
			.skipMemoryCache(true)
			.listener(new RequestListener<Drawable>() {
				@Override
				public boolean onLoadFailed( @Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
					loadingFail();
					// Returning false lets Glide go on with its own failure handling on the
					// target.
					return false;
				}

				@Override
				public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
					loadingEnd();
					
					if (viewerType.equals(TYPE.VIEWER)) {
						// A new attacher is created after every successful load. Example on a
						// 1080x1920 screen: a 1000x2500 image gives 1920*1000/1080 = 1777 (integer
						// division), less than 2500, so CENTER_CROP.
						photoViewAttacher = new PhotoViewAttacher(imageView, 0);
		                photoViewAttacher.setOnPhotoTapListener(new PhotoTabListener());
		                
		                //화면 비율로 환산한 높이보다 resource 높이가 더 클 경우 photoview의 scaleType을 변경
		                if((MainApplication.screenHeight * resource.getMinimumWidth() / MainApplication.screenWidth) < resource.getMinimumHeight()) {
		                	photoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
		               	}
					}
					
					// Returning false lets Glide still put the drawable into imageView.
					return false;
				}
			})
			.into(imageView);
		}
		else {
			Glide.with(getContext())
			.load(getImageUrl())
			.apply(new RequestOptions().centerInside())
			.skipMemoryCache(true)
			.diskCacheStrategy(DiskCacheStrategy.DATA)
			.listener(new RequestListener<Drawable>() {
				@Override
				public boolean onLoadFailed( @Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
					loadingFail();
					return false;
				}
				
				@Override
				public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
					loadingEnd();
					if (viewerType.equals(TYPE.VIEWER)) {
						
						// Same attacher setup and scale check as in the local-file branch.
						photoViewAttacher = new PhotoViewAttacher(imageView, 0);
		                photoViewAttacher.setOnPhotoTapListener(new PhotoTabListener());
		                //화면 비율로 환산한 높이보다 resource 높이가 더 클 경우 photoview의 scaleType을 변경
		                if((MainApplication.screenHeight * resource.getMinimumWidth() / MainApplication.screenWidth) < resource.getMinimumHeight()) {
		                	photoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
		               	}
		                
					}
					
					return false;
				}
			})
			.into(imageView);
		}
	}

	/**
	 * Nothing is released here; a later load replaces the image.
	 */
	@Override
	public void clear() {
	}

	@Override
	public void loadingFail() {
		// Only delegates to the base handling.
		super.loadingFail();
	}
}
