package com.talvetor.guahao.server.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One area (province, city or district). The city list in assets/city_list is a serialized
 * ArrayList of these, with each area's children in childAreas.
 */
public class CityEntity implements Serializable {
    private static final long serialVersionUID = 4532198763021457701L;

    private String areaId;
    private String areaName;
    private String parentId;
    private String pinyin;
    private List<CityEntity> childAreas;
    /**
     * True for the area found by location, which the list marks as "(自动定位)".
     */
    private boolean local;
    /**
     * True for the head entry that stands for the whole parent area ("不限").
     */
    private boolean parent;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public List<CityEntity> getChildAreas() {
        return childAreas;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isParent() {
        return parent;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }
}
