/*
 * Shows the user's group conversations in a pull-to-refresh list and keeps the rows current from
 * EventBus events. initViews sets up the MarsRefreshView and adapter and then runs loadGroups,
 * which fetches the whole group list and either hands it to the adapter or shows the empty view.
 * Pull-to-refresh reruns loadGroups, and load-more simply ends at once. onUpdate turns each
 * UpdateConversationListEvent into an RCGroupInfo for the adapter, and onUpdateUnReadNum clears
 * one group's unread count. The fragment stays registered with EventBus from construction until
 * onDestroy.
 */
package com.dorlera.automobile.fragment

import com.devin.refreshview.MarsOnLoadListener
import com.devin.refreshview.MarsRefreshView
import com.dorlera.automobile.R
import com.dorlera.automobile.adapter.RCConversationMyMessageListAdapter
import com.dorlera.automobile.base.BaseFragment
import com.dorlera.automobile.common.util.CommonUtil
import com.dorlera.automobile.commonbusiness.http.entity.ErrorType
import com.dorlera.automobile.commonbusiness.http.util.RestClient
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade
import com.dorlera.automobile.entity.RCGroupInfo
import com.dorlera.automobile.event.EnquiryPriceUpdateEvent
import com.dorlera.automobile.im.RCOrderMessage
import com.dorlera.automobile.im.UpdateConversationListEvent
import com.dorlera.automobile.im.UpdateConversationListUnreadNumEvent
import com.dorlera.automobile.rest.model.UnEncryptResult
import com.dorlera.automobile.rest.service.RCIMService
import com.dorlera.automobile.rest.util.TQNetUnEncryptCallback
import com.dorlera.automobile.view.JDProgress
import io.rong.message.ImageMessage
import io.rong.message.TextMessage
import io.rong.message.VoiceMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.Date
import android.view.LayoutInflater

class RCConversationMyMessageListFragment : BaseFragment() {
  private var adapter: RCConversationMyMessageListAdapter? = null
  /**
   * Holds a group id rather than a count: onUpdateUnReadNum stores it and onConversationClicked
   * resets it to 0.
   */
  private var unreadNum: Int = 0
  
  /**
   * Registration happens in the constructor, before any view exists, so events can arrive before
   * initViews; the handlers reach the adapter only through nullable references and do nothing
   * while it is null.
   */
  init {
    EventBus.getDefault().register(this)
  }
  
  /**
   * Stays null until initViews creates the adapter; onUpdate and loadGroups both go through this
   * getter.
   */
  val messageAdapter: RCConversationMyMessageListAdapter?
    get() = adapter

  /** Group id last reported by UpdateConversationListUnreadNumEvent: the conversation open now. */
  val currentConversationId: Int
    get() = unreadNum

  /** A row was tapped: another conversation opens, so the one reported before is no longer current. */
  fun onConversationClicked() {
    unreadNum = 0
  }

  /**
   * Extracts content and extra by message type. ImageMessage and VoiceMessage leave content empty, and any other
   * type passes two empty strings. Only RCOrderMessage also posts EnquiryPriceUpdateEvent.
   */
  private fun handleMessageContent(
    event: UpdateConversationListEvent,
    function: (content: String, extra: String) -> Unit
  ) {
    // Both start empty, so a field that a branch does not set reaches the callback as an empty
    // string. For an unmatched type, onUpdate then fails on JSONObject("") and its catch drops the
    // update.
    var content = ""
    var extra = ""
    when (event.model.content) {
      is TextMessage -> {
        val textMessage = event.model.content
        content = textMessage.content
        extra = textMessage.extra
      }
      is ImageMessage -> {
        val imageMessage = event.model.content
        extra = imageMessage.extra
      }
      is VoiceMessage -> {
        val voiceMessage = event.model.content
        extra = voiceMessage.extra
      }
      is RCOrderMessage -> {
        val rcOrderMessage = event.model.content
        content = rcOrderMessage.content
        extra = rcOrderMessage.extra
        // This is posted before the callback runs, so it is sent even when the extra later fails
        // to parse.
        EventBus.getDefault().post(EnquiryPriceUpdateEvent())
      }
    }
    function.invoke(content, extra)
  }

  private fun hideProgress() {
    // view is null once the view is destroyed, so both progress helpers do nothing then, for
    // example when a network reply arrives late.
    val progress = view?.findViewById<JDProgress>(R.id.progress)
    progress?.hideProgress()
  }

  fun showProgress() {
    val progress = view?.findViewById<JDProgress>(R.id.progress)
    progress?.showProgress()
  }

  override fun initViews() {
    val refreshView = requireView().findViewById<MarsRefreshView>(R.id.refreshView)
    refreshView.setLinearLayoutManager()
    refreshView.setPageSizeEnable(true)
    refreshView.setPreLoadMoreEnable(true)
    // Empty-state layout
    refreshView.setEmptyView(LayoutInflater.from(refreshView.context).inflate(R.layout.view_conversation_empty, null), false)
    adapter = RCConversationMyMessageListAdapter(this)
    refreshView.setAdapter(adapter)
    refreshView.recyclerView.addItemDecoration(SpaceItemDecoration(refreshView.context, 1f, 0))
    refreshView.setMarsOnLoadListener(object :
      MarsOnLoadListener {
      // There is no paging: the whole list comes from one request, so load-more only ends the
      // loading state.
      override fun onLoadMore() {
        val loadingMoreView = requireView().findViewById<MarsRefreshView>(R.id.refreshView)
        loadingMoreView.onComplete()
      }

      override fun onRefresh() {
        loadGroups()
      }
    })
    // The first load runs when the view is built; later loads come from pull-to-refresh.
    loadGroups()
  }

  override fun getLayoutId(): Int = R.layout.fragment_conversation_my_message_list

  fun loadGroups() {
    showProgress()
    // The request is keyed by UserModuleFacade.getUserStatus(), and each call fetches the full
    // group list again.
    RestClient.get().create(RCIMService::class.java).fetchGroupList(UserModuleFacade.getUserStatus()).enqueue(object : TQNetUnEncryptCallback<ArrayList<RCGroupInfo>>() {
        override fun onSuccess(result: UnEncryptResult<ArrayList<RCGroupInfo>>, list: ArrayList<RCGroupInfo>?) {
          hideProgress()
          // onComplete ends the refresh state whether or not rows came back, and a null list is
          // handled the same as an empty one.
          view?.findViewById<MarsRefreshView>(R.id.refreshView)?.onComplete()
          if (list != null && !list.isEmpty()) {
            view?.findViewById<MarsRefreshView>(R.id.refreshView)?.hideEmptyView()
            messageAdapter?.setGroupInfos(list)
          } else {
            view?.findViewById<MarsRefreshView>(R.id.refreshView)?.showEmptyView()
          }
        }

        override fun onError(errorType: ErrorType) {
          hideProgress()
          // The adapter is not touched on failure, so the rows already shown stay in place.
          view?.findViewById<MarsRefreshView>(R.id.refreshView)?.onError()
        }
      })
  }

  override fun onDestroy() {
    super.onDestroy()
    // This pairs with the register call in init; without it EventBus would keep a reference to the
    // destroyed fragment and go on delivering events to it.
    EventBus.getDefault().unregister(this)
  }

  override fun onPause() {
    super.onPause()
    // Stops a spinner that is still running when the fragment leaves the screen.
    hideProgress()
  }

  /**
   * ASYNC delivers on an EventBus background thread, not on the main thread.
   */
  @Subscribe(threadMode = ThreadMode.ASYNC)
  fun onUpdate(event: UpdateConversationListEvent) {
    if (event.model == null) {
      return
    }
    try {
      // Build the item from the model's own fields, otherwise parse the message extra
      if (!event.model.isUnread) {
        messageAdapter?.updateGroupInfo(RCGroupInfo().apply {
          // A null title gives id 0. A non-numeric title makes toInt throw NumberFormatException,
          // which the catch below swallows, so no row is updated.
          id = event.model?.title?.toInt() ?: 0
          groupName = event.model?.avatarUrl ?: ""
          groupPic = event.model?.subtitle ?: ""
          messageListTime = event.model.timestamp
          lastMsg = event.model?.targetId ?: ""
          messageLeft = event.model.isUnread
        })
        return
      }
      handleMessageContent(event) { content, extra ->
        val jsonObject = JSONObject(extra)
        // id holds the extra's messageTime string and is used below as the row time.
        val id = CommonUtil.getStringValue(jsonObject, "messageTime")
        // The extra must contain an imGroup object: getJSONObject throws JSONException when it is
        // absent, and the catch then drops the whole update.
        val groupId = CommonUtil.getIntValue(jsonObject.getJSONObject("imGroup"),"id")
        val groupName = CommonUtil.getStringValue(jsonObject.getJSONObject("imGroup"),"groupName")
        val groupPic = CommonUtil.getStringValue(jsonObject.getJSONObject("imGroup"),"groupPic")
        var msgType = when (event.model.content) {
          is TextMessage -> 1
          is ImageMessage -> 2
          is RCOrderMessage -> {
            // Only order content that contains the text messageType is parsed as JSON. optInt
            // returns 0 when the key is missing at the top level; for example, a content of
            // {"messageType":3} gives 3.
            if (content.contains("messageType")) {
              JSONObject(content).optInt("messageType")
            } else {
              0
            }
          }
          is VoiceMessage -> 10
          else -> 0
        }
        messageAdapter?.updateGroupInfo(RCGroupInfo().apply {
          this.id = groupId
          this.groupName = groupName
          // Date(String) parses the messageTime text and throws IllegalArgumentException when it
          // cannot, which the catch below turns into a skipped update.
          this.messageListTime = Date(id).time
          this.groupPic = groupPic
          lastMsg = content
          messageLeft = event.model.isUnread
          lastMsgType = msgType
        })
      }
    } catch (e: Exception) {
      // Any parse or format error drops only this one update, and the list keeps its previous
      // state.
      e.printStackTrace()
    }
  }

  /**
   * Unlike onUpdate, this runs on the main thread, so clearUnreadCount is called on the UI thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onUpdateUnReadNum(event: UpdateConversationListUnreadNumEvent) {
    // The group id is kept as the current conversation until onConversationClicked resets it to 0,
    // and that group's unread count is cleared in the adapter.
    unreadNum = event.groupId.toInt()
    adapter?.clearUnreadCount(event.groupId.toInt())
  }
}
