/*
 * Builds one patient's prescription record from a server JSON object. The constructor reads the
 * two patient fields, then turns each element of the items array, in order, into a
 * PrescriptionListEntity held in a list that getItems returns.
 */
package com.talvetor.guahao.server.entity;

import com.talvetor.guahao.prescription.PrescriptionListEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One patient's prescriptions (/recipe/list): the patient and the list of recipes. patientId and
 * patientName are required; a missing or null items gives no recipes.
 */
public class PrescriptionEntity implements Serializable {
    /**
     * Fixed so serialized instances stay readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 4863301957124870662L;

    private String patientId;
    private String patientName;
    private List<PrescriptionListEntity> items = new ArrayList<PrescriptionListEntity>();

    public PrescriptionEntity() {
    }

    public PrescriptionEntity(JSONObject json) throws JSONException {
        patientId = json.getString("patientId");
        patientName = json.getString("patientName");
        // isNull is true both when items is absent and when it is JSON null, so
        // {"patientId":"p1","patientName":"A"} gives an empty list; a value that is not an array
        // makes getJSONArray throw.
        JSONArray array = json.isNull("items") ? new JSONArray() : json.getJSONArray("items");
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws on an element that is not an object, so one bad item fails the
            // whole constructor.
            items.add(new PrescriptionListEntity(array.getJSONObject(i)));
        }
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public List<PrescriptionListEntity> getItems() {
        // The live list, not a copy: changes a caller makes show in this entity.
        return items;
    }
}
