/*
 * Binds a list of strings to card views for a swipe deck, recycling each card view through a
 * ViewHolder. Each bound card gets a random background colour from a fixed palette, never the same
 * as the card bound just before it. Tapping a card, except on one distribution channel,
 * base64-encodes its text into a query parameter, opens WebActivity on the built address and
 * records the text with a timestamp through DatabaseUtil.
 */
package cn.seltelor.helpmechoose.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.seltelor.helpmechoose.Contents;
import cn.seltelor.helpmechoose.MainApplication;
import cn.seltelor.helpmechoose.R;
import cn.seltelor.helpmechoose.activitys.WebActivity;
import cn.seltelor.utils.DatabaseUtil;
import cn.seltelor.utils.DateUtils;

import java.util.List;
import java.util.Random;

public class SwipeDeckAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    /**
     * Static, so one generator serves every adapter instance.
     */
    private static Random random = new Random();
    /**
     * Held by reference. The fragments clear and refill the same list object before creating a new
     * adapter.
     */
    private List<String> data;
    private Context context;
    private String colors[]={"#85cbcc","#a8dee0","#f9e2ae","#fbc78d","#a7d676"};
    /**
     * Index of the colour given to the most recently bound card. It starts at 0, so the first card
     * never gets colour 0.
     */
    private int lastColorIndex=0;

    public SwipeDeckAdapter(List<String> data, Context context) {
        this.data = data;
        this.context = context;
        inflater= LayoutInflater.from(context);
    }

    public class ViewHolder{
        public TextView name;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.item_card, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) v.findViewById(R.id.name);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.name.setText(data.get(position));
        // The name TextView's background must be a GradientDrawable, or this cast throws
        // ClassCastException. setColor changes that drawable in place.
        GradientDrawable myGrad = (GradientDrawable)holder.name.getBackground();
        // avoid repeating the previous card's color
        int colorIndex = random.nextInt(colors.length);
        // On a collision the next index is used instead, wrapping around. For example, with 5
        // colours, a last index of 4 and a random draw of 4, the index becomes 5 % 5 = 0.
        // Consecutive bindings therefore always differ.
        if(colorIndex==lastColorIndex){
            colorIndex++;
            colorIndex=colorIndex % colors.length;
        }
        lastColorIndex=colorIndex;
        myGrad.setColor(android.graphics.Color.parseColor(colors[colorIndex]));

        // A new listener is set on every bind, so a recycled view always opens the text at its
        // current position.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // When the build's channel name matches this value, ignoring case, a tap does
                    // nothing at all.
                    if(Contents.ChannelName.equalsIgnoreCase("huawei")){
                        return;
                    }
                    String title = data.get(position);
                    // URL_SAFE uses '-' and '_' in place of '+' and '/', NO_PADDING drops the
                    // trailing '=' and NO_WRAP omits line breaks. The result can then sit in the
                    // query string unescaped.
                    int flags = Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE;
                    String encoded = Base64.encodeToString(title.getBytes("UTF-8"), flags);
                    String url = "https://www.app-vendor.example/picker/detail.html?l="+MainApplication.getInstance().getLanguage()+"&c="+MainApplication.getInstance().getCountry()+"&title="+encoded;

                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("url", url);
                    context.startActivity(intent);

                    // The history row is written only after startActivity returns. If any earlier
                    // step throws, the exception is printed and nothing is recorded.
                    DatabaseUtil db=new DatabaseUtil(context);
                    db.open();
                    db.insert(title,DateUtils.timeStampToStr(System.currentTimeMillis()/1000));
                    db.close();
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        });

        return v;
    }
}
