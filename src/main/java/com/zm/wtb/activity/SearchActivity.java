/*
 * Takes a search phrase and opens the goods list for it. The search button and a released Enter
 * key both run goNaxt, which rejects blank input with a toast. Otherwise it starts GoodsActivity
 * with the trimmed text and category "0", then closes this screen. The back image just closes it.
 */
package com.zm.wtb.activity;

import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zm.wtb.R;

/***
 * 搜索
 */
public class SearchActivity extends WtbBaseActivity implements View.OnKeyListener{
    private TextView act_search_btn;
    private ImageView act_search_back;
    private EditText act_search_edit;
    @Override
    protected int getLayoutId() {
        return R.layout.act_search;
    }

    @Override
    protected void initView() {
        super.initView();
        act_search_btn = (TextView) findViewById(R.id.act_search_btn);
        act_search_back = (ImageView) findViewById(R.id.act_search_back);
        act_search_edit = (EditText) findViewById(R.id.act_search_edit);
        // Key events from the edit box go to onKey so Enter can submit the search.
        act_search_edit.setOnKeyListener(this);
        act_search_back.setOnClickListener(this);
        act_search_btn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void getResult(boolean isSuccess, String taskId, String resultMsg) {

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_search_back:
                finish();
                break;
            case R.id.act_search_btn:
                goNaxt();
                break;
        }
    }

    public void goNaxt(){
        // Whitespace-only input counts as empty after trim; for example "  tea " is sent as "tea".
        if (act_search_edit.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(SearchActivity.this,GoodsActivity.class);
            intent.putExtra("search", act_search_edit.getText().toString().trim());
            intent.putExtra("cate", "0");
            startActivity(intent);
            // Finishing here means Back from the results does not return to this screen.
            finish();
        }
    }

    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called only from here, after the base teardown has run.
        hideBottomUIMenu();
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_UP triggers, so one press (down then up) submits once; returning true
        // consumes it, and other keys return false so the edit box still handles typing.
        if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
            goNaxt();
            return true;
        }
        return false;
    }
}
