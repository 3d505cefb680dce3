package com.android.u1city.shop.api;

import android.graphics.Bitmap;

import com.android.u1city.shop.callback.HttpCallBack;

public interface ITalsaNixApi<T> {

	/**
	 * 快递查询
	 * 
	 * @param companyCode
	 *            物流公司代号（默认只需要获取单号就行）
	 * @param no
	 *            物流编号
	 */
	public void getExpressDetail(String companyCode, String no,
			HttpCallBack callBack);

	/**
	 * 登录
	 */
	public void login(String username, String password, HttpCallBack callBack);

	public void Login(String username, String password, String appName,
			HttpCallBack callBack);

	public void NewLogin(String username, String password, String appName,
			HttpCallBack callBack);

	/**
	 * 同步U君微博授权
	 */
	public void getTxdLogin(String username, String weiboId,
			String weiboToken, String weiboRefreshToken, HttpCallBack callBack);

	/**
	 * 获取用户基本信息
	 * 
	 * @param userId
	 * @param token
	 * @param callBack
	 */
	public void getUserCenterInfo(String userId, String token,
			HttpCallBack callBack);

	/**
	 * 获取商品列表 如果onlyOnSale的值为true，表示只获取上架中的商品，否则，获取所有商品
	 * 
	 * @param userId
	 * @param pageSize
	 * @param pageIndex
	 * @param callBack
	 */
	public void getGoods(boolean onlyOnSale, String userId, String keyword,
			int pageSize, int pageIndex, HttpCallBack callBack);

	/**
	 * PC端商品上下架操作
	 * 
	 * @param goods_ids
	 *            pc端商品id(需要操作商品ID，多个用逗号隔开)
	 * @param Type
	 *            商品操作方式 1 上架 0 下架
	 * @param pc_shopid
	 *            店铺ID
	 */
	public void shopProductOperate(String goods_ids, int Type, int pc_shopid,
			HttpCallBack callBack);

	/**
	 * 当前城市列表
	 * 
	 * @param callBack
	 */
	public void getCurrentCityList(HttpCallBack callBack);

	/**
	 * 同城热购
	 * 
	 * @param cityId 需要查询的城市ID。需要和@getCurrentCityList方法结合使用
	 * @param callBack
	 */
	public void getSameCityHotProductList(String cityId,int type, int pageSize,int pageIndex,String orderBy,HttpCallBack callBack);
	/**
	 * 同城掌柜
	 * 
	 * @param cityId 需要查询的城市ID。需要和@getCurrentCityList方法结合使用
	 * @param callBack
	 */
	public void getSameCityArticleList(String cityId,int pageSize,String userId,HttpCallBack callBack);

	/**
	 * 通过地理位置获取城市ID
	 * 
	 * @param type
	 *            1/gps模式 ,2/网络模式
	 * @param ipAddress
	 * @param callBack
	 */
	public void getCityNameByIP(int type, String ipAddress,
			HttpCallBack callBack);

	/**
	 * 获取商品分类列表
	 * 
	 * @param userId
	 * @param callBack
	 */
	public void getClassifyProductList(int userId, String businessType,
			HttpCallBack callBack);

	/**
	 * 分享计数操作
	 * 
	 * @param userId
	 * @param productId
	 * @param shareType
	 *            1是分享，2是二维码
	 * @param type
	 *            1是分享，2是取消分享
	 * @param callBack
	 */
	public void shareCount(String userId, String productId, String shareType,
			int type, HttpCallBack callBack);

	/**
	 * 根据关键字搜索商品
	 * 
	 * @param type
	 *            1是商品我出的
	 * @param pageSize
	 * @param pageindex
	 * @param callBack
	 */
	public void getSearchListByKeyword(int type, String keyword,
			int pageindex, int pageSize,int category_id, HttpCallBack callBack);

	/**
	 * 获取消息数量
	 * 
	 * @param userId
	 * @param callBack
	 */
	public void getMessageCount(String userId, String appName,
			HttpCallBack callBack);
	
	/**
	 * 获取消息数量
	 * 
	 * @param userId
	 * @param callBack
	 */
	public void getMessageCount(String userId, String appName,String messageType,
			HttpCallBack callBack);

	/**
	 * 获取购物车数量
	 * 
	 * @param userId
	 * @param callBack
	 */
	public void getShoppingcartCount(String userId, HttpCallBack callBack);

	/**
	 * 获取消息列表
	 * 
	 * @param userId
	 * @param Type
	 *            1/待办事项 2/我的订单 3/我的信息
	 * @param pageSize
	 * @param callBack
	 */
	public void getMessageList(String userId, String appName, int Type,
			int pageSize, String keyword, HttpCallBack callBack);
	/**
	 * 获取消息详情
	 * @param infoId
	 * @param callBack
	 */
	public void GetMessageDetail(String infoId,HttpCallBack callBack);

	/**
	 * 获取商品详情
	 * 
	 * @param userId
	 * @param productId
	 * @param type
	 *            1/获取订单/百科预览商品 2/获取网店预览商品/店主推荐预览 3/获取商品详情/用户购买商品详情(如果userId为1代表是获取预览商品)
	 * @param callBack
	 */
	public void getProductDetail(int userId, int productId, String type,
			HttpCallBack callBack);

	/**
	 * 获取案例列表
	 * 
	 * @param userId
	 * @param callBack
	 */
	public void getPlayAppList(int userId, HttpCallBack callBack);

	/**
	 * 获取已购商品列表
	 * 
	 * @param userId
	 * @param pageIndex
	 * @param callBack
	 */
	public void getBuyedProductList(int userId, int pageIndex,
			HttpCallBack callBack);

	/**
	 * 商品收藏操作
	 * 
	 * @param productId
	 * @param userId
	 * @param type
	 *            true/加入收藏 false/取消收藏
	 * @param callBack
	 */
	public void setProductCollect(int productId, int userId, boolean type,
			String token, HttpCallBack callBack);

	/**
	 * 获取招行认证成功信息
	 * 
	 * @param userId
	 * @param token
	 * @param callBack
	 */
	public void getAuthenticatedInfo(int userId, String token,
			HttpCallBack callBack);

	/**
	 * 获取限时抢购的商品
	 * 
	 * @param cityId
	 * @param pageSize
	 * @param pageIndex
	 * @param callBack
	 */
	public void getRecommProductList(int cityId, int pageSize, int pageIndex,
			String productStatus, HttpCallBack callBack);

	public void getRecommArticleList(int pageIndex, String userId,
			String token, String cityId, HttpCallBack callBack);

	/**
	 * 获取平台的版本信息
	 * 
	 * @param code
	 * @param systemType
	 * @param callBack
	 */
	public void GetVersionInfo(String code, String systemType,
			HttpCallBack callBack);

	/**
	 * 获取个人或者U基铜信息
	 * 
	 * @param type
	 * @param cityId
	 * @param pageSize
	 * @param pageIndex
	 * @param callBack
	 */
	public void getTaoCoin(int userId, int type, int cityId, int pageSize,
			int pageIndex, HttpCallBack callBack);

	/**
	 * 提交意见反馈
	 * 
	 * @param userId
	 * @param content
	 * @param username
	 * @param phone
	 * @param appversion
	 * @param phonemodel
	 * @param phonesys
	 * @param callBack
	 */
	public void submitAdvise(int userId, String content, String username,
			String phone, String appversion, String phonemodel,
			String phonesys, HttpCallBack callBack);

	/**
	 * 获取我的推荐数
	 * 
	 * @param userId
	 * @param callBack
	 */
	public void GetRecommCount(int userId, HttpCallBack callBack);

	/**
	 * 根据标签获取文章列表
	 * @param labelId 标签ID
	 * @param pageIndex 页号
	 * @param userId 用户别名
	 * @param callBack 回调
	 */
	public void getArticleListByLabel(int labelId,int pageIndex,String userId,HttpCallBack callBack);

	public void getLableTypeList(String userId, HttpCallBack callBack);

	public void getSubscribeLabel(int userId, String token, HttpCallBack callBack);

	public void addSubscribeLabel(int userId, int labelId, String token, HttpCallBack callBack);

	public void deleteSubscribeLabel(int userId, int labelId, String token, HttpCallBack callBack);
	
	/**
	 * 提交分享信息
	 * @param orderId 
	 * @param content
	 * @param imageUrls
	 * @param body
	 * @param callBack
	 */
	public void commitShareOrder(int orderId,String content,int score,String imageUrls,String accessToken,StringBuffer body,
			HttpCallBack callBack);
	
	/**
	 * 获取限时抢购列表
	 * @param typeId 1/预告  2/限时抢购
	 * @param cityId 城市代码
	 * @param productStatus 商品状态
	 * @param pageSize 分页数据量
	 * @param pageIndex  页号
	 * @param callBack 回调
	 */
	public void getNewArticleList(int typeId,int cityId,int pageSize,String userId,
			String token,String productStatus, String pageIndex,String orderby, HttpCallBack callBack);
	
	/**
	 * 获取文章详情
	 *  @param articleId 文章ID
			  @param companyId 企业ID
			  @param userId 用户别名
			  @param token 口令
			  @param callBack 回调
	 */
	public void getNewArticleDetail(int articleId,int companyId,String userId,
			String token,HttpCallBack callBack);

	/**
	 * 获取代理商的淘币汇总信息
	 * @param agentId
	 * @param callBack
	 */
	public void getAgentTaoCoinList(int agentId,HttpCallBack callBack);
	
	
	/**
	 * 提交收藏码操作
	 * @param userId 用户别名
	 * @param qrcode 收藏码编码
	 * @param isPublish true/发布收藏码  false/查询收藏码
	 * @param type 0/ 获取得到收藏码的商品信息  1/通知卖家，包含了购买意向
	 * @param callBack
	 */
	public void commitCollectInfo(String userId,String qrcode,boolean isPublish,int type,HttpCallBack callBack);
	
	
	/**
	 * 获取收藏码列表
	 * @param userId 用户别名
	 * @param type  0/发布的收藏码,1/用户购买意向收藏码
	 * @param pageIndex 页号
	 * @param callBack 回调
	 */
	public void getCollectList(String userId,int type,int pageIndex,int pageSize,HttpCallBack callBack);
	
	/**
	 * 获取分享订单的信息
	 * @param userId 用户别名
	 * @param pageIndex 页号
	 * @param callBack 回调
	 */
	public void getShareOrderRecordList(int userId,int pageIndex,HttpCallBack callBack);
	
	
	/**
	 * 获取订单详情
	 * @param orderId 订单ID
	 * @param userId 用户别名
	 * @param pageIndex 页号
	 * @param callBack 回调
	 */
	public void getOrderDetail(int orderId,String userId,int pageIndex, int pageSize,HttpCallBack callBack);

	/**
	 * 根据分类获取商品列表
	 * @param categoryId 分类ID
	 * @param token 口令
	 * @param callBack 回调
	 */
	public void getGoodsByCategory(int categoryId,int pageIndex,int pageSize,String token,HttpCallBack callBack);
	
	
	/***
	 * 获取天猫店铺信息
	 * @param sellerNick 卖家昵称
	 * @param timeStamp 时间戳
	 * @param callBack 回调
	 */
	public void GetTmallShopInfo(String sellerNick,String timeStamp,String appKey,String userInfo,String sign, int page_no,int page_size,HttpCallBack callBack);
	
	/**
	 * 获取天猫的主消息块
	 * @param type
	 * @param startTime
	 * @param endTime
	 * @param callBack
	 */
	public void getMainMessageInfo(int type,String accessToken,String startTime,String endTime,HttpCallBack callBack);
	
	
	/**
	 * 测试文件上传
	 * @param callBack
	 * @param bitmap
	 */
	public void test(HttpCallBack callBack,Bitmap bitmap);
	
	/**
	 * 根据订单ID识别出对应信息
	 * @param tid
	 * @param callBack
	 */
	public void getItemIsShareOrderByTid(int tid,String accessToken,HttpCallBack callBack);
	
	/**
	 * 保存分享的图片信息
	 * @param callBack
	 * @param shareId
	 * @param imagePath
	 */
	public void postShareOrderImage(HttpCallBack callBack,String shareId,String imagePath);
	
	public void getNewAgentTaoCoinList(int agentId, String userId, int pageSize,
			int pageIndex, HttpCallBack callBack);
	
	
	public void updateRecommendMsg(String accessToken,String MSG, String appKey,HttpCallBack callBack);
	
	public void getNewRecentLoginBusinessCode(String userid, HttpCallBack callBack);

	public void GetNewRecentLoginBusinessCode(String userid, HttpCallBack callBack);
	
	public void GetAgentInfo(String userid, HttpCallBack callBack);
	
	public void GetNewAgentBusinessInfo(String userid,String businessCode, HttpCallBack callBack);

	public void UpdateAgentInfo(String userId,String realName,String phone,String mobile,String address,String bankName,String bankAccount,
			String bankAddress , HttpCallBack callBack);
	
	public void UpdateAgentMessageRead(String id, String userId, HttpCallBack callBack);
	
	public void createDarenShop(int user_id, HttpCallBack callBack);

	public void GetBusinessTypeList(int user_id, HttpCallBack callBack);
	
	public void GetNewBusinessList(String userid,String keyword,int page_index, int page_size,
			int status,int city_code, int community_id,int businesstypeid, HttpCallBack callBack);

	/**
	 * 修改地推商家
	 * 
	 * @param user_id
	 * @param tm_nick
	 * @param mobile_no
	 * @param businesstypeid
	 * @param callBack
	 */
	public void addBusiness(int user_id, String tm_nick, String mobile_no, int businesstypeid,  HttpCallBack callBack);

    
	public void RemoveBusiness(String BusinessId,String userid, HttpCallBack callBack);
	
	public void cancleAll(Object tag);
	
	public void GetMessageTypeInfo(String userId,HttpCallBack callBack);
	
	public void GetSpecialIngredients(String userId,HttpCallBack callBack);
	
	
	public void CommitConsultMessageInfo(String id, String userId,String content,HttpCallBack callBack);
	
	public void GetConsultRecordList(String userId, int pageIndex, int pageSize, HttpCallBack callBack);
	
	public void GetConsultMessageList(String id,String userId,int pageIndex,int pageSize,HttpCallBack callBack);
	
	
	public void GetNewIncome(int type,int province,int immediateData,HttpCallBack callBack);
	
	public void getMiniShopInfo(String userId, HttpCallBack callBack);

	public void GetMiniShopInfo(int type, int page_index, int page_size, HttpCallBack callBack);

	public void GetMiniShopIncomeList(int day, int page, int page_size, HttpCallBack callBack);

	public void addShopProduct(String token, String id, HttpCallBack callBack);
	
	public void JoinIncomeMatch(String token, String id, HttpCallBack callBack);
	
	public void IncomeMatchDetail(String token, HttpCallBack callBack);
	
	public void GetActivtyGameList(String userid, int type,int page_index,HttpCallBack callBack);

	public void GetRegionalSpecialProductList(String token, int page_index,
			int page_size, HttpCallBack callBack);

	public void GetStoreSaleInfoList(String userId,int page_size ,int page_index,HttpCallBack callBack);
	
public void getDataCenterGoodsAnalysis(int businessId,String businessCode,int source,int page_size,HttpCallBack CallBack);
	
	public void getDataCenterShopAnalysis(int businessId,String businessCode,HttpCallBack CallBack);
	
	public void getDataCenterBaikeAnalysis(String businessCode,int page_size,HttpCallBack CallBack);

	public void GetCommonQuestionList(int business_id, int page_index,
			HttpCallBack callBack);

public void GetExpressDetail(String orderNo,HttpCallBack callBack);
}
