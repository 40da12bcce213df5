package com.talvetor.guahao.consult;

import com.talvetor.guahao.push.entity.FriendMessage;
import com.talvetor.guahao.server.entity.Gender;

import java.io.Serializable;

/**
 * Serializable so it can be passed as the "ConsultFriend" intent extra. The fixed serialVersionUID
 * keeps already serialized forms readable.
 */
public class ConsultFriendEntity implements Serializable, FriendMessage {

    private static final long serialVersionUID = -652566672042546844L;
    private String doctorId;

    private String name;

    private String photo;

    private Gender gender;

    private int age;

    public void setDoctorId(String doctorId){this.doctorId=doctorId;}

    /** The chat with this friend is the doctor's: its session, its push account and its sender. */
    public String getSessionId() {
        return doctorId;
    }

    public String getUserId() {
        return doctorId;
    }

    public String getFriendId() {
        return doctorId;
    }

    /** The chat's messages are kept under the friend's name, which is its title too. */
    public String getUserName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
