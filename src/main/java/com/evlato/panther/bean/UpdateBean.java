package com.evlato.panther.bean;

/**
 * Update check result; string fields start as empty rather than null.
 */
public class UpdateBean {
    // 是否需要升级
    public boolean need_upgrade;
    // 是否为强制升级 true强制 false不强制
    public boolean force;
    // 版本号
    public int ver_code;
    //升级弹窗提示 : 标题
    public String title = "";

    //升级弹窗提示 : 正文
    public String content = "";

    //弹窗按钮文案
    public String btn_text = "";

    // 升级包地址
    public String link = "";

    //升级包的md5
    public String pkg_md5 = "";

}
