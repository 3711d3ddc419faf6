/*
 * Singleton supplier whose invoke and createHasOfferFragment both return
 * ThunderHasOfferFragment.create().
 */
package com.dorlera.automobile.fragment

object ThunderHasOfferFactory : () -> ThunderHasOfferFragment {
    override fun invoke(): ThunderHasOfferFragment =
        createHasOfferFragment()

    fun createHasOfferFragment(): ThunderHasOfferFragment {
        return ThunderHasOfferFragment.create()
    }

}
