/*
 * Activates a card from a card number and password entered by the user. initIntent caches the
 * logged-in user. initObserver hooks a Form whose validation callback calls userEffectCard only
 * when the form is valid. userEffectCard then posts both fields together with the user's
 * identifiers. The outcome is shown by toast: a fixed success message, or the server's message on
 * failure.
 */
package com.evletix.life.lex.ui.card;

import android.widget.TextView;

import com.evletix.common.libs.validator.Form;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.UserEffectCardIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 卡激活
 * userEffectCard方法【用户体验卡激活】
 */

public class CardActivateActivity extends BaseActivity implements TplRequest.RemoteCallListener {
    @ViewInject(R.id.cardNo)
    TextView cardNo;//卡号
    @ViewInject(R.id.cardPwd)
    TextView cardPwd;//卡密码
    /**
     * Taken from dataCache once in initIntent; it may be null, and then the user fields are left
     * unset in the request.
     */
    LoginOut user;


    @Override
    public void initIntent() {
        layoutResID = R.layout.activity_card_activate;
        user =  dataCache.getUser();
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("卡激活");
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void initObserver() {
        Form form = new Form(this, true);
        form.setOnValidateListener(new Form.ValidateListener() {
            @Override
            public void onValidate(Form from, boolean valid) {
                // An invalid form sends nothing; only a valid pass reaches userEffectCard.
                if (valid) {
                    userEffectCard();
                }
            }
        });
    }

    /***
     * 接口方法userEffectCard【用户体验卡激活】
     */
    protected void userEffectCard() {
        final LenjoyRequest<UserEffectCardIn> param = new LenjoyRequest<>();
        UserEffectCardIn in = new UserEffectCardIn();
        if (user!=null){
            in.setUserId(user.getEcsId());
            in.setUserType(user.getUserType());
        }
       // Both texts are read when this method runs, which is only after validation has passed.
       in.setCardNo(cardNo.getText().toString());
       in.setCardPwd(cardPwd.getText().toString());
       if (user!=null){
           // DecsId receives the same ecsId that was set as userId.
           in.setDecsId(user.getEcsId());
       }
        param.setObj(in);
        TplRequest request = new TplRequest(this, true, this, new TplRequest.RemoteCall() {
            @Override
            public Object call() throws Exception {
                return RemoteService.appApi.userEffectCard(param);
            }
        });
        request.execute();
    }


    @Override
    public void saveData() {
    }

    @Override
    public void backBtnFunction() {
    }

    @Override
    public void onSucceed(String method, LenjoyResponse<?> response) {
        // Every success shows the same toast, whatever the method name.
        ToastShow("激活成功！");
    }

    @Override
    public boolean onFailed(String method, LenjoyResponse<?> response) {
        // Shows the message text carried by the failed response.
        ToastShow(response.getMsg());
        return false;
    }

    @Override
    public boolean onLicenseExpired() {
        return false;
    }

    @Override
    public boolean onNoNetworkException() {
        return false;
    }

    @Override
    public boolean onCanceled() {
        return false;
    }
}
