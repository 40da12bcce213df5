/*
 * Plain mutable holder with no checks or conversions: each field stays at its Java default, 0 or
 * null, until its setter runs.
 */
package com.talvetor.guahao.consult;

/**
 * ConsultInfo.java
 * <p/>
 * 功能 : 存储发起问诊是需要传递的所有数据
 */
public class ConsultInfo
{

    private int status;

    // 咨询内容
    private String content;


    /**
     * Path strings are stored as given; nothing here checks that the files exist.
     */
    private String imagePath;
    private String audioPath;

    private String token;


    // 咨询的类型
    private int type;

    /**
     * count and status are plain ints with no range enforced.
     */
    private int count;
    private String userId;

    public int getStatus()
    {
        return status;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }


    public void setType(int type)
    {
        this.type = type;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setImagePath(String imagePath)
    {
        this.imagePath = imagePath;
    }

    public String getImagePath()
    {
        return imagePath;
    }

    public void setAudioPath(String audioPath)
    {
        this.audioPath = audioPath;
    }

    public String getAudioPath()
    {
        return audioPath;
    }
}
