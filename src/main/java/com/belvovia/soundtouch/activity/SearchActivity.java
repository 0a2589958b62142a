/*
 * Runs a search page with a history list and a result list. Tapping the search view, one of the
 * eight tag texts or a history row all ends in goSearch. goSearch appends the query to the history
 * and swaps the tag and history panel for the result list. initDaly fills the result list from a
 * fixed set of entries, whatever the query is, while deleted clears the box and brings the panel
 * back.
 */
package com.belvovia.soundtouch.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.adapter.DalyAdapter;
import com.belvovia.soundtouch.adapter.SearchHisAdapter;
import com.belvovia.soundtouch.bean.CollectionBean;
import com.belvovia.soundtouch.bean.DalyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends BaseUiActivity implements View.OnClickListener, TextWatcher, SearchHisAdapter.Onclick {
    @BindView(R.id.deleted)
    ImageView delete;

    @BindView(R.id.edit)
    EditText edit;

    @BindView(R.id.tx1)
    TextView tx1;
    @BindView(R.id.tx2)
    TextView tx2;
    @BindView(R.id.tx3)
    TextView tx3;
    @BindView(R.id.tx4)
    TextView tx4;
    @BindView(R.id.tx5)
    TextView tx5;
    @BindView(R.id.tx6)
    TextView tx6;

    @BindView(R.id.tx7)
    TextView tx7;

    @BindView(R.id.tx8)
    TextView tx8;

    @BindView(R.id.recycleView)
    RecyclerView mRecyclerView;

    @BindView(R.id.recycleView1)
    RecyclerView mRecyclerView1;

    @BindView(R.id.searchListLay)
    LinearLayout searchListLay;


    /**
     * mAdapter shows list in mRecyclerView; each change to list here is followed by
     * notifyDataSetChanged.
     */
    private SearchHisAdapter mAdapter;
    private DalyAdapter mAdapterDaly;
    /**
     * Search history, newest last; every non-empty search appends, so a repeated query appears
     * more than once.
     */
    private List<CollectionBean> list = new ArrayList<>();

    private List<DalyBean> listDaly = new ArrayList<>();

    @Override
    public void initView() {
        navigationBar.setTitleText("搜索");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // All eight tags share onClick below, which casts the clicked view to TextView.
        tx1.setOnClickListener(this);
        tx2.setOnClickListener(this);
        tx3.setOnClickListener(this);
        tx4.setOnClickListener(this);
        tx5.setOnClickListener(this);
        tx6.setOnClickListener(this);
        tx7.setOnClickListener(this);
        tx8.setOnClickListener(this);
        edit.addTextChangedListener(this);

        mAdapter = new SearchHisAdapter(this, list);
        mAdapter.setClick(this);
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Rebuilds the results from scratch on each search with a new list and a new adapter. The
     * seven rows follow add order: bean, bean2, bean3, bean1, bean3, bean4, bean5, so the bean3
     * object fills two rows.
     */
    private void initDaly() {
        mRecyclerView1.setLayoutManager(new LinearLayoutManager(this));
        listDaly = new ArrayList<>();
        DalyBean bean = new DalyBean();
        bean.name="失眠飞行";
        bean.collect=false;

        DalyBean bean1 = new DalyBean();
        bean1.name="我曾";
        bean1.collect=false;

        DalyBean bean2 = new DalyBean();
        bean2.name="我等你到35岁";
        bean2.collect=true;

        DalyBean bean3 = new DalyBean();
        bean3.name="小爱";
        bean3.collect=false;

        DalyBean bean4 = new DalyBean();
        bean4.name="小宇";
        bean4.collect=false;

        DalyBean bean5 = new DalyBean();
        bean5.name="庸人自扰";
        bean5.collect=false;

        listDaly.add(bean);
        listDaly.add(bean2);
        listDaly.add(bean3);
        listDaly.add(bean1);
        listDaly.add(bean3);
        listDaly.add(bean4);
        listDaly.add(bean5);
        mAdapterDaly = new DalyAdapter(this, listDaly);
        mRecyclerView1.setAdapter(mAdapterDaly);

    }

    @OnClick({
            R.id.goSearch
    })
    public void goSearch() {

        // Only the empty string is refused; a query made of spaces passes and becomes a history
        // entry.
        if (edit.getText()!=null && !edit.getText().toString().equals("")) {
            CollectionBean bean = new CollectionBean();
            bean.name = edit.getText().toString();
            list.add(bean);
            mAdapter.notifyDataSetChanged();
            // The tag and history panel and the result list swap visibility; deleted swaps them
            // back.
            searchListLay.setVisibility(View.GONE);
            mRecyclerView1.setVisibility(View.VISIBLE);
            initDaly();
        }

    }

    @OnClick({
            R.id.deleted
    })
    public void deleted() {
        // Emptying the text also fires afterTextChanged, which hides this delete icon again.
        edit.setText("");
        searchListLay.setVisibility(View.VISIBLE);
        mRecyclerView1.setVisibility(View.GONE);
    }

    @OnClick({
            R.id.clear
    })
    public void clear() {
        // Clears only the history; the query and the result list stay as they are.
        list.clear();
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public int getLayoutRes() {
        return R.layout.activity_search;
    }


    @Override
    public void onClick(View v) {
        // Copies the tag's text into the box, which also shows the delete icon through
        // afterTextChanged, then searches for it.
        edit.setText(((TextView) v).getText());
        goSearch();
    }

    //文字 改变 之前

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    //文字改变时
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    //文字改变后
    @Override
    public void afterTextChanged(Editable s) {

        // The delete icon is shown exactly while the box holds text, whether the text was typed or
        // set in code.
        if (s.length() > 0) {
            delete.setVisibility(View.VISIBLE);

        } else {
            delete.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClickItem(String name) {
        // A history tap re-runs that query, so it is appended to the history again.
        edit.setText(name);
        goSearch();
    }
}
