/*
 * Plain data holder for one house ad: text, link, package name, a label defaulting to "AD", order
 * 0 and state 1.
 */
package cn.seltelor.ads;

public class SelfAdBean {
    public String intro;
    public String title;
    public String url;
    public String packageName;
    public String adtip = "AD";
    public int order = 0;
    public int state=1;
}
