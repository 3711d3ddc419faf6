package com.dorlera.automobile.event

/**
 * Posted when the damage-parts cart changed, so the parts list updates its cart count.
 */
class SelectDamageCartChangedEvent
