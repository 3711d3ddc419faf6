/*
 * Customizes the chat page so that messages of sub-type 66 are drawn from a JSON body into an
 * inflated custom layout, while all other messages fall back to the superclass. getCustomViewType
 * maps sub-type 66 to ViewType.DEFAULT (0), and getCustomView checks that value to choose which
 * path to take. Text colors depend on whether the logged-in user wrote the message. URL clicks go
 * to CommonUtils.openUrl and are reported as handled.
 */
package com.dorlera.automobile.im

import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alibaba.mobileim.aop.Pointcut
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion
import com.alibaba.mobileim.conversation.YWConversation
import com.alibaba.mobileim.conversation.YWMessage
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper
import com.dorlera.automobile.MyApplicationLike
import com.dorlera.automobile.R

import org.json.JSONObject

import unnamed.CommonUtils
import android.support.v4.content.ContextCompat

class ConversationDetailOperation(pointcut: Pointcut?) : IMChattingPageOperateion(pointcut) {
  override fun getCustomViewType(message: YWMessage): Int {
    // For example, a message of sub-type 66 gets view type 0, which getCustomView then renders
    // itself; any other sub-type gets the superclass's type.
    return when (message.getSubType()) {
      // custom message sub-type shown with the custom item layout
      66 -> ViewType.DEFAULT.viewType
      else -> super.getCustomViewType(message)
    }
  }

  override fun getCustomViewTypeCount(): Int {
    // Counts the enum entries, currently one, which matches the single custom type returned above.
    return ViewType.values().size
  }

  override fun onUrlClick(fragment: Fragment?,
                          message: YWMessage?,
                          url: String?,
                          ywConversation: YWConversation?): Boolean {
    // When fragment is null, its context is null too, and that null is passed on to openUrl.
    CommonUtils.openUrl(fragment?.context, url)
    return true
  }

  override fun getCustomView(fragment: Fragment?,
                             message: YWMessage,
                             convertView: View?,
                             viewType: Int,
                             headLoadHelper: YWContactHeadLoadHelper?): View {


    if (viewType == ViewType.DEFAULT.viewType) {
      // Nothing here catches the exception, so a body that is not valid JSON makes the JSONObject
      // constructor throw.
      var jsonObj = JSONObject(message.getMessageBody().getContent())
      val status = CommonUtils.getJsonString(jsonObj, "status")
      val actionType = CommonUtils.getJsonInt(jsonObj, "type")
      val actionValue = CommonUtils.getJsonString(jsonObj, "value")
      val description = CommonUtils.getJsonString(jsonObj, "description")
      val actionText = CommonUtils.getJsonString(jsonObj, "actionText")

      // A new view is inflated with no parent on every call, and convertView is not reused.
      val theView = LayoutInflater.from(MyApplicationLike.mContext).inflate(R.layout.conversation_custom_item, null)
      var statusView = theView.findViewById(R.id.status) as TextView

      var descriptionView = theView.findViewById(com.gunner4life.im.R.id.description) as TextView
      var actionTextView = theView.findViewById(R.id.action) as TextView

      statusView.text = status
      descriptionView.text = description
      actionTextView.text = actionText

      // The lowercased id is compared with authorUserId, so the logged-in user's own messages get
      // white text and other messages get the title and description colors.
      val looginUserId = MyApplicationLike.getYWUserId().toLowerCase()

      if (looginUserId == message.authorUserId) {
        statusView.setTextColor(ContextCompat.getColor(statusView.context, android.R.color.white))
        descriptionView.setTextColor(ContextCompat.getColor(descriptionView.context, android.R.color.white))
        actionTextView.setTextColor(ContextCompat.getColor(actionTextView.context, android.R.color.white))
      } else {
        statusView.setTextColor(ContextCompat.getColor(statusView.context, R.color.title_text_color))
        actionTextView.setTextColor(ContextCompat.getColor(actionTextView.context, R.color.title_text_color))
        descriptionView.setTextColor(ContextCompat.getColor(descriptionView.context, R.color.desc_text_color))
      }

      // A click on any part of the item passes the JSON type and value to ActionClickListener,
      // which hands them to CommonUtils.handleAction.
      theView.setOnClickListener(ActionClickListener(theView, actionType, actionValue))
      return theView
    } else {
      return super<IMChattingPageOperateion>.getCustomView(fragment, message, convertView, viewType, headLoadHelper)
    }
  }

  /**
   * Pairs each custom layout with the integer view type given to the chat page.
   */
  enum class ViewType(val viewType: Int) {
    DEFAULT(0);
  }
}
