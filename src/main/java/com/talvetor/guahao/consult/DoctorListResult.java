package com.talvetor.guahao.consult;

import com.talvetor.guahao.server.entity.PagedResult;

/**
 * One page of a doctor or consult list, with the page counters the server sends.
 */
public class DoctorListResult<E> extends PagedResult<E> {
    private static final long serialVersionUID = 3318206475519907321L;
}
