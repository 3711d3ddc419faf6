/*
 * Loads one after-sale bill by the id in the intent and fills the detail screen from the response.
 * onCreateActivity sends the request only when the id is present. The callback shows the content
 * and calls renderView only when both the bill and its returned-goods entry exist, and it closes
 * the progress dialog in every case.
 */
package com.dorlera.automobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.dorlera.automobile.rest.util.TQNetworkCallback;
import com.dorlera.automobile.R;
import com.dorlera.automobile.base.BaseActivity;
import com.dorlera.automobile.entity.BaseBean;
import com.dorlera.automobile.entity.ErrorType;
import com.dorlera.automobile.entity.ImgSize;
import com.dorlera.automobile.entity.Sale;
import com.dorlera.automobile.rest.model.Result;
import com.dorlera.automobile.rest.service.SaleService;

import unnamed.CommonUtils;
import unnamed.ImageLoader;
import unnamed.ResultCallback;
import unnamed.ServiceFactory;

public class SaleDetailActivity extends BaseActivity
{
	@BindView(R.id.content_layout) ScrollView contentLayout;
	@BindView(R.id.sale_status) TextView saleStatusText;
	@BindView(R.id.sale_status_info) TextView saleStatusInfo;
	@BindView(R.id.status_icon) ImageView statusIconImage;
	@BindView(R.id.order_sn) TextView orderSnText;
	@BindView(R.id.sale_sn) TextView saleSnText;
	@BindView(R.id.company_name) TextView companyNameText;

	@BindView(R.id.product_image) ImageView productImage;
	@BindView(R.id.product_name) TextView productNameText;
	@BindView(R.id.product_sub_title) TextView productNumberText;

	@BindView(R.id.sale_type) TextView saleTypeText;
	@BindView(R.id.sale_reason) TextView saleReasonText;
	@BindView(R.id.sale_desc) TextView saleDescText;
	@BindView(R.id.sale_number) TextView saleNumberText;
	@BindView(R.id.image_layout) LinearLayout imageLayout;

	private ProgressDialog progressDialog;
	/**
	 * The id from the "saleId" extra; it is also shown as the after-sale number, instead of a
	 * value from the response.
	 */
	private String billNo;

	private static final String SALE_SN_TITLE = "售后单号 ： ";
	private static final String ORDER_SN_TITLE = "订单号 ： ";

	/**
	 * The service is created once, when the activity object is constructed.
	 */
	private SaleService saleService = ServiceFactory.getInstance().create(SaleService.class);

	@Override protected void onCreateActivity(Bundle savedInstanceState, Intent intent)
	{
		initActionBar("售后详情");
		rightActionLayout.setVisibility(View.GONE);

		billNo = intent.getStringExtra("saleId");
		// With no id, no dialog is shown and no request is sent, so the screen keeps its layout
		// defaults.
		if (!TextUtils.isEmpty(billNo)) {
			progressDialog = CommonUtils.showProgress(this);
			saleService.getSaleDetail(billNo).enqueue(new TQNetworkCallback<Sale>(Sale.class)
			{
				@Override public void onSuccess(com.dorlera.automobile.commonbusiness.http.entity.Result<Sale> originResult, Sale sale)
				{
					// renderView reads returnBillGoods without checking it, so the content is made
					// visible only when that object is present.
					if (sale != null && sale.returnBillGoods != null) {
						contentLayout.setVisibility(View.VISIBLE);
						renderView(sale);
					}
					// Called after rendering on success and also on failure, so the dialog never
					// stays open once a response or error arrives.
					dismiss();
				}

				@Override public void onFailure(com.dorlera.automobile.commonbusiness.http.entity.ErrorType errorType)
				{
					dismiss();
				}
			});
		}
	}

	@Override protected int getContentLayout()
	{
		return R.layout.activity_sale_detail;
	}

	private void renderView(Sale sale)
	{
		CommonUtils.setTextView(saleStatusText, sale.billStatusName);
		CommonUtils.setTextView(saleStatusInfo, sale.saleStatusInfo);
		// Status 1 picks the clock background, and any other value picks the message one.
		statusIconImage.setImageResource(sale.saleStatus == 1 ? R.drawable.bg_time : R.drawable.bg_message);

		CommonUtils.setTextView(orderSnText, ORDER_SN_TITLE + sale.orderSn);
		CommonUtils.setTextView(companyNameText, sale.customerName);
		CommonUtils.setTextView(saleSnText, SALE_SN_TITLE + billNo);

		ImageLoader.with(thisActivity)
			.load(BaseBean.filterImagePath(sale.returnBillGoods.productImg, ImgSize.Medium))
			.placeholder(R.drawable.default_img_small)
			.into(productImage);
		CommonUtils.setTextView(productNameText, sale.returnBillGoods.productName);
		CommonUtils.setTextView(productNumberText, sale.returnBillGoods.productCount);

		CommonUtils.setTextView(saleDescText, sale.saleDesc);
		CommonUtils.setTextView(saleTypeText, sale.saleType);
		CommonUtils.setTextView(saleReasonText, sale.saleReason);
		CommonUtils.setTextView(saleNumberText, sale.returnBillGoods.returnQty + sale.returnBillGoods.minMeasureUnit);

		// cardUrl holds comma-separated image paths, and each one becomes an 80dp square
		// thumbnail. Example: "a.jpg,b.jpg" adds two images to imageLayout, in order.
		if (!TextUtils.isEmpty(sale.cardUrl)) {
			String[] urls = sale.cardUrl.split(",");
			for (String url : urls) {
				ImageView image = new ImageView(thisActivity);
				ViewGroup.LayoutParams lprms = new ViewGroup.LayoutParams(CommonUtils.dp(80f), CommonUtils.dp(80f));
				ImageLoader.with(thisActivity)
					.load(BaseBean.filterImagePath(url, ImgSize.Small))
					.placeholder(R.drawable.default_img_small)
					.into(image);
				imageLayout.addView(image, lprms);
			}
		}
	}

	private void dismiss()
	{
		if (progressDialog != null)
			progressDialog.dismiss();
	}
}
