/*
 * Serializable holder for one hospital entry with contact details, a level, a photo URL and an
 * attention flag. It has no logic beyond keeping what its setters receive, so it can be passed
 * between components through Java serialization.
 */
package com.talvetor.guahao.hospital;

import java.io.Serializable;

public class AttentionHospitalEntity implements Serializable
{
	/**
	 * Fixed serial version. Changing it makes instances serialized with the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String hospitalId;
    private String name;
    private String address;
    private String phone;
    private String level;
    
    private String photoUrl;

    /**
     * Stays false until setAttention is called.
     */
    private boolean attention;
    
    public void setHospitalId(String hospitalId)
    {
        this.hospitalId = hospitalId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getLevel()
    {
        return level;
    }

    public void setLevel(String level)
    {
        this.level = level;
    }

    public String getPhotoUrl()
    {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl)
    {
        this.photoUrl = photoUrl;
    }

    public boolean isAttention()
    {
        return attention;
    }

    public void setAttention(boolean attention)
    {
        this.attention = attention;
    }
}
