/*
 * Voice record Gson reads from JSON, renaming keys fileUrl and fileSize; voiceText keeps its name.
 */
package com.dorlera.automobile.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DemandVoice(
        @SerializedName("fileUrl") val voiceUrl: String,
        @SerializedName("fileSize") val voiceDuration: Long,
        val voiceText: String
) : Serializable
