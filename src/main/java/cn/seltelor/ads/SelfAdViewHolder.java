/*
 * Plain holder for an inflated banner and the three text views that showBanner fills.
 */
package cn.seltelor.ads;

import android.view.View;
import android.widget.TextView;

public class SelfAdViewHolder {
    public View container;
    public TextView title;
    public TextView intro;
    public TextView adtip;
}
