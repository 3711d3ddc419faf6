/*
 * Spacer description with height, optional tip and a background colour resource defaulting to
 * white.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class BlankSpace(var height:Int, var tip:String? = null, var backgroundColor:Int = android.R.color.white):Serializable{

}
