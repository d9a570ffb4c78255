package cn.seltelor.helpmechoose;

public class Contents {
    /**
     * The store this build is made for; on "huawei" the cards open no detail page.
     */
    public static String ChannelName = "official";
}
