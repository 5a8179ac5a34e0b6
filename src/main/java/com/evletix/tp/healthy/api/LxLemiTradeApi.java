package com.evletix.tp.healthy.api;

import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.lemitrade.PrecreateIn;
import com.evletix.tp.healthy.dto.in.lemitrade.TradeIn;
import com.evletix.tp.healthy.dto.out.lemitrade.TradeOut;

/**
 * LxLemiTrade接口对接层
 */
public interface LxLemiTradeApi {

    /**
     * 消费预申请
     */
    public LenjoyResponse<TradeOut> precreate(LenjoyRequest<PrecreateIn> arg);

    /**
     * 用户扣款
     */
    public LenjoyResponse<TradeOut> deduct(LenjoyRequest<TradeIn> arg);

    /**
     * 用户退款
     */
    public LenjoyResponse<TradeOut> refund(LenjoyRequest<TradeIn> arg);

    /**
     * 用户冲销
     */
    public LenjoyResponse<TradeOut> cancel(LenjoyRequest<TradeIn> arg);
}
