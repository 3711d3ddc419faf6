/*
 * Serializable wrapper around one RCUserConnectResult, so it can go where Serializable is
 * required.
 */
package com.dorlera.automobile.im

import com.dorlera.automobile.entity.RCUserConnectResult

import java.io.Serializable

data class TransmitMsgBean(
    val data: RCUserConnectResult
) : Serializable
