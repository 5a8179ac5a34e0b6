/*
 * Lists the top hot questions. afterViews binds an adapter to dataList and starts one network
 * load. The load adds the first returned page's questions into that shared list and refreshes the
 * adapter. Tapping a row hands its question id to homeActivity to open the detail fragment. The
 * more button opens the full consultation screen, but only after a login check.
 */
package com.norretia.hmp.doctor.diabetes.view.common.fragment.constult;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.tpllex.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.norretia.hmp.doctor.common.base.BaseFragment;
import com.norretia.hmp.doctor.common.utils.Util;
import com.norretia.hmp.doctor.diabetes.adapter.HotRuestionListAdapter;
import com.norretia.hmp.doctor.diabetes.bean.dto.Response;
import com.norretia.hmp.doctor.diabetes.bean.dto.constult.HotQuestion;
import com.norretia.hmp.doctor.diabetes.bean.dto.constult.HotQuestionListDto;
import com.norretia.hmp.doctor.diabetes.bean.dto.constult.HotQuestionPage;
import com.norretia.hmp.doctor.diabetes.request.NetCallback;
import com.norretia.hmp.doctor.diabetes.request.method.constult.InformationNet;
import com.norretia.hmp.doctor.diabetes.utils.MyUtil;
import com.norretia.hmp.doctor.diabetes.view.consultant.ConstultMoreActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConstultFragment extends BaseFragment {
    @ViewInject(R.id.txtTitleText)
    private TextView txtTitleText;

    @ViewInject(R.id.imgTitleBack)
    private ImageView imgTitleBack;

    @ViewInject(R.id.lvTopList)
    private ListView lvTopList;

    private ProgressDialog progressDialog;

    private HotRuestionListAdapter mHotRuestionListAdapter;

    /**
     * The adapter is built on this same list object, so rows change only when this list is changed
     * and notifyDataSetChanged is called.
     */
    private List<HotQuestion> dataList = new ArrayList<HotQuestion>();

    @Override
    protected int getResource() {
        return R.layout.fragment_constult;
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        txtTitleText.setText("常见问题TOP10");
        imgTitleBack.setVisibility(View.GONE);

        mHotRuestionListAdapter = new HotRuestionListAdapter(getActivity(), dataList);
        lvTopList.setAdapter(mHotRuestionListAdapter);

        // loadData runs once per afterViews. Since results are appended, a second call on the same
        // list would show each question twice.
        loadData();
    }

    /**
     * 加载默认数据
     */
    private void loadData() {
        List<Map<String,Object>> requestlist = new ArrayList<>();
        Map<String, Object> paramMap = new HashMap<>();
        // The request sends a one-element list holding a map whose pages value is the string "0".
        paramMap.put("pages", "0");
        requestlist.add(paramMap);

        // The dialog is dismissed in both taskSuccess and taskError, so it closes whether the
        // request succeeds or fails.
        progressDialog = Util.showProgressDialog(baseActivity);

        InformationNet.getHotQuestionList(requestlist, new NetCallback() {
            @Override
            public void taskSuccess(Response response) {
                // The callback assumes getHotQuestionList returns a HotQuestionListDto; any other
                // Response type throws ClassCastException here.
                HotQuestionListDto dto = (HotQuestionListDto) response;
                List<HotQuestionPage> resultlist = dto.getResultlist();

                if (!Util.isEmpty(resultlist)) {
                    // Only the first page of the result is read; any further pages are ignored.
                    HotQuestionPage hotQuestionPage = resultlist.get(0);

                    if (hotQuestionPage != null) {
                        List<HotQuestion> result = hotQuestionPage.getResultlist();

                        if (!Util.isEmpty(result)) {
                            dataList.addAll(result);
                        }

                    }
                }

                // This refresh runs even when nothing was added, so an empty or partial response
                // still ends with the dialog closed.
                mHotRuestionListAdapter.notifyDataSetChanged();
                progressDialog.dismiss();

            }

            @Override
            public void taskError(Response response) {
                progressDialog.dismiss();

            }
        });
    }

    // 更多点击
    @OnClick(R.id.btnMoreCon)
    public void btnMoreCon(View view) {
        // When checkLogin returns false, no activity is started.
        if (MyUtil.checkLogin(getActivity())) {
            Intent it = new Intent(getActivity(), ConstultMoreActivity.class);
            startActivity(it);
        }
    }

    /**
     * ListView条目点击
     */
    @OnItemClick(R.id.lvTopList)
    public void lvTopListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes dataList directly, which works because the adapter displays that
        // same list in the same order.
        HotQuestion hotQuestion = dataList.get(position);
        String informationId = hotQuestion.getId();
        homeActivity.replaceConstultHotQuestionDtlFragment(informationId);
    }


}
