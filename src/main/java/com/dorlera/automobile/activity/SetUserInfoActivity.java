/*
 * Collects a user's contact, region and address, plus shop and certificate names in merchant
 * flows, and submits them through the user service in a mode chosen by the "showType" intent
 * extra. onCreateActivity reads that mode, shows or hides fields, may swap in an alternative
 * telephone layout, and wires the get-code button and the save button, whose handler validates
 * input and calls postInfo. Region ids and names live in fields that only constructRegionData
 * writes, fed by the cached user, a lookup by phone and code, or the region picker result.
 * postInfo sends either a modify-info request or a merchant-verify request; on success the user is
 * cached and persisted and the screen moves to the cart, the merchant upload page or home. One
 * countdown timer, shared by sendCode and onDestroy, throttles code requests.
 */
package com.dorlera.automobile.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorlera.automobile.rest.util.TQNetworkCallback;
import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.Region;
import com.dorlera.automobile.entity.User;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.model.UserModifyInfoParams;
import com.dorlera.automobile.rest.model.UserModifyInfoResult;
import com.dorlera.automobile.rest.model.VerifyMerchantApplyParams;
import com.dorlera.automobile.rest.model.VerifyMerchantApplyResult;
import com.dorlera.automobile.rest.service.UserService;

import unnamed.ServiceFactory;
import unnamed.ResultCallback;
import unnamed.Navigator;
import unnamed.CommonUtils;
import com.dorlera.automobile.uc.util.UserDataStorage;

/**
 * 修改个人简单信息Activity 下单时执行该页面
 */

public class SetUserInfoActivity extends BaseActivity {
	@BindView(R.id.set_user_info_shopname)
	EditText	mShopNameEt;
	@BindView(R.id.set_user_info_address)
	EditText	mAddressEt;
	@BindView(R.id.set_user_info_username)
	EditText	mUserNameEt;
	@BindView(R.id.set_user_info_telephone)
	EditText	mTelephoneEt;
	@BindView(R.id.set_user_info_location)
	TextView	mLocalTextView;
	@BindView(R.id.set_user_info_beizhu)
	EditText	mBeiZhuView;
	@BindView(R.id.set_user_info_inputcode)
	EditText	mInputCodeEt;
	@BindView(R.id.set_user_info_verify_tip)
	TextView	mCertificateTipView;
	@BindView(R.id.set_user_info_inputcode_layout)
	RelativeLayout mInputcodeLayout;

	@BindView(R.id.set_user_info_getcode)
	TextView	mGetCodeView;

	@BindView(R.id.set_user_info_inputcode_line)
	View	inputCodeLine;
	@BindView(R.id.set_user_info_certificate_name)
	EditText	mCertificateNameEt;

	/**
	 * Region ids stay 0 until constructRegionData sets them; the save handler rejects a province,
	 * city or district id of 0 before posting, while streetId is not checked.
	 */
	private int		provinceId;
	private int		cityId;
	private int		districtId;
	private int		streetId;
	/**
	 * Names are kept beside the ids so a successful modify can copy them into the cached User.
	 */
	private String		provinceName;
	private String		cityName;
	private String		districtName;
	private String		streetName;
	/**
	 * Created by the save handler only after every check passes; dismissProgress tolerates null
	 * when no dialog has been shown.
	 */
	private ProgressDialog	mProgressDialog;
	/**
	 * Integer value of a SetUserInfoInvocType, defaulting to JustModify (1) when the extra is
	 * absent; every branch compares by value, so a value such as 3 matches no mode branch.
	 */
	private int		showType;
	/**
	 * Written by the phone TextWatcher: true once the text differs from the original phone; after
	 * a successful modify it triggers the login broadcast.
	 */
	private boolean		updateTelephone;
	/**
	 * Kept in a field so the failure callback of sendCode and onDestroy can cancel the running
	 * countdown.
	 */
	private CountDownTimer	mCountDownTimer;
	
	private final static int	MERCHANT_VERIFY_REQUEST_CODE	= 2;
	private final static int	GET_CITY_REQUEST_CODE		= 1;
	private UserService		userService			= ServiceFactory.getInstance().createService(UserService.class);
	/**
	 * Callers pass getValue() as the int "showType" extra; Default (0) has no dedicated branch in
	 * this activity.
	 */
	public enum SetUserInfoInvocType {
		Default(0), JustModify(1), ToPay(2), MerchantVerify(4);

		private int value;

		SetUserInfoInvocType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	@OnClick(R.id.set_user_info_location)
	void clickListener(View v) {
		// The picked region comes back in onActivityResult under GET_CITY_REQUEST_CODE.
		switch (v.getId()) {
		case R.id.set_user_info_location:
			Navigator.openRegionPicker(thisActivity, GET_CITY_REQUEST_CODE, null);
			break;

		default:
			break;
		}
	}

	@Override
	protected int getContentLayout() {
		return R.layout.set_userinfo;
	}

	@Override
	protected void onCreateActivity(Bundle savedInstanceState, Intent intent) {
		showType = intent.getIntExtra("showType", SetUserInfoInvocType.JustModify.getValue());
		// Shop name and the beizhu line are shown for merchant users or in merchant-verify mode,
		// and hidden otherwise; hidden fields are skipped by the save checks.
		if (!MyApplicationLike.isMerchantUser() && showType != SetUserInfoInvocType.MerchantVerify.getValue()) {// 普通用户
			findViewById(R.id.set_user_info_beizhu_line).setVisibility(View.GONE);
			mShopNameEt.setVisibility(View.GONE);
		}else{//商户
			findViewById(R.id.set_user_info_beizhu_line).setVisibility(View.VISIBLE);
			mShopNameEt.setVisibility(View.VISIBLE);
		}
		// Certificate name, remark and tip appear only in merchant-verify mode, so the certificate
		// name is required only there.
		if (showType == SetUserInfoInvocType.MerchantVerify.getValue()) {
			mBeiZhuView.setVisibility(View.VISIBLE);
			mCertificateNameEt.setVisibility(View.VISIBLE);
			mCertificateTipView.setVisibility(View.VISIBLE);
			findViewById(R.id.set_user_info_beizhu_info).setVisibility(View.VISIBLE);
		} else {
			mBeiZhuView.setVisibility(View.GONE);
			mCertificateTipView.setVisibility(View.GONE);
			mCertificateNameEt.setVisibility(View.GONE);
			findViewById(R.id.set_user_info_beizhu_info).setVisibility(View.GONE);
		}
		// For ToPay and MerchantVerify the telephone container is emptied and
		// set_user_info_tel_layout is inflated into login_layout; the phone, code, code-row and
		// get-code fields are then re-pointed at the new views, so all later code works on these
		// rather than the bound ones.
		if (showType == SetUserInfoInvocType.ToPay.getValue()
				|| showType == SetUserInfoInvocType.MerchantVerify.getValue()) {
			((LinearLayout)findViewById(R.id.set_user_info_telephone_layout)).removeAllViews();
			View view = LayoutInflater.from(thisActivity).inflate(R.layout.set_user_info_tel_layout,(LinearLayout) findViewById(R.id.login_layout), true);
			 mTelephoneEt =  (EditText) view.findViewById(R.id.set_user_info_telephone);
			 mInputCodeEt =  (EditText) view.findViewById(R.id.set_user_info_inputcode);
		     mInputcodeLayout = (RelativeLayout) view.findViewById(R.id.set_user_info_inputcode_layout);
		     inputCodeLine =  view.findViewById(R.id.set_user_info_inputcode_line);
		     mGetCodeView = (TextView) view.findViewById(R.id.set_user_info_getcode);
			
			if (showType == SetUserInfoInvocType.ToPay.getValue()) {
				initActionBar("收货地址");
				
			} else if (showType == SetUserInfoInvocType.MerchantVerify.getValue()) {
				initActionBar("门店认证");
				// A logged-in user's phone is locked and the code row hidden, so saving needs no
				// code; a guest edits the phone and must enter a code.
				if (MyApplicationLike.hasUserInfo()) {// 登陆用户显示
					mTelephoneEt.setEnabled(false);
					mInputcodeLayout.setVisibility(View.GONE);
					inputCodeLine.setVisibility(View.GONE);
				}else{
					mTelephoneEt.setEnabled(true);
					mInputcodeLayout.setVisibility(View.VISIBLE);
					inputCodeLine.setVisibility(View.VISIBLE);
				}
			}
		} else if (showType == SetUserInfoInvocType.JustModify.getValue()) {
			initActionBar("修改我的资料");
		}
		if (showType == SetUserInfoInvocType.ToPay.getValue() || showType == SetUserInfoInvocType.JustModify.getValue()) {
			if(MyApplicationLike.isMerchantUser() && MyApplicationLike.isChangeTel()){// 允许修改手机号，修改后需验证码
				// The original phone is captured once here; this branch needs
				// MyApplicationLike.getUser() to be non-null.
				final String originalPhone = MyApplicationLike.getUser().mobilePhone;
				mTelephoneEt.setEnabled(true);
				mTelephoneEt.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// Example: with original "13800000000", typing any other text shows the
						// code row and sets updateTelephone; restoring the original, even with
						// spaces around it, hides the row and clears the flag.
						if (s.toString().trim().equals(originalPhone)) {
							mInputcodeLayout.setVisibility(View.GONE);
							inputCodeLine.setVisibility(View.GONE);
							updateTelephone = false;
						}else{
							mInputcodeLayout.setVisibility(View.VISIBLE);
							inputCodeLine.setVisibility(View.VISIBLE);
							updateTelephone = true;
						}
					}
				});
				// The row starts hidden; setViewByCache later fills the field with the cached
				// phone, which the watcher sees as unchanged.
				mInputcodeLayout.setVisibility(View.GONE);
				inputCodeLine.setVisibility(View.GONE);
			}else{// 不允许修改手机号
				mTelephoneEt.setEnabled(false);
				mInputcodeLayout.setVisibility(View.GONE);
				inputCodeLine.setVisibility(View.GONE);
			}
		}
		mGetCodeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checked after trimming, so surrounding spaces do not block a valid number.
				String telephone = mTelephoneEt.getText().toString().trim();
				if (!CommonUtils.isValidPhone(telephone)) {
					CommonUtils.showToast(mContext, "请输入正确手机号!");
					return;
				}
				sendCode(telephone);
			}
		});
		setWillShowBadge(false);
		// In merchant-verify mode the right button reads "下一步" and the left one goes through the
		// exit confirmation instead of leaving directly.
		if (showType == SetUserInfoInvocType.MerchantVerify.getValue()) {
			rightActionIcon.setBackgroundResource(android.R.color.transparent);
			rightActionIcon.setText("下一步");
			leftActionLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					backAction();
				}
			});
		} else {
			rightActionIcon.setBackgroundResource(R.drawable.complete);
			rightActionIcon.setText("保存");
		}
		// Runs after the telephone layout swap so cached values land in the views actually shown.
		setViewByCache();
		rightActionLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: phone, code, shop name, certificate name, contact, region
				// label, detail address, region ids, remark; the first failure shows a toast and
				// stops, and the progress dialog appears only after all pass.
				String shopName = mShopNameEt.getText().toString();
				String certificateName = mCertificateNameEt.getText().toString();
				String verifyCode = "";
				String telephone = mTelephoneEt.getText().toString();
				if (TextUtils.isEmpty(telephone)) {
					CommonUtils.showToast(mContext, "请输入手机号!");
					return;
				}
				// Visibility of the code row decides whether a code is required; otherwise
				// verifyCode stays empty and is sent empty.
				if (mInputcodeLayout.getVisibility() == View.VISIBLE) {
					verifyCode = mInputCodeEt.getText().toString();
					if (TextUtils.isEmpty(verifyCode)) {
						CommonUtils.showToast(mContext, "请输入验证码!");
						return;
					}
				}
				if (mShopNameEt.getVisibility() == View.VISIBLE && TextUtils.isEmpty(shopName)) {
					CommonUtils.showToast(mContext, "请输入门头名称!");
					return;
				}
				if (mCertificateNameEt.getVisibility() == View.VISIBLE && TextUtils.isEmpty(certificateName)) {
					CommonUtils.showToast(mContext, "请输入营业执照门店名称!");
					return;
				}
				String userTitle = mUserNameEt.getText().toString();
				if (TextUtils.isEmpty(userTitle)) {
					CommonUtils.showToast(mContext, "请输入联系人!");
					return;
				}

				String local = mLocalTextView.getText().toString();
				// "所在地区" is the label's placeholder text, so it counts as no region chosen.
				if (TextUtils.isEmpty(local) || "所在地区".equals(local)) {
					CommonUtils.showToast(mContext, "请输入所在地区!");
					return;
				}
				String detailAddress = mAddressEt.getText().toString();
				if (TextUtils.isEmpty(detailAddress)) {
					CommonUtils.showToast(mContext, "请输入详细地址!");
					return;
				}
				// The label can show text while the ids are 0, so the ids are checked separately.
				if (provinceId == 0 || cityId == 0 || districtId == 0) {
					CommonUtils.showToast(thisActivity, "所在区域选择错误，请重新选择!");
					dismissProgress();
					return;
				}
				String remark = mBeiZhuView.getText().toString();
				// The remark, when filled, must itself pass the phone check.
				if (!TextUtils.isEmpty(remark) && !CommonUtils.isValidPhone(remark)) {
					CommonUtils.showToast(SetUserInfoActivity.this, "请输入正确的手机号");
					return;
				}
				mProgressDialog = CommonUtils.showProgress(thisActivity);
				postInfo(telephone, verifyCode, shopName, certificateName, detailAddress, userTitle, remark);
			}
		});
	}

	private void jumpToMerchantUploadView(String telephone) {
		// The upload page's result returns under MERCHANT_VERIFY_REQUEST_CODE.
		Navigator.openMerchantUpload(this, telephone, MERCHANT_VERIFY_REQUEST_CODE, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case GET_CITY_REQUEST_CODE:
			if (resultCode == RESULT_OK && data != null) {
				Region	province= (Region) data.getSerializableExtra("province");
				Region	city	= (Region) data.getSerializableExtra("city");
				Region	region	= (Region) data.getSerializableExtra("region");
				Region	town	= (Region) data.getSerializableExtra("town");
				// Names then ids, in province, city, region, town order, matching
				// constructRegionData's parameters.
				constructRegionData(province.regionName,city.regionName, region.regionName, town.regionName, province.regionId, city.regionId, region.regionId,
						town.regionId);
			}
			break;
		case MERCHANT_VERIFY_REQUEST_CODE:
			// A successful merchant upload also closes this screen.
			if (resultCode == RESULT_OK) {
				finish();
			}
		default:
			break;
		}
	}

	/**
	 * 设置有缓存的数据到相应的view上
	 */
	private void setViewByCache() {
		User user = MyApplicationLike.getUser();
		// A cached user with a positive userId fills the fields and region and returns; otherwise
		// the server lookup is wired to the code field losing focus.
		if (user != null && user.userId > 0) {
			mShopNameEt.setText(user.userTitle);
			mAddressEt.setText(user.detailAddress);
			mUserNameEt.setText(user.contact);
			mTelephoneEt.setText(user.mobilePhone);
			constructRegionData(user.provinceName,user.cityName, user.districtName, user.streetName, user.provinceId, user.cityId, user.districtId, user.streetId);
			return;
		}
		mInputCodeEt.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					getUserDataByTel();
				}
			}

		});
		
	}
	
	
	/**
	 * Runs only with a valid phone and a non-empty code; a failed lookup is ignored, and a
	 * non-null user is merged into the form.
	 */
	private void getUserDataByTel(){
		String telephone = mTelephoneEt.getText().toString();
		if(!CommonUtils.isValidPhone(telephone)){
			return;
		}
		String verifyCode = mInputCodeEt.getText().toString();
		if(TextUtils.isEmpty(verifyCode) || !CommonUtils.isValidPhone(telephone) ){
			return;
		}
		userService.getUserByTelephone(telephone, verifyCode).enqueue(new ResultCallback<User>() {
			
			@Override
			public void onFailure(ErrorType errorType) {
			}

			@Override
			public void onSuccess(Result<User> result, User data) {
				if(data!=null){
					setPreLoadDataToView(data);
				}
			}
		});
	}
	
	/**
	 * 将服务端获取的数据预加载到手机端
	 * @param user
	 */
	private void setPreLoadDataToView(User user){
		// Only empty fields are filled, so anything already typed is kept; the region is replaced
		// only while the label still shows the placeholder.
		setPreLoadItem(mShopNameEt,user.userTitle );
		setPreLoadItem(mAddressEt, user.detailAddress);
		setPreLoadItem(mUserNameEt, user.contact);
		setPreLoadItem(mTelephoneEt, user.mobilePhone);
		String pre = mLocalTextView.getText().toString().trim();
		if("所在地区".equals(pre)){
			constructRegionData(user.provinceName,user.cityName, user.districtName, user.streetName, user.provinceId, user.cityId, user.districtId, user.streetId);
		}
			
	}
	private void setPreLoadItem(TextView tv,String data){
		if(TextUtils.isEmpty(tv.getText().toString())){
			tv.setText(data);
		}
	}

	/**
	 * 组建地址选择数据
	 * @param pro
	 * @param city
	 */

	private void constructRegionData(String pro,String city, String dis, String town, int proId, int cityId, int disId, int townId) {
		// All eight region fields are replaced together and the label is rendered through
		// initRegionText, so the ids used for posting always match the text shown.
		this.provinceId = proId;
		this.cityId = cityId;
		this.districtId = disId;
		this.streetId = townId;
		this.provinceName = pro;
		this.cityName = city;
		this.districtName = dis;
		this.streetName = town;
		initRegionText(mLocalTextView, provinceName, this.cityName, this.districtName, this.streetName, null,
				false);
	}

	private void sendCode(String telephone) {
		// The button is disabled and the 60-second countdown, ticking each second, starts before
		// the request; with 42500 ms left the label shows 42, because of integer division.
		mGetCodeView.setClickable(false);
		mCountDownTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				mGetCodeView.setText((millisUntilFinished / 1000) + "秒后可重新获取");
				mGetCodeView.setBackgroundResource(R.drawable.dialog_cancel_selector);
			}

			@Override
			public void onFinish() {
				mGetCodeView.setClickable(true);
				mGetCodeView.setText("获取验证码");
				mGetCodeView.setBackgroundResource(R.drawable.addtocart_selector);
			}
		}.start();
		userService.sendVerifyCode(telephone).enqueue(new TQNetworkCallback<String>(String.class) {

			@Override
			public void onFailure(com.dorlera.automobile.commonbusiness.http.entity.ErrorType errorType) {
				// On failure the countdown is cancelled and the button restored so the user can
				// ask again right away.
				if (mCountDownTimer != null) {
					mCountDownTimer.cancel();
				}
				mGetCodeView.setClickable(true);
				mGetCodeView.setText("获取验证码");
				mGetCodeView.setBackgroundResource(R.drawable.addtocart_selector);
			}

			@Override
			public void onSuccess(com.dorlera.automobile.commonbusiness.http.entity.Result<String> result, String data) {
				// The server's message, when non-empty, is shown to the user.
				if (!TextUtils.isEmpty(data)) {
					CommonUtils.showMessage(mContext, data);
				}
			}
		});
	}

	/**
	 * 提交数据到服务端
	 * 
	 * @param shopName
	 * @param address
	 * @param userName
	 * @param telephone
	 * @param remark
	 */
	private void postInfo(final String telephone, String verifyCode, final String shopName, final String certificateName, final String address, final String userName, String remark) {

		// JustModify and ToPay post a modify-info request; MerchantVerify posts a merchant
		// application; other modes send nothing.
		if (showType == SetUserInfoInvocType.JustModify.getValue() || showType == SetUserInfoInvocType.ToPay.getValue()) {
			UserModifyInfoParams params = new UserModifyInfoParams(telephone, verifyCode, shopName, provinceId, cityId, districtId,
					streetId, address, userName, MyApplicationLike.getUserLocationLatitude(), MyApplicationLike
					.getUserLocationLongitude());
			userService.modifyUserInfo(params).enqueue(new ResultCallback<UserModifyInfoResult>() {

				@Override
				public void onFailure(ErrorType errorType) {
					dismissProgress();
				}

				@Override
				public void onSuccess(Result<UserModifyInfoResult> result, UserModifyInfoResult data) {
					dismissProgress();
					if (data != null) {
						// The cached User is updated in place with the submitted values and the
						// ids returned by the server, then re-registered and persisted; this needs
						// getUser() to be non-null.
						User user = MyApplicationLike.getUser();
						user.provinceName = provinceName;
						user.cityName = cityName;
						user.districtName = districtName;
						user.streetName = streetName;
						user.provinceId = provinceId;
						user.cityId = cityId;
						user.districtId = districtId;
						user.streetId = streetId;
						user.contact = userName;
						user.detailAddress = address;
						user.mobilePhone = telephone;
						user.userTitle = shopName;
						user.userId = data.userId;
						user.userType = data.userType;
						user.addressId = data.addressId;
						MyApplicationLike.addUser(user);//操作缓存
						UserDataStorage.saveUser(user);//持久化
						pushToNextView(result.message);
						// pushToNextView only queues the finish on the UI thread, so the broadcast
						// is still sent afterwards.
						if (updateTelephone) {// 更换手机号需要重新登录
							sendLoginBroadcast();
						}
					}
				}
			});
		} else if (showType == SetUserInfoInvocType.MerchantVerify.getValue()) {// 商户认证
			ResultCallback<VerifyMerchantApplyResult> callback = new ResultCallback<VerifyMerchantApplyResult>() {

				@Override
				public void onFailure(ErrorType errorType) {
					dismissProgress();
				}

				@Override
				public void onSuccess(Result<VerifyMerchantApplyResult> result, VerifyMerchantApplyResult data) {
					dismissProgress();
					if (data != null) {
						// A returned user replaces the cached one and triggers the login
						// broadcast; any code other than 40103 opens home, and the screen finishes
						// in both cases.
						User user = data.user;
						if (user != null) {
							sendLoginBroadcast();
							MyApplicationLike.addUser(user);//操作缓存
							setResult(RESULT_OK);
							UserDataStorage.saveUser(user);//持久化
						}
						if (data.code == 40103) {// 需继续上传商户资料
							CommonUtils.showToast(thisActivity, data.message);
							jumpToMerchantUploadView(telephone);
						} else {
							Navigator.openHome(thisActivity, null);
						}
						finish();
					}
				}
			};
			VerifyMerchantApplyParams params = new VerifyMerchantApplyParams(telephone, verifyCode, provinceId, cityId,
					districtId, streetId, address, shopName, certificateName, userName,
					MyApplicationLike.getUserLocationLatitude(), MyApplicationLike.getUserLocationLongitude(), remark);
			// A logged-in user posts to the for-user endpoint, a guest to the plain one; both
			// share the same callback.
			if (MyApplicationLike.hasUserInfo()) {// 登陆用户
				userService.verifyMerchantApplyForUser(params).enqueue(callback);
			} else {
				userService.verifyMerchantApply(params).enqueue(callback);
			}
		}
	}

	void pushToNextView(final String msg) {
		// Runs on the UI thread; in ToPay mode the "cartListBundle" from the launching intent is
		// forwarded to the cart, and each mode ends with RESULT_OK and finish.
		runUI(new Runnable() {

			@Override
			public void run() {
				dismissProgress();
				if (!TextUtils.isEmpty(msg)) {
					CommonUtils.showToast(thisActivity, msg);
				}
				if (showType == SetUserInfoInvocType.ToPay.getValue()) {
					Bundle data = getIntent().getBundleExtra("cartListBundle");
					Navigator.openCart(thisActivity, data, null, null);
				}
				setResult(RESULT_OK);
				finish();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// In merchant-verify mode the back key is consumed and sent to the exit confirmation;
		// other keys and modes get default handling.
		if (showType == SetUserInfoInvocType.MerchantVerify.value && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backAction();
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * 认证门店，返回功能处理
	 */
	private void backAction(){
		// The exit choice sits on the negative button and calls popView; the cancel choice sits on
		// the positive button and only closes the dialog.
		new AlertDialog.Builder(mContext).setMessage("您是否要退出本次认证？").setNegativeButton("退出", new 
				DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						popView();
					}
		}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
		}).show();
	}

	private void sendLoginBroadcast() {
		// A bare broadcast with action "login_receiver_action" and no extras.
		Intent intent = new Intent();
		intent.setAction("login_receiver_action");
		sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick and onFinish from touching views after the activity is
		// destroyed.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	private void dismissProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
}
