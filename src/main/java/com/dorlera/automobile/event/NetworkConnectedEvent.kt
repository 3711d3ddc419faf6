package com.dorlera.automobile.event

/**
 * Posted when the network connection comes back, so screens that failed to load can retry.
 */
class NetworkConnectedEvent
