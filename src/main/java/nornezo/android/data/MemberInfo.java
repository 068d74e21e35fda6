/*
 * Holds the local member's id, insured and policy number; Utils saves and loads these fields.
 */
package nornezo.android.data;

public class MemberInfo
{
  public String memberId = "";
  public String insured = "";
  public String policyNum = "";
}
