/*
 * Plain getter/setter holder for the server and IM settings. No field has a default, so each stays
 * null or 0 until its setter is called.
 */
package com.renvania.base.bean;

/**
 * Server and IM configuration: API base (new_main), web base (web_main), upload host, IM ids.
 */
public class IMDevelopBean {

    private int imAccountType;
    private String prefix;
    private String upload;
    private String imBigGroupID;
    /**
     * The app id is an int, while the big-group id is held as a String.
     */
    private int imSdkAppId;
    private String new_main;
    private String web_main;

    public int getImAccountType() { return imAccountType; }
    public void setImAccountType(int imAccountType) { this.imAccountType = imAccountType; }
    public String getPrefix() { return prefix; }
    public void setPrefix(String prefix) { this.prefix = prefix; }
    public String getUpload() { return upload; }
    public void setUpload(String upload) { this.upload = upload; }
    public String getImBigGroupID() { return imBigGroupID; }
    public void setImBigGroupID(String imBigGroupID) { this.imBigGroupID = imBigGroupID; }
    public int getImSdkAppId() { return imSdkAppId; }
    public void setImSdkAppId(int imSdkAppId) { this.imSdkAppId = imSdkAppId; }
    /**
     * The accessors keep the snake_case field names, so new_main is read through getNew_main and
     * web_main through getWeb_main.
     */
    public String getNew_main() { return new_main; }
    public void setNew_main(String new_main) { this.new_main = new_main; }
    public String getWeb_main() { return web_main; }
    public void setWeb_main(String web_main) { this.web_main = web_main; }
}
