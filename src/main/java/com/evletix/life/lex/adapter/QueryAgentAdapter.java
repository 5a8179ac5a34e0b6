/*
 * Lists the agents found for a policy and lets the user bind one by tapping a row's item_2 view.
 * getView fills the name, code and phone text and loads a rounded head image, or a default chosen
 * by gender. The click builds a BandAgentIn from the cached user and the row's agent, stores that
 * row in lastAgent and runs a TplRequest with this adapter as listener. onSucceed then shows a
 * toast and, when the host is MyAgentListAcivity, copies lastAgent into the cached user's
 * bound-agent record and refreshes that screen.
 */
package com.evletix.life.lex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.agent.MyAgentListAcivity;
import com.evletix.life.lex.util.BitmapUtil;
import com.evletix.life.lex.util.ImageloadUtil;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.BandAgentIn;
import com.evletix.tp.healthy.dto.out.BandAgentOut;
import com.evletix.tp.healthy.dto.out.QueryAgentByPolicyOut;
import com.evletix.tp.healthy.dto.out.QueryBandAgentOut;

public class QueryAgentAdapter extends ArrayAdapter<QueryAgentByPolicyOut> implements TplRequest.RemoteCallListener {
	private Resources resources;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Written on every bind click and read in onSucceed, so the success handler applies the agent
	 * that was clicked most recently.
	 */
	private QueryAgentByPolicyOut lastAgent;

	public QueryAgentAdapter(Context context) {
		// Both resource ids are 0 because getView inflates item_e_1_agent itself and never calls
		// super.getView.
		super(context, 0, 0);
		this.resources = context.getResources();
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_e_1_agent, parent, false);
		}
		final QueryAgentByPolicyOut item = getItem(position);
		TextView titleTv = (TextView) convertView.findViewById(android.R.id.text1);
		titleTv.setText(resources.getString(R.string.agent_name_title, item.getAgentName()));
		TextView text = (TextView) convertView.findViewById(R.id.text);
		text.setText(resources.getString(R.string.agent_code, item.getAgentCode()));
		TextView messageTv = (TextView) convertView.findViewById(R.id.service_message);
		// A null phone becomes an empty string so the formatted text does not read "null". The
		// view is hidden right after in any case.
		String agentPhone = item.getAgentPhone() == null ? "" : item.getAgentPhone();
		messageTv.setText(resources.getString(R.string.agent_phone, agentPhone));
		messageTv.setVisibility(View.GONE);
		final ImageView headImage = (ImageView) convertView.findViewById(R.id.head_image);
		// Without a head URL the default depends on gender. Only "M" picks main_default_head; any
		// other value, including null, picks the _f drawable.
		if (item.getHeadFileUrl() != null) {
			String url = ServerUrl.IMAGE_URL+item.getHeadFileUrl();
			ImageloadUtil.getInstance().imageLoad(url, headImage, new ImageloadUtil.BitmapHandle() {

				@Override
				public void Handleing(String url, View view, Bitmap b) {
					final Bitmap bitmap = BitmapUtil.toRoundBitmap(mContext, b);
					headImage.setImageBitmap(bitmap);
				}
			});
		} else {
			if ("M".equals(item.getGender()))
				headImage.setImageResource(R.drawable.main_default_head);
			else
				headImage.setImageResource(R.drawable.main_default_head_f);
		}

		// A new listener is set on every bind and replaces the one left from the view's previous
		// row, so a recycled row binds the agent it now shows.
		convertView.findViewById(R.id.item_2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				final LenjoyRequest<BandAgentIn> requestParam = new LenjoyRequest<BandAgentIn>();
				BandAgentIn obj = new BandAgentIn();
				obj.setUserId(TpDataCache.getDataCache().getUser().getEcsId());
				obj.setUserType(TpDataCache.getDataCache().getUser().getUserType());
				obj.setAgentId(item.getAgentId());
				obj.setAgentEcsId(item.getEcsId());
				lastAgent = item;
				requestParam.setObj(obj);
				// This adapter is passed as the listener, so the result comes back to onSucceed or
				// onFailed below. call() performs the bandAgent request with the parameters built
				// above.
				TplRequest request = new TplRequest(mContext, true, QueryAgentAdapter.this, new TplRequest.RemoteCall() {
					@Override
					public Object call() {
						return RemoteService.appApi.bandAgent(requestParam);
					}
				});
				request.execute();
			}

		});
		return convertView;
	}

	@Override
	public void onSucceed(String method, LenjoyResponse<?> result) {

		BandAgentOut out = (BandAgentOut) result.getObj();
		// When the configured JF value is anything other than "0", including null, the user's
		// usable JF value is updated from the response and the toast includes the configured
		// amount. When it is "0", a plain success toast is shown.
		if (!("0".equals(out.getConfigJfValue()))) {
			TpDataCache.getDataCache().getUser().setCanUseJfValue(out.getCanUseJfValue());
			TpDataCache.getDataCache().getToast("绑定成功,获得" + out.getConfigJfValue() + "积分！").show();
		} else {
			TpDataCache.getDataCache().getToast("绑定成功！").show();
		}

		// The bound agent is updated only when this adapter's context is MyAgentListAcivity. The
		// cached record is created if it is absent, then overwritten with lastAgent's id, code,
		// name and phone before the activity receives it and re-runs initObserver.
		if (mContext instanceof MyAgentListAcivity) {
			QueryBandAgentOut agent = TpDataCache.getDataCache().getUser().getQueryBandAgentOut();

			if (agent == null) {
				agent = new QueryBandAgentOut();
				TpDataCache.getDataCache().getUser().setQueryBandAgentOut(agent);
			}
			agent.setEcsId(lastAgent.getEcsId());
			agent.setAgentCode(lastAgent.getAgentCode());
			agent.setAgentName(lastAgent.getAgentName());
			agent.setAgentPhone(lastAgent.getAgentPhone());
			((MyAgentListAcivity) mContext).setBandAgentOut(agent);
			((MyAgentListAcivity) mContext).initObserver();
		}
	}

	@Override
	public boolean onFailed(String method, LenjoyResponse<?> result) {
		// Shows the server's message as a toast. The false returned here and by the callbacks
		// below is handled by TplRequest.
		TpDataCache.getDataCache().getToast(result.getMsg()).show();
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
