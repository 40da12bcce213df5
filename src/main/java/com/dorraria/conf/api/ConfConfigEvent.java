/*
 * Holds per-conference client state in one mutable object: conference type, video capture and
 * source settings, annotation DPI, colour and pen width, remaining and total session durations,
 * audio-play flags, a phone-state change flag and a local temp directory path. Most members are
 * plain getters and setters over private fields. The capture, source and thumbnail getters return
 * the held instances, so callers edit them in place. The type predicates read the stored
 * conference type, so setConfType must run before any of them.
 */
package com.dorraria.conf.api;

import android.util.DisplayMetrics;

import com.tb.base.enumeration.EnumConfType;
import com.tb.conf.api.struct.ant.CAntThumbnail;
import com.tb.conf.api.struct.video.CapVideoConfigure;
import com.tb.conf.api.struct.video.VideoSrcConfigure;

public class ConfConfigEvent {

    private EnumConfType mconfType;
    /**
     * Bit flags for mnPlayAudioStatus, tested with bitwise AND, so both can be set at the same
     * time.
     */
    public static final int PLAY_AUDIO_STATUS_PRE_PLAY = 1;
    public static final int PLAY_AUDIO_STATUS_HAS_PLAY = 1 << 1;
    private CapVideoConfigure mCapVideoConfig = new CapVideoConfigure();
    private VideoSrcConfigure mVideoSrcConfig = new VideoSrcConfigure();
    public DisplayMetrics getDisplayMetrics() {
        return mdisplayMetrics;
    }

    public void setDisplayMetrics(DisplayMetrics mdisplayMetrics) {
        this.mdisplayMetrics = mdisplayMetrics;
    }

    public byte[] mbyteCaptureCallbackBuffer = null;
    private int mAnnotateDpi;//和服务器的dpi一致.
    private float mfDPIScale;//本地android与批注服务器DPI的缩放比例.

    /**
     * Stores the DPI and its scale together; nothing here derives one from the other, so callers
     * must pass a matching pair.
     */
    public void setAnnotateDpi(int nDpi, float fScale) {

        mAnnotateDpi = nDpi;
        mfDPIScale = fScale;
    }

    public float getAnnotateDpiScale() {
        return mfDPIScale;
    }

    public int getAnnotateDpi() {
        return mAnnotateDpi;
    }

    public CapVideoConfigure getCapVideoConfig() {
        return mCapVideoConfig;
    }

    public VideoSrcConfigure getVideoSrcConfig() {
        return mVideoSrcConfig;
    }

    //ghw
    private int mnASVideoWidth = 0, mnASVideoHeight = 0;
    private boolean mbRemoteVideoAccept = true;//当前远程客户端的视频请求是否被同意
    private CAntThumbnail mcurrentAntThumbnail = null;
    /**
     * Both durations start at -1 and keep it until their setters run; values are stored as passed,
     * with no range checks.
     */
    private long mlGHWRemainDuration = -1, mlGHWTotalDuration = -1;
    private String mszLocalTempDirPath = null;
    private boolean mbPhoneStatusChange = false;//手机状态状态变化 通话或信号状态.
    private int mnAnnotateColor = 0xffff0000;
    private int mnAnnotatePenWidth = 12;
    private DisplayMetrics mdisplayMetrics = new DisplayMetrics();
    private int mnPlayAudioStatus = 0;//默认无资源

    /**
     * Sets width then height through the single-value setters, so zero or negative sizes are
     * stored as given.
     */
    public void setASVideoSize(int nWidth, int nHeight) {
        setASVideoWidth(nWidth);
        setASVideoHeight(nHeight);
    }

    public int getASVideoWidth() {
        return mnASVideoWidth;
    }

    public void setASVideoWidth(int nASVideoWidth) {
        this.mnASVideoWidth = nASVideoWidth;
    }

    public int getASVideoHeight() {
        return mnASVideoHeight;
    }

    public void setASVideoHeight(int nASVideoHeight) {
        this.mnASVideoHeight = nASVideoHeight;
    }

    public boolean isRemoteVideoAccept() {
        return mbRemoteVideoAccept;
    }

    public void setRemoteVideoAccept(boolean mbRemoteVideoAccept) {
        this.mbRemoteVideoAccept = mbRemoteVideoAccept;
    }

    /**
     * Creates the thumbnail on the first call and returns that same instance afterwards, so
     * callers never get null.
     */
    public CAntThumbnail getCurretnThumbnail() {
        if (null == mcurrentAntThumbnail)
            mcurrentAntThumbnail = new CAntThumbnail();
        return mcurrentAntThumbnail;
    }

    public int getAnnotateColor() {
        return mnAnnotateColor;
    }

    public void setAnnotateColor(int mnAnnotateColor) {
        this.mnAnnotateColor = mnAnnotateColor;
    }

    public int getAnnotatePenWidth() {
        return mnAnnotatePenWidth;
    }

    public void setAnnotatePenWidth(int mnAnnotatePenWidth) {
        this.mnAnnotatePenWidth = mnAnnotatePenWidth;
    }
    public EnumConfType getConfType() {
        return mconfType;
    }

    public void setConfType(EnumConfType mconfType) {
        this.mconfType = mconfType;
    }

    /*according to conftype to get cient*/
    public boolean isYLClient(){
        return mconfType.equals(EnumConfType.CONF_YL);
    }
    public boolean isConfStdClient(){
        return mconfType.equals(EnumConfType.CONF_STD);
    }
    public boolean isGHWClient(){
        return mconfType.equals(EnumConfType.CONF_GHW);
    }

    public void setGHWRemainDuration(long ldurationRemain){
        mlGHWRemainDuration = ldurationRemain;
    }
    public void setGHWTotalDuration(long ldurationTotal){
        mlGHWTotalDuration = ldurationTotal;
    }
    public long getGHWRemainDuration (){
        return mlGHWRemainDuration;
    }
    public long getGHWTotalDuration (){
        return mlGHWTotalDuration;
    }
    public boolean isAudioPrePlay(){
        return  (mnPlayAudioStatus&PLAY_AUDIO_STATUS_PRE_PLAY)!=0;
    }
    public boolean isAudioHasPlay(){
        return  (mnPlayAudioStatus&PLAY_AUDIO_STATUS_HAS_PLAY)!=0;
    }

    /**
     * Clears the nClear bits first, then ORs in nSet, so a bit named in both ends up set. Example:
     * from status 1 (pre-play), modifyAudioPlayStatus(PLAY_AUDIO_STATUS_HAS_PLAY,
     * PLAY_AUDIO_STATUS_PRE_PLAY) gives (1 & ~1) | 2 = 2, so isAudioPrePlay is false and
     * isAudioHasPlay is true.
     */
    public void modifyAudioPlayStatus(int nSet,int nClear){
        mnPlayAudioStatus = (mnPlayAudioStatus & ~nClear) | nSet ;
    }
    public boolean IsPhoneStateChange() {
        return mbPhoneStatusChange;
    }
    public void setPhoneStateChange(boolean mbPhoneStatusChange) {
        this.mbPhoneStatusChange = mbPhoneStatusChange;
    }

    public String getLocalTempDirPath() {
        return mszLocalTempDirPath;
    }

    public void setLocalTempDirPath(String szPath) {
        mszLocalTempDirPath = szPath;
    }
}
