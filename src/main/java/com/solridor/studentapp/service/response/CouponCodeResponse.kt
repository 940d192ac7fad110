package com.solridor.studentapp.service.response

/**
 * The server's answer to a coupon code: couponType is "amountOff" or a percent type.
 */
class CouponCodeResponse(var result: String = "", var couponAmount: String = "", var couponType: String = "")
