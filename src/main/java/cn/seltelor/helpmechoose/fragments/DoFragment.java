/*
 * Shows a deck of cards built from the do_array resource, shuffled on every load, with a random
 * line from do_tips above it. The help button reshuffles the deck and records its new top card
 * with the current time through DatabaseUtil. Settings and history buttons open their activities,
 * and swipe callbacks only log, plus a toast when the deck runs out. A banner ad is loaded into
 * adContent once, on the first resume of this instance.
 */
package cn.seltelor.helpmechoose.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import cn.seltelor.ads.CommonAd;
import cn.seltelor.helpmechoose.R;
import cn.seltelor.helpmechoose.activitys.BaseActivity;
import cn.seltelor.helpmechoose.activitys.HistoryActivity;
import cn.seltelor.helpmechoose.activitys.SettingsActivity;
import cn.seltelor.helpmechoose.adapters.SwipeDeckAdapter;
import cn.seltelor.utils.DatabaseUtil;
import cn.seltelor.utils.DateUtils;

import com.daprlabs.cardstack.SwipeDeck;

import java.util.ArrayList;
import java.util.Random;

public class DoFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the title.
     */
    private static final String ARG_PARAM1 = "param1";
    public SwipeDeck cardStack;
    public SwipeDeckAdapter adapter;
    /**
     * Final, so the adapter and this fragment always share one list object. loadData clears and
     * refills it.
     */
    public final ArrayList<String> data= new ArrayList<>();
    /**
     * Static generator shared by every instance, used both for shuffling and for picking a tip.
     */
    private static Random random = new Random();
    public TextView tips;
    private String mTitle;
    private BaseActivity mAct;
    /**
     * Guards loadAd, so each instance shows the banner only once even though onResume runs on
     * every tab visit.
     */
    private boolean isLoadAd=false;
    public RecyclerView recyclerView;

    /**
     * Needs view to be set, which holds because onResume comes after onCreateView.
     */
    private void loadAd(){
        if(!isLoadAd) {
            isLoadAd=true;
            LinearLayout mAdViewLayout = (LinearLayout) view.findViewById(R.id.adContent);
            CommonAd.showBanner(getActivity(), mAdViewLayout,R.layout.layout_selfad);
        }
    }

    /**
     * The title goes into the arguments bundle rather than a field, so it is available again in
     * onCreate when the framework recreates the fragment.
     */
    public static DoFragment newInstance(String title) {
        DoFragment fragment = new DoFragment();
        Bundle b = new Bundle();
        b.putString(ARG_PARAM1, title);
        fragment.setArguments(b);
        return fragment;
    }

    public DoFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_PARAM1);
        }
        // Casts the host activity, so hosting this fragment outside a BaseActivity throws
        // ClassCastException.
        mAct = (BaseActivity) getActivity();
    }

    @Override
    public View getMyView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_do, container, false);
    }

    @Override
    public void initView() {
        Toolbar toolbar = (Toolbar)view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(null);

        cardStack = (SwipeDeck)view.findViewById(R.id.swipe_deck);
        tips = (TextView) view.findViewById(R.id.tips);

        // Fills the deck before the listeners are attached, so the first screen already shows
        // cards and a tip.
        loadData();

        view.findViewById(R.id.help_me_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reshuffles first, so data.get(0) is the top card of the new deck. A DatabaseUtil
                // failure is swallowed and leaves the deck shown.
                loadData();
                if(data.size()>0){
                    try {
                        DatabaseUtil db=new DatabaseUtil(getActivity());
                        db.open();
                        db.insert(data.get(0),DateUtils.timeStampToStr(System.currentTimeMillis()/1000));
                        db.close();
                    }catch (Exception e){
                    }
                }
            }
        });

        view.findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HistoryActivity.class);
                startActivity(intent);
            }
        });


        // The swipe callbacks only log the adapter position. Only cardsDepleted reaches the user,
        // through a toast.
        cardStack.setEventCallback(new SwipeDeck.SwipeEventCallback() {
            @Override
            public void cardSwipedLeft(int position) {
                Log.i("MainActivity", "card was swiped left, position in adapter: " + position);

            }

            @Override
            public void cardSwipedRight(int position) {
                Log.i("MainActivity", "card was swiped right, position in adapter: " + position);

            }

            @Override
            public void cardsDepleted() {
                Log.i("MainActivity", "no more cards");
                Toast.makeText(getActivity(), "no more!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void cardActionDown() {
                Log.i("MainActivity", "cardActionDown");
            }

            @Override
            public void cardActionUp() {
                Log.i("MainActivity", "cardActionUp");
            }
        });
    }


    @Override
    public void loadData() {
        // Cleared first, so the list never holds items from the previous shuffle.
        data.clear();
        String itemsArray[]=getActivity().getResources().getStringArray(R.array.do_array);
        // Each index i is swapped with a random index p drawn from the whole array. For example,
        // with [A, B, C], draws of 2, 1 and 0 give [C, B, A], then no swap since p equals i, then
        // [A, B, C].
        for(int i=0;i<itemsArray.length;i++){
            int p = random.nextInt(itemsArray.length);
            if(p!=i){
                String temp=itemsArray[i];
                itemsArray[i]=itemsArray[p];
                itemsArray[p]=temp;
            }
        }
        for(String kv:itemsArray){
            data.add(kv);
        }

        String[] tipsarr = getActivity().getResources().getStringArray(R.array.do_tips);
        // do_tips must not be empty, because nextInt(0) throws IllegalArgumentException.
        tips.setText(tipsarr[random.nextInt(tipsarr.length)]);
        // A new adapter is set each time, so the deck restarts from the first card of the new
        // order.
        adapter = new SwipeDeckAdapter(data, getActivity());
        cardStack.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // super.onResume runs first, so the one-time data load comes before the banner request.
        loadAd();
    }
}
