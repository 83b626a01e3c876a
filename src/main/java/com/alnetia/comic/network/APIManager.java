/*
 * Builds one Retrofit REST adapter over an OkHttp client and exposes its service interface, plus
 * wrapper calls that run requests synchronously and turn failures into null or a status code. A
 * custom cookie manager scans stored responses for a PHPSESSID cookie and hands it to the account
 * manager as the token, which later calls send back in a Cookie header. After a confirmed
 * subscribe, the wrappers also update App's data manager.
 */
package com.alnetia.comic.network;

import android.content.Context;
import android.text.TextUtils;

import com.alnetia.comic.App;
import com.alnetia.comic.model.result.book.BookList;
import com.alnetia.comic.model.result.chapterList.ChapterList;
import com.alnetia.comic.model.result.images.ComicImages;
import com.alnetia.comic.model.result.login.LoginMessage;
import com.alnetia.comic.model.result.register.RegisterMessage;
import com.alnetia.comic.model.result.search.SearchResult;
import com.alnetia.comic.model.result.slider.SliderList;
import com.alnetia.comic.util.LogUtils;
import com.alnetia.comic.util.UIUtils;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.TypedByteArray;

public class APIManager {

	/**
	 * These are the status codes returned by subscribe; OP_SUCCESS is the only one that also
	 * updates local subscription data.
	 */
	public static final int OP_SUCCESS = 0;
	public static final int OP_FAILED = 1;
	public static final int OP_FAILED_SHOULD_RELOGIN = 2; /** 登录失效，需要登录 */
	public static final int OP_FAILED_SHOULD_LOGIN = 3;   /** 未登录 ，需要登录*/
	public static final int OP_FAILED_NETWORK = 4;

	public static final String TAG = APIManager.class.getSimpleName();

	private Context mContext;
	private ServiceInterface mServiceInterface;


	public static final String RELEASE_HOST 	= "http://www.alnetia.net/";
	public static final String DEBUG_HOST 		= "http://www.alnetia.net/";
	/**
	 * Connect timeout in milliseconds, so 12000 is 12 seconds; no read timeout is set here.
	 */
	public static final int CONNECTION_TIMEOUT 	= 12000;

	/**
	 * Builds the client and adapter at once, so getOkClient returns a non-null client from then
	 * on.
	 */
	public APIManager(Context context) {
		mContext = context;
		getServiceInterface();
	}

	private OkHttpClient mOkHttpClient;
	public OkHttpClient getOkClient() {
		return mOkHttpClient;
	}

	/**
	 * Appends the chapter id to the host and a fixed path, so chapterId 42 yields RELEASE_HOST
	 * followed by ReadComicBooksToIsoV2/42.
	 */
	public static String getComicUrl(long chapterId) {
		StringBuilder builder = new StringBuilder(RELEASE_HOST);
		builder.append("ReadComicBooksToIsoV2/").append(chapterId);
		return builder.toString();
	}

	/** 链接后台的入口 */
	public ServiceInterface getServiceInterface() {
		// Built once, on the first call; later calls return the same interface, client and cookie
		// store.
		if (mServiceInterface == null) {
			String server = RELEASE_HOST;

			LogUtils.LOGD(TAG, "host : " + server);

			final OkHttpClient client = new OkHttpClient();
			client.setConnectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);
			// Every response's cookies pass through CustomCookieManager, which is where the
			// session token is captured.
			client.setCookieHandler(new CustomCookieManager());

			mOkHttpClient = client;

			RestAdapter restAdapter = new RestAdapter.Builder()
					.setEndpoint(server)
					.setLogLevel(RestAdapter.LogLevel.BASIC)
					.setClient(new OkClient(client))
					.setRequestInterceptor(new RequestInterceptor() {
						// Adds nothing to requests; the token travels through each method's Cookie
						// header parameter instead.
						@Override
						public void intercept(RequestFacade request) {
						}
					})
					.build();

			mServiceInterface = restAdapter.create(ServiceInterface.class);
		}
		return mServiceInterface;
	}

	/**
	 * Assumes the body is a TypedByteArray and decodes its bytes with the platform default
	 * charset.
	 */
	public static String responseToString(Response response) {
		return new String(((TypedByteArray) response.getBody()).getBytes());
	}

	/**
	 * Sends the result of UIUtils.getMD5 instead of the raw password and returns the server reply,
	 * or null when the call throws.
	 */
	public RegisterMessage register(String email, String password) {
		String encryptPassword = UIUtils.getMD5(password);
		LogUtils.LOGD(TAG, "register() for " + email) ;

		RegisterMessage response = null;
		try {
			response = getServiceInterface().register(email, encryptPassword, 2);
			// Counts as success only when ErrCode is exactly the empty string; null or any text is
			// logged as failure, but the reply is returned either way.
			if (response.getErrCode() == null || !response.getErrCode().equals("")) {
				LogUtils.LOGD(TAG, "register() failed.");
			} else {
				LogUtils.LOGD(TAG, "register() ok.");
			}
		} catch (Exception ex) {
			LogUtils.LOGD(TAG, "register() exception : " + ex.getMessage());
		}

		return response;
	}

	/**
	 * Returns the parsed reply, or null on any exception, leaving callers to check the reply for
	 * errors.
	 */
	public LoginMessage login(String email, String password) {
		LoginMessage response = null;
		LogUtils.LOGD(TAG, "login() for " + email) ;

		String encryptPassword = UIUtils.getMD5(password);

		try {
			response = getServiceInterface().login(email, encryptPassword, 2);
		} catch (Exception ex) {
			LogUtils.LOGD(TAG, "login() exception : " + ex.getMessage());
		}
		return response;
	}

	public int subscribe(long bookId, boolean isSubscribe) {
		// Without a token, no request is made and OP_FAILED_SHOULD_LOGIN is returned. With a
		// token, the status starts at OP_FAILED and is refined below.
		int status = OP_FAILED_SHOULD_LOGIN;
		String token = App.getAccountManager().getToken();
		if (!TextUtils.isEmpty(token)) {
			status = OP_FAILED;
			Response response = null;
			try {
				response = App.getAPIManager().getServiceInterface()
						.subscribe(token, isSubscribe, bookId, 3);
			} catch (Exception ex) {
				LogUtils.LOGD(TAG, "subscribe() exception : " + ex.getMessage());
			}
			// A thrown call leaves response null, which is reported as OP_FAILED_NETWORK.
			if (null == response) {
				status = OP_FAILED_NETWORK;
			} else {
				String body = responseToString(response);

				try {
					JSONObject json = new JSONObject(body);
					// Success needs an IsError key whose value is false; a missing key or an
					// unparsable body keeps OP_FAILED.
					if (json != null && json.has("IsError") && !json.getBoolean("IsError")) {
						status = OP_SUCCESS;
					}
				} catch(Exception ex) {
					LogUtils.LOGD(TAG, "subscribe exception ! " + ex.getMessage());
					status = OP_FAILED;
				}


				// Runs after the JSON check, so it overrides even a success. For example,
				// {"IsError":true,"ErrMsg":"未登录"} gives OP_FAILED_SHOULD_RELOGIN. The match must
				// start after index 0, which holds for any body opening with a brace.
				if (body.indexOf("\"ErrMsg\":\"未登录\"") > 0) {
					status = OP_FAILED_SHOULD_RELOGIN;
				}
			}

			// Local subscription state changes only after the server confirms, so a failed call
			// leaves it as it was.
			if (status == OP_SUCCESS) {
				App.getDataManager().subscribe(bookId, isSubscribe);
			}
		}
		return status;
	}

	/**
	 * Sends Recommended 1, with Subscribe 2 when logged in and 0 otherwise; any exception yields
	 * null.
	 */
	public BookList recommend() {
		BookList bl = null;
		try {
			bl = getServiceInterface()
					.recommend(
							App.getAccountManager().getToken(),
							1,
							App.getAccountManager().isLogin() ? 2 : 0);
		} catch (Exception e) {}
		return bl;
	}

	/**
	 * Sends Days 7 and Subscribe 1 with the token cookie; any exception yields null.
	 */
	public BookList recent() {
		BookList bl = null;
		try {
			bl = getServiceInterface().recent(
					App.getAccountManager().getToken(), 7, 1);
		} catch (Exception e) {}
		return bl;
	}

	/**
	 * Sends fromtype 3 with the token cookie; any exception yields null.
	 */
	public BookList subscribeList() {
		BookList bl = null;
		try {
			bl = getServiceInterface().subscribeList(
					App.getAccountManager().getToken(), 3);
		} catch (Exception e) {}
		return bl;
	}

	public ComicImages getImages(String cid) {
		ComicImages resp = null;
		try {
			resp = getServiceInterface().getImages(cid);
		} catch (Exception e) {}
		return resp;
	}


	public interface ServiceInterface {
		/** ------------------------------------------------------ 首页推荐 ------------------------------------------------------- */
		/** 首页轮播 */
		@GET("/ComicBooks/GetLanternSlide")
		SliderList getSliderList();

		/** 获取热门关键字 */
		@POST("/ComicBooks/GetHotKeyword")
		List<String> hotwords();

		/**
		 * 获取系列书籍列表
		 * @param typeId 分类
		 * @param pageSize 每页数量
		 * @param pageIndex 页码
		 * @return
		 */
		@POST("/ComicBooks/GetAllBook")
		BookList getBookByCategory(@Query("ClassifyId") String typeId,
								   @Query("Size") int pageSize,
								   @Query("PageIndex") int pageIndex);

		/** ------------------------------------------------------ 搜索 ------------------------------------------------------- */
		/**
		 * 关键词搜索
		 */
		@POST("/ComicBooks/GetAllBook")
		SearchResult search(@Query("Title") String keyword);

		/** ------------------------------------------------------ UI ------------------------------------------------------- */

		/** 最近更新 */
		@POST("/ComicBooks/GetAllBook")
		BookList recent(@Header("Cookie") String token,
						@Query("Days") int days,
						@Query("Subscribe") int subscribe);

		/** 推荐 */
		@POST("/ComicBooks/GetAllBook")
		BookList recommend(@Header("Cookie") String token,
						   @Query("Recommended") int recommended,
						   @Query("Subscribe") int subscribe);


		/**  ------------------------------------------------------ 系列漫画书  ------------------------------------------------------- */

		/**
		 * 获取订阅的系列 依赖token
		 */
		@POST("/ComicBooks/GetSubscribe")
		BookList subscribeList(@Header("Cookie") String token,
							   @Query("fromtype") int fromType);

		/**
		 * 订阅解锁系列 依赖token
		 */
		@POST("/ComicBooks/Subscribe")
		Response subscribe(@Header("Cookie") String token,
						   @Query("isSubscribe") boolean isSubscribe,
						   @Query("bookId") long bookId,
						   @Query("fromtype") int fromType);


		/** 发表评论 依赖token */
		@POST("/ComicBooks/AddComment")
		Response addComment(@Header("Cookie") String token,
							@Query("chapterId") long chapterId,
							@Query("content") String content);

		/** 获取图片 */
		@POST("/ComicBooks/GetChapter")
		ComicImages getImages(@Query("id") String cid);

		/**
		 * 获取书籍的最新更新列表
		 */
		@POST("/ComicBooks/GetLastChapterForBookIds")
		com.alnetia.comic.model.result.refresh.ChapterList refreshList(@Query("idJson") String json);

		@POST("/ComicBooks/GetChapterList")
		ChapterList chapterList(@Query("id") long bookId, @Query("PageIndex") int pageIndex);

		/**  ------------------------------------------------------ 用户信息、系统设置等  ------------------------------------------------------- */

		/** 登录 */
		@POST("/UserCenter/Login")
		LoginMessage login(@Query("Email") String email, @Query("Password") String password, @Query("FromType") int type);

		/** 修改密码 */
		@POST("/UserCenter/ChangePassword")
		Response changepwd(@Query("email") String email, @Query("opws") String opws, @Query("npws") String npws);

		/** 注册 */
		@POST("/UserCenter/Regedit")
		RegisterMessage register(@Query("Email") String email, @Query("Password") String password, @Query("FromType") int type);

	}

	/**
	 * Stores every cookie it is given, then scans the Set-Cookie values. Any value containing
	 * PHPSESSID is saved whole as the token, so when several match, the last one wins.
	 */
	public class CustomCookieManager extends CookieManager {
		public CustomCookieManager() {
			super.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
		}

		@Override
		public void put(URI uri, Map<String, List<String>> responseHeaders)
				throws IOException {
			super.put(uri, responseHeaders);
			LogUtils.LOGD(TAG, "Cookie put !!!");
			if (responseHeaders != null && responseHeaders.get("Set-Cookie") != null) {
				for (String cookie : responseHeaders.get("Set-Cookie")) {
					LogUtils.LOGD(TAG, "Found cookies !!!");
					if (cookie.contains("PHPSESSID")) {
						App.getAccountManager().setToken(cookie);
					}
				}
			}
		}
	}
}
