/*
 * Builds the shared frame every screen uses: a base layout with a navigation bar, into which each
 * subclass's layout from getLayoutRes is inflated. onCreate then binds annotated fields with
 * ButterKnife and calls initView, so subclasses can use bound views and navigationBar there. On
 * each resume, two floating windows found by tag are switched: the layout one is hidden, the view
 * one shown.
 */
package com.belvovia.soundtouch.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.belvovia.soundtouch.R;
import com.jaeger.library.StatusBarUtil;
import com.tc.library.BaseActivity;
import com.tc.library.widget.NavigationBar;
import com.yhao.floatwindow.FloatWindow;

abstract class BaseUiActivity extends BaseActivity {
    protected NavigationBar navigationBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_base_ui);
        navigationBar = findViewById(R.id.layout_title_bar);
        // Subclasses hide the bar by overriding hasNavigation to return false.
        navigationBar.setVisibility(hasNavigation() ? View.VISIBLE : View.GONE);

        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_F4F5F7));

        ViewGroup viewGroup = findViewById(R.id.layout_ui);
        // Inflated with attachToRoot false so the view gets layout params from the container, then
        // added by hand.
        View view = LayoutInflater.from(this).inflate(getLayoutRes(), viewGroup, false);
        viewGroup.addView(view);

        // Binding must come after the subclass layout is added, or its @BindView targets would not
        // be found.
        ButterKnife.bind(this);
        initView();

    }
    @Override
    public void onResume() {
        super.onResume();

        // Each window is looked up by tag and changed only if it exists.
        if (FloatWindow.get("FLOW_WINDOW_TAG_LAYOUT") != null){
            FloatWindow.get("FLOW_WINDOW_TAG_LAYOUT").hide();
        }
        if (FloatWindow.get("FLOW_WINDOW_TAG_VIEW") != null){
            FloatWindow.get("FLOW_WINDOW_TAG_VIEW").show();
        }

    }

    /**
     * 布局
     *
     * @return layout
     */
    public abstract int getLayoutRes();

    /**
     * 是否有标题栏
     *
     * @return true有，否则无
     */
    public boolean hasNavigation() {
        return true;
    }

    /**
     * 初始化控件
     */
    public abstract void initView();

}
