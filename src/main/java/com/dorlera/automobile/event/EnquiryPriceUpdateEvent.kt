package com.dorlera.automobile.event

/**
 * Posted when an enquiry got a new quotation, so enquiry lists reload.
 */
class EnquiryPriceUpdateEvent
