/*
 * Serializable record for one diagnose step. It holds the question and its detail, the answer
 * string that DiagnoseChooseActivity sets to "1" or "0", and the department and disease lists that
 * DiagnoseResultActivity shows.
 */
package com.talvetor.guahao.intelligentDiagnose;

import com.talvetor.guahao.server.entity.DiseaseEntity;

import java.io.Serializable;
import java.util.List;

public class DiagnoseEntity implements Serializable {

    private static final long serialVersionUID = -95798178666411979L;
    public String id;
    public String detail;
    public String question;
    public String remark;
    public String answer;
    public List<HospDep> departments;
    public List<DiseaseEntity> diseases;
}
