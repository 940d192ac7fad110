/*
 * Keeps one shared EventEntity in a global object that callers set, read and clear.
 */
package com.solridor.studentapp.entity

object EventEntitySingleton {
    private var eventEntity: EventEntity? = null

    /**
     * Null before any setInstance call and after clearInstance.
     */
    fun getInstance(): EventEntity? = eventEntity

    fun setInstance(eventEntity: EventEntity) {
        this.eventEntity = eventEntity
    }

    fun clearInstance() {
        this.eventEntity = null
    }
}
