/*
 * Wraps a no-argument callback; invoke and runCallback each run it once.
 */
package com.dorlera.automobile.fragment

class VinKeyboardCallback(val callback: () -> Unit) : () -> Unit {
    override fun invoke() = runCallback()

    fun runCallback() = callback()
}
