/*
 * Holds one option of an attribute filter. No field has a default, so every value must be given,
 * including the mutable isSelected flag.
 */
package com.dorlera.automobile.entity

import java.io.Serializable

data class AttrFilterParam(val id: Int,
                           val name: String,
                           val type: String,
                           var isSelected: Boolean) : Serializable
