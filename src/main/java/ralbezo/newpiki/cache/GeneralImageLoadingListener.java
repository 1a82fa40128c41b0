package ralbezo.newpiki.cache;

import android.view.View;

/**
 * Listener for image loading process.
 */
public interface GeneralImageLoadingListener {

	/**
	 * 이미지 로딩이 시작되고 나서 호출된다.
	 *
	 * @param imageUri 이미지의 주소
	 * @param view 이미지가 로딩되어 표시될 뷰
	 */
	public void onLoadingStarted(String imageUri, View view);

	/**
	 * 이미지의 로딩이 실패하면 호출된다.
	 *
	 * @param imageUri 이미지의 주소
	 * @param view 이미지가 로딩되어 표시될 뷰
	 */
	public void onLoadingFailed(String imageUri, View view);

	/**
	 * 이미지가 성공적으로 로딩 직후나 메모리 캐시로부터 나타난 후에 호출된다.
	 *
	 * @param imageUri 이미지의 주소
	 * @param view 이미지가 로딩되어 표시될 뷰
	 */
	public void onLoadingComplete(String imageUri, View view);

}
