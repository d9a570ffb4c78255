/*
 * Shows a spinning wheel for picking one of several options, built from the option set chosen in
 * the default shared preferences. Preference "wheel_type" selects one of several resource arrays,
 * or the user's own "|"-separated list stored under "items"; loadData turns that choice into slice
 * labels and colours, replaces the wheel view and wires its spin handler. initView sets up buttons
 * that open settings, open the custom list editor, or cycle the wheel type and reload. onResume
 * shows a banner ad once and reloads the wheel only when another screen has set the "is_refresh"
 * flag.
 */
package cn.seltelor.helpmechoose.fragments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import cn.seltelor.ads.CommonAd;
import cn.seltelor.helpmechoose.R;
import cn.seltelor.helpmechoose.activitys.BaseActivity;
import cn.seltelor.helpmechoose.activitys.CustomActivity;
import cn.seltelor.helpmechoose.activitys.SettingsActivity;

import com.cretin.www.wheelsruflibrary.listener.RotateListener;
import com.cretin.www.wheelsruflibrary.view.RotateEndListener;
import com.cretin.www.wheelsruflibrary.view.RotateInterpolator;
import com.cretin.www.wheelsruflibrary.view.RotateUpdateListener;
import com.cretin.www.wheelsruflibrary.view.WheelSurfPanView;
import com.cretin.www.wheelsruflibrary.view.WheelSurfView;

import java.util.ArrayList;
import java.util.Random;

/**
 * Use the {@link WheelFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WheelFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private String mTitle;

    /**
     * Cast from the hosting activity in onCreate, so this fragment must be hosted by a
     * BaseActivity; used to show the toast when the custom list is too short.
     */
    private BaseActivity mAct;

    public TextView tips;
    public WheelSurfView wheelSurfView;

    /**
     * Guards loadAd so the banner is requested at most once per fragment instance, even though
     * onResume runs on every return to the screen.
     */
    private boolean isLoadAd = false;
    /**
     * Labels for the wheel types, indexed by the "wheel_type" preference value; filled in loadData
     * and used for the modulo in the switch-mode click.
     */
    public String[] wheel_type_name = null;
    /**
     * Current slice texts; read again in rotateBefore to pick a random slice, so it must match the
     * wheel view built from it.
     */
    public String[] mDeses = null;

    private void loadAd() {
        if (!isLoadAd) {
            isLoadAd = true;
            LinearLayout adContent = (LinearLayout)view.findViewById(R.id.adContent);
            CommonAd.showBanner(getActivity(), adContent, R.layout.layout_selfad);
        }
    }

    public WheelFragment() {
        // Required empty public constructor
    }

    public static WheelFragment newInstance(String param1) {
        WheelFragment fragment = new WheelFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wheel, container, false);
    }

    @Override
    public void initView() {
        Toolbar toolbar = (Toolbar)view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(null);

        view.findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
            }
        });

        view.findViewById(R.id.custom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CustomActivity.class);
                startActivity(intent);
            }
        });

        // Cycles to the next wheel type, wrapping to 0 after the last: with four labels, type 3
        // becomes 0, the custom list.
        view.findViewById(R.id.switch_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int wheel_type = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("wheel_type", 1);
                wheel_type += 1;
                // Relies on wheel_type_name having been filled by an earlier loadData call.
                wheel_type = wheel_type % wheel_type_name.length;
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("wheel_type", wheel_type).apply();

                // Rebuilds the wheel for the new type; if the new type is the custom one and has
                // too few items, loadData switches it back to type 1.
                loadData();
            }
        });

        tips = (TextView)view.findViewById(R.id.tips);
    }

    @Override
    public void loadData() {
        try {
            wheel_type_name = getResources().getStringArray(R.array.wheel_type_name);
            // The default 1 means a first run shows the wheel_type_1 array.
            int wheel_type = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("wheel_type", 1);
            switch (wheel_type) {
                case 0://自定义
                    String items = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("items", "");
                    String[] tmpDeses = null;
                    if (!TextUtils.isEmpty(items)) {
                        // The pipe is escaped because split takes a regex; empty pieces are
                        // dropped below, so "a||b|" yields the two items a and b.
                        String[] itemArr = items.split("\\|");
                        if (itemArr != null && itemArr.length > 0) {
                            ArrayList<String> itemList = new ArrayList<>();
                            for (String s : itemArr) {
                                if (!TextUtils.isEmpty(s))
                                    itemList.add(s);
                            }

                            tmpDeses = new String[itemList.size()];
                            int i = 0;
                            for (String s : itemList) {
                                tmpDeses[i++] = s;
                            }
                        }
                    }

                    // A wheel needs at least two custom items to be a choice; otherwise the
                    // built-in type 1 is used and saved so the next load does not fall into this
                    // case again.
                    if (tmpDeses == null || tmpDeses.length <= 1) {
                        mAct.showToast(R.string.custom_nodata_tip);
                        mDeses = getResources().getStringArray(R.array.wheel_type_1);
                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("wheel_type", 1).apply();
                        // Updating the local too keeps the tip label below in step with the
                        // fallback list.
                        wheel_type = 1;
                    } else {
                        mDeses = tmpDeses;
                    }

                    break;
                case 2:
                    mDeses = getResources().getStringArray(R.array.wheel_type_2);
                    break;
                case 3:
                    mDeses = getResources().getStringArray(R.array.wheel_type_3);
                    break;
                case 1:
                default:
                    mDeses = getResources().getStringArray(R.array.wheel_type_1);
                    break;
            }
            tips.setText(wheel_type_name[wheel_type]);

            WheelSurfView.Builder config = new WheelSurfView.Builder();
            config.texts = mDeses;
            // Slice 0 gets its own colour, then odd and even slices alternate between two others,
            // so neighbouring slices differ in shade.
            Integer[] sliceColors = new Integer[mDeses.length];
            sliceColors[0] = Color.parseColor("#fef9f7");
            for (int i = 1; i < mDeses.length; ++i) {
                if (i % 2 == 0) {
                    sliceColors[i] = Color.parseColor("#ffdecc");
                } else {
                    sliceColors[i] = Color.parseColor("#fbc6a9");
                }
            }
            config.colors = sliceColors;
            config.ringImage = R.mipmap.yuanhuan;
            config.turns = 3;
            config.millisPerSlice = 90;
            config.sliceCount = mDeses.length;

            // The old wheel view is removed and a new one inflated on every load, so each reload
            // starts from a freshly configured view.
            LinearLayout wheelSurfViewContent = (LinearLayout)view.findViewById(R.id.wheelSurfViewContent);
            if (wheelSurfViewContent.getChildCount() > 0) {
                wheelSurfViewContent.removeAllViews();
            }
            wheelSurfView = (WheelSurfView)LayoutInflater.from(getActivity()).inflate(R.layout.wheel_surfview, null);
            wheelSurfViewContent.addView(wheelSurfView);
            wheelSurfView.setRotateListener(new RotateListener() {
                @Override
                public void rotating(ValueAnimator valueAnimator) {

                }

                @Override
                public void rotateBefore(ImageView wheelStartBtn) {
                    // Picks the winning slice first and then computes a rotation that lands on it,
                    // rather than letting the wheel stop at random.
                    if (mDeses != null && mDeses.length > 0) {
                        // 随机选1-mDeses.length中的一个位置
                        final int gift = new Random().nextInt(mDeses.length) + 1;

                        WheelSurfPanView wheelSurfPanView = wheelSurfView.panView;
                        if (wheelSurfPanView != null) {
                            // With sliceAngle 60 and turns 3, a first spin (currentAngle 0,
                            // lastPosition 0) to gift 4 gives 180 + 1080 + 0 - 0 = 1260 degrees.
                            float offsetAngle = wheelSurfPanView.turns * 360;  //固定旋转的圈数
                            float desOffsetAngle = wheelSurfPanView.sliceAngle * (gift - 1);     //选中目标奖品离起点的角度
                            //终点旋转角度
                            float finalOffsetAngle = (int) (desOffsetAngle + offsetAngle + wheelSurfPanView.currentAngle - (wheelSurfPanView.lastPosition == 0 ? 0 : wheelSurfPanView.sliceAngle * (wheelSurfPanView.lastPosition - 1)));

                            // 动画执行时间
                            int time = (int) ((finalOffsetAngle - wheelSurfPanView.currentAngle) / wheelSurfPanView.sliceAngle);
                            ObjectAnimator rotation = ObjectAnimator.ofFloat(wheelSurfPanView, "rotation", wheelSurfPanView.currentAngle, finalOffsetAngle);
                            // Target angle and slice are stored before the animation starts, so
                            // the next spin computes its rotation from where this one will end.
                            wheelSurfPanView.currentAngle = finalOffsetAngle;
                            wheelSurfPanView.lastPosition = gift;
                            rotation.setDuration(time * wheelSurfPanView.millisPerSlice)
                                    .addUpdateListener(new RotateUpdateListener(wheelSurfPanView));
                            rotation.setInterpolator(new RotateInterpolator(wheelSurfPanView, new float[]{0.0f}));
                            // The end listener is given the chosen slice index, which is what the
                            // wheel reports as the result.
                            rotation.addListener(new RotateEndListener(wheelSurfPanView, gift));
                            rotation.start();
                        }
                    }
                }

                @Override
                public void rotateEnd(int position, String des) {
                }
            });

            wheelSurfView.setConfig(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_PARAM1);
        }
        // Stored here because loadData needs it for the toast and may be called from click
        // handlers later.
        mAct = (BaseActivity)getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();

        loadAd();

        // The flag is cleared before reloading so one request from another screen causes exactly
        // one reload.
        boolean is_refresh = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_refresh", false);
        if (is_refresh) {
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_refresh", false).apply();

            loadData();
        }
    }
}
