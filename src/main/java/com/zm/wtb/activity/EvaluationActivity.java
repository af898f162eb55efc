/*
 * Lists a product's comments ten at a time, with a filter between all comments and those with
 * pictures. initData reads goodsId and binds the adapter to publishList, then loadCommentList
 * sends a signed GET for the current type and page. getResult passes the reply to jsonPage, which
 * appends the page and sets isHasMore. Tapping a filter resets paging and clears the list, and
 * pulling up loads the next page only while isHasMore is true.
 */
package com.zm.wtb.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.caltatra.applib.net.NetLinkerMethod;
import com.caltatra.applib.utils.UIUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.zm.wtb.R;
import com.zm.wtb.adapter.EvaluationAdapter;
import com.zm.wtb.bean.CommentListBean;
import com.zm.wtb.utils.ApiUtils;
import com.zm.wtb.utils.Config;
import com.zm.wtb.utils.MD5Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

public class EvaluationActivity extends WtbBaseActivity implements OnLoadmoreListener {
    private SmartRefreshLayout smartRefreshLayout;
    private ListView lv;
    private int goodsId;
    private TextView txtAll;
    private TextView txtHave;
    private int publishId;
    private EvaluationAdapter evaluationAdapter;
    private List<CommentListBean.DataBean> publishList = new ArrayList<>();
    /**
     * 1-based page number, reset to 1 whenever the filter changes.
     */
    private int page = 1;
    private String TAG_COMMENT_COMMENTLIST = "TAG_COMMENT_COMMENTLIST";
    /**
     * 1 lists all comments and 4 lists those with pictures.
     */
    private int commentType = 1;
    /**
     * Starts false, so pulling up before the first reply shows the no-more toast.
     */
    private boolean isHasMore;

    @Override
    protected int getLayoutId() {
        return R.layout.act_evaluation;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("全部评价", View.VISIBLE, UIUtil.getColor(R.color.black));
        txtAll = findViewById(R.id.txt_act_all);
        txtHave = findViewById(R.id.txt_act_have);
        lv = findViewById(R.id.lv_act_evaluation);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        initListener();
    }

    public void initListener() {
        txtAll.setOnClickListener(this);
        txtHave.setOnClickListener(this);
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setOnLoadmoreListener(this);
    }

    public void initEvent() {
        goodsId = getIntent().getIntExtra("goodsId", 0);
        evaluationAdapter = new EvaluationAdapter(this, publishList);
        lv.setAdapter(evaluationAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        initEvent();
        loadCommentList();
    }

    /**
     * Signs time, token, goods_id, type, num and page: a key-sorted copy goes to MD5Utils.md5 and
     * the result replaces the empty token in its original slot.
     */
    private void loadCommentList() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("time", getCurTime());
        map.put("token", "");
        map.put("goods_id", goodsId + "");
        map.put("type", commentType + "");
        map.put("num", "10");//每页显示的数量
        map.put("page", page + "");//当前页页数
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(map);
        String token = MD5Utils.md5(treeMap);
        map.put("token", token);
        String params = MD5Utils.getStr(map);
        sendRequest(TAG_COMMENT_COMMENTLIST,
                Config.getUrl(ApiUtils.URL_COMMENT_COMMENTLIST) + params, null,
                NetLinkerMethod.GET);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_act_all://全部
            case R.id.txt_act_have://有图
                // 4 for the pictures tab, 1 for the all tab.
                commentType = v.getId() == R.id.txt_act_have ? 4 : 1;
                page = 1;
                // Cleared before the request so the new filter's first page does not append to the
                // old list.
                publishList.clear();
                loadCommentList();
                break;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if (isHasMore) {
            page++;
            loadCommentList();
        } else {
            Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
        }
        // Called at once, without waiting for the reply.
        refreshlayout.finishLoadmore();
    }

    @Override
    public void getResult(boolean success, String requestId, String response) {
        super.getResult(success, requestId, response);
        if (success && response != null) {
            if (TAG_COMMENT_COMMENTLIST.equals(requestId)) {
                jsonPage(response);
            }
        }
    }

    public void jsonPage(String response) {
        try {
            CommentListBean publishBean = new Gson().fromJson(response, CommentListBean.class);
            publishList.addAll(publishBean.getData());
            // A full page means more may follow: 10 items allow another request, 7 stop paging.
            // When the total is an exact multiple of 10, one extra empty page is requested.
            isHasMore = publishBean.getData().size() >= 10;
            evaluationAdapter.refreshView(publishList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
