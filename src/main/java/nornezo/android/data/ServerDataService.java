/*
 * Talks to the app's server. Each public method names a server method and passes its arguments as
 * form fields to the private post helper. post sends an HTTP POST to the configured base URL with
 * that method name appended, and returns the response body as a string. Failures come back as the
 * marker strings instead of exceptions, so callers must handle those before parsing the reply.
 * Every call blocks on the network, so callers run it on a worker thread, as CaptureOkListener
 * does.
 */
package nornezo.android.data;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import nornezo.android.utils.Utils;

public class ServerDataService
{
  private final Context context;

  public ServerDataService(Context context)
  {
    this.context = context;
  }

  // POSTs the named form fields to <server_url><method>; "neterror" when the server can't be reached,
  // "servererror" on an HTTP 5xx, else the body.
  private String post(String method, String... namesAndValues)
  {
    try
    {
      StringBuilder form = new StringBuilder();
      // Arguments come as name, value pairs and i steps by two. For example,
      // ("account","a","password","b") becomes account=a&password=b. The count must be even: an
      // odd count indexes past the end, and the catch turns that into "neterror".
      for (int i = 0; i < namesAndValues.length; i += 2)
      {
        if (i > 0)
          form.append('&');
        // A null value is sent as an empty field. Only values are URL-encoded; names go out
        // exactly as written.
        String value = namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1];
        form.append(namesAndValues[i]).append('=').append(URLEncoder.encode(value, "UTF-8"));
      }
      // The method name is appended directly to the stored URL, so that URL must already end where
      // a method name can follow.
      HttpURLConnection connection = (HttpURLConnection)new URL(Parameters.getServerUrl(this.context) + method).openConnection();
      // Allows ten seconds to connect and thirty to read; a timeout throws and is reported as
      // "neterror".
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(30000);
      connection.setDoOutput(true);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
      OutputStream out = connection.getOutputStream();
      out.write(form.toString().getBytes("UTF-8"));
      out.close();
      // Reading the status code completes the request. 4xx codes are not treated as failures here
      // and fall through to body reading.
      int code = connection.getResponseCode();
      if (code >= 500)
        return "servererror";
      // For a 4xx status the body comes from the error stream, which can be null. The loop checks
      // for that and then returns an empty string.
      InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int n;
      while (in != null && (n = in.read(buffer)) != -1)
        body.write(buffer, 0, n);
      connection.disconnect();
      // The body is decoded as UTF-8 whatever charset the response declares.
      return body.toString("UTF-8");
    }
    catch (Exception e)
    {
      return "neterror";
    }
  }

  public String UpdateSystemForHeiBanCha(String release)
  {
    return post("UpdateSystemForHeiBanCha", "release", release);
  }

  public String GetAvailableTask()
  {
    // The member id comes from local preferences and is Base64-encoded by Utils.getJMMemberId
    // before sending. A logged-out member sends an empty id.
    return post("GetAvailableTask", "memberId", new Utils().getJMMemberId(this.context));
  }

  public String GetProductList(String planCode)
  {
    return post("GetProductList", "planCode", planCode);
  }

  public String Login(String account, String password)
  {
    return post("Login", "account", account, "password", password);
  }

  public String Register(String account, String password)
  {
    return post("Register", "account", account, "password", password);
  }

  public String LoginByIMEI(String imei)
  {
    return post("LoginByIMEI", "imei", imei);
  }

  public String RobProduct(String memberId, String planCode)
  {
    return post("RobProduct", "memberId", memberId, "planCode", planCode);
  }

  public String WantProduct(String memberId, String planCode)
  {
    return post("WantProduct", "memberId", memberId, "planCode", planCode);
  }

  public String PanicBuying(String memberId, String planCode)
  {
    return post("PanicBuying", "memberId", memberId, "planCode", planCode);
  }

  public String BuyProduct(String memberId, String planCode)
  {
    return post("BuyProduct", "memberId", memberId, "planCode", planCode);
  }

  public String GetClaimInfo(String memberId, String planCode)
  {
    return post("GetClaimInfo", "memberId", memberId, "planCode", planCode);
  }

  public String GetFriendBigImage(String memberId, String friendMemberId)
  {
    return post("GetFriendBigImage", "memberId", memberId, "friendMemberId", friendMemberId);
  }

  public String UploadClaim(String policyNum, String loginKey, String memo, String image1, String image2, String image3)
  {
    return post("UploadClaim", "policyNum", policyNum, "loginKey", loginKey, "memo", memo, "image1", image1, "image2", image2,
        "image3", image3);
  }

  public String UploadMutilClaim(String planCode, String policyNum, String fromType, String memo, String image1, String image2,
      String image3)
  {
    // Images are posted as ordinary string form values. ClaimMutilUploadSubmitTask passes an empty
    // string for any slot without a picture.
    return post("UploadMutilClaim", "planCode", planCode, "policyNum", policyNum, "fromType", fromType, "memo", memo,
        "image1", image1, "image2", image2, "image3", image3);
  }

  public String GetProductByActiveCode(String activeCode)
  {
    return post("GetProductByActiveCode", "activeCode", activeCode);
  }
}
