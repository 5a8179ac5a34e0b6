/*
 * Declares one upload operation taking a LenjoyRequest of UploadIn and returning a LenjoyResponse
 * of UploadOut.
 */
package com.evletix.tp.healthy.api;

import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.bill.UploadIn;
import com.evletix.tp.healthy.dto.out.bill.UploadOut;

public interface LxBillApi {



    LenjoyResponse<UploadOut> upload(LenjoyRequest<UploadIn> request);
}
