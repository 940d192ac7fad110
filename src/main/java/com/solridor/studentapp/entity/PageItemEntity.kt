/*
 * Gson fills these fields by name, and a property missing from the JSON keeps its default here. So
 * quantity starts at 1 and amounts, fees and tax percentages start at 0.
 */
package com.solridor.studentapp.entity

/**
 * One item of an event's sales page, as put in the cart. Its names are "" when not given.
 */
class PageItemEntity {
    var salesPagesItemID = 0
    var itemName = ""
    var itemAmount = 0.0
    var quantity = 1
    var administrationFee = 0.0
    var salesTax1Name = ""
    var salesTax2Name = ""
    var salesTax3Name = ""
    var salesTax4Name = ""
    var salesTax1Percentage = 0.0
    var salesTax2Percentage = 0.0
    var salesTax3Percentage = 0.0
    var salesTax4Percentage = 0.0
    var colorName = ""
    var sizeValue = ""
}
