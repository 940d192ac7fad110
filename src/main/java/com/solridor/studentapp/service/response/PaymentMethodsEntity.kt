/*
 * CartPayment's spinner shows each card through toString, so the card's name is what it shows.
 */
package com.solridor.studentapp.service.response

/**
 * A card that the contact saved with the school.
 */
class PaymentMethodsEntity(var paymentMethodID: Int = 0, var name: String = "") {
    override fun toString() = name
}
