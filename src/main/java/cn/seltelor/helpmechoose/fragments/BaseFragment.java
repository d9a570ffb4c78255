/*
 * Template for lazily loaded fragments: onCreateView asks the subclass for its root view through
 * getMyView, stores it in view, lets initView wire it, then marks it ready. The first onResume
 * after that calls loadData once, and later resumes skip it.
 */
package cn.seltelor.helpmechoose.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public View view;
    /**
     * Set once onCreateView has built and wired the view.
     */
    private boolean isOk=false;
    /**
     * Cleared after the first loadData, so the load in onResume happens at most once per fragment
     * instance.
     */
    private boolean isFirst=true;
    public abstract View getMyView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) ;
    public abstract void initView() ;
    public abstract void loadData();

    private void initLoadData(){
        //判断资源是否初始化成功
        //判断是否第一次加载资源
        if (isOk&& isFirst){
            loadData();
            isFirst = false;
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // view is assigned before initView because subclasses look up their widgets through this
        // field.
        view=getMyView(inflater,container,savedInstanceState);
        initView();
        isOk=true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but the flags let loadData through only the first time after the
        // view exists.
        initLoadData();
    }
}
