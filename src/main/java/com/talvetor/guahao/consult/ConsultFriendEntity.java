package com.talvetor.guahao.consult;

import com.talvetor.guahao.push.entity.FriendMessage;
import com.talvetor.guahao.server.entity.Gender;

import java.io.Serializable;

/**
 * Serializable so it can be passed as the "friendMessage" intent extra: the friend to chat with in
 * ChatActivity (the chat session, the user messages go to and the friend shown are the doctor). The
 * fixed serialVersionUID keeps already serialized forms readable.
 */
public class ConsultFriendEntity extends FriendMessage implements Serializable{

    private static final long serialVersionUID = -652566672042546844L;
    private String doctorId;

    private String name;

    private String photo;

    private Gender gender;

    private int age;

    public void setDoctorId(String doctorId){this.doctorId=doctorId;}

    @Override
    public String getSessionId() {
        return doctorId;
    }

    @Override
    public String getUserName() {
        return name;
    }

    @Override
    public String getUserId() {
        return doctorId;
    }

    @Override
    public String getFriendId() {
        return doctorId;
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
