/*
 * Shows one detail page built from whichever of three intent extras is present: a service, a
 * notice, or an electronic-qualification item. initIntent reads all three. mSetTitleText and
 * initObserver each pick the first non-null one in their own order, then fill the title, image and
 * text. Each image is loaded from ServerUrl.IMAGE_URL plus the item's relative path. The activity
 * sends no remote request, so its request callbacks do nothing.
 */
package com.evletix.life.lex.ui.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.out.QueryElectronicQualsListOut;
import com.evletix.tp.healthy.dto.out.QueryNoticeColOut;
import com.evletix.tp.healthy.dto.out.QueryServiceToAppOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HotMessageActivity extends BaseActivity implements TplRequest.RemoteCallListener {
	
	@ViewInject(R.id.noticeName)
	private  TextView noticeName;

	@ViewInject(R.id.noticeImg)
	private  ImageView noticeImg;

	@ViewInject(R.id.noticeBaseInfo)
	private  TextView noticeBaseInfo;
	
	private QueryServiceToAppOut infoOut;
	
	private QueryNoticeColOut queryNoticeColOut;
	
	private QueryElectronicQualsListOut ElectronicQualsListOut;

	@Override
	public void initIntent() {
		layoutResID=R.layout.activity_hotmessage;
		// A missing extra leaves its field null. Up to all three may be null.
		infoOut=(QueryServiceToAppOut) getIntent().getSerializableExtra("queryServiceToAppOut");
		queryNoticeColOut=(QueryNoticeColOut) getIntent().getSerializableExtra("QueryNoticeColOut");
		ElectronicQualsListOut=(QueryElectronicQualsListOut) getIntent().getSerializableExtra("queryElectronicQualsListOut");
	}

	@Override
	public void initVariable() {
	}

	@Override
	protected void mSetTitleText(TextView mTitle) {
		// The title comes from the service name first, then the project name, then a fixed notice
		// title. If all three are null the title is left as is.
		if(infoOut!=null){
			mTitle.setText(infoOut.getServiceName());
		}else if(ElectronicQualsListOut != null){
			mTitle.setText(ElectronicQualsListOut.getProjectName());
		}else if(queryNoticeColOut != null){
			mTitle.setText("通知详情");
		}

	}


	@Override
	public void initObserver() {
	    // The body checks service, then notice, then qualification. The notice name is shown only
	    // for a notice.
	    if(infoOut!=null){
	    	// The image address is the server image base followed by the relative content-image
	    	// path.
	    	setImage(ServerUrl.IMAGE_URL+infoOut.getContentImg(),noticeImg);
	    	noticeBaseInfo.setText(infoOut.getContentInfo());
	    	noticeName.setVisibility(View.GONE);
	    }else if (queryNoticeColOut != null){
	    	noticeName.setText(queryNoticeColOut.getNoticeName());
	    	setImage(ServerUrl.IMAGE_URL+queryNoticeColOut.getNoticeImgUrl(),noticeImg);
	    	noticeBaseInfo.setText(queryNoticeColOut.getNoticeBaseInfo());
	    }else if(ElectronicQualsListOut != null){
	    	noticeName.setVisibility(View.GONE);
	    	setImage(ServerUrl.IMAGE_URL+ElectronicQualsListOut.getImgExplainUrl(),noticeImg);
	    	noticeBaseInfo.setText(ElectronicQualsListOut.getExchangeInfo());
	    }
	    
	}
	
	/**
	 * Loads the image into the view through the shared ImageLoader, which the library requires to
	 * be configured before use.
	 */
	private void setImage(String imageUrl, ImageView view){
        ImageLoader.getInstance().displayImage(imageUrl, view);
    }
	
	@Override
	public void saveData() {
		


	}


	@Override
	public void backBtnFunction() {

	
	}

	/**
	 * No request is started here, so none of these callbacks has work to do.
	 */
	@Override
	public void onSucceed(String method, LenjoyResponse<?> response) {
	 
	}
	@Override
	public boolean onFailed(String method, LenjoyResponse<?> response) {

		 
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
