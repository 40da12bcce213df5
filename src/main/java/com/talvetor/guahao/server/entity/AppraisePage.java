package com.talvetor.guahao.server.entity;

/**
 * One page of a hospital's appraisals, with the page counters the server sends.
 */
public class AppraisePage extends PagedResult<HospitalAppraise> {
    private static final long serialVersionUID = -6155790271084339018L;

    /**
     * recordCount as the server's text.
     */
    private String totalCount;

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
