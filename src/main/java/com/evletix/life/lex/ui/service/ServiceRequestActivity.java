/*
 * Hosts two tabs in a RadioGroup that swap fragments in fragment_container. The first tab shows
 * MyServiceFragment, and any other checked tab shows MyRequestFragment. The starting tab comes
 * from the intent's index extra, default 1. A title extra relabels both tabs and sets index to 2.
 * The ecsId and type extras are exposed through getters.
 */
package com.evletix.life.lex.ui.service;

import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.tpllex.R;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 服务申请
 */
public class ServiceRequestActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    // 默认的下标显示位置
    int index = 1;

    @ViewInject(R.id.main_service_tab_group)
    RadioGroup radioGroup;
    @ViewInject(R.id.main_service_list)
    ListView listView;

    @ViewInject(R.id.tab_group_1)
    RadioButton tab_group_1;

    @ViewInject(R.id.tab_group_2)
    RadioButton tab_group_2;

    private String ecsId;
    private String type;
    private String title;

    @Override
    public void initIntent() {
        layoutResID = R.layout.activity_service_request;

        // Only 1 selects the first tab; any other value, such as the 2 sent after a rating,
        // selects the second.
        index = getIntent().getIntExtra("index", 1);
        title = getIntent().getStringExtra("title");
        ecsId = getIntent().getStringExtra("ecsId");
        type = getIntent().getStringExtra("type");
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {

        if (title != null) {
            mTitle.setText(title);
            tab_group_1.setText("服务资格");
            tab_group_2.setText("服务申请");
            // initObserver chooses the tab from index, so this override takes effect only if the
            // title is set before initObserver runs.
            index = 2;
        } else {
            mTitle.setText("服务申请");
        }

    }

    public boolean isIntentData() {
        // True only when the launching intent carried an ecsId extra.
        return ecsId != null;
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void initObserver() {

        // The first fragment is added directly because checking a tab that is already checked
        // fires no change event. When the second tab gets checked, onCheckedChanged replaces this
        // fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new MyServiceFragment(this)).commit();
        radioGroup.setOnCheckedChangeListener(this);
        if (index == 1) radioGroup.check(R.id.tab_group_1);
        else radioGroup.check(R.id.tab_group_2);
    }

    @Override
    public void saveData() {
    }

    @Override
    public void backBtnFunction() {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tab_group_1://服务资格
                // Every switch builds a new fragment that replaces the current one, so no fragment
                // state carries over between tabs.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new MyServiceFragment(this)).commit();
                break;
            default://服务申请
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new MyRequestFragment(this)).commit();
                break;
        }
    }

    public String getEcsId() {
        // Null when the launching intent had no ecsId extra; getType behaves the same for type.
        return ecsId;
    }

    public String getType() {
        return type;
    }
}
