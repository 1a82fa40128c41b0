/*
 * Collects a new member's nickname, birthday, gender and optional photo on one signup screen,
 * writes each choice into the hosting NewSignupActivity's shared user object, and then registers
 * and signs the account in. onCreateView sizes every view with Utils.getCalculatePx720 and wires
 * the listeners, and onResume refills the views from that shared user each time the screen
 * returns. Every edit goes through changeNextButton, which enables the next button only when
 * isProfileExist passes and isAuth is true; isAuth and isFourteenDown are set by the server
 * birthday check and by the result of the consent screen. Pressing next runs nextAction, which
 * chains updateUserPhoto, signUp, login and showHomeActivity, each step starting the next one from
 * its network callback.
 */
package ralbezo.newpiki.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.afollestad.materialdialogs.MaterialDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

import ralbezo.newpiki.R;
import ralbezo.newpiki.activity.AuthFourteenActivity;
import ralbezo.newpiki.activity.NewSignupActivity;
import ralbezo.newpiki.exception.FailureException;
import ralbezo.newpiki.model.SlangWord;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;
import ralbezo.newpiki.model.UserSns;
import ralbezo.newpiki.module.component.HomeActivity_;
import ralbezo.newpiki.service.AsyncCallback;
import ralbezo.newpiki.service.SlangWordService;
import ralbezo.newpiki.service.UserService;
import ralbezo.newpiki.utils.DateUtils;
import ralbezo.newpiki.utils.FileHelper;
import ralbezo.newpiki.utils.ImageUtils;
import ralbezo.newpiki.utils.Logger;
import ralbezo.newpiki.utils.LoggerFactory;
import ralbezo.newpiki.utils.NetworkUtil;
import ralbezo.newpiki.utils.PikiToast;
import ralbezo.newpiki.utils.Setting;
import ralbezo.newpiki.utils.Util;
import ralbezo.newpiki.utils.Utils;
import ralbezo.newpiki.utils.network.PikiServerApi;
import ralbezo.newpiki.utils.network.RetrofitManager;
import ralbezo.newpiki.view.OnIntervalClickListener;
import ralbezo.newpiki.view.pickerview.TimePickerDialog;
import ralbezo.newpiki.view.pickerview.data.Type;

/**
 * new signup profile 
 */
public class NewSignupProfileFragment extends BaseFragment implements View.OnClickListener  {
	
	/**
	 * Request code for AuthFourteenActivity; the first switch in onActivityResult matches it to
	 * set isAuth.
	 */
	private final int AUTH_REQUEST_CODE = 111;
	
	/**
	 * Used only by login, to log the user and SNS objects before signing in.
	 */
	private final Logger logger = LoggerFactory.getLogger("CL-445", getClass());
	
	/**
	 * Request code for the camera capture intent; onActivityResult passes the saved
	 * mImageCaptureUri to beginCrop when it returns with RESULT_OK.
	 */
	private static final int       REQUEST_CODE_TAKE_PICTURE_CAMERA  = 13;
	
	/**
	 * Assigned in onCreateView and used by login for email or SNS sign-in.
	 */
	private UserService userService;
	
	/** 헬로 그림 */
	private ImageView helloImage;
	/** 프로파일 사진 */
	private ImageView profileImage;
	/** 번쩍 그림 */
	private ImageView sparklingImage;
	
	/** edit-nickname */
	private EditText nicknameEdit;
	/** 닉네임 text 닫기 */
	private View nicknameClear;
	/**닉네임 에러 레이어 */
	private LinearLayout nickErrorLayout;
	/**닉네임 에러 텍스트 */
	private TextView nickAlertText;
	/** 생일선택 레이어*/
	private LinearLayout birthLayout;
	/**생일 텍스트 */
	private TextView birthText;
	/** 생일 밑줄 */
	private ImageView birthUnderline;
	/** 14세 미만 동의 버튼 */
	private TextView agreeButton;
	/**14세 미만 동의 에러 레이어 */
	private LinearLayout agreeErrorLayout;
	/**동의 안내 문구*/
	private TextView agreeAlertText;
	/** 동의 안내 아이콘*/
	private ImageView agreeAlertIcon;
	/** 남버튼*/
	private TextView manButton;
	/** 여버튼*/
	private TextView womanButton;
	/** 생년월일 infoPopup 텍스트 */
	private TextView whyPopText;
	/**다음 이동 버튼 */
	private TextView nextButton;

	/**
	 * Set by isSlangWord and cleared by the clear button; while true, isProfileExist returns false
	 * and nextAction stops, so the next button stays disabled until the nickname is checked again.
	 */
	private boolean isSlang; 
	/**
	 * The three birth fields use -1 for "not chosen"; they are filled from the picker or from a
	 * "yyyy-MM-dd" birthday in onResume, with the month counted 1 to 12.
	 */
	private int birthYear   = -1;
	private int birthMonth  = -1;
	private int birthDay    = -1;

	/**
	 * Keeps the URI handed to the camera so the same file can be cropped when the capture result
	 * arrives.
	 */
	private Uri mImageCaptureUri;
	/**로컬 파일 경로 prefix */
	private String localPrefix = "file://";

	/**14이하 auth 웹뷰 url */
	private String AUTH_URL =  null;
	/**
	 * Becomes true when the server accepts the birthday or the consent screen returns RESULT_OK;
	 * changeNextButton requires it, so the next button stays disabled until a birthday has been
	 * checked.
	 */
	private boolean isAuth = false; //인증받았나?
	/**
	 * True when the birthday check returned a code other than "success"; while isAuth is false,
	 * nextAction shows the birthday error and stops.
	 */
	private boolean isFourteenDown = false; //14세 미만인가?
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The service is kept in a field because login uses it later, after the signup request
		// succeeds.
		userService = UserService.getInstance(getActivity());

		// These locals are reused by every block below, so each block sets every value it applies
		// before assigning it to the layout params.
		int imgWidth = 0;
		int imgHeight = 0;
		int marginTop = 0;

		View view = inflater.inflate(R.layout.fragment_signup_profile, container, false);

		/* 헬로 그림 */
		helloImage = (ImageView)view.findViewById(R.id.imageview_hello_icon);
		RelativeLayout.LayoutParams helloImageViewParams = (RelativeLayout.LayoutParams)helloImage.getLayoutParams();
		marginTop = Utils.getCalculatePx720(90);
		imgWidth = Utils.getCalculatePx720(60);
		imgHeight = Utils.getCalculatePx720(80);
		helloImageViewParams.width = imgWidth;
		helloImageViewParams.height = imgHeight;
		helloImageViewParams.topMargin = marginTop;
		helloImageViewParams.leftMargin =  Utils.getCalculatePx720(228);
		helloImage.setLayoutParams(helloImageViewParams);

		/* 프로필 사진 */
		profileImage = (ImageView)view.findViewById(R.id.imageview_profile);
		// The corner radius is the full bitmap width, at least half of its side, so the default
		// placeholder is drawn fully rounded.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.profile_dummy_g_80);
		RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
		rounded.setCornerRadius(bitmap.getWidth());
		profileImage.setImageDrawable(rounded);
		RelativeLayout.LayoutParams profileImgParams = (RelativeLayout.LayoutParams)profileImage.getLayoutParams();
		imgWidth = Utils.getCalculatePx720(200);
		imgHeight = Utils.getCalculatePx720(200);
		marginTop = Utils.getCalculatePx720(64);
		profileImgParams.width = imgWidth;
		profileImgParams.height = imgHeight;
		profileImgParams.topMargin = marginTop;
		profileImage.setLayoutParams(profileImgParams);
		// A tap on the photo reaches onClick, which opens the camera or album chooser.
		profileImage.setOnClickListener(this);
		
		//사진 카메라 아이콘
		ImageView camera = (ImageView)view.findViewById(R.id.imageview_camera);
		RelativeLayout.LayoutParams cameraParams = (RelativeLayout.LayoutParams)camera.getLayoutParams();
		marginTop = Utils.getCalculatePx720(136);
		imgWidth = Utils.getCalculatePx720(50);
		imgHeight = Utils.getCalculatePx720(50);
		cameraParams.topMargin = marginTop;
		cameraParams.width = imgWidth;
		cameraParams.height = imgHeight;
		cameraParams.leftMargin = Utils.getCalculatePx720(430);
		camera.setLayoutParams(cameraParams);
		
		sparklingImage = (ImageView)view.findViewById(R.id.imageview_sparkling_icon);
		RelativeLayout.LayoutParams sparklingParams = (RelativeLayout.LayoutParams)sparklingImage.getLayoutParams();
		marginTop = Utils.getCalculatePx720(136);
		imgWidth = Utils.getCalculatePx720(40);
		imgHeight = Utils.getCalculatePx720(40);
		sparklingParams.width = imgWidth;
		sparklingParams.height = imgHeight;
		sparklingParams.topMargin = marginTop;
		sparklingParams.leftMargin = Utils.getCalculatePx720(480);
		sparklingImage.setLayoutParams(sparklingParams);
		
		// nick edittext
		//width 636, height 96, margin-top 48
		nicknameEdit = (EditText)view.findViewById(R.id.edittext_nickname);
		RelativeLayout.LayoutParams nicknameEditParams = (RelativeLayout.LayoutParams)nicknameEdit.getLayoutParams();
		int width = Utils.getCalculatePx720(636);
		marginTop = Utils.getCalculatePx720(48);
		int height = Utils.getCalculatePx720(96);
		nicknameEditParams.width = width;
		nicknameEditParams.height = height;
		nicknameEditParams.topMargin = marginTop;
		nicknameEdit.setLayoutParams(nicknameEditParams);
		nicknameEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(32));
		// Every keystroke copies the text into the shared user's name and re-evaluates the next
		// button without showing errors, and the clear button shows only while the text is not
		// empty.
		nicknameEdit.addTextChangedListener(new TextWatcher() {
	         public void afterTextChanged(Editable s) {}

	         public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	         public void onTextChanged(CharSequence s, int start, int before, int count) {
	        	 ((NewSignupActivity)getActivity()).user.setName(s.toString());
	        	 changeNextButton(false);
	        	 nicknameClear.setVisibility(nicknameEdit.getText().length() > 0 ? View.VISIBLE:View.INVISIBLE);
	         }
	     });
		// On focus loss the slang check runs and shows or hides the nickname error; nicknameClear
		// is assigned further down, but these listeners only fire after onCreateView has returned,
		// so the field is set by then.
		nicknameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					nicknameClear.setVisibility(View.INVISIBLE);
					if(isSlangWord()){
						showNickError(getString(R.string.USER_SLANG_DESC_2_MSG));
					}else{
						hideNickError();
					}
				}else{
					nicknameClear.setVisibility(nicknameEdit.getText().length() > 0 ? View.VISIBLE:View.INVISIBLE);
				}
			}
		});
		
		// nickname x 버튼
		//		width 30, height 30, topmargin 33
		nicknameClear = view.findViewById(R.id.nickname_clear);
		RelativeLayout.LayoutParams nicknameClearParams = (RelativeLayout.LayoutParams)nicknameClear.getLayoutParams();
		width = Utils.getCalculatePx720(30);
		height = Utils.getCalculatePx720(30);
		marginTop = Utils.getCalculatePx720(33);
		nicknameClearParams.width = width;
		nicknameClearParams.height = height;
		nicknameClearParams.topMargin = marginTop;
		nicknameClear.setLayoutParams(nicknameClearParams);
		// The clear button is handled in onClick, which also resets isSlang.
		nicknameClear.setOnClickListener(this);
		
		//닉네임에러
		nickErrorLayout = (LinearLayout)view.findViewById(R.id.layout_nickname_alert);
		RelativeLayout.LayoutParams nickErrorLayoutParams = (RelativeLayout.LayoutParams)nickErrorLayout.getLayoutParams();
		width = Utils.getCalculatePx720(636);
		marginTop = Utils.getCalculatePx720(12);
		nickErrorLayoutParams.width = width;
		nickErrorLayoutParams.topMargin = marginTop;
		nickErrorLayout.setLayoutParams(nickErrorLayoutParams);
		nickAlertText =  (TextView)view.findViewById(R.id.textview_nickname_alert);
		nickAlertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(25));
		ImageView nickAlertIcon =  (ImageView)view.findViewById(R.id.imageview_nickname_icon);
		LinearLayout.LayoutParams nickAlertIconParams = (LinearLayout.LayoutParams)nickAlertIcon.getLayoutParams();
		width = Utils.getCalculatePx720(30);
		height = Utils.getCalculatePx720(32);
		nickAlertIconParams.width = width;
		nickAlertIconParams.height = height;
		nickAlertIcon.setLayoutParams(nickAlertIconParams);
		
		
		//생일선택 레이아웃
		// width 636, height 96 margintop 34
		birthLayout = (LinearLayout)view.findViewById(R.id.layout_birth);
		RelativeLayout.LayoutParams birthLayoutParams = (RelativeLayout.LayoutParams)birthLayout.getLayoutParams();
		marginTop = Utils.getCalculatePx720(34);
		width = Utils.getCalculatePx720(636);
		height = Utils.getCalculatePx720(96);
		birthLayoutParams.topMargin = marginTop;
		birthLayoutParams.width = width;
		birthLayoutParams.height = height;
		birthLayout.setLayoutParams(birthLayoutParams);
		// The whole birth row opens the date picker through onClick.
		birthLayout.setOnClickListener(this);
		birthText =  (TextView)view.findViewById(R.id.textview_birth);
		birthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(32));
		ImageView birthIcon =  (ImageView)view.findViewById(R.id.imageview_birth_icon);
		LinearLayout.LayoutParams birthIconParams = (LinearLayout.LayoutParams)birthIcon.getLayoutParams();
		width = Utils.getCalculatePx720(22);
		height = Utils.getCalculatePx720(22);
		birthIconParams.width = width;
		birthIconParams.height = height;
		birthIcon.setLayoutParams(birthIconParams);
		
		//Birth line
		birthUnderline = (ImageView)view.findViewById(R.id.line);
		RelativeLayout.LayoutParams birthUnderlineParams = (RelativeLayout.LayoutParams)birthUnderline.getLayoutParams();
		width = Utils.getCalculatePx720(636);
		height = Utils.getCalculatePx720(2);
		birthUnderlineParams.width = width;
		birthUnderlineParams.height = height;
		birthUnderline.setLayoutParams(birthUnderlineParams);
		
		//agreeButton
		//width 636, height 90, margin-top 12, margin-bottom 12
		agreeButton = (TextView)view.findViewById(R.id.button_agree);
		LinearLayout.LayoutParams agreeButtonParams = (LinearLayout.LayoutParams)agreeButton.getLayoutParams();
		width = Utils.getCalculatePx720(636);
		height = Utils.getCalculatePx720(90);
		marginTop = Utils.getCalculatePx720(12);
		int marginBottom = Utils.getCalculatePx720(12);
		agreeButtonParams.width = width;
		agreeButtonParams.height = height;
		agreeButtonParams.topMargin = marginTop;
		agreeButtonParams.bottomMargin = marginBottom;
		agreeButton.setLayoutParams(agreeButtonParams);
		agreeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(30));
		// The consent button starts AuthFourteenActivity with the URL that the last birthday check
		// returned.
		agreeButton.setOnClickListener(this);
		
		//14세 미만 에러 레이어
		agreeErrorLayout = (LinearLayout)view.findViewById(R.id.layout_agree_alert);
		LinearLayout.LayoutParams agreeErrorLayoutParams = (LinearLayout.LayoutParams)agreeErrorLayout.getLayoutParams();
		width = Utils.getCalculatePx720(636);
		marginTop = Utils.getCalculatePx720(12);
		agreeErrorLayoutParams.width = width;
		agreeErrorLayoutParams.topMargin = marginTop;
		agreeErrorLayout.setLayoutParams(agreeErrorLayoutParams);
		agreeAlertText =  (TextView)view.findViewById(R.id.textview_agree_alert);
		agreeAlertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(25));
		agreeAlertIcon =  (ImageView)view.findViewById(R.id.imageview_agree_icon);
		LinearLayout.LayoutParams agreeIconParams = (LinearLayout.LayoutParams)agreeAlertIcon.getLayoutParams();
		width = Utils.getCalculatePx720(30);
		height = Utils.getCalculatePx720(32);
		agreeIconParams.width = width;
		agreeIconParams.height = height;
		agreeAlertIcon.setLayoutParams(agreeIconParams);

		// gender layout
		LinearLayout genderLayout = (LinearLayout)view.findViewById(R.id.layout_gender);
		LinearLayout.LayoutParams  genderLayoutParamas = (LinearLayout.LayoutParams)genderLayout.getLayoutParams();
		marginTop = Utils.getCalculatePx720(38);
		width = Utils.getCalculatePx720(636);
		height = Utils.getCalculatePx720(80);
		genderLayoutParamas.width = width;
		genderLayoutParamas.height = height;
		genderLayoutParamas.topMargin = marginTop;
		genderLayout.setLayoutParams(genderLayoutParamas);
		manButton =  (TextView)view.findViewById(R.id.button_man);
		LinearLayout.LayoutParams manButtonParams = (LinearLayout.LayoutParams)manButton.getLayoutParams();
		width = Utils.getCalculatePx720(316);
		height = Utils.getCalculatePx720(80);
		manButtonParams.width = width;
		manButtonParams.height = height;
		manButton.setLayoutParams(manButtonParams);
		manButton.setOnClickListener(this);
		womanButton =  (TextView)view.findViewById(R.id.button_woman);
		LinearLayout.LayoutParams womanButtonParams = (LinearLayout.LayoutParams)womanButton.getLayoutParams();
		width = Utils.getCalculatePx720(316);
		height = Utils.getCalculatePx720(80);
		int marginLeft = Utils.getCalculatePx720(4);
		womanButtonParams.width = width;
		womanButtonParams.height = height;
		womanButtonParams.leftMargin = marginLeft;
		womanButton.setLayoutParams(womanButtonParams);
		womanButton.setOnClickListener(this);
		
		// why popup layout
		TextView whyText =  (TextView)view.findViewById(R.id.textview_why);
		// The why label and the popup text share one onClick branch, so tapping either toggles the
		// popup.
		whyText.setOnClickListener(this);
		whyPopText =  (TextView)view.findViewById(R.id.textview_why_birth);
		RelativeLayout.LayoutParams whyTextParams = (RelativeLayout.LayoutParams)whyPopText.getLayoutParams();
		width = Utils.getCalculatePx720(580);
		height = Utils.getCalculatePx720(120);
		marginBottom = Utils.getCalculatePx720(10);
		whyTextParams.width = width;
		whyTextParams.height = height;
		whyTextParams.bottomMargin = marginBottom;
		whyPopText.setLayoutParams(whyTextParams);
		whyPopText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(24));
		whyPopText.setOnClickListener(this);
		
		//다음버튼(width 636, height 90, margin-top 40, margin-bottom 40)
		nextButton =  (TextView)view.findViewById(R.id.button_next);
		RelativeLayout.LayoutParams nextButtonParams = (RelativeLayout.LayoutParams)nextButton.getLayoutParams();
		width = Utils.getCalculatePx720(636);
		height = Utils.getCalculatePx720(90);
		marginTop = Utils.getCalculatePx720(40);
		marginBottom = Utils.getCalculatePx720(40);
		nextButtonParams.width = width;
		nextButtonParams.height = height;
		nextButtonParams.topMargin = marginTop;
		nextButtonParams.bottomMargin = marginBottom;
		nextButton.setLayoutParams(nextButtonParams);
		// Next goes through nextAction rather than onClick, so the checks and the signup chain run
		// from there.
		nextButton.setOnClickListener(new OnIntervalClickListener() {
			@Override
			public void onIntervalClick(View view) {
				nextAction();
			}
		});
		// isAuth is false when the view is created, so this call always leaves the button disabled
		// at first.
		changeNextButton(false);
		return view;
	}
	

	@Override
	public void onClick(View view) {

		// Most branches call clearNickFocus first, so the nickname loses focus and its slang check
		// runs before another field changes.
		switch (view.getId()) {
		case R.id.imageview_profile : 
			clearNickFocus();
			showCameraDialog(); 
			break;

		case R.id.nickname_clear :
			// Setting empty text fires onTextChanged, which clears the shared user's name and
			// disables the next button; isSlang is reset by hand because an empty nickname cannot
			// be slang.
			nicknameEdit.setText("");
			nicknameEdit.requestFocus();
			isSlang = false;
			hideNickError();
			break;
			
		case R.id.layout_birth : 
			clearNickFocus();
			showBirthDialog();
			break;
			
		// Both ids fall into one branch, so the popup closes when tapped and reopens from the
		// label.
		case R.id.textview_why_birth : 
		case R.id.textview_why : 
			if(whyPopText.getVisibility() == View.VISIBLE){
				hideBirthHelpPopup();
			}else{
				showBirthHelpPopup();
			}	
			break;
		case R.id.button_agree : 
			// AUTH_URL is passed as it stands, including null when no birthday check has set it.
			Intent authIntent = new Intent(getActivity(), AuthFourteenActivity.class); 
			authIntent.putExtra("url", AUTH_URL); 
			startActivityForResult(authIntent, AUTH_REQUEST_CODE); 
			break;
		// setGender stores "M" or "F" in the shared user and recolors both buttons.
		case R.id.button_man : 
			clearNickFocus();
			setGender("M");
			break;
		case R.id.button_woman : 
			clearNickFocus();
			setGender("F");
			break;
	    default :
	    	break;
		}

	}
	
	@Override
	public void onResume() {
		
		// The whole body is inside one try, so any failure while refilling the views, including a
		// host that is not NewSignupActivity, only prints a stack trace.
		super.onResume();
		try {
			if ( ((NewSignupActivity)getActivity()).user != null ) {
				User user = ((NewSignupActivity)getActivity()).user;

				// setText fires the text watcher, which writes the name back to the user and
				// updates the next button.
				if(nicknameEdit != null){
					//nickname
					nicknameEdit.setText(user.getName());
				}
				
				// birthday
				try{
					String birth = user.getBirthday();
					if (birth != null && !"".equals(birth)) {
						// Only the exact pattern is parsed: "2009-03-07" gives 2009, 3 and 7,
						// while "2009-3-7" does not match and leaves the fields as they were.
						Pattern p = Pattern.compile("\\d{4}-\\d{2}-\\d{2}", Pattern.CASE_INSENSITIVE);
						Matcher m = p.matcher(birth);
						if (m.matches()) {
							String[] arr = birth.split("-");
							birthYear = Integer.parseInt(arr[0]);
							birthMonth = Integer.parseInt(arr[1]);
							birthDay = Integer.parseInt(arr[2]);
						}
					}
				}catch(Exception e){
					// A parse failure resets all three fields so the placeholder text below is
					// shown.
					birthYear = -1;;
					birthMonth = -1;
					birthDay = -1;
				}
				String yearType = getString(R.string.ACCOUNT_BIRTH_Y);
				String monType = getString(R.string.ACCOUNT_BIRTH_M);
				String dayType = getString(R.string.ACCOUNT_BIRTH_D);
				// For 2009-03-07 the text reads the year, then "03" and "07", each followed by its
				// unit label and spaced apart; otherwise only the three labels appear, and unlike
				// onBirthDateSet no color spans are added here.
				if (birthYear > 0 && birthMonth > 0 && birthDay > 0) {
					birthText.setText(String.format("%4d %s                 %02d %s                 %02d %s", birthYear, yearType, birthMonth, monType, birthDay,dayType)); 
				} else {
					birthText.setText(String.format("        %s                        %s                        %s", yearType, monType, dayType)); 
				}

				// gender
				if(user.getSex() != null && user.getSex().length() > 0){
					setGender(user.getSex());
				}

				// photo
				if (!TextUtils.isEmpty(user.getPhoto()) && profileImage != null) {
					RequestOptions requestOptions = RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
					Glide.with(this).load(localPrefix + user.getPhoto()).apply(requestOptions).into(profileImage);
				}
				
				//14세 관련 버튼
				if (isFourteenDown && !isAuth) {   //14세 미만(true)
					showfourteenAuthButton();
				} else if(isFourteenDown && isAuth){ // 14세 미만 인증 받은 상태
					setAuthOk();
				}else {
					hideFourteenAuthButton();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Two separate switches: the first handles only the consent result, and the second handles
		// the image flow only when the result is RESULT_OK.
		switch (requestCode) { 
		case AUTH_REQUEST_CODE :
			switch(resultCode){ 
				case Activity.RESULT_OK : //SUCCESS CASE
					isAuth = true;
					setAuthOk();
					break; 
				case Activity.RESULT_CANCELED : 
					isAuth = false;
					break; 
				// Any other consent result code leaves isAuth as it was.
				case 1 : //FAIL CASE
					isAuth = false;
					break; 
			} 
			break; 
		} 

		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
				case REQUEST_CODE_TAKE_PICTURE_CAMERA:
					if (mImageCaptureUri != null) {
						beginCrop(mImageCaptureUri);
					}
					break;
	
				// Without data there is nothing to crop; ImageUtils.getAlbumSourceUri resolves the
				// picked item, and a null result skips cropping.
				case Crop.REQUEST_PICK:
					if (intent == null || intent.getData() == null) {
						return;
					}
					Uri albumUri = ImageUtils.getAlbumSourceUri(getContext(), intent);
					if (albumUri != null) {
						beginCrop(albumUri);
					}
					break;
	
				// Because this switch runs only under RESULT_OK, handleCrop is reached here with
				// that code.
				case Crop.REQUEST_CROP:
					handleCrop(resultCode, intent);
					break;
			}
		} else if (Crop.RESULT_ERROR == resultCode) {
			PikiToast.show(R.string.PROFILE_CROP_ERROR);
		} 
	}

	/** 사진 Crop */
	private void beginCrop(Uri source) {
		// A random UUID name in the cache dir gives each crop its own output file; the crop is
		// square, at most 200 by 200 pixels, and is started from the hosting activity rather than
		// the fragment.
		Uri destination = Uri.fromFile(new File(getContext().getCacheDir(), UUID.randomUUID().toString()));
		Crop.of(source, destination).withMaxSize(200, 200).asSquare().start(getActivity());
	}
	/** Crop 결과 */
	private void handleCrop(int resultCode, Intent intent) { 
		// The cropped file named by Crop.getOutput is rotated with ImageUtils.rotateBitmap and
		// stored at FileHelper.getCropFile; that path becomes the user's photo, which
		// updateUserPhoto later uploads, and nothing changes when the extras are null.
		if (resultCode == Activity.RESULT_OK) { 
			Bundle extras = intent.getExtras(); 
			File dst = FileHelper.getCropFile(getContext());
			// 인텐트에서 가져온 파일을  파라미터로 받은 경로에 저장
			if (extras != null) { 
				File file = new File((Crop.getOutput(intent)).getPath()); 
				Bitmap bm = ImageUtils.rotateBitmap(file.getAbsolutePath()); 
				ImageUtils.storeImage(bm, dst); 
				Uri dstUri = new Uri.Builder().scheme(ContentResolver.SCHEME_FILE).path(dst.getAbsolutePath()).build(); 
				
				if (profileImage != null) {
					RequestOptions requestOptions = RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
					Glide.with(this).load(dstUri).apply(requestOptions).into(profileImage);
				} 
				((NewSignupActivity)getActivity()).user.setPhoto(dst.getAbsolutePath());
			}
		} else if (resultCode == Crop.RESULT_ERROR) {
			PikiToast.show(Crop.getError(intent).getMessage());
		}
	}


	/**카메라 다이얼로그 */
	private void showCameraDialog() {

		// The item order must match onCameraOptionSelected: index 0 is the camera and index 1 the
		// album; the cancel button has no listener, so it only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.ACCOUNT_ACTIONSHEET_TITLE);

		String[] menu = new String[] {
				getString(R.string.ACCOUNT_ACTIONSHEET_TAKEPHOTO),
				getString(R.string.ACCOUNT_ACTIONSHEET_LIBRARY)
		};

		builder.setItems(menu, (dialog, which) -> onCameraOptionSelected(dialog, which));
		builder.setPositiveButton(getString(R.string.COMMON_CANCEL), null);
		builder.show();
	}
	
	/** 카메라/앨범 선택 처리 */
	private void onCameraOptionSelected(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
				// From API 24 a raw file URI cannot be handed to another app, so the path is
				// wrapped in a FileProvider content URI with read and write grants; the authority
				// string must match the provider declared for the app.
				mImageCaptureUri = FileHelper.getDestinationUri(getContext()); 
				if (Build.VERSION.SDK_INT >= 24) {
					mImageCaptureUri = FileProvider.getUriForFile(getContext(), "ralbezo.newpiki.provider", new File(mImageCaptureUri.getPath()));
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri); 
				startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE_CAMERA);
				break;
			case 1:
				// The Crop library's picker starts the gallery; its result comes back as
				// Crop.REQUEST_PICK.
				Crop.pickImage(getActivity());
				break;
		}
	}
	
	
	/** 프로필 업데이트 */
	private void updateUserPhoto(String path) {
		// No photo means nothing to upload, so signup starts at once.
		if (TextUtils.isEmpty(path)) {
			signUp();
			return;
		}
		if(!NetworkUtil.isNetworkAvailable(getActivity())){
        	showNetworkDialog();
			return;
		}

		showProgressDialog();

		// On success the shared user's photo is replaced by the server's message, which signUp
		// then sends as the "photo" field; on failure signup still goes ahead with the photo value
		// left unchanged.
		TypedFile typedFile = new TypedFile("multipart/form-data", new File(path)); 
		RetrofitManager.getRestAdapter().create(PikiServerApi.class).uploadPhotoFile(typedFile, "PHOTO", new Callback<Success>() {
			@Override
			public void failure(RetrofitError retrofitError) {
				hideProgressDialog();
				if (isAdded()) {
					signUp();
				}
			}
			@Override
			public void success(Success success, Response response) {
				if (isAdded()) {
					((NewSignupActivity)getActivity()).user.setPhoto(success.getMessage());
					hideProgressDialog();
					signUp();
				}
			}
		});
	}


	/** sign up */
	private void signUp() {
		// Every step of the chain checks the network first; the dialog ends the chain, and the
		// user must press next again.
		if(!NetworkUtil.isNetworkAvailable(getActivity())){
        	showNetworkDialog();
			return;
		}

		User user = ((NewSignupActivity)getActivity()).user;
		UserSns userSns = ((NewSignupActivity)getActivity()).userSns;

		if (user == null) {
			return;
		}

		// An SNS record with a blank id counts as absent, so no SNS fields are sent and the signup
		// is by email.
		if (userSns != null) {
			String snsId = userSns.getSnsId();
			if (snsId == null || "".equals(snsId.trim())) {
				userSns = null;
			}
		}

		showProgressDialog();
		
		Map<String, String> param = new HashMap<>();
		
		// The uuid field is sent only when Setting.getUUID returns a value.
		if(Setting.getUUID(getActivity().getApplicationContext()) != null )
			param.put("uuid", Setting.getUUID(getActivity().getApplicationContext()).toString());

		param.put("name", user.getName());
		param.put("email", user.getEmail());
		// The password is sent through Util.encryptMd5String, and the same transform is applied
		// again on success for login.
		param.put("password", Util.encryptMd5String(user.getPassword()));
		param.put("sex", user.getSex());
		param.put("birthday", user.getBirthday());

		// Optional fields are added only when non-empty, so the request never carries blank photo
		// or SNS values.
		if (!TextUtils.isEmpty(user.getPhoto())) {
			param.put("photo", user.getPhoto());
		}

		if ( userSns != null ) {
			if (!TextUtils.isEmpty(userSns.getSnsType())) {
				param.put("snsType", userSns.getSnsType());
			}
			if (!TextUtils.isEmpty(userSns.getSnsId())) {
				param.put("snsId", userSns.getSnsId());
			}
			if (!TextUtils.isEmpty(userSns.getSnsName())) {
				param.put("snsName", userSns.getSnsName());
			}
			if (!TextUtils.isEmpty(userSns.getAccessToken())) {
				param.put("accessToken", userSns.getAccessToken());
			}
			if (!TextUtils.isEmpty(userSns.getSecret())) {
				param.put("secret", userSns.getSecret());
			}
		}
		RetrofitManager.getRestAdapter().create(PikiServerApi.class).signUpAuthUser(param, new Callback<User>() {
			@Override
			public void success(User newUser, Response response) {
				hideProgressDialog();
				if (isAvailable()) {
					// The old user's password is read before the server's user replaces it, so the
					// new object carries the same transformed password that login passes on;
					// removeStatus runs right after login has started, not after it completes.
					newUser.setPassword(Util.encryptMd5String(((NewSignupActivity)getActivity()).user.getPassword()));
					((NewSignupActivity)getActivity()).user = newUser;
					login();
					// 성공적으로 가입하면 기존 temp 정보들도 삭제
					((NewSignupActivity)getActivity()).removeStatus();
				}
			}
			@Override
			public void failure(RetrofitError retrofitError) {
				hideProgressDialog();
				if (isAdded()) {
					Throwable throwable = retrofitError.getCause();
					if (throwable instanceof FailureException) {
						FailureException failureException = (FailureException) throwable;
						if ("ES0001".equals(failureException.getErrorCode())) {
							PikiToast.show(R.string.SIGNUP_EMAIL_ERROR1);
						} else if ("ES0005".equals(failureException.getErrorCode())) {
							PikiToast.show(R.string.SIGNUP_EMAIL_ERROR2);
						} else if ("ES0006".equals(failureException.getErrorCode())) {
							// nick name error
							showNickError(getString(R.string.SIGNUP_ERROR_NICK_NAME));
						} else if ("ES0007".equals(failureException.getErrorCode())) {
							// nick name error
							showNickError(getString(R.string.SIGNUP_INPUT_NAME_ERROR));
						} else if ("ES0008".equals(failureException.getErrorCode())) {
							// nick name error
							showNickError(getString(R.string.SIGNUP_INPUT_NAME_GUIDE1));
						} else {
							PikiToast.show(failureException.getErrorMessage());
						}
					} else {
						PikiToast.show(R.string.NETWORK_NO_CONNECTION);
					}
				}
			}
		});
	}


	/** login */
	private void login() {
		final User user = ((NewSignupActivity)getActivity()).user;
		UserSns userSns = ((NewSignupActivity)getActivity()).userSns;

		logger.d("user: %s", user);
		logger.d("userSns: %s", userSns);

		// The same blank-id rule as signUp decides between email and SNS login.
		if (userSns != null && TextUtils.isEmpty(userSns.getSnsId())) {
			userSns = null;
		}

		AsyncCallback<User> asyncCallback = new AsyncCallback<User>() {

			@Override
			public void start() {
				super.start();
			}

			@Override
			public void failure(Throwable t) {
				super.failure(t);
				logger.d("asyncCallback > failure called!");
				hideProgressDialog();
				// Only a FailureException gets a message; EC0401 maps to the match-problem text,
				// and other failures just hide the progress dialog.
				if (t instanceof FailureException) {
					FailureException failureException = (FailureException)t;
					if ("EC0401".equals(failureException.getErrorCode())) {
						// login failed!!
						PikiToast.show(R.string.LOGIN_ERROR_MATCH_PROBLEM);
					} else {
						PikiToast.show(failureException.getErrorMessage());
					}
				}
			}

			@Override
			public void success(User user) {
				logger.d("asyncCallback > success called!");
				hideProgressDialog();
				// A successful login leaves signup for the home screen.
				showHomeActivity();
			}
		};

		if (userSns == null) {
			// The password here is the transformed value set in signUp's success callback.
			userService.login(user.getEmail(), user.getPassword(), asyncCallback);
		} else {
			userService.loginSns(userSns.getSnsType(), userSns.getSnsId(), asyncCallback);
		}
	}
	
	
	/**
	 * 다음이동 액션
	 * */
	private void nextAction() {
		// Checks run in order: consent, then the cached slang flag, then isProfileExist with
		// messages shown, then a fresh slang check because the text may have changed since focus
		// was lost; only then does the upload and signup chain start.
		if(isFourteenDown && !isAuth){ //14세미만 인증을 안받은 상태
			showBirthError(getString(R.string.SIGNUP_FOURTEEN_ERROR));
			return;
		}
		if(isSlang){//비속어 닉네임
			return;
		}
		// With isError true only a bad nickname length shows a message; a missing birthday or
		// gender just returns false silently.
		if(this.isProfileExist(true)){ // 프로필 정보 체크
			
			if(isSlangWord()){ //닉네임 비속어 체크
				showNickError(getString(R.string.USER_SLANG_DESC_1_MSG));
				return;
			}
			//회원가입시도
			updateUserPhoto(((NewSignupActivity)getActivity()).user.getPhoto());
		}
	}
	
	/** 다음 버튼 변경 */
	private void changeNextButton(boolean isError){
		// Example: nickname "abc", a chosen birthday, sex "F" and isAuth true enable the button;
		// dropping any one of them disables it.
		if(this.isProfileExist(isError) && this.isAuth){
			nextButton.setBackgroundResource(R.drawable.signup_next_button_enable_bg);
			nextButton.setEnabled(true);
		}else{
			nextButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.signup_button_disable));
			nextButton.setEnabled(false);
		}
	}
	
	/**
	 * 엣지 포커스 해제
	 * */
	private void clearNickFocus(){
		// Moving focus to birthText takes it off the nickname, which fires its focus listener and
		// so its slang check.
		hideKeyboard();
		nicknameEdit.clearFocus();
		birthText.requestFocus();
	} 
	
	/** 프로필 정보 유효성 체크 
	 * @return */ 
	private boolean isProfileExist(boolean isError) { 
		// Returns true only when isSlang is false, the trimmed nickname has 1 to 14 characters,
		// all three birth fields are set and the shared user's sex is not blank; "   " trims to
		// empty and fails, as does a 15-character name.
		boolean isExist = false; 
		String nickName = nicknameEdit.getText().toString().trim();
		//nick name check
		if(!isSlang){
			if (nickName.length() < 1 || nickName.length() > 14) {
				if(isError){
					showNickError(getString(R.string.SIGNUP_NICK_NAME_GUIDE));
				}
				return false;
			}
			if (birthYear != -1 && birthDay != -1 && birthMonth != -1) {
				String gender = null;
				if (getActivity() instanceof NewSignupActivity) {
					// Gender is read from the shared user, not from the button colors, so
					// setGender must have stored it.
					gender = ((NewSignupActivity)getActivity()).user.getSex();
				}
				if (gender != null && gender.trim().length()>=1) {
					isExist = true;
				}
			}
			return isExist;
		}
		return isExist;
	}
	
	/**
	 * 비속어 닉네임 인가를 체크한다.
	 * @return true 게속해서 사용하면 안되므로 재입력을 유도해야 함. false 사용해도 등록됨, 비속어 아님
	 * */
	private boolean isSlangWord(){
		String nickName = nicknameEdit.getText().toString().trim();
		Context mContext = getActivity();
		SlangWord word = null;
		String flagType = "";
		SlangWordService mService = SlangWordService.getInstance(mContext);
		// A match counts only when the returned word has a non-empty type; a null result or an
		// empty type means the nickname is allowed.
		word = mService.checkText(nickName); 
		if(word != null && !TextUtils.isEmpty(word.getType())){
			flagType = word.getType();
		}
		if(!TextUtils.isEmpty(flagType)){ //비속어 존재
			isSlang = true;
			// Disables the next button at once; isProfileExist returns early while isSlang is
			// true, so no length message appears from this call.
			changeNextButton(isSlang);
			return true;
		}
		
		isSlang = false;
		return false;
	}
	
	/**
	 * 14세 밑 동의 버튼
	 * */
	private void showfourteenAuthButton(){
		agreeButton.setVisibility(View.VISIBLE);
		// The agree alert layout also serves as the birthday error area.
		showBirthError(getResources().getString(R.string.SIGNUP_FOURTEEN_ERROR));
	}
	
	/** 14세 Auth성공 인경우 Set */
	private void setAuthOk() {
		// The same alert layout turns into a success notice; hideError leaves it visible while
		// isFourteenDown and isAuth are both true.
		agreeButton.setVisibility(View.GONE); 
		agreeAlertText.setText(R.string.SIGNUP_PARENT_AGREE_OK);
		agreeAlertText.setTextColor(ContextCompat.getColor(getContext(), R.color.piki_blue));
		agreeAlertIcon.setBackgroundResource(R.drawable.ic_check);
		agreeErrorLayout.setVisibility(View.VISIBLE);
		birthUnderline.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.underline_gray));
		changeNextButton(false);
	}
	
	/** 14세 auth 숨김*/
	private void hideFourteenAuthButton(){
		agreeButton.setVisibility(View.GONE);
	}
	/**
	 * 생일에러
	 * @param errorText 에러 메시지
	 * 
	 * */
	private void showBirthError(String errorText){
		// hideError runs first so only one error shows at a time.
		hideError();
		birthUnderline.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.error_red));
		agreeAlertText.setText(errorText);
		agreeAlertText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_err_red));
		agreeErrorLayout.setVisibility(View.VISIBLE);
		agreeAlertIcon.setBackgroundResource(R.drawable.ic_error);
	}

	/**
	 * 닉네임에러
	 * @param errorText 에러 메시지
	 * 
	 * */
	private void showNickError(String errorText){
		// hideError runs first, but the nickname error is set right after, so it stays visible
		// either way.
		hideError();
		nicknameEdit.setBackgroundResource(R.drawable.edittext_error_underline);
		nickAlertText.setText(errorText);
		nickErrorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 에러 hide
	 * 
	 * */
	private void hideError(){
		// Clears all error visuals except the nickname error while isSlang holds and the consent
		// notice while consent is granted; it also closes the why popup.
		if(!isSlang){
			hideNickError();
		}
		birthUnderline.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.underline_gray));
		if(!(isFourteenDown && isAuth)){
			agreeErrorLayout.setVisibility(View.INVISIBLE);
		}
		whyPopText.setVisibility(View.GONE);
	}

	/**
	 * 닉네임 에러 hide
	 * */
	private void hideNickError(){
		// INVISIBLE rather than GONE keeps the layout's space, so the fields below do not move
		// when the error toggles.
		nickErrorLayout.setVisibility(View.INVISIBLE);
		nicknameEdit.setBackgroundResource(R.drawable.edittext_underline);
	}
	
	/**
	 * 생일 HELP pop hide
	 * */
	private void hideBirthHelpPopup(){
		whyPopText.setVisibility(View.GONE);
	}
	
	/**
	 * 생일 HELP pop show
	 * */
	private void showBirthHelpPopup(){
		whyPopText.setVisibility(View.VISIBLE);
	}

	/**
	 * 남자 여자 선택
	 * @param sex
	 * */
	private void setGender(String sex){
		// Only "M" and "F" are recognized; any other value, null included, clears the sex and
		// greys both buttons, and the shared user is updated only when both button views exist.
		if(manButton != null && womanButton != null){
			if("M".equals(sex)){
				if(getActivity() instanceof NewSignupActivity){
					((NewSignupActivity)getActivity()).user.setSex("M");
				}
				manButton.setTextColor(Color.WHITE);
				manButton.setBackgroundColor(0xCC00A6DE);

				womanButton.setTextColor(0x42000000);
				womanButton.setBackgroundColor(0xFFf7f7f7);
			}else if("F".equals(sex)){
				if(getActivity() instanceof NewSignupActivity){
					((NewSignupActivity)getActivity()).user.setSex("F");
				}
				manButton.setTextColor(0x42000000);
				manButton.setBackgroundColor(0xFFf7f7f7);

				womanButton.setTextColor(Color.WHITE);
				womanButton.setBackgroundColor(0xCC00A6DE);
			}else{
				if(getActivity() instanceof NewSignupActivity){
					((NewSignupActivity)getActivity()).user.setSex(null);
				}
				manButton.setTextColor(0x42000000);
				manButton.setBackgroundColor(0xFFf7f7f7);

				womanButton.setTextColor(0x42000000);
				womanButton.setBackgroundColor(0xFFf7f7f7);
			}	
		}
		// Runs even when the buttons are missing, so the next button always reflects the current
		// sex.
		changeNextButton(false);
	}
	
	/**
	 * 네트워크 다이얼로그 show
	 * */
    private void showNetworkDialog(){
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        // The dialog cannot be cancelled by back or outside taps; only its button closes it.
        builder.cancelable(false);
        builder.title(R.string.app_name);
        builder.content(R.string.NETWORK_NO_CONNECTION);
        builder.positiveText(R.string.stop).onPositive((dialog, which) -> dialog.dismiss());
        builder.show();
    }
	
	/**
	 * 생년월일 선택
	 * */
	private void showBirthDialog() {
		int y = -1;
		int m = -1;
		int d = -1;
		// With no birthday chosen the picker starts at today; otherwise it starts at the stored
		// date, month counted 1 to 12.
		if (this.birthYear == -1) {
			Calendar cal = Calendar.getInstance();
			y = cal.get(Calendar.YEAR);
			m = cal.get(Calendar.MONTH) + 1;
			d = cal.get(Calendar.DATE);
		} else {
			y = this.birthYear;
			m = this.birthMonth;
			d = this.birthDay;
		}

		Calendar initCal = Calendar.getInstance();
		initCal.set(Calendar.YEAR,y);
		initCal.set(Calendar.MONTH,m);
		initCal.set(Calendar.DAY_OF_MONTH,d);
		initCal.set(Calendar.HOUR_OF_DAY,0);
		initCal.set(Calendar.MINUTE,0);


		Calendar startCal = Calendar.getInstance();
		// Calendar.MONTH 0 is January, so the lower bound is 1 January 1900 at midnight, and the
		// upper bound below is the current time.
		startCal.set(Calendar.YEAR,1900);
		startCal.set(Calendar.MONTH,0);
		startCal.set(Calendar.DAY_OF_MONTH,1);
		startCal.set(Calendar.HOUR_OF_DAY,0);
		startCal.set(Calendar.MINUTE,0);
		Date startDate = startCal.getTime();

		new TimePickerDialog.Builder()
				.setType(Type.YEAR_MONTH_DAY)
				.setTitleStringId(getString(R.string.SETTING_PROFILE_BIRTHDAY))
				.setThemeColor(ContextCompat.getColor(getContext(), R.color.common_font_black_25))
				.setMinMillseconds(startDate.getTime())
				.setMaxMillseconds(System.currentTimeMillis())
				.setCurrentTime(y,m,d,0,0)
				.setCallBack((dialog, calendar) -> onBirthDateSet(dialog, calendar))
				.build()
				.show(getChildFragmentManager(),"year_month_day");
	}

	private void onBirthDateSet(TimePickerDialog timePickerDialog,Calendar calendar) {
		int y = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, so one is added; 7 March 2009 gives 2009, 3 and 7.
		int m = calendar.get(Calendar.MONTH) + 1;
		int d = calendar.get(Calendar.DATE);
		// DateUtils.isBeforeToday is called only for its exception; if it throws, its message is
		// shown and nothing is stored.
		try {
			DateUtils.isBeforeToday(String.format("%4d-%02d-%02d", y, m, d));
		} catch (Exception e) {
			PikiToast.show(e.getMessage());
			return;
		}

		if (getActivity() instanceof NewSignupActivity) {
			User user = ((NewSignupActivity)getActivity()).user;
			if (user != null) {
				// Stored as "yyyy-MM-dd", e.g. "2009-03-07", the same form onResume parses back.
				user.setBirthday(String.format("%4d-%02d-%02d", y, m, d));
			}
		}
		birthYear = y;
		birthMonth = m;
		birthDay = d;

		String yearType = getString(R.string.ACCOUNT_BIRTH_Y);
		String monType = getString(R.string.ACCOUNT_BIRTH_M);
		String dayType = getString(R.string.ACCOUNT_BIRTH_D);
		Spannable span = new SpannableString(String.format("%4d %s                 %02d %s                 %02d %s", birthYear, yearType, birthMonth, monType, birthDay,dayType));
		// Each unit label is colored over the range found by indexOf of that label in the
		// formatted text.
		span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.getContext(), R.color.signup_ymd_color)),span.toString().indexOf(yearType),span.toString().indexOf(yearType)+yearType.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.getContext(),R.color.signup_ymd_color)),span.toString().indexOf(monType),span.toString().indexOf(monType)+monType.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.getContext(),R.color.signup_ymd_color)),span.toString().indexOf(dayType),span.toString().indexOf(dayType)+dayType.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		birthText.setText(span);

		// Birthday check
		checkBirthday();
		changeNextButton(false);
	}

	/** 14세 미만 체크 */
	private void checkBirthday() {
		showProgressDialog();
		// Sent without dashes, e.g. "20090307".
		String birthday = String.format("%4d%02d%02d", birthYear, birthMonth, birthDay);
		RetrofitManager.getRestAdapter().create(PikiServerApi.class).checkBirthday(birthday, new Callback<Success>() {
			@Override
			public void success(Success success, Response response) {
				hideProgressDialog();
				if (isAdded()) {
					// Any code other than "success" marks the user as needing consent, and the
					// message is kept as the consent URL; "success" sets isAuth directly.
					if (!"success".equals(success.getCode())) {
						// 음 정상 인 경우가 아닌 처리(에러 팝업 안됨  로그인도...)
						AUTH_URL = success.getMessage();
						showfourteenAuthButton();
						isFourteenDown = true;
						isAuth = false;
					} else {
						isFourteenDown = false;
						AUTH_URL = null; 
						isAuth = true;
						hideFourteenAuthButton();
						hideError();
					}
					changeNextButton(false);
				}
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				hideProgressDialog();
				if (isAdded()) {
					// On a failed request isAuth becomes false and no consent button is shown, so
					// the next button stays disabled until another date is checked.
					hideFourteenAuthButton();
					isFourteenDown = false;
					AUTH_URL = null;
					isAuth = false;
					hideError();
					changeNextButton(false);
				}
			}
		});
	}
	
	 /** 
	  * 홈 
	  * */
    private void showHomeActivity() {
    	// Clearing the first-launch flag, starting home with FLAG_ACTIVITY_CLEAR_TOP and finishing
    	// this activity keeps back navigation from returning to signup.
    	Setting.setFirstLaunch(getActivity().getApplicationContext(),Setting.FIRST_TYPE_FALSE);
        HomeActivity_.intent(getContext()).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        getActivity().finish();
    }
	
}
