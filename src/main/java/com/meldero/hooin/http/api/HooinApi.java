/*
 * Declares the server's REST endpoints as a Retrofit service interface. Retrofit generates the
 * implementation, and each call returns a Flowable that sends its request when subscribed.
 * Single-object results are wrapped in HooinResponse and fit ResponseTransformer.subscribe. Paged
 * lists come back as HooinResponseArray, take offset and limit query parameters, and fit
 * subscribeArray. Form-encoded methods send their @Field arguments as an
 * application/x-www-form-urlencoded body, and the multipart upload sends its parts as
 * multipart/form-data.
 */
package com.meldero.hooin.http.api;

import io.reactivex.Flowable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.meldero.hooin.http.HooinResponse;
import com.meldero.hooin.http.HooinResponseArray;
import com.meldero.hooin.http.response_bean.AdInfo;
import com.meldero.hooin.http.response_bean.AroundEnvelope;
import com.meldero.hooin.http.response_bean.BalanceInfo;
import com.meldero.hooin.http.response_bean.CashInfo;
import com.meldero.hooin.http.response_bean.CashRecord;
import com.meldero.hooin.http.response_bean.ConfigInfo;
import com.meldero.hooin.http.response_bean.EnvelopeComment;
import com.meldero.hooin.http.response_bean.EnvelopeDetail;
import com.meldero.hooin.http.response_bean.EnvelopeReceiver;
import com.meldero.hooin.http.response_bean.FavoriteEnvelope;
import com.meldero.hooin.http.response_bean.FunnyComment;
import com.meldero.hooin.http.response_bean.FunnyInfo;
import com.meldero.hooin.http.response_bean.IdInfo;
import com.meldero.hooin.http.response_bean.MyPublishedEnvelope;
import com.meldero.hooin.http.response_bean.MyReceivedEnvelope;
import com.meldero.hooin.http.response_bean.RobEnvelope;
import com.meldero.hooin.http.response_bean.SMSInfo;
import com.meldero.hooin.http.response_bean.SendEnvelope;
import com.meldero.hooin.http.response_bean.TokenInfo;
import com.meldero.hooin.http.response_bean.UserInfo;
import com.meldero.hooin.http.response_bean.WxUserInfo;

import java.util.List;
import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HooinApi {

    /**
     * Takes no arguments; the ConfigInfo it yields carries settings such as the service fee ratio
     * and the minimum radius.
     */
    @GET("config")
    Flowable<HooinResponse<ConfigInfo>> getConfig();

    @GET("users/mine")
    Flowable<HooinResponse<UserInfo>> getMyUserInfo();

    /**
     * The code is URL-encoded into the path segment, and a null code makes Retrofit throw an
     * IllegalArgumentException when the request is built.
     */
    @GET("wechat/openplatform-userinfo/{code}")
    Flowable<HooinResponse<WxUserInfo>> getWxUserInfo(@Path("code") String code);

    @FormUrlEncoded
    @PUT("/users/mine")
    Flowable<HooinResponse<IdInfo>> updateUserInfo(@Field("nick_name") String nick_name,
                                                       @Field("real_name") String real_name);

    @FormUrlEncoded
    @PUT("/users/mine")
    Flowable<HooinResponse<IdInfo>> updateAvatar(@Field("avatar") String avatar);

    /**
     * Asks the server to send a captcha to the phone; that captcha is later passed to register or
     * loginPhone.
     */
    @FormUrlEncoded
    @POST("sms/captcha")
    Flowable<HooinResponse<SMSInfo>> sendCaptcha(@Field("phone") String phone);


    @Multipart
    @POST("files")
    Flowable<HooinResponse<IdInfo>> uploadFile(@PartMap Map<String, RequestBody> info,
                                                   @Part MultipartBody.Part file);

    /**
     * The long timestamp is written into the form as its decimal string.
     */
    @FormUrlEncoded
    @POST("users/cash")
    Flowable<HooinResponse<CashInfo>> withdrawCash(@Field("timestamp") long timestamp);

    /**
     * Each argument becomes a form field under the given name, and any argument passed as null is
     * omitted from the body, so optional values such as inviter can simply be null.
     */
    @FormUrlEncoded
    @POST("users")
    Flowable<HooinResponse<IdInfo>> register(@Field("phone") String phone,
                                                 @Field("captcha") String captcha,
                                                 @Field("wechat_openid") String wechat_openid,
                                                 @Field("wechat_unionid") String wechat_unionid,
                                                 @Field("inviter") String inviter,
                                                 @Field("nick_name") String nick_name,
                                                 @Field("avatar") String avatar,
                                                 @Field("sex") String sex,
                                                 @Field("province") String province,
                                                 @Field("city") String city,
                                                 @Field("country") String country);


    /**
     * loginPhone and loginWechat post to the same endpoint and differ only in which fields they
     * send; both yield a TokenInfo.
     */
    @FormUrlEncoded
    @POST("users/tokens")
    Flowable<HooinResponse<TokenInfo>> loginPhone(@Field("phone") String phone,
                                              @Field("captcha") String captcha);

    @FormUrlEncoded
    @POST("users/tokens")
    Flowable<HooinResponse<TokenInfo>> loginWechat(@Field("wechat_openid") String wechat_openid);


    /**
     * Map entries are sent under their keys using each value's string form, and a null key or
     * value in the map makes Retrofit throw an IllegalArgumentException. Each list element becomes
     * its own repeated field, e.g. two image ids a and b give images[]=a&images[]=b, and an empty
     * list adds no field of that name.
     */
    @FormUrlEncoded
    @POST("envelopes")
    Flowable<HooinResponse<SendEnvelope>> sendEnvelope(@FieldMap Map<String, Object> info,
                                                            @Field("images[]") List<String> imageIds,
                                                            @Field("videos[]") List<String> videoIds,
                                                            @Field("exam_options[]") List<String> examOptions,
                                                            @Field("terms[]") List<String> terms);

    /**
     * Not paged: it wraps a plain List in HooinResponse, so it fits subscribe rather than
     * subscribeArray. The coordinates are passed as strings.
     */
    @GET("envelopes")
    Flowable<HooinResponse<List<AroundEnvelope>>> getAroundEnvelopes(@Query("lat") String lat,
                                     @Query("lng") String lng);

    @GET("envelopes/{id}/detail")
    Flowable<HooinResponse<EnvelopeDetail>> getEnvelopeDetail(@Path("id") String id);

    @FormUrlEncoded
    @POST("favorite_envelopes")
    Flowable<HooinResponse<IdInfo>> addFavoriteEnvelope(@Field("envelope_id") String envelope_id);

    /**
     * The id fills the path and the map supplies the form fields, so the same null-key and
     * null-value rule as sendEnvelope applies.
     */
    @FormUrlEncoded
    @POST("envelopes/{id}/collection")
    Flowable<HooinResponse<RobEnvelope>> robEnvelope(@Path("id") String id, @FieldMap Map<String, Object> info);

    /**
     * offset and limit are primitive ints, so they are always sent, zero included.
     */
    @GET("users/received-envelopes")
    Flowable<HooinResponseArray<MyReceivedEnvelope>> getReceivedEnvelopes(@Query("offset") int offset,
                                                                             @Query("limit") int limit);

    @GET("users/published-envelopes")
    Flowable<HooinResponseArray<MyPublishedEnvelope>> getPublishedEnvelopes(@Query("offset") int offset,
                                                                               @Query("limit") int limit);

    @GET("users/account-money-logs")
    Flowable<HooinResponseArray<BalanceInfo>> getAccountMoneyLogs(@Query("offset") int offset,
                                                                                   @Query("limit") int limit);

    @GET("favorite_envelopes")
    Flowable<HooinResponseArray<FavoriteEnvelope>> getFavoriteEnvelopes(@Query("offset") int offset,
                                                                      @Query("limit") int limit);

    @DELETE("favorite_envelopes/{envelope_id}")
    Flowable<HooinResponse<IdInfo>> removeFavoriteEnvelope(@Path("envelope_id") String envelope_id);


    /**
     * Combines a mandatory path id with offset and limit paging; a null id fails when the request
     * is built.
     */
    @GET("envelopes/{id}/receiver")
    Flowable<HooinResponseArray<EnvelopeReceiver>> getEnvelopeReceivers(@Path("id") String id,
                                                                     @Query("offset") int offset,
                                                                     @Query("limit") int limit);


    @GET("envelopes/{id}/comments")
    Flowable<HooinResponseArray<EnvelopeComment>> getEnvelopeComments(@Path("id") String id,
                                                                      @Query("offset") int offset,
                                                                      @Query("limit") int limit);

    @FormUrlEncoded
    @POST("envelopes/{id}/comments")
    Flowable<HooinResponse<IdInfo>> postEnvelopeComment(@Path("id") String id,
                                                           @Field("content") String content,
                                                           @Field("images[]") List<String> images);

    @DELETE("envelopes/{id}/comments/{cid}")
    Flowable<HooinResponse<IdInfo>> deleteEnvelopeComment(@Path("id") String id,
                                                               @Path("cid") String cid);

    /**
     * A POST with no parameters, which Retrofit sends with an empty body. topComment and
     * cancelTopComment target the same path and differ only by POST and DELETE.
     */
    @POST("envelopes/{id}/comments/{cid}/top")
    Flowable<HooinResponse<IdInfo>> topComment(@Path("id") String id,
                                                  @Path("cid") String cid);

    @DELETE("envelopes/{id}/comments/{cid}/top")
    Flowable<HooinResponse<IdInfo>> cancelTopComment(@Path("id") String id,
                                                        @Path("cid") String cid);

    @GET("users/cash")
    Flowable<HooinResponseArray<CashRecord>> getCashRecords(@Query("offset") int offset,
                                                                      @Query("limit") int limit);


    @GET("funny")
    Flowable<HooinResponseArray<FunnyInfo>> getFunnyList(@Query("offset") int offset,
                                                              @Query("limit") int limit);


    /**
     * Liking and unliking use the same path with POST and DELETE, and the comment-level pair below
     * follows the same pattern.
     */
    @POST("funny/{id}/likes")
    Flowable<HooinResponse<IdInfo>> likeFunny(@Path("id") String id);

    @DELETE("funny/{id}/likes")
    Flowable<HooinResponse<IdInfo>> unlikeFunny(@Path("id") String id);

    @POST("funny/{id}/comments/{comment_id}/likes")
    Flowable<HooinResponse<IdInfo>> likeFunnyComment(@Path("id") String id,
                                                        @Path("comment_id") String commentId);

    @DELETE("funny/{id}/comments/{comment_id}/likes")
    Flowable<HooinResponse<IdInfo>> unlikeFunnyComment(@Path("id") String id,
                                                            @Path("comment_id") String commentId);


    /**
     * Passing null as rootCommentId leaves the root_comment_id query parameter out, while offset
     * and limit are always sent.
     */
    @GET("funny/{id}/comments")
    Flowable<HooinResponseArray<FunnyComment>> getFunnyComments(@Path("id") String id,
                                                        @Query("root_comment_id") String rootCommentId,
                                                        @Query("offset") int offset,
                                                        @Query("limit") int limit);

    /**
     * The path placeholder thing_id is bound to the argument named id. to_user_id, image_id and
     * root_comment_id are omitted from the body when null.
     */
    @FormUrlEncoded
    @POST("funny/{thing_id}/comments")
    Flowable<HooinResponse<IdInfo>> postFunnyComment(@Path("thing_id") String id,
                                           @Field("content") String content,
                                           @Field("to_user_id") String toUserId,
                                           @Field("image_id") String imageId,
                                           @Field("root_comment_id") String rootCommentId);

    @DELETE("funny/{thing_id}/comments/{comment_id}")
    Flowable<HooinResponse<IdInfo>> deleteFunnyComment(@Path("thing_id") String id,
                                                            @Path("comment_id") String commentId);


    /**
     * The position string fills the path segment and must not be null.
     */
    @GET("ads/positions/{position}")
    Flowable<HooinResponse<AdInfo>> getAdInfo(@Path("position") String position);
}
