/*
 * A function object that builds a CartService from ServiceFactory, used as a lazy initializer for
 * view holders.
 */
package com.dorlera.automobile.viewbinder

import com.dorlera.automobile.rest.service.CartService

import unnamed.ServiceFactory

internal object CartServiceProvider : () -> CartService {
    override fun invoke(): CartService =
            ServiceFactory.getInstance().create(CartService::class.java)
}
