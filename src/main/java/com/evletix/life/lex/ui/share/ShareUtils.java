/*
 * Drives a share panel view that shares one web page to WeChat. The constructor stores the page
 * URL, title and description, then binds the panel's cancel, chat and timeline buttons. show()
 * makes the panel visible, and each button hides it again after its work. The chat and timeline
 * buttons call share with scene 0 or 1. If the WeChat app is installed, share builds a webpage
 * message with a thumbnail and sends it through the application's api object.
 */
package com.evletix.life.lex.ui.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.evletix.life.lex.TpleApplication;
import com.evletix.life.tpllex.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * 微信分享的工具类
 **/

public class ShareUtils {
    /* 分享网页的地址 */
    private String webpageUrl;
    /* 分享的标题 */
    private String title;
    /* 分享的详情 */
    private String description;

    /**
     * Root of the panel; the click handlers hide it through this field, not through the
     * constructor parameter, which is the same view.
     */
    View weixinView;
    public ShareUtils(String webpageUrl, String title, String description, View weixinView) {
        this.webpageUrl = webpageUrl;
        this.title = title;
        this.description = description;
        this.weixinView = weixinView;
        initShareView(weixinView);
    }

    public void initShareView(View weixinView) {

        // The cancel and chat buttons are optional and are bound only if the layout contains them.
        View cancelView = weixinView.findViewById(R.id.cancel_share);
        if(cancelView!=null)
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.this.weixinView.setVisibility(View.GONE);
            }
        });
        View weinxinView = weixinView.findViewById(R.id.weixin);
        if(weinxinView!=null)
        weinxinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the WeChat SDK, scene 0 sends to a chat session and scene 1 posts to the
                // timeline (Moments).
                share(0);
                ShareUtils.this.weixinView.setVisibility(View.GONE);
            }
        });
        // Unlike the other two, the timeline button is looked up without a null check, so the
        // panel layout must contain R.id.timeline.
        weixinView.findViewById(R.id.timeline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(1);
                ShareUtils.this.weixinView.setVisibility(View.GONE);
            }
        });
    }

    private void share(int flag) {
        TpleApplication application = TpleApplication.getContext();
        if (!application.api.isWXAppInstalled()) {
            // The toast uses the application context, so it works whichever screen the panel
            // belongs to.
            Toast.makeText(application, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            // The thumbnail is decoded from share_icon again on every share.
            Bitmap thumb = BitmapFactory.decodeResource(application.getResources(),
                    R.drawable.share_icon);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request a transaction id that differs
            // from earlier ones sent at other milliseconds.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag;
            application.api.sendReq(req);
        }
    }

    public void show() {
        weixinView.setVisibility(View.VISIBLE);
    }
}
