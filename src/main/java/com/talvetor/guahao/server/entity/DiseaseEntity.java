/*
 * Serializable holder for a disease's id, name and code, with a static factory that builds one
 * from a JSON object.
 */
package com.talvetor.guahao.server.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseEntity implements Serializable {

    private static final long serialVersionUID = -351450657715936663L;
    public String id;
    public String name;
    public String code;

    /**
     * Reads "id" and "name" with getString, which has no default, so a missing key throws
     * JSONException.
     */
    public static DiseaseEntity fromJson(JSONObject obj) throws JSONException {
        DiseaseEntity entity = new DiseaseEntity();
        entity.id = obj.getString("id");
        entity.name = obj.getString("name");
        return entity;
    }

}
