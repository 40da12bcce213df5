/*
 * Carries a name, a list of string groups and a HospitalEntity together. The constructor keeps the
 * given references as they are, so later changes to the passed lists show through getGroups.
 */
package com.talvetor.guahao.hospital;

import java.util.ArrayList;

public class HospitalDataBundle {
    private String name;
    ArrayList<ArrayList<String>> groups;
    HospitalEntity hospital;

    public HospitalDataBundle(String name, ArrayList<ArrayList<String>> groups, HospitalEntity hospital) {
        super();
        this.name = name;
        this.groups = groups;
        this.hospital = hospital;
    }

    public String getName() {
        return name;
    }

    public ArrayList<ArrayList<String>> getGroups() {
        return groups;
    }

    public HospitalEntity getHospital() {
        return hospital;
    }


}
