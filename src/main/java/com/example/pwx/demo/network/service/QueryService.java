package com.example.pwx.demo.network.service;

import com.example.pwx.demo.bean.AppUpdateInfo;
import com.example.pwx.demo.bean.BaseResponse;
import com.example.pwx.demo.bean.PinyinBean;
import com.example.pwx.demo.bean.PositionBean;
import com.example.pwx.demo.bean.PredictionBean;
import com.example.pwx.demo.bean.ReturnMsgBean;
import com.example.pwx.demo.bean.SuggetionBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface QueryService {
	/**
	 * 网络请求::默认的方法
	 * @param body body
	 * @return 网络响应
	 */
	@POST("dataapi/oapi/xiaobao/conversation/")
	Call<BaseResponse> getQueryResult(@Body RequestBody body);
	/**
	 * 网络请求::v1版本的方法
	 * @param query string 查询的内容
	 * @param uid string 用户标识
	 * @return 网络响应 BaseResponse 类型
	 */
	@GET("/")
	Call<BaseResponse> getQueryResultV1(@Query("query") String query, @Query("uid") String uid);


	/**
	 * 网络请求::v2版本的方法
	 * @param body body
	 * @return 网络响应 BaseResponse 类型
	 */
	@POST("/conversation")
	Call<BaseResponse> getQueryResultV2(@Body RequestBody body);

	/**
	 * 网络请求::查询后的推荐文字
	 * @param query 获取的数据
	 * @return 推荐的文字
	 */
	@GET("/relate_search")
	Call<SuggetionBean> getSuggetion(@Query("query") String query);

	/**
	 * 网络请求::上传坐标
	 * @param body post的json信息
	 */
	@POST("/coordinate")
	Call<ReturnMsgBean> sendLocationInfor(@Body RequestBody body);

	/**
	 * 网络请求::查询结果反馈
	 * @param body post的json信息
	 */
	@POST("/feedback")
	Call<ReturnMsgBean> getReportReturnMsg(@Body RequestBody body);

	/**
	 * @param address 地址
	 * @param city 城市
	 * @param output 返回类型
	 */
	@GET("/geocoder")
	Call<PositionBean> getPosition(@Query("address") String address, @Query("city") String city, @Query("output") String output);
	/**
	 * 获取最新版App的版本信息
	 */
	@GET("/apk_version")
	Call<AppUpdateInfo> getAPPVersion();

	@GET("/input/v1/recognize")
	Call<PinyinBean> getHanzi(@Query("pinyin") String pinyin);
	@GET("/input/v2/recognize")
	Observable<PinyinBean> getHanzi9(@Query("ids") String ids);
	@GET("/input/v2/recognize")
	Observable<PinyinBean> chosePinyin(@Query("ids") String ids,@Query("selected_initial") String selected_initial);

	@GET("/input/v2/recognize")
	Observable<PinyinBean> getHanziByHzPy(@Query("pinyin") String pinyin,@Query("prefix") String prefix);

	@GET("/input/v1/next_word")
	Observable<PredictionBean> getPrediction(@Query("context") String context);
}
