/*
 * Pairs a time text with a status text for one tracking step.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class OrderTrackOverall(var time: String, var status: String) : Serializable
