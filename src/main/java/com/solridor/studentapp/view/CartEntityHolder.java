/*
 * A static field: it is null until set and keeps its value for the life of the process.
 */
package com.solridor.studentapp.view;

import com.solridor.studentapp.entity.CartEntity;

/**
 * The cart that the screens before this one leave for the cart screen.
 */
public class CartEntityHolder {
    public static CartEntity entity;
}
