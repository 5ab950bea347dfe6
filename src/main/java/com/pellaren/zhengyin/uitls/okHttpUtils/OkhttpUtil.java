/*
 * Wraps one shared OkHttpClient behind a lazily created singleton and offers asynchronous GET,
 * form POST, JSON POST, multipart upload and file download calls on it. Calls that carry headers
 * read the token and user id from SPUtils, add the current time in seconds, and add a signature
 * built from SafeType, token, time, APPID and user id. When either stored value is empty, nothing
 * is sent: the "first_login" preference is cleared, LoginActivity is started and the calling
 * Activity is finished. doPostHead, doPostHeaderTojson(Context, ...) and doPostHomeWork show a
 * ToastUtils prompt until the answer arrives, read the body on OkHttp's thread, and pass
 * BaseCallBack results through UIUtils.postTaskSafe. Every request method is an instance method
 * reached through getInstance(), which also builds the static client they all use.
 */
package com.pellaren.zhengyin.uitls.okHttpUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pellaren.zhengyin.activity.LoginActivity;
import com.pellaren.zhengyin.uitls.DateUtils;
import com.pellaren.zhengyin.uitls.FileOperate;
import com.pellaren.zhengyin.uitls.HashmapToJson;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.MD5Utils;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.StringUtils;
import com.pellaren.zhengyin.uitls.ToastUtils;
import com.pellaren.zhengyin.uitls.UIUtils;
import com.pellaren.zhengyin.uitls.okHttpUtils.downfile.DownloadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkhttpUtil {
  /**
   * The single instance handed out by getInstance(); the constructor is private, so only that
   * method creates it.
   */
  private static OkhttpUtil sUtil;



  /**
   * Assigned only in the private constructor, so it stays null until getInstance() has run once;
   * getOkHttpClient() returns null before that.
   */
  private static OkHttpClient mOkHttpClient;

  // 应用标识,放入头部并参与签名
  private static final String APPID = "4";


  /**
   * Builds the client every call shares, with limits of 8 s to connect, 8 s per write and 15 s per
   * read. Because only getInstance() calls this constructor, the static client is replaced only
   * when the instance is first made.
   */
  private OkhttpUtil() {
    // 设置超时时间,写的时间,读的时间
    LogUtils.e("dev   设置okhtttp-->设置超时时间,写的时间,读的时间");
    mOkHttpClient = new OkHttpClient.Builder()
        .connectTimeout(8, TimeUnit.SECONDS)
        .writeTimeout(8, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build();

  }

  /**
   * Lazily creates the singleton on first use; that first call is also what gives mOkHttpClient a
   * value.
   */
  public static OkhttpUtil getInstance() {
    if (sUtil == null) {
      synchronized (OkhttpUtil.class) {
        // The null test is repeated inside the lock so that two threads that both passed the outer
        // test still create just one instance.
        if (sUtil == null) {
          LogUtils.e("dev   只会出现一次");
          sUtil = new OkhttpUtil();
        }
      }
    }
    return sUtil;
  }


  /**
   * 异步携带header
   *
   * @param context
   * @param isHeader  需不需要带头部
   * @param SafeType  安全类型,放入头部并参与签名
   * @param httpResponse 回调
   */
  public void doGetHead(Context context, boolean isHeader, String SafeType, String url,HashMap<String, String> map,
                        final HttpResponse httpResponse) {
    // StringUtils.parseParams output is appended to url as-is, with nothing inserted between them,
    // so a null or empty map leaves the url unchanged.
    String params = "";
    if (map != null && map.size() > 0) {
      params = StringUtils.parseParams(map);
    }

    // With headers, the call is only made when both a token and a user id are stored; otherwise
    // control goes to the login branch below.
    if (isHeader == true) {
      String Token = SPUtils.getToken(context);
      String userid = SPUtils.getUserId(context);
      if (!TextUtils.isEmpty(Token)  &&  !TextUtils.isEmpty(userid)) {
        // Integer division drops the milliseconds, e.g. 1500999 ms becomes 1500, so requests made
        // within the same second carry the same TimeStamp.
        long TimeStamp  = DateUtils.getStringToDate(DateUtils.getCurrentDate()) / 1000;   //时间戳,秒
        // The signed text is a plain concatenation, token twice; e.g. SafeType "1", token "abc",
        // time 1000, APPID "4" and user id "42" give "1abc1000abc442" before it goes to
        // MD5Utils.Md5Utils.
        String Sign  = MD5Utils.Md5Utils(SafeType + Token +  TimeStamp  +  Token  + APPID  + userid);
        // Unlike the POST methods, this GET sends no UserID header; the user id only reaches the
        // server through the Sign value.
        Request request = new Request.Builder()
            .url(url + params)
            .addHeader("content-type", "application/json;charset:utf-8")
            .addHeader("Token", Token)
            .addHeader("TimeStamp", TimeStamp + "")
            .addHeader("Sign", Sign)
            .addHeader("SafeType",  SafeType)
            .addHeader("AppID", APPID)
            .addHeader("user-agent", "android")
            .build();

        // OkHttp runs these callbacks on its own worker thread, and httpResponse is called
        // directly there, so any UI work inside parse or onError must be moved to the main thread
        // by the caller.
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            //请求的结果是失败的
            httpResponse.onError();
          }

          @Override
          public void onResponse(Call call, Response response) throws IOException {
            // A non-2xx status and a network failure both end in onError() with no details, so the
            // caller cannot tell them apart.
            if (!response.isSuccessful()) {
              httpResponse.onError();
            } else {
              // The body can be read only once, so the json logged here is the same string that
              // parse receives.
              String json =  response.body().string();
              LogUtils.e("json 结果doGetHead--->"+json);
              httpResponse.parse(json);


            }
          }
        });
      } else {
        // No request is made here and httpResponse is never called, so a caller waiting on the
        // callback gets nothing back.
        LogUtils.e("dev  doGetHead-->","Token不存在");
        // Removing "first_login" before opening LoginActivity resets the stored login state, so
        // the login screen starts from scratch.
        SPUtils.deleData(context,"first_login");
        Intent intent = new Intent(context,LoginActivity.class);
        context.startActivity(intent);
        // Only an Activity context can be finished; with any other context the current screen
        // stays under the login screen.
        if (context instanceof Activity) {
          LogUtils.e("dev -->","doGetHead--->关闭我自己");
          ((Activity)context).finish();
        }
      }
    } else {
      // The request without headers carries only AppID and user-agent: no token, time or
      // signature.
      Request request = new Request.Builder()
          .url(url + params)
          .addHeader("content-type", "application/json;charset:utf-8")
          .addHeader("AppID", APPID)
          .addHeader("user-agent", "android")
          .build();

      Call call = mOkHttpClient.newCall(request);
      call.enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          //请求的结果是失败的
          httpResponse.onError();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
          if (!response.isSuccessful()) {
            httpResponse.onError();
          } else {
            String json =  response.body().string();
            LogUtils.e("json 结果doGetHead--->"+json);
            httpResponse.parse(json);


          }
        }
      });
    }
  }





  /**
   *  异步的请求,可带header
   * @param context
   * @param isHeader  需不需要带头部
   * @param SafeType  安全类型,放入头部并参与签名
   * @param json  post 提交的表单参数
   */
  public void doPostHead(final Context context, boolean isHeader, String SafeType, String url, FormBody.Builder json, final BaseCallBack baseCallBack) {
    // A null builder makes the whole method do nothing, with no callback; a builder with no fields
    // is still posted as an empty form.
    if (json != null){
      if(isHeader==true) {
        String Token = SPUtils.getToken(context);
        String userid = SPUtils.getUserId(context);
        if (!TextUtils.isEmpty(Token)  &&  !TextUtils.isEmpty(userid)) {
          // The toast is shown before the call is queued and is cancelled in both the failure and
          // the response path, so it stays up for as long as the request is in flight.
          final ToastUtils toastUtils = new ToastUtils(context);
          toastUtils.showToastAlong();
          long TimeStamp  = DateUtils.getStringToDate(DateUtils.getCurrentDate()) / 1000;   //时间戳,秒
          String Sign  = MD5Utils.Md5Utils(SafeType + Token + TimeStamp  +  Token + APPID + userid);
          // Besides the GET headers, the POST also sends UserID, and the form built from json
          // becomes the body.
          Request request = new Request.Builder()
              .url(url)
              .addHeader("content-type", "application/json;charset:utf-8")
              .addHeader("Token", Token)
              .addHeader("TimeStamp", TimeStamp + "")
              .addHeader("Sign", Sign)
              .addHeader("SafeType", SafeType)
              .addHeader("AppID", APPID)
              .addHeader("UserID",  userid)
              .addHeader("user-agent", "android")
              .post(json.build())
              .build();

          // Each callback works on OkHttp's worker thread; the toast handling and BaseCallBack
          // calls are wrapped in Runnables for UIUtils.postTaskSafe instead of being run there
          // directly.
          mOkHttpClient.newCall(request).enqueue(context == null ? null : new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {//请求超时或者线程内部异常
              // Only the request body's toString() is logged; what reaches the caller is
              // e.getMessage(), which may be null for some IOExceptions.
              String string = call.request().body().toString();
              LogUtils.e("json 失败doPostHead--->"+string);
              UIUtils.postTaskSafe(new Runnable() {
                @Override
                public void run() {
                  // Checking isRunning avoids cancelling a toast that has already ended.
                  if (toastUtils.isRunning()) {
                    toastUtils.cancel();
                  }
                  baseCallBack.failed(e.getMessage());
                }
              });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

              // The body is read here on the worker thread, before the task is posted, so the
              // Runnable only touches the finished string and never does network IO.
              final String string = response.body().string();
              LogUtils.e("json 结果doPostHead--->"+string);

              UIUtils.postTaskSafe(new Runnable() {
                @Override
                public void run() {
                  if (toastUtils.isRunning()) {
                    toastUtils.cancel();
                  }
                  // isSuccessful covers status 200 to 299; any other status sends the status
                  // reason text from response.message(), while the body is only logged.
                  if (response.isSuccessful()) {
                    baseCallBack.success(string);
                  } else {

                    baseCallBack.failed(response.message());
                  }
                }
              });
            }
          });
        } else {
          LogUtils.e("dev  doPostHead-->","Token不存在");
          SPUtils.deleData(context,"first_login");
          Intent intent = new Intent(context,LoginActivity.class);
          context.startActivity(intent);
          if (context instanceof Activity) {
            LogUtils.e("dev -->","doPostHead--->关闭我自己");
            ((Activity)context).finish();
          }
        }
      } else {
        // Even without headers, the toast is shown and later cancelled just as in the signed
        // branch.
        final ToastUtils toastUtils = new ToastUtils(context);
        toastUtils.showToastAlong();
        Request request = new Request.Builder()
            .url(url)
            .addHeader("content-type", "application/json;charset:utf-8")
            .addHeader("AppID", APPID)
            .addHeader("user-agent", "android")
            .post(json.build())
            .build();
        // Same handling as the signed branch: the body is read on the worker thread and the toast
        // and callback are posted through UIUtils.postTaskSafe.
        mOkHttpClient.newCall(request).enqueue(context == null ? null : new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {//请求超时或者线程内部异常
            String string = call.request().body().toString();
            LogUtils.e("json 失败doPostHead--->"+string);
            UIUtils.postTaskSafe(new Runnable() {
              @Override
              public void run() {
                if (toastUtils.isRunning()) {
                  toastUtils.cancel();
                }
                baseCallBack.failed(e.getMessage());
              }
            });

          }

          @Override
          public void onResponse(Call call, final Response response) throws IOException {

            final String string = response.body().string();
            LogUtils.e("json 结果doPostHead--->"+string);
            UIUtils.postTaskSafe(new Runnable() {
              @Override
              public void run() {
                if (toastUtils.isRunning()) {
                  toastUtils.cancel();
                }
                if (response.isSuccessful()) {
                  baseCallBack.success(string);
                } else {

                  baseCallBack.failed(response.message());
                }
              }
            });

          }
        });
      }

    }
  }



  /**
   * Sends the JSON string on a thread of its own and blocks there until the answer comes; nothing
   * is returned or called back, and the only output is a log line.
   */
  private void postJson(final String url, final String json) {
    new Thread() {
      public void run() {
        // The body is marked application/json; no AppID, token or signature headers are added.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().url(url).post(requestBody).build();
        try {
          // execute() is the blocking form of the call, which is why it runs on the new Thread and
          // not on the caller's.
          Response response = mOkHttpClient.newCall(request).execute();
          if (response.isSuccessful()) {
            final String jsonResult = response.body().string();
            LogUtils.e("dev postJson-->",jsonResult);
          }
        } catch (IOException e) {
          // A failed call is only printed; the caller is not told.
          e.printStackTrace();
        }
      }
    }.start();
  }



  /**
   * 拿到okhttpclient
   * @return
   */
  public OkHttpClient getOkHttpClient() {
    // Callers that build their own requests on this client get the same timeouts and share its
    // connections.
    return mOkHttpClient;
  }



  /**
   * download takes DownloadUtil.OnDownloadListener, so this nested interface is not the one that
   * method calls.
   */
  public interface OnDownloadListener {
    public void onDownloadSuccess();
    public void onDownloading(int progress);
    public void onDownloadFailed();
  }


  /**
   * 提交json格式
   *
   * @param context
   * @param isHeader  需不需要带头部
   * @param SafeType  安全类型,放入头部并参与签名
   * @param url       请求网址
   * @param map       请求参数内容集合
   * @param baseCallBack
   */
  public void doPostHeaderTojson(Context context, boolean isHeader, String SafeType, String url, final Map<String, String> map, final BaseCallBack baseCallBack) {
    // A null map skips everything with no callback; an empty map is still converted and posted.
    if (map != null) {
      if (isHeader == true) {
        String Token = SPUtils.getToken(context);
        String userid = SPUtils.getUserId(context);
        if (!TextUtils.isEmpty(Token)  &&  !TextUtils.isEmpty(userid)) {
          final ToastUtils toastUtils = new ToastUtils(context);
          toastUtils.showToastAlong();
          // The map becomes the JSON request body through HashmapToJson, and the signature below
          // does not include that body.
          String json = HashmapToJson.hashMapToJson(map);
          long TimeStamp  = DateUtils.getStringToDate(DateUtils.getCurrentDate()) / 1000;
          String Sign  = MD5Utils.Md5Utils(SafeType + Token +  TimeStamp  +  Token + APPID + userid);
          Request request = new Request.Builder()
              .url(url)
              .addHeader("content-type", "application/json;charset:utf-8")
              .addHeader("Token", Token)
              .addHeader("TimeStamp", TimeStamp + "")
              .addHeader("AppID",  APPID)
              .addHeader("UserID",  userid)
              .addHeader("Sign", Sign)
              .addHeader("SafeType",  SafeType)
              .addHeader("user-agent", "android")
              .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
              .build();
          // Callbacks run on OkHttp's worker thread; as in doPostHead, the toast and BaseCallBack
          // are handled inside posted Runnables.
          mOkHttpClient.newCall(request).enqueue(context == null ? null : new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {//请求超时或者线程内部异常
              String string = call.request().body().toString();
              LogUtils.e("json 失败doPostHeaderTojson--->"+string);
              UIUtils.postTaskSafe(new Runnable() {
                @Override
                public void run() {
                  if (toastUtils.isRunning()) {
                    toastUtils.cancel();
                  }
                  baseCallBack.failed(e.getMessage());
                }
              });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

              // The body is read once here, so the logged text and the text passed to success are
              // the same.
              final String string = response.body().string();
              LogUtils.e("json 结果doPostHeaderTojson--->"+string);

              UIUtils.postTaskSafe(new Runnable() {
                @Override
                public void run() {
                  if (toastUtils.isRunning()) {
                    toastUtils.cancel();
                  }
                  // Status 200 to 299 passes the raw JSON to success; anything else passes only
                  // the status reason text.
                  if (response.isSuccessful()) {
                    baseCallBack.success(string);
                  } else {

                    baseCallBack.failed(response.message());
                  }
                }
              });
            }
          });
        } else {
          // Same fallback as in the other signed calls: no request, no callback, and the user is
          // sent to LoginActivity.
          LogUtils.e("dev  doPostHeaderTojson-->","Token不存在");
          SPUtils.deleData(context,"first_login");
          Intent intent = new Intent(context,LoginActivity.class);
          context.startActivity(intent);
          if (context instanceof Activity) {
            LogUtils.e("dev -->","doPostHeaderTojson--->关闭我自己");
            ((Activity)context).finish();
          }
        }
      } else {
        // Without headers the request carries only AppID and user-agent, but the toast is still
        // shown.
        final ToastUtils toastUtils = new ToastUtils(context);
        toastUtils.showToastAlong();
        // The same map-to-JSON conversion as the signed branch, sent with no token or signature.
        String json = HashmapToJson.hashMapToJson(map);
        Request request = new Request.Builder()
            .url(url)
            .addHeader("content-type", "application/json;charset:utf-8")
            .addHeader("AppID",  APPID)
            .addHeader("user-agent", "android")
            .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
            .build();
        mOkHttpClient.newCall(request).enqueue(context == null ? null :  new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {//请求超时或者线程内部异常
            String string = call.request().body().toString();
            LogUtils.e("json 失败doPostHeaderTojson--->"+string);
            UIUtils.postTaskSafe(new Runnable() {
              @Override
              public void run() {
                if (toastUtils.isRunning()) {
                  toastUtils.cancel();
                }
                baseCallBack.failed(e.getMessage());
              }
            });

          }

          @Override
          public void onResponse(Call call, final Response response) throws IOException {

            final String string = response.body().string();
            LogUtils.e("json 结果doPostHeaderTojson--->"+string);
            UIUtils.postTaskSafe(new Runnable() {
              @Override
              public void run() {
                if (toastUtils.isRunning()) {
                  toastUtils.cancel();
                }
                if (response.isSuccessful()) {
                  baseCallBack.success(string);
                } else {
                  baseCallBack.failed(response.message());
                }
              }
            });
          }
        });
      }
    }
  }


  /**
   * 作业的提交
   *
   * @param context
   * @param isHeader  需不需要带头部
   * @param SafeType  安全类型,放入头部并参与签名
   * @param url       请求网址
   * @param map       请求参数内容集合
   * @param baseCallBack
   */
  public void doPostHomeWork(Context context, boolean isHeader, String SafeType, String url, final HashMap<String, String> map, final BaseCallBack baseCallBack) {
    // Builds the same request and callbacks as doPostHeaderTojson(Context, ...), only from a
    // HashMap, so any change to one must be repeated in the other.
    if (map != null) {
      if (isHeader == true) {
        String Token = SPUtils.getToken(context);
        String userid = SPUtils.getUserId(context);
        if (!TextUtils.isEmpty(Token)  &&  !TextUtils.isEmpty(userid)) {
          final ToastUtils toastUtils = new ToastUtils(context);
          toastUtils.showToastAlong();
          String json = HashmapToJson.hashMapToJson(map);
          // Time in whole seconds, signed the same way as in the other calls, so the server sees
          // the same header set.
          long TimeStamp  = DateUtils.getStringToDate(DateUtils.getCurrentDate()) / 1000;
          String Sign  = MD5Utils.Md5Utils(SafeType + Token +  TimeStamp  +  Token + APPID + userid);
          Request request = new Request.Builder()
              .url(url)
              .addHeader("content-type", "application/json;charset:utf-8")
              .addHeader("Token", Token)
              .addHeader("TimeStamp", TimeStamp + "")
              .addHeader("AppID",  APPID)
              .addHeader("UserID",  userid)
              .addHeader("Sign", Sign)
              .addHeader("SafeType",  SafeType)
              .addHeader("user-agent", "android")
              .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
              .build();
          // Results go through posted Runnables, as in the other JSON POST calls.
          mOkHttpClient.newCall(request).enqueue(context == null ? null : new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {//请求超时或者线程内部异常
              String string = call.request().body().toString();
              LogUtils.e("json 失败doPostHeaderTojson--->"+string);
              UIUtils.postTaskSafe(new Runnable() {
                @Override
                public void run() {
                  if (toastUtils.isRunning()) {
                    toastUtils.cancel();
                  }
                  baseCallBack.failed(e.getMessage());
                }
              });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

              final String string = response.body().string();
              LogUtils.e("json 结果doPostHeaderTojson--->"+string);

              UIUtils.postTaskSafe(new Runnable() {
                @Override
                public void run() {
                  if (toastUtils.isRunning()) {
                    toastUtils.cancel();
                  }
                  if (response.isSuccessful()) {
                    baseCallBack.success(string);
                  } else {

                    baseCallBack.failed(response.message());
                  }
                }
              });
            }
          });
        } else {
          LogUtils.e("dev  doPostHeaderTojson-->","Token不存在");
          SPUtils.deleData(context,"first_login");
          Intent intent = new Intent(context,LoginActivity.class);
          context.startActivity(intent);
          if (context instanceof Activity) {
            LogUtils.e("dev -->","doPostHeaderTojson--->关闭我自己");
            ((Activity)context).finish();
          }
        }
      } else {
        // Without headers the toast is still shown and later cancelled, and the body is sent
        // without a signature.
        final ToastUtils toastUtils = new ToastUtils(context);
        toastUtils.showToastAlong();
        String json = HashmapToJson.hashMapToJson(map);
        Request request = new Request.Builder()
            .url(url)
            .addHeader("content-type", "application/json;charset:utf-8")
            .addHeader("AppID",  APPID)
            .addHeader("user-agent", "android")
            .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
            .build();
        // This callback mirrors the signed branch: read the body on the worker thread, then post
        // the toast cancel and the result.
        mOkHttpClient.newCall(request).enqueue(context == null ? null :  new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {//请求超时或者线程内部异常
            String string = call.request().body().toString();
            LogUtils.e("json 失败doPostHeaderTojson--->"+string);
            UIUtils.postTaskSafe(new Runnable() {
              @Override
              public void run() {
                if (toastUtils.isRunning()) {
                  toastUtils.cancel();
                }
                baseCallBack.failed(e.getMessage());
              }
            });

          }

          @Override
          public void onResponse(Call call, final Response response) throws IOException {

            final String string = response.body().string();
            LogUtils.e("json 结果doPostHeaderTojson--->"+string);
            UIUtils.postTaskSafe(new Runnable() {
              @Override
              public void run() {
                if (toastUtils.isRunning()) {
                  toastUtils.cancel();
                }
                if (response.isSuccessful()) {
                  baseCallBack.success(string);
                } else {
                  baseCallBack.failed(response.message());
                }
              }
            });
          }
        });
      }
    }
  }





  /**
   * 下载
   *
   */
  public void download(final Context mContext, final String url, final String saveDir, final DownloadUtil.OnDownloadListener listener) {
    // A plain GET with only AppID and user-agent; no token or signature is sent for downloads.
    Request request = new Request.Builder()
        .url(url)
        .addHeader("content-type", "application/json;charset:utf-8")
        .addHeader("AppID",  APPID)
        .addHeader("user-agent", "android")
        .build();
    // The listener is called straight from OkHttp's worker thread, including each progress update,
    // so UI changes in it need their own hand-off to the main thread.
    mOkHttpClient.newCall(request).enqueue(new Callback() {

      @Override
      public void onFailure(Call call, IOException e) {
        // 下载失败
        listener.onDownloadFailed();
      }
      @Override
      public void onResponse(Call call, Response response) {
        InputStream is = null;
        // The body is copied 2048 bytes at a time, and progress is reported after each chunk.
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
          is = response.body().byteStream();
          // An error status (404, 500...) is a failed download: its page is not saved as the file.
          if (!response.isSuccessful()) throw new IOException(response.message());
          // contentLength() is -1 when the server sends no length, so the percentage below only
          // means something when the length is known.
          long total = response.body().contentLength();
          // saveDir is used as the full path of the output file, not as a folder.
          File file = new File(saveDir);

          // The parent folders are created first so that FileOutputStream can open the file.
          FileOperate.createFileDirectory(file.getParent());
          fos = new FileOutputStream(file);
          long sum = 0;
          while ((len = is.read(buf)) != -1) {
            fos.write(buf, 0, len);
            sum += len;
            // Progress is computed in float and then truncated, e.g. 2048 of 10000 bytes gives
            // 20.48, which reports 20.
            int progress = (int) (sum * 1.0f / total * 100);
            // 下载中
            listener.onDownloading(progress);
          }
          // The stream is flushed before success is reported, so the listener is told only after
          // the last bytes are written.
          fos.flush();
          // 下载完成
          listener.onDownloadSuccess();

        } catch (Exception e) {
          // Any exception, including an error status or failing to create the file, ends in
          // onDownloadFailed; the bytes written up to that point are left on disk.
          listener.onDownloadFailed();
        } finally {
          // Each stream is closed in its own try, so a failure closing one still lets the other be
          // closed.
          try {
            if (is != null)
              is.close();
          } catch (IOException e) {
          }
          try {
            if (fos != null)
              fos.close();
          } catch (IOException e) {
          }
        }
      }
    });
  }



  /**
   * 判断文件夹是否存在,不存在则新建文件夹
   * @param context 上下文
   * @param saveDir 存储文件夹名称
   * @return
   * @throws IOException
   */
  private String isExistDir(Context context ,String saveDir) throws IOException {
    // 下载位置
    File downloadFile = new File(Environment.getExternalStorageDirectory(), saveDir);
    // mkdirs returns false both when the folder already exists and when it cannot be made, and
    // only then is createNewFile tried at that path.
    if (!downloadFile.mkdirs()) {
      downloadFile.createNewFile();
    }
    // The returned path is the app's internal files folder, not the external folder handled above.
    String savePath = context.getFilesDir().getAbsolutePath();
    return savePath;
  }
  @NonNull
  private String getNameFromUrl(String url) {
    // Keeps the text after the last slash, e.g. "a/b/c.apk" gives "c.apk"; a url with no slash is
    // returned whole, since lastIndexOf gives -1.
    return url.substring(url.lastIndexOf("/") + 1);
  }


  /**
   * 上传文件
   * @param context  上下文
   * @param url  上传网址
   * @param key 表单参数名
   * @param fileName  表单参数值,也作文件名
   * @param baseCallBack  回调
   */
  public void upFile(Context context, String url, File file, String key, String fileName, final BaseCallBack baseCallBack) {
    // The file is sent as raw bytes, with no content type taken from its name.
    MediaType mediaType = MediaType.parse("application/octet-stream");
    RequestBody fileBody = RequestBody.create(mediaType, file);
    // The form has two parts: a text field named key whose value is fileName, and the file
    // contents under the field "file" with fileName as the file name.
    RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart(key, fileName)//访问的键 值 参数一 ，参数二（文件的名字，id.jpg)
        .addFormDataPart("file", fileName, fileBody)
        .build();

    // No AppID, token or signature headers are added to uploads.
    Request request = new Request.Builder()
        .url(url)
        .post(body)
        .build();

    Call call = mOkHttpClient.newCall(request);
    call.enqueue(new Callback() {
      @Override
      public void onResponse(Call call, Response response) throws IOException {
        // The body is read before the status check, so a failed response is still logged with its
        // body.
        final String bodyStr = response.body().string();

        // BaseCallBack is called directly on OkHttp's worker thread here, not posted as in the
        // JSON calls, and no toast is shown.
        if (response.isSuccessful()) {
          baseCallBack.success(bodyStr);
          LogUtils.e("dev 成功-->",bodyStr);
        } else {
          baseCallBack.failed(response.message());
          LogUtils.e("dev 没有成功-->",bodyStr);
        }
      }

      @Override
      public void onFailure(Call call, IOException e) {
        // The exception message, which may be null, is what the caller receives on a network
        // failure.
        baseCallBack.failed(e.getMessage());
        LogUtils.e("dev 错误-->",e.toString());
      }
    });
  }



  /**
   * 提交json格式,不显示加载提示,index 未使用
   *
   * @param context
   * @param isHeader  需不需要带头部
   * @param SafeType  安全类型,放入头部并参与签名
   * @param url       请求网址
   * @param map       请求参数内容集合
   * @param baseCallBack  回调函数
   */
  public void doPostHeaderTojson(final int index, Context context, boolean isHeader, String SafeType, String url, final Map<String, String> map, final BaseCallBack baseCallBack) {
    // Same request as doPostHeaderTojson(Context, ...), but without showing or cancelling a toast,
    // so it suits calls that should not show a prompt.
    if (map != null) {
      if (isHeader == true) {
        String Token = SPUtils.getToken(context);
        String userid = SPUtils.getUserId(context);
        if (!TextUtils.isEmpty(Token)  &&  !TextUtils.isEmpty(userid)) {
          String json = HashmapToJson.hashMapToJson(map);
          long TimeStamp  = DateUtils.getStringToDate(DateUtils.getCurrentDate()) / 1000;
          String Sign  = MD5Utils.Md5Utils(SafeType + Token +  TimeStamp  +  Token + APPID + userid);
          Request request = new Request.Builder()
              .url(url)
              .addHeader("content-type", "application/json;charset:utf-8")
              .addHeader("Token", Token)
              .addHeader("TimeStamp", TimeStamp + "")
              .addHeader("AppID",  APPID)
              .addHeader("UserID",  userid)
              .addHeader("Sign", Sign)
              .addHeader("SafeType",  SafeType)
              .addHeader("user-agent", "android")
              .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
              .build();
          // With no toast to cancel, each posted Runnable only passes the result on to
          // baseCallBack.
          mOkHttpClient.newCall(request).enqueue(context == null ? null : new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {//请求超时或者线程内部异常
              String string = call.request().body().toString();
              LogUtils.e("json 失败doPostHeaderTojson--->"+string);
              UIUtils.postTaskSafe(new Runnable() {
                @Override
                public void run() {
                  baseCallBack.failed(e.getMessage());
                }
              });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

              // The body is read on the worker thread before posting, as in the other JSON calls.
              final String string = response.body().string();
              LogUtils.e("json 结果doPostHeaderTojson--->"+string);

              UIUtils.postTaskSafe(new Runnable() {
                @Override
                public void run() {
                  if (response.isSuccessful()) {
                    baseCallBack.success(string);
                  } else {

                    baseCallBack.failed(response.message());
                  }
                }
              });
            }
          });
        } else {
          LogUtils.e("dev  doPostHeaderTojson-->","Token不存在");
          SPUtils.deleData(context,"first_login");
          Intent intent = new Intent(context,LoginActivity.class);
          context.startActivity(intent);
          if (context instanceof Activity) {
            LogUtils.e("dev -->","doPostHeaderTojson--->关闭我自己");
            ((Activity)context).finish();
          }
        }
      } else {
        // The unsigned branch sends the JSON with only AppID and user-agent, and shows no toast.
        String json = HashmapToJson.hashMapToJson(map);
        Request request = new Request.Builder()
            .url(url)
            .addHeader("content-type", "application/json;charset:utf-8")
            .addHeader("AppID",  APPID)
            .addHeader("user-agent", "android")
            .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
            .build();
        // Results still pass through UIUtils.postTaskSafe, just as in the signed branch of this
        // method.
        mOkHttpClient.newCall(request).enqueue(context == null ? null :  new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {//请求超时或者线程内部异常
            String string = call.request().body().toString();
            LogUtils.e("json 失败doPostHeaderTojson--->"+string);
            UIUtils.postTaskSafe(new Runnable() {
              @Override
              public void run() {

                baseCallBack.failed(e.getMessage());
              }
            });

          }

          @Override
          public void onResponse(Call call, final Response response) throws IOException {

            final String string = response.body().string();
            LogUtils.e("json 结果doPostHeaderTojson--->"+string);
            UIUtils.postTaskSafe(new Runnable() {
              @Override
              public void run() {
                if (response.isSuccessful()) {
                  baseCallBack.success(string);
                } else {
                  baseCallBack.failed(response.message());
                }
              }
            });
          }
        });
      }
    }
  }

}
