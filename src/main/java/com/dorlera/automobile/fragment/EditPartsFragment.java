/*
 * A form for entering or editing one required part: OE number, name, first and second quality,
 * quantity, unit, image and remark. An existing item passed in the activity intent under
 * "requireParts" prefills the fields. Quality choices come back through onActivityResult. An
 * uploaded image URL arrives through a broadcast receiver registered in afterViews and
 * unregistered in onDestroy. Typing a name searches part names and shows suggestions in a popup.
 * processForm validates the fields and returns a new RequireOrderParts to the calling activity as
 * its result.
 */
package com.dorlera.automobile.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dorlera.automobile.R;
import com.dorlera.automobile.adapter.BaseRecyclerListAdapter;
import com.dorlera.automobile.adapter.SearchPartsListAdapter;
import com.dorlera.automobile.base.BaseFragment;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.PartsProperty;
import com.dorlera.automobile.rest.model.PartsSearchResult;
import com.dorlera.automobile.rest.model.RequireOrderParts;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.RequireOrderService;
import com.dorlera.automobile.view.NumberEditView;

import java.util.List;

import unnamed.CommonUtils;
import unnamed.ImageLoader;
import unnamed.Navigator;
import unnamed.PopupListWindow;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

/**
 * 配件信息编辑fragment
 *
 */
public class EditPartsFragment extends BaseFragment {
	/**
	 * These request codes tell onActivityResult which quality the returned property belongs to.
	 */
	private static final int PARTS_FIRST_PROPERTY_REQUEST_CODE = 45;
	private static final int PARTS_SECOND_PROPERTY_REQUEST_CODE = 46;
	@BindView(R.id.edit_parts_info)
	TextView partsInfoView; //配件信息填写文本
	@BindView(R.id.edit_parts_oe_value)
	EditText oeValueView; //oe编号输入
	@BindView(R.id.edit_parts_parts_name)
	TextView partsNameView; //商品名称label
	@BindView(R.id.edit_parts_first_property)
	TextView firstPropertyView; //首选品质label
	@BindView(R.id.edit_parts_parts_value)
	EditText partsValueView; //商品名称输入
	@BindView(R.id.edit_parts_first_property_value)
	TextView firstPropertyValueView; //首选品质值
	@BindView(R.id.edit_parts_sencond_property_value)
	TextView secondPropertyValueView; //次选品质值
	@BindView(R.id.edit_parts_number)
	TextView numberView;
	@BindView(R.id.edit_parts_number_value)
	NumberEditView numberEditView; //数量value
	@BindView(R.id.edit_parts_unit_value)
	EditText unitValueView; //计量单位value
	@BindView(R.id.edit_parts_image)
	ImageView imageView; //图片
	@BindView(R.id.edit_parts_comment_value)
	EditText commentValueView; //其他要求
	private PopupListWindow<SearchPartsListAdapter> listPopupWindow; //弹出搜索窗口
	private PartsProperty firstPartsProperty; //首选品质
	private PartsProperty secondPartsProperty; //次选品质
	/**
	 * A suggestion tap sets this to true just before it sets the name text. The text change that
	 * follows sees the flag, skips the search and resets it, so picking a name does not start a
	 * new search.
	 */
	private boolean foundResult; //标志位，表示输入框找对的结果已经选择了
	private String imageUrl; //上传图片返回的url
	private RequireOrderParts orderParts; //先前的编辑item
	private SearchPartsListAdapter adapter; //待选配件列表adapter
	private IntentFilter mUploadImageIntentFilter; //上传图片广播过滤
	/**
	 * Replaces imageUrl with the URL from the broadcast and loads it into the image view. An
	 * intent without the extra gives a null URL.
	 */
	private BroadcastReceiver uploadImageReceiveNotify = new BroadcastReceiver() { //监听webview返回图片的broadcast 接收器
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null) {
				imageUrl = intent.getStringExtra("imageUrl");
				ImageLoader.with(getActivity()).load(imageUrl).into(imageView);
			}
		}
	};

	@OnClick({R.id.edit_parts_first_property_value, R.id.edit_parts_sencond_property_value, R.id.edit_parts_image})
	void clickListener(View view) {
		switch (view.getId()) {
			case R.id.edit_parts_first_property_value: //品质选择点击处理
				Navigator.openPartsProperty(getActivity(), PARTS_FIRST_PROPERTY_REQUEST_CODE, null);
				break;
			case R.id.edit_parts_sencond_property_value: //次选品质选择点击处理
				Navigator.openPartsProperty(getActivity(), PARTS_SECOND_PROPERTY_REQUEST_CODE, null);
				break;
			case R.id.edit_parts_image:
				// imageUrl is set only from the prefilled item or from the upload broadcast. The
				// picker's result is not read in onActivityResult.
				Navigator.openImagePicker(getActivity(), null);
				break;
		}
	}

	@OnTextChanged(value = {R.id.edit_parts_parts_value}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	void inputSearch(Editable text) {
		if (!TextUtils.isEmpty(text) && !foundResult) { //输入框当前有值并且输入框还没有选定具体的配件名称
			// The keyword is trimmed, and each qualifying text change sends its own search
			// request.
			searchParts(text.toString().trim());
		} else {
			// Empty text, or the change caused by picking a suggestion, closes the popup and
			// clears foundResult.
			if (listPopupWindow != null) {
				listPopupWindow.dismiss();
			}
			foundResult = false;
		}
	}

	@Override
	protected void afterViews() {
		// The keyboard stays hidden when the form opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Red asterisks mark the required fields: name, first quality and quantity.
		partsInfoView.setText(Html.fromHtml("请填写配件信息(带<font color=\"#ca4c4d\">*</font>为必填字段)"));
		partsNameView.setText(Html.fromHtml("商品名称 <font color=\"#ca4c4d\">*</font>"));
		firstPropertyView.setText(Html.fromHtml("首选品质 <font color=\"#ca4c4d\">*</font>"));
		numberView.setText(Html.fromHtml("数量 <font color=\"#ca4c4d\">*</font>"));
		// The receiver is registered before prefilling, and onDestroy unregisters it.
		initIntentFilter();
		initView();
	}

	private void initView() {
		// processForm returns its result under the same "requireParts" key, so an edited item can
		// be passed back in later.
		orderParts = (RequireOrderParts)getActivity().getIntent().getSerializableExtra("requireParts");
		if(orderParts != null) {
			imageUrl = orderParts.goodsImages;
			firstPartsProperty = orderParts.firstPartsProperty;
			secondPartsProperty = orderParts.secondPartsProperty;
			oeValueView.setText(orderParts.goodsOe);
			partsValueView.setText(orderParts.goodsName);
			firstPropertyValueView.setText(firstPartsProperty.fullName);
			if(secondPartsProperty != null) {
				secondPropertyValueView.setText(secondPartsProperty.fullName);
			}
			numberEditView.setText(String.valueOf(orderParts.goodsNumber));
			if(!TextUtils.isEmpty(orderParts.goodsMeasureUnit)) {
				unitValueView.setText(orderParts.goodsMeasureUnit);
			}
			if(!TextUtils.isEmpty(imageUrl)) {
				ImageLoader.with(getActivity()).load(imageUrl).into(imageView);
			}
			if(!TextUtils.isEmpty(orderParts.goodsMemo)) {
				commentValueView.setText(orderParts.goodsMemo);
			}
		}else {
			// A new item starts at quantity 0, which processForm rejects until the user changes
			// it.
			numberEditView.setText("0");
		}
	}

	@Override
	protected int getContentLayout() {
		return R.layout.edit_parts;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled results are ignored, so the current qualities and labels stay as they were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case PARTS_FIRST_PROPERTY_REQUEST_CODE: //选择商品首选品质
					firstPartsProperty = (PartsProperty) data.getSerializableExtra("property");
					if (firstPartsProperty != null) {
						firstPropertyValueView.setText(firstPartsProperty.fullName);
					}
					break;
				case PARTS_SECOND_PROPERTY_REQUEST_CODE: //选择商品次选品质
					secondPartsProperty = (PartsProperty) data.getSerializableExtra("property");
					if (secondPartsProperty != null) {
						secondPropertyValueView.setText(secondPartsProperty.fullName);
					}
					break;
			}
		}
	}

	private void initIntentFilter(){
		mUploadImageIntentFilter = new IntentFilter();
		mUploadImageIntentFilter.addAction("webview_upload_receiver_action");
		registerReceiver();
	}

	private void registerReceiver() {
		// From Android 13 (TIRAMISU) the receiver is registered as not exported, so other apps'
		// broadcasts cannot reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(uploadImageReceiveNotify, mUploadImageIntentFilter, Context.RECEIVER_NOT_EXPORTED); //注册监听webview上传图片的接收器
		} else {
			getActivity().registerReceiver(uploadImageReceiveNotify, mUploadImageIntentFilter); //注册监听webview上传图片的接收器
		}
	}

	private void unRegisterReceiver() {
		getActivity().unregisterReceiver(uploadImageReceiveNotify); //取消监听接收器
	}

	/**
	 * Checks run in order, name, first quality, duplicate quality, then quantity, and only the
	 * first failure shows a toast. The OE number, unit and remark are optional.
	 */
	public void processForm() {
		String oeValue = oeValueView.getText().toString().trim();
		String partsValue = partsValueView.getText().toString().trim();
		if (TextUtils.isEmpty(partsValue)) {
			CommonUtils.showToast(getActivity(), "请输入商品名称");
		} else if (firstPartsProperty == null) {
			CommonUtils.showToast(getActivity(), "请选择首选品质");
		} else if(secondPartsProperty != null && firstPartsProperty.id == secondPartsProperty.id){
			CommonUtils.showToast(getActivity(), "次选品质与首选品质不能重复");
		} else {
			// A quantity of 0 is rejected. Any other value from the number view is accepted.
			int number = numberEditView.getInputResult();
			if(number == 0) {
				CommonUtils.showToast(getActivity(), "请输入有效数量");
			}else {
				// A new object always replaces orderParts. Text fields are trimmed, and imageUrl
				// may still be null.
				orderParts = new RequireOrderParts(oeValue, partsValue, firstPartsProperty, secondPartsProperty, number, unitValueView.getText().toString().trim(), imageUrl, commentValueView.getText().toString().trim());
				Intent intent = new Intent();
				intent.putExtra("requireParts", orderParts);
				// The calling activity receives RESULT_OK with the item, and this screen closes.
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		}
	}

	/**
	 * 搜索相关配件
	 */
	private void searchParts(String keyword) {
		// A service instance is created for every search.
		RequireOrderService requireOrderService = ServiceFactory.getInstance().create(RequireOrderService.class);
		requireOrderService.searchParts(keyword).enqueue(new ResultCallback<List<PartsSearchResult>>() {
			@Override
			public void onSuccess(Result<List<PartsSearchResult>> result, List<PartsSearchResult> data) {
				if(data != null) {
					renderSearchResultView(data);
				}
			}
			// Errors are ignored, and the popup keeps whatever list it showed last.
			@Override
			public void onError(ErrorType errorType) {

			}
		});
	}

	private void renderSearchResultView(List<PartsSearchResult> partsList) {
		// The popup and adapter are created on the first result, then reused for later searches.
		if(listPopupWindow == null) {
			listPopupWindow = new PopupListWindow<>(getActivity());
			adapter = new SearchPartsListAdapter();
			listPopupWindow.setAdapter(adapter);
			adapter.setOnRecyclerViewItemClickListener(new BaseRecyclerListAdapter.OnRecyclerViewItemClickListener() {
				@Override
				public void onItemClickListener(View view, int position) { //输入框待选列表item点击事件
					foundResult = true;
					partsValueView.setText(adapter.getData().get(position).word);
					// Moves the cursor to the end of the chosen name.
					partsValueView.setSelection(partsValueView.getText().toString().length());
					listPopupWindow.dismiss();
				}
			});
		}
		// The adapter's data is replaced each time. An empty result closes the popup instead of
		// showing an empty list.
		adapter.refreshViewByReplaceData(partsList);
		if(partsList.size() > 0) {
			listPopupWindow.show(partsValueView);
		}else {
			listPopupWindow.dismiss();
		}
	}
}
