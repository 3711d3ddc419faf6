package com.dorlera.automobile.entity

/**
 * 编辑询价单的方式
 */
enum class EditDemandStatus(val editDemandStatus: Int) {
    /** 新建 */
    NEW(0),

    /** 修改 */
    EDIT(1)
}
