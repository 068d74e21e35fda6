/*
 * Holds one insurance product as flat strings, each starting as the empty string rather than null.
 * fromProduct fills an instance from a server product JSON object. Utils.SetInsuranceInfo and
 * GetInsuranceInfo copy every public field by reflection under keys "insurance_<field name>", so
 * any public field added here must be a String or those copies throw.
 */
package nornezo.android.data;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceInfo
{
  public String insuranceName = "";
  public String productName = "";
  public String imageUrl = "";
  public String oldPrice = "";
  public String price = "";
  public String productUrl = "";
  public String saleType = "";
  public String planCode = "";
  public String sellType = "";
  public String stock = "";
  public String sellRemark = "";
  public String productTag = "";
  public String wanted = "";

  /**
   * Every key is read with getString, so a product object missing any one of them throws
   * JSONException instead of keeping a default. productName simply repeats the plan name.
   */
  public static InsuranceInfo fromProduct(JSONObject product, String productTag) throws JSONException
  {
    InsuranceInfo info = new InsuranceInfo();
    info.productTag = productTag;
    info.insuranceName = product.getString("productplanname");
    info.productName = info.insuranceName;
    info.price = product.getString("actualpremium");
    info.oldPrice = product.getString("premium");
    info.saleType = product.getString("status");
    info.sellType = product.getString("opentype");
    info.wanted = product.getString("registercount");
    info.imageUrl = product.getString("img2");
    // img2 is preferred; img1 is used only when img2 is exactly the empty string.
    if (info.imageUrl.equals(""))
      info.imageUrl = product.getString("img1");
    info.productUrl = product.getString("openurl");
    info.planCode = product.getString("plancode");
    info.stock = product.getString("acturalcount");
    info.sellRemark = product.getString("sellRemark");
    return info;
  }
}
