/*
 * Declares a service contract with no state of its own: each method takes a LenjoyRequest holding
 * one operation-specific input DTO and returns a LenjoyResponse holding either one output DTO or a
 * List of them. Because the payload types are generic parameters, every operation's input and
 * output type is checked at compile time, and an implementation cannot return a different DTO
 * without a compile error. Twenty-eight methods return a List, the rest a single object. The
 * contract expresses no order of calls between operations, and the methods are declared
 * alphabetically, not grouped by feature.
 */
package com.evletix.tp.healthy.api;

import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.BandAgentByRecommendIn;
import com.evletix.tp.healthy.dto.in.BandAgentIn;
import com.evletix.tp.healthy.dto.in.CancleCollectIn;
import com.evletix.tp.healthy.dto.in.CheckTimeIn;
import com.evletix.tp.healthy.dto.in.CollectProjectIn;
import com.evletix.tp.healthy.dto.in.CreateConnectUsIn;
import com.evletix.tp.healthy.dto.in.DeleteMessageIn;
import com.evletix.tp.healthy.dto.in.DownFileIn;
import com.evletix.tp.healthy.dto.in.GetGiftBagIn;
import com.evletix.tp.healthy.dto.in.InsertUserAdviceIn;
import com.evletix.tp.healthy.dto.in.KeepClickTransIn;
import com.evletix.tp.healthy.dto.in.LemiTradeAgreeDeductIn;
import com.evletix.tp.healthy.dto.in.LoginIn;
import com.evletix.tp.healthy.dto.in.ProductTaxCalcIn;
import com.evletix.tp.healthy.dto.in.QueryActToAppIn;
import com.evletix.tp.healthy.dto.in.QueryAdvertIn;
import com.evletix.tp.healthy.dto.in.QueryAgentBindNumIn;
import com.evletix.tp.healthy.dto.in.QueryAgentByPolicyIn;
import com.evletix.tp.healthy.dto.in.QueryAgentInfoIn;
import com.evletix.tp.healthy.dto.in.QueryAgentStarByMIn;
import com.evletix.tp.healthy.dto.in.QueryApiIn;
import com.evletix.tp.healthy.dto.in.QueryApplyDtlByNoIn;
import com.evletix.tp.healthy.dto.in.QueryBandAgentIn;
import com.evletix.tp.healthy.dto.in.QueryBandCustIn;
import com.evletix.tp.healthy.dto.in.QueryBusinessInfoIn;
import com.evletix.tp.healthy.dto.in.QueryCdAmbByMIn;
import com.evletix.tp.healthy.dto.in.QueryCollectIn;
import com.evletix.tp.healthy.dto.in.QueryConnectUsListIn;
import com.evletix.tp.healthy.dto.in.QueryConnectUsTransIn;
import com.evletix.tp.healthy.dto.in.QueryCustQualIn;
import com.evletix.tp.healthy.dto.in.QueryCustServiceIn;
import com.evletix.tp.healthy.dto.in.QueryElectronicQualsListIn;
import com.evletix.tp.healthy.dto.in.QueryHealthAmbByMIn;
import com.evletix.tp.healthy.dto.in.QueryHealthModuleListIn;
import com.evletix.tp.healthy.dto.in.QueryHealthySubjectListIn;
import com.evletix.tp.healthy.dto.in.QueryJfTransIn;
import com.evletix.tp.healthy.dto.in.QueryLastBandCustInfoIn;
import com.evletix.tp.healthy.dto.in.QueryNewsIn;
import com.evletix.tp.healthy.dto.in.QueryNoticeColIn;
import com.evletix.tp.healthy.dto.in.QueryOptInfoIn;
import com.evletix.tp.healthy.dto.in.QueryOrganByCityIn;
import com.evletix.tp.healthy.dto.in.QueryPhysicalMealIn;
import com.evletix.tp.healthy.dto.in.QueryPlantMessageCountIn;
import com.evletix.tp.healthy.dto.in.QueryPlantMessageDialogIn;
import com.evletix.tp.healthy.dto.in.QueryPlantMessageIn;
import com.evletix.tp.healthy.dto.in.QueryPlantVersionInfoIn;
import com.evletix.tp.healthy.dto.in.QueryProdIn;
import com.evletix.tp.healthy.dto.in.QueryServiceModuleListIn;
import com.evletix.tp.healthy.dto.in.QueryServiceToAppIn;
import com.evletix.tp.healthy.dto.in.QuerySpInfoIn;
import com.evletix.tp.healthy.dto.in.QuerySystemInfoIn;
import com.evletix.tp.healthy.dto.in.QueryUploadFileIn;
import com.evletix.tp.healthy.dto.in.QueryUrlIn;
import com.evletix.tp.healthy.dto.in.QueryUserApplyIn;
import com.evletix.tp.healthy.dto.in.QueryUserInfoIn;
import com.evletix.tp.healthy.dto.in.Register1In;
import com.evletix.tp.healthy.dto.in.Register2In;
import com.evletix.tp.healthy.dto.in.RegisterCheckUsernameUniqueIn;
import com.evletix.tp.healthy.dto.in.RegisterOfficialIn;
import com.evletix.tp.healthy.dto.in.RegisterPhoneCodeSendIn;
import com.evletix.tp.healthy.dto.in.ResetPasswordIn;
import com.evletix.tp.healthy.dto.in.SendPlantMessageIn;
import com.evletix.tp.healthy.dto.in.SendVerificationCodeForRegisterIn;
import com.evletix.tp.healthy.dto.in.SendVerificationCodeIn;
import com.evletix.tp.healthy.dto.in.SetOrganIdIn;
import com.evletix.tp.healthy.dto.in.SetUserInfoIn;
import com.evletix.tp.healthy.dto.in.UoCustQueryIn;
import com.evletix.tp.healthy.dto.in.UpdateUserInfoIn;
import com.evletix.tp.healthy.dto.in.UplodFileIn;
import com.evletix.tp.healthy.dto.in.UserApplyCancleIn;
import com.evletix.tp.healthy.dto.in.UserApplyIn;
import com.evletix.tp.healthy.dto.in.UserEffectCardIn;
import com.evletix.tp.healthy.dto.in.UserFeedBackIn;
import com.evletix.tp.healthy.dto.in.UserGetJfIn;
import com.evletix.tp.healthy.dto.in.UserLikeIn;
import com.evletix.tp.healthy.dto.in.UserShareIn;
import com.evletix.tp.healthy.dto.in.UserUseJfIn;
import com.evletix.tp.healthy.dto.out.BandAgentByRecommendOut;
import com.evletix.tp.healthy.dto.out.BandAgentOut;
import com.evletix.tp.healthy.dto.out.CancleCollectOut;
import com.evletix.tp.healthy.dto.out.CheckTimeOut;
import com.evletix.tp.healthy.dto.out.CollectProjectOut;
import com.evletix.tp.healthy.dto.out.CreateConnectUsOut;
import com.evletix.tp.healthy.dto.out.DeleteMessageOut;
import com.evletix.tp.healthy.dto.out.DownFileOut;
import com.evletix.tp.healthy.dto.out.GetGiftBagOut;
import com.evletix.tp.healthy.dto.out.InsertUserAdviceOut;
import com.evletix.tp.healthy.dto.out.KeepClickTransOut;
import com.evletix.tp.healthy.dto.out.LemiTradeAgreeDeductOut;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.NewQueryNewsOut;
import com.evletix.tp.healthy.dto.out.ProductTaxCalcOut;
import com.evletix.tp.healthy.dto.out.QueryActToAppOut;
import com.evletix.tp.healthy.dto.out.QueryAdvertOut;
import com.evletix.tp.healthy.dto.out.QueryAgentBindNumOut;
import com.evletix.tp.healthy.dto.out.QueryAgentByPolicyOut;
import com.evletix.tp.healthy.dto.out.QueryAgentInfoOut;
import com.evletix.tp.healthy.dto.out.QueryAgentStarByMOut;
import com.evletix.tp.healthy.dto.out.QueryApiOut;
import com.evletix.tp.healthy.dto.out.QueryApplyDtlByNoOut;
import com.evletix.tp.healthy.dto.out.QueryBandAgentOut;
import com.evletix.tp.healthy.dto.out.QueryBandCustOut;
import com.evletix.tp.healthy.dto.out.QueryBusinessInfoOut;
import com.evletix.tp.healthy.dto.out.QueryCdAmbByMOut;
import com.evletix.tp.healthy.dto.out.QueryCollectOut;
import com.evletix.tp.healthy.dto.out.QueryConnectUsListOut;
import com.evletix.tp.healthy.dto.out.QueryConnectUsTransOut;
import com.evletix.tp.healthy.dto.out.QueryCustQualOut;
import com.evletix.tp.healthy.dto.out.QueryCustServiceOut;
import com.evletix.tp.healthy.dto.out.QueryElectronicQualsListOut;
import com.evletix.tp.healthy.dto.out.QueryHealthAmbByMOut;
import com.evletix.tp.healthy.dto.out.QueryHealthModuleListOut;
import com.evletix.tp.healthy.dto.out.QueryHealthySubjectListOut;
import com.evletix.tp.healthy.dto.out.QueryJfTransOut;
import com.evletix.tp.healthy.dto.out.QueryLastBandCustInfoOut;
import com.evletix.tp.healthy.dto.out.QueryNewsOut;
import com.evletix.tp.healthy.dto.out.QueryNoticeColOut;
import com.evletix.tp.healthy.dto.out.QueryOptInfoOut;
import com.evletix.tp.healthy.dto.out.QueryOrganByCityOut;
import com.evletix.tp.healthy.dto.out.QueryPhysicalMealOut;
import com.evletix.tp.healthy.dto.out.QueryPlantMessageCountOut;
import com.evletix.tp.healthy.dto.out.QueryPlantMessageDialogOut;
import com.evletix.tp.healthy.dto.out.QueryPlantMessageOut;
import com.evletix.tp.healthy.dto.out.QueryPlantVersionInfoOut;
import com.evletix.tp.healthy.dto.out.QueryProdOut;
import com.evletix.tp.healthy.dto.out.QueryServiceModuleListOut;
import com.evletix.tp.healthy.dto.out.QueryServiceToAppOut;
import com.evletix.tp.healthy.dto.out.QuerySpInfoOut;
import com.evletix.tp.healthy.dto.out.QuerySystemInfoOut;
import com.evletix.tp.healthy.dto.out.QueryUploadFileOut;
import com.evletix.tp.healthy.dto.out.QueryUrlOut;
import com.evletix.tp.healthy.dto.out.QueryUserApplyOut;
import com.evletix.tp.healthy.dto.out.QueryUserInfoOut;
import com.evletix.tp.healthy.dto.out.Register1Out;
import com.evletix.tp.healthy.dto.out.Register2Out;
import com.evletix.tp.healthy.dto.out.RegisterCheckUsernameUniqueOut;
import com.evletix.tp.healthy.dto.out.RegisterOfficialOut;
import com.evletix.tp.healthy.dto.out.RegisterPhoneCodeSendOut;
import com.evletix.tp.healthy.dto.out.ResetPasswordOut;
import com.evletix.tp.healthy.dto.out.SendPlantMessageOut;
import com.evletix.tp.healthy.dto.out.SendVerificationCodeForRegisterOut;
import com.evletix.tp.healthy.dto.out.SendVerificationCodeOut;
import com.evletix.tp.healthy.dto.out.SetOrganIdOut;
import com.evletix.tp.healthy.dto.out.SetUserInfoOut;
import com.evletix.tp.healthy.dto.out.UoCustQueryOut;
import com.evletix.tp.healthy.dto.out.UpdateUserInfoOut;
import com.evletix.tp.healthy.dto.out.UplodFileOut;
import com.evletix.tp.healthy.dto.out.UserApplyCancleOut;
import com.evletix.tp.healthy.dto.out.UserApplyOut;
import com.evletix.tp.healthy.dto.out.UserEffectCardOut;
import com.evletix.tp.healthy.dto.out.UserFeedBackOut;
import com.evletix.tp.healthy.dto.out.UserGetJfOut;
import com.evletix.tp.healthy.dto.out.UserLikeOut;
import com.evletix.tp.healthy.dto.out.UserShareOut;
import com.evletix.tp.healthy.dto.out.UserUseJfOut;

import java.util.List;

/**
 * Any class implementing this interface must supply all 79 methods below, since none has a default
 * body; adding a method here breaks every implementation until it is updated, unless the new
 * method is declared default.
 */
public interface LxAppApi {



    /**
     * bandAgent and bandAgentByRecommend each have their own input and output types, so changing
     * one DTO leaves the other signature untouched; queryBandAgent, queryBandCust and
     * queryLastBandCustInfo further down share none of these types.
     */
    LenjoyResponse<BandAgentOut> bandAgent(LenjoyRequest<BandAgentIn> request);

    LenjoyResponse<BandAgentByRecommendOut> bandAgentByRecommend(LenjoyRequest<BandAgentByRecommendIn> request);

    /**
     * Of cancleCollect, collectProject and queryCollect, only queryCollect returns a List; the
     * other two return one result object per call, and the three share no DTO type.
     */
    LenjoyResponse<CancleCollectOut> cancleCollect(LenjoyRequest<CancleCollectIn> request);

    LenjoyResponse<CheckTimeOut> checkTime(LenjoyRequest<CheckTimeIn> request);

    LenjoyResponse<CollectProjectOut> collectProject(LenjoyRequest<CollectProjectIn> request);

    /**
     * createConnectUs returns one object, queryConnectUsList returns a List and
     * queryConnectUsTrans returns one object; the three share no DTO type, so a field added to one
     * input does not reach the others.
     */
    LenjoyResponse<CreateConnectUsOut> createConnectUs(LenjoyRequest<CreateConnectUsIn> request);

    LenjoyResponse<DeleteMessageOut> deleteMessage(LenjoyRequest<DeleteMessageIn> request);

    /**
     * downFile, uplodFile and queryUploadFile are declared with three unrelated DTO pairs, so
     * nothing at the type level ties the output of one to the input of another; any such
     * connection has to be carried in DTO fields.
     */
    LenjoyResponse<DownFileOut> downFile(LenjoyRequest<DownFileIn> request);

    LenjoyResponse<GetGiftBagOut> getGiftBag(LenjoyRequest<GetGiftBagIn> request);

    LenjoyResponse<InsertUserAdviceOut> insertUserAdvice(LenjoyRequest<InsertUserAdviceIn> request);

    LenjoyResponse<KeepClickTransOut> keepClickTrans(LenjoyRequest<KeepClickTransIn> request);

    LenjoyResponse<LemiTradeAgreeDeductOut> lemiTradeAgreeDeduct(LenjoyRequest<LemiTradeAgreeDeductIn> request);

    /**
     * The interface declares no state shared between calls, so whatever login produces is visible
     * to the caller only through LoginOut or the LenjoyResponse around it.
     */
    LenjoyResponse<LoginOut> login(LenjoyRequest<LoginIn> request);

    /**
     * newQueryNews accepts the same QueryNewsIn as queryNews and queryNewsForThree but returns one
     * NewQueryNewsOut instead of a List of QueryNewsOut; a field added to QueryNewsIn reaches all
     * three operations at once, so each implementation has to tolerate it.
     */
    LenjoyResponse<NewQueryNewsOut> newQueryNews(LenjoyRequest<QueryNewsIn> request);

    LenjoyResponse<ProductTaxCalcOut> productTaxCalc(LenjoyRequest<ProductTaxCalcIn> request);

    /**
     * The first List-returning method; java.util.List is imported only for these signatures, and
     * the contract does not say how an empty result is represented, so callers should check the
     * implementation before assuming a non-null List.
     */
    LenjoyResponse<List<QueryActToAppOut>> queryActToApp(LenjoyRequest<QueryActToAppIn> request);

    LenjoyResponse<List<QueryAdvertOut>> queryAdvert(LenjoyRequest<QueryAdvertIn> request);

    LenjoyResponse<QueryAgentBindNumOut> queryAgentBindNum(LenjoyRequest<QueryAgentBindNumIn> request);

    /**
     * queryAgentByPolicy and queryAgentStarByM return Lists, while queryAgentBindNum and
     * queryAgentInfo return single objects; each takes its own input type.
     */
    LenjoyResponse<List<QueryAgentByPolicyOut>> queryAgentByPolicy(LenjoyRequest<QueryAgentByPolicyIn> request);

    LenjoyResponse<QueryAgentInfoOut> queryAgentInfo(LenjoyRequest<QueryAgentInfoIn> request);

    LenjoyResponse<List<QueryAgentStarByMOut>> queryAgentStarByM(LenjoyRequest<QueryAgentStarByMIn> request);

    LenjoyResponse<QueryApiOut> queryApi(LenjoyRequest<QueryApiIn> request);

    /**
     * queryApplyDtlByNo returns one QueryApplyDtlByNoOut, whereas queryUserApply further down
     * returns a List of QueryUserApplyOut; the two share no DTO type.
     */
    LenjoyResponse<QueryApplyDtlByNoOut> queryApplyDtlByNo(LenjoyRequest<QueryApplyDtlByNoIn> request);

    LenjoyResponse<List<QueryBandAgentOut>> queryBandAgent(LenjoyRequest<QueryBandAgentIn> request);

    LenjoyResponse<List<QueryBandCustOut>> queryBandCust(LenjoyRequest<QueryBandCustIn> request);

    /**
     * queryBusinessInfo returns a single object, unlike most query methods here: of the 42 methods
     * whose names begin with query, 27 return Lists and 15 return single objects.
     */
    LenjoyResponse<QueryBusinessInfoOut> queryBusinessInfo(LenjoyRequest<QueryBusinessInfoIn> request);

    LenjoyResponse<List<QueryCdAmbByMOut>> queryCdAmbByM(LenjoyRequest<QueryCdAmbByMIn> request);

    LenjoyResponse<List<QueryCollectOut>> queryCollect(LenjoyRequest<QueryCollectIn> request);

    LenjoyResponse<List<QueryConnectUsListOut>> queryConnectUsList(LenjoyRequest<QueryConnectUsListIn> request);

    LenjoyResponse<QueryConnectUsTransOut> queryConnectUsTrans(LenjoyRequest<QueryConnectUsTransIn> request);

    LenjoyResponse<List<QueryCustQualOut>> queryCustQual(LenjoyRequest<QueryCustQualIn> request);

    LenjoyResponse<List<QueryCustServiceOut>> queryCustService(LenjoyRequest<QueryCustServiceIn> request);

    LenjoyResponse<List<QueryElectronicQualsListOut>> queryElectronicQualsList(LenjoyRequest<QueryElectronicQualsListIn> request);

    LenjoyResponse<List<QueryHealthAmbByMOut>> queryHealthAmbByM(LenjoyRequest<QueryHealthAmbByMIn> request);

    LenjoyResponse<List<QueryHealthModuleListOut>> queryHealthModuleList(LenjoyRequest<QueryHealthModuleListIn> request);

    LenjoyResponse<List<QueryHealthySubjectListOut>> queryHealthySubjectList(LenjoyRequest<QueryHealthySubjectListIn> request);

    /**
     * queryJfTrans returns one QueryJfTransOut, not a List; userGetJf and userUseJf near the end
     * each take and return their own single DTOs, and the three share no type.
     */
    LenjoyResponse<QueryJfTransOut> queryJfTrans(LenjoyRequest<QueryJfTransIn> request);

    LenjoyResponse<QueryLastBandCustInfoOut> queryLastBandCustInfo(LenjoyRequest<QueryLastBandCustInfoIn> request);

    /**
     * queryNews and queryNewsForThree have identical signatures, QueryNewsIn in and List of
     * QueryNewsOut out, so the compiler cannot tell them apart by types; a caller swapping one
     * name for the other still compiles, and any difference lives only in the implementation.
     */
    LenjoyResponse<List<QueryNewsOut>> queryNews(LenjoyRequest<QueryNewsIn> request);

    LenjoyResponse<List<QueryNewsOut>> queryNewsForThree(LenjoyRequest<QueryNewsIn> request);

    LenjoyResponse<List<QueryNoticeColOut>> queryNoticeCol(LenjoyRequest<QueryNoticeColIn> request);

    LenjoyResponse<QueryOptInfoOut> queryOptInfo(LenjoyRequest<QueryOptInfoIn> request);

    LenjoyResponse<List<QueryOrganByCityOut>> queryOrganByCity(LenjoyRequest<QueryOrganByCityIn> request);

    LenjoyResponse<List<QueryPhysicalMealOut>> queryPhysicalMeal(LenjoyRequest<QueryPhysicalMealIn> request);

    /**
     * queryPlantMessage and queryPlantMessageDialog return Lists while queryPlantMessageCount
     * returns a single QueryPlantMessageCountOut; sendPlantMessage and deleteMessage use their own
     * separate types.
     */
    LenjoyResponse<List<QueryPlantMessageOut>> queryPlantMessage(LenjoyRequest<QueryPlantMessageIn> request);

    LenjoyResponse<QueryPlantMessageCountOut> queryPlantMessageCount(LenjoyRequest<QueryPlantMessageCountIn> request);

    LenjoyResponse<List<QueryPlantMessageDialogOut>> queryPlantMessageDialog(LenjoyRequest<QueryPlantMessageDialogIn> request);

    /**
     * queryPlantVersionInfo returns a single object rather than a List, so an implementation has
     * to reduce any matching data to one QueryPlantVersionInfoOut.
     */
    LenjoyResponse<QueryPlantVersionInfoOut> queryPlantVersionInfo(LenjoyRequest<QueryPlantVersionInfoIn> request);

    LenjoyResponse<List<QueryProdOut>> queryProd(LenjoyRequest<QueryProdIn> request);

    LenjoyResponse<List<QueryServiceModuleListOut>> queryServiceModuleList(LenjoyRequest<QueryServiceModuleListIn> request);

    LenjoyResponse<List<QueryServiceToAppOut>> queryServiceToApp(LenjoyRequest<QueryServiceToAppIn> request);

    LenjoyResponse<QuerySpInfoOut> querySpInfo(LenjoyRequest<QuerySpInfoIn> request);

    /**
     * querySystemInfo returns a List, so callers must handle several QuerySystemInfoOut entries,
     * not one.
     */
    LenjoyResponse<List<QuerySystemInfoOut>> querySystemInfo(LenjoyRequest<QuerySystemInfoIn> request);

    /**
     * queryUploadFile and queryUrl each return a single object; neither shares a DTO with
     * uplodFile or downFile.
     */
    LenjoyResponse<QueryUploadFileOut> queryUploadFile(LenjoyRequest<QueryUploadFileIn> request);

    LenjoyResponse<QueryUrlOut> queryUrl(LenjoyRequest<QueryUrlIn> request);

    LenjoyResponse<List<QueryUserApplyOut>> queryUserApply(LenjoyRequest<QueryUserApplyIn> request);

    /**
     * queryUserInfo, setUserInfo and updateUserInfo each use distinct DTOs; setUserInfo and
     * updateUserInfo are separate operations, so a change to one input type does not carry over to
     * the other.
     */
    LenjoyResponse<QueryUserInfoOut> queryUserInfo(LenjoyRequest<QueryUserInfoIn> request);

    /**
     * register1 and register2 are declared as independent operations; nothing in the types makes
     * register2 depend on register1's output, so any required ordering has to be enforced by the
     * implementation or the caller.
     */
    LenjoyResponse<Register1Out> register1(LenjoyRequest<Register1In> request);

    LenjoyResponse<Register2Out> register2(LenjoyRequest<Register2In> request);

    LenjoyResponse<RegisterCheckUsernameUniqueOut> registerCheckUsernameUnique(LenjoyRequest<RegisterCheckUsernameUniqueIn> request);

    /**
     * registerOfficial, register1 and register2 each take their own input type, so a field needed
     * by all of them has to be added to each DTO separately.
     */
    LenjoyResponse<RegisterOfficialOut> registerOfficial(LenjoyRequest<RegisterOfficialIn> request);

    /**
     * registerPhoneCodeSend, sendVerificationCode and sendVerificationCodeForRegister are three
     * separate operations with three separate input and output types; an implementation can share
     * logic among them, but the contract does not.
     */
    LenjoyResponse<RegisterPhoneCodeSendOut> registerPhoneCodeSend(LenjoyRequest<RegisterPhoneCodeSendIn> request);

    LenjoyResponse<ResetPasswordOut> resetPassword(LenjoyRequest<ResetPasswordIn> request);

    LenjoyResponse<SendPlantMessageOut> sendPlantMessage(LenjoyRequest<SendPlantMessageIn> request);

    LenjoyResponse<SendVerificationCodeOut> sendVerificationCode(LenjoyRequest<SendVerificationCodeIn> request);

    LenjoyResponse<SendVerificationCodeForRegisterOut> sendVerificationCodeForRegister(LenjoyRequest<SendVerificationCodeForRegisterIn> request);

    LenjoyResponse<SetOrganIdOut> setOrganId(LenjoyRequest<SetOrganIdIn> request);

    LenjoyResponse<SetUserInfoOut> setUserInfo(LenjoyRequest<SetUserInfoIn> request);

    /**
     * uoCustQuery is the only List-returning method whose name does not begin with query.
     */
    LenjoyResponse<List<UoCustQueryOut>> uoCustQuery(LenjoyRequest<UoCustQueryIn> request);

    LenjoyResponse<UpdateUserInfoOut> updateUserInfo(LenjoyRequest<UpdateUserInfoIn> request);

    /**
     * uplodFile returns one UplodFileOut; callers and implementations must use this exact method
     * name, since interface methods are matched by name and signature.
     */
    LenjoyResponse<UplodFileOut> uplodFile(LenjoyRequest<UplodFileIn> request);

    /**
     * userApply and userApplyCancle each return one result object and share no DTO with
     * queryUserApply or queryApplyDtlByNo, so any identifier linking them travels inside DTO
     * fields.
     */
    LenjoyResponse<UserApplyOut> userApply(LenjoyRequest<UserApplyIn> request);

    LenjoyResponse<UserApplyCancleOut> userApplyCancle(LenjoyRequest<UserApplyCancleIn> request);

    LenjoyResponse<UserEffectCardOut> userEffectCard(LenjoyRequest<UserEffectCardIn> request);

    LenjoyResponse<UserFeedBackOut> userFeedBack(LenjoyRequest<UserFeedBackIn> request);

    /**
     * userGetJf and userUseJf each return one result object; neither signature exposes a shared
     * balance or counter, so any value that persists between them is held by the implementation.
     */
    LenjoyResponse<UserGetJfOut> userGetJf(LenjoyRequest<UserGetJfIn> request);

    LenjoyResponse<UserLikeOut> userLike(LenjoyRequest<UserLikeIn> request);

    LenjoyResponse<UserShareOut> userShare(LenjoyRequest<UserShareIn> request);

    /**
     * userUseJf is the last operation declared, which follows from the alphabetical order kept
     * throughout; a new method inserted in that order keeps the list easy to scan.
     */
    LenjoyResponse<UserUseJfOut> userUseJf(LenjoyRequest<UserUseJfIn> request);
}
