/*
 * NONE marks that neither a part's name nor its OE code is being edited.
 */
package com.dorlera.automobile.entity

/**
 * 询价配件正在编辑的字段
 */
enum class DemandPartsEditValue {
    NONE, NAME, OE
}
