package com.talvetor.guahao.server.entity;

import java.util.List;

/**
 * One page of the doctors the user follows, with the page counters the server sends.
 */
public class AttentionEntity extends PagedResult<AttentionDoctorEntity> {
    private static final long serialVersionUID = 5530812760093247718L;

    /** Same value as pageCount. */
    public int getPageTotal() {
        return getPageCount();
    }

    /** Same list as items. */
    public List<AttentionDoctorEntity> getDoctorList() {
        return getItems();
    }
}
