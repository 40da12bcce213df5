package com.talvetor.guahao.me;

import com.talvetor.guahao.server.entity.PagedResult;

import java.util.ArrayList;

/**
 * One page of the user's appointment orders, with the page counters the server sends. The list
 * is always an ArrayList, as the order screen reads it.
 */
public class OrderListEntity extends PagedResult<OrderEntity> {
    private static final long serialVersionUID = -5592381174062419583L;

    public ArrayList<OrderEntity> getOrders() {
        return (ArrayList<OrderEntity>) getItems();
    }

    public void setOrders(ArrayList<OrderEntity> orders) {
        setItems(orders);
    }

    /** Same list as getOrders. */
    public ArrayList<OrderEntity> getData() {
        return getOrders();
    }
}
