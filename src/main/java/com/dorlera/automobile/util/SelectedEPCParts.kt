package com.dorlera.automobile.util

import com.dorlera.automobile.entity.EPCParts

/**
 * The parts chosen while picking from the car model (EPC): one shared selection, created when the
 * car-side screen opens and dropped (partsInstance = null) when it closes. It also carries that
 * round's settings: whether it serves the quick quote (fromThunder, the cart then asks for a
 * quote), whether parts details may be opened and whether the parts list offers a search.
 */
class SelectedEPCParts private constructor() {

    /** The chosen parts, in the order they were added. */
    val epcCart: MutableList<EPCParts> = ArrayList()

    private var fromThunder = false
    private var showPartsDetail = false

    /** Whether the parts list offers its search box. */
    var needCart = false
        private set

    fun setFromThunder(fromThunder: Boolean) {
        this.fromThunder = fromThunder
    }

    fun setShowPartsDetail(showPartsDetail: Boolean) {
        this.showPartsDetail = showPartsDetail
    }

    fun setShowSearch(showSearch: Boolean) {
        needCart = showSearch
    }

    /** Starts a new round: nothing chosen yet. */
    fun prepare() {
        epcCart.clear()
    }

    fun getEPCPartsList(): List<EPCParts> = epcCart

    fun getPartsList(): List<EPCParts> = epcCart

    /** Adds a part unless one with the same jdPartId is already chosen. */
    fun addPart(parts: EPCParts) {
        if (epcCart.none { it.jdPartId == parts.jdPartId }) {
            epcCart.add(parts)
        }
    }

    fun removePart(jdPartId: String?) {
        epcCart.removeAll { it.jdPartId == jdPartId }
    }

    fun delete(parts: EPCParts) {
        removePart(parts.jdPartId)
    }

    /** The quick quote flow: the cart's button asks for a quote instead of adding the parts. */
    fun isQuoteMode(): Boolean = fromThunder

    /** Whether a chosen part's details may be opened. */
    fun isValid(): Boolean = showPartsDetail

    companion object {
        @JvmStatic
        var partsInstance: SelectedEPCParts? = null

        @JvmStatic
        fun initInstance() {
            partsInstance = SelectedEPCParts()
        }

        @JvmStatic
        fun get(): SelectedEPCParts? = partsInstance

        @JvmStatic
        fun getInstance(): SelectedEPCParts? = partsInstance

        @JvmStatic
        fun current(): SelectedEPCParts? = partsInstance
    }
}
