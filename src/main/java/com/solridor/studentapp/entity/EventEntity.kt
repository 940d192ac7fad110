package com.solridor.studentapp.entity

/**
 * The event whose sales page the cart belongs to.
 */
class EventEntity(var salesPageID: Int = 0, var termsConditions: String? = null)
