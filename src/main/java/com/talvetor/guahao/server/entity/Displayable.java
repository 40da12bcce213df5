package com.talvetor.guahao.server.entity;

/**
 * A row of the doctor's schedule list: a shift, or a plain caption and text (a booking rule, or
 * the no-schedule note).
 */
public interface Displayable {

    String getTitle();

    String getStatusText();
}
