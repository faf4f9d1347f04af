/*
 * Holds a fixed table of two projects, each with an outside-network address, an inside-network
 * address, a mark identifier and a display name, read through getters.
 */
package com.ruoyi.system.enums;

public enum ProjectUrlEnums {
    // 总后端
    ASSEMBLE("203.0.113.10", "172.16.0.38", "assemble", "总后端"),

    //修仙项目
    XIU_XIAN("203.0.113.11", "172.16.0.14", "xiuXianProject", "修仙项目");

    // 外网
    private String outsideUrlAddress;
    // 内网
    private String withinUrlAddress;
    // 项目管理标识
    private String urlMark;
    // 项目管理名称
    private String urlName;

    /**
     * Fields are assigned only here and no setters exist, so each constant keeps its declared
     * values for the life of the program.
     */
    ProjectUrlEnums(String outsideUrlAddress, String withinUrlAddress, String urlMark, String urlName) {
        this.outsideUrlAddress = outsideUrlAddress;
        this.withinUrlAddress = withinUrlAddress;
        this.urlMark = urlMark;
        this.urlName = urlName;
    }

    public String getOutsideUrlAddress() {
        return outsideUrlAddress;
    }

    public String getWithinUrlAddress() {
        return withinUrlAddress;
    }

    public String getUrlMark() {
        return urlMark;
    }

    public String getUrlName() {
        return urlName;
    }
}
