package com.talvetor.guahao.server.entity;

import java.io.Serializable;
import java.text.ParseException;

/**
 * A patient (contact) as the case history screens list it: the contact's values, with the number of
 * cases on record and of unread case messages. It is a ContactEntity itself, so it can be handed on
 * to the screens that take one.
 */
public class CaseContactEntity extends ContactEntity implements Serializable {
    private static final long serialVersionUID = -3350981164772385420L;

    private ContactEntity contact;
    private int caseCount;
    private int unreadCount;

    /**
     * Takes over the values of the given contact.
     */
    public void setContact(ContactEntity contact) {
        this.contact = contact;
        setId(contact.getId());
        setName(contact.getName());
        setMobile(contact.getMobile());
        setCardNo(contact.getCardNo());
        setGender(contact.getGender());
        try {
            setAge(contact.getAge());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        setBirthday(contact.getBirthday());
        setIsDefault(contact.getIsDefault());
        setRelation(contact.getRelation());
        setVerifyState(contact.getVerifyState());
        setProvinceId(contact.getProvinceId());
        setCityId(contact.getCityId());
        setAreaId(contact.getAreaId());
        setAddress(contact.getAddress());
        setHealthCard(contact.getHealthCard());
    }

    public void setCaseCount(int caseCount) {
        this.caseCount = caseCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /** The contact's nickname. */
    public String getAlias() {
        return contact != null ? contact.getNickname() : null;
    }

    /** The mobile number, the id the contact's account goes by. */
    public String getUserId() {
        return getMobile();
    }

    /**
     * The line under the name on the contact's card: the sex's label as name and its code as value.
     */
    public NameValuePair getTitleInfo() {
        Gender gender = getGender() != null ? getGender() : Gender.getDefault();
        return new NameValuePair(gender.getLabel(), String.valueOf(gender.getCode()));
    }
}
