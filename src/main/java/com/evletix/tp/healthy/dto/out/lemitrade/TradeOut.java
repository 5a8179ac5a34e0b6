/*
 * Response payload extending ApiBaseOut that carries a trade number, an integer lemi value and a
 * sign string, exposed through plain getters and setters with a fixed serialVersionUID.
 */
package com.evletix.tp.healthy.dto.out.lemitrade;

import com.evletix.tp.healthy.dto.out.ApiBaseOut;

public class TradeOut extends ApiBaseOut{

	private static final long serialVersionUID = 5658413693345231649L;

	private String outTradeNo;
	
	private int lemi;
	
	private String sign;
	

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public int getLemi() {
		return lemi;
	}

	public void setLemi(int lemi) {
		this.lemi = lemi;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
	
}
