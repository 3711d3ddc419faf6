/*
 * Singleton supplier delegating both invoke and createNotOfferFragment to
 * ThunderNotOfferFragment.create().
 */
package com.dorlera.automobile.fragment

object ThunderNotOfferFactory : () -> ThunderNotOfferFragment {
    override fun invoke(): ThunderNotOfferFragment =
        createNotOfferFragment()

    fun createNotOfferFragment(): ThunderNotOfferFragment =
        ThunderNotOfferFragment.create()

}
