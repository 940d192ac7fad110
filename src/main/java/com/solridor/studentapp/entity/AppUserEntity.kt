package com.solridor.studentapp.entity

/**
 * The signed-in user.
 */
class AppUserEntity(var locationID: Int = 0, var contactID: Int = 0, var currencySymbol: String = "")
