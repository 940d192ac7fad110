/*
 * Both constructor values may be null. The coupon fields start as no coupon with zero amount and
 * are changed afterwards.
 */
package com.solridor.studentapp.entity

/**
 * The cart of one event: its items, and the coupon applied to it.
 */
class CartEntity(val entity: EventEntity?, val list: MutableList<PageItemEntity>?) {
    var couponCode: String? = null
    var couponAmount = 0.0
    var isHasAmountOff = false
    var hasCouponCode = false
}
