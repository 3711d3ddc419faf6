/*
 * Shows a bottom sheet where the user picks a delivery address from a list fetched from the
 * server. newInstance stores the preselected id and the callback, and onCreateView wires the views
 * and the row binder before starting a silent first load. Each load replaces the list, marks the
 * row matching selectedId and sets the top-right button to add or edit an address. The editor
 * returns with request code 33, and that triggers a reload that does notify the callback. Tapping
 * a row saves that address, notifies the callback and closes the sheet.
 */
package com.dorlera.automobile.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import com.dorlera.automobile.R
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.entity.Result
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.rest.model.AddressListResult
import com.dorlera.automobile.rest.service.UserService
import com.dorlera.automobile.rest.util.TQNetworkCallback
import com.dorlera.automobile.entity.Address
import com.dorlera.automobile.uc.util.UserDataStorage
import com.dorlera.automobile.util.ActivityUtil
import com.dorlera.automobile.viewbinder.AddressChooseViewBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class AddressChooseFragment : BottomSheetDialogFragment() {

    /**
     * Id marked as selected on every load; a tap does not update it, so a reload after editing
     * marks this same id again.
     */
    private var selectedId: Int? = 0
    private lateinit var progressbar: ProgressBar
    /**
     * Lateinit, so it must be set through newInstance before any load or tap invokes it.
     */
    private lateinit var addressChangedListener: ((Address) -> Unit)
    private lateinit var topRightBtn: TextView
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter()
    }

    companion object {
        fun newInstance(addressId: Int, listener: ((Address) -> Unit)) =
                AddressChooseFragment().apply {
                    selectedId = addressId
                    this.addressChangedListener = listener
                }
    }

    /**
     * Loads the address list; if [auto] is set, the listener is notified of the
     * preselected address.
     */
    private fun loadAddresses(auto: Boolean = true) {
        progressbar.visibility = View.VISIBLE
        // Caching is off, so every load, including the one after the editor returns, fetches the
        // current list.
        RestClient.getInstance().create(UserService::class.java)
                .withCache(false)
                .enqueue(object : TQNetworkCallback<AddressListResult>(AddressListResult::class.java) {
                    override fun onFailure(errorType: ErrorType) {
                        progressbar.visibility = View.GONE
                        // Only these two error codes close the sheet; any other failure just hides
                        // the bar and keeps the sheet open.
                        when (errorType.errorCode) {
                            90001 -> dismiss()
                            90002 -> dismiss()
                            else -> {
                            }
                        }
                    }

                    override fun onSuccess(result: Result<AddressListResult>?, rawResponse: AddressListResult?) {
                        progressbar.visibility = View.GONE
                        rawResponse?.let {
                            // canAdd takes precedence over canEdit, and both open the editor with
                            // request code 33, which onActivityResult listens for. If neither flag
                            // is set, the button keeps its layout text and gets no listener.
                            if (it.canAdd) {
                                topRightBtn.text = "添加收货地址"
                                topRightBtn.setOnClickListener {
                                    ActivityUtil.startNewAddressForResult(this@AddressChooseFragment.context, 33)
                                }
                            } else if (it.canEdit) {
                                topRightBtn.text = "修改收货地址"
                                topRightBtn.setOnClickListener {
                                    ActivityUtil.startEditAddressForCurrent(this@AddressChooseFragment.context, 33)
                                }
                            }


                            adapter.items = Items().apply {
                                addAll(it.addressList)
                            }

                            adapter.items.filterIsInstance<Address>()
                                    .forEach {
                                        // A null selectedId falls back to false. When auto is
                                        // true, the callback fires for each marked row.
                                        it.isSelect = it.addressId == (selectedId ?: false)
                                        if (it.isSelect && auto) addressChangedListener(it)
                                    }
                            adapter.notifyDataSetChanged()
                        }
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload after the address editor (request code 33) returns successfully
        if (resultCode == Activity.RESULT_OK)
            when (requestCode) {
                33 -> {
                    loadAddresses()
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bs_address_choose_layout, container).apply {
            findViewById<TextView>(R.id.title_text_view).run {
                text = "配送至"
            }

            findViewById<TextView>(R.id.top_left_btn).run {
                text = "取消"
            }

            // These lateinit views must be bound before loadAddresses(false) below, because its
            // callbacks use them.
            progressbar = findViewById(R.id.progressbar)
            topRightBtn = findViewById(R.id.top_right_btn)
            findViewById<TextView>(R.id.top_left_btn).setOnClickListener { dismiss() }

            // Moves the mark to the tapped address, persists it, notifies the caller and closes
            // the sheet.
            val addressChooseListener = { it: Address ->

                adapter.items.filterIsInstance<Address>().forEach { address ->
                    address.isSelect = address.addressId == it.addressId
                }
                adapter.notifyDataSetChanged()
                UserDataStorage.instance.saveAddress(it)
                addressChangedListener(it)
                dismiss()
            }

            adapter.register(Address::class.java, AddressChooseViewBinder(addressChooseListener))

            findViewById<RecyclerView>(R.id.list_view).run {
                layoutManager = LinearLayoutManager(this@AddressChooseFragment.context)
                adapter = this@AddressChooseFragment.adapter
            }
            // Passing false keeps the first load from firing the callback just because the sheet
            // opened.
            loadAddresses(false)
        }
    }
}
