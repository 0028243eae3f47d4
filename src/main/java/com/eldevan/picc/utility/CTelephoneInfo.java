/*
 * Collects per-slot telephony details (device ID, subscriber ID, SIM operator, data state and SIM
 * readiness) into one shared instance and exposes them through getters. loadTelephonyInfo first
 * fills the fields from the standard TelephonyManager calls. It then tries the "Gemini" methods by
 * reflection for slots 0 and 1, and if any of those calls fails it falls back to slot-indexed
 * standard method names. The getters only return what the last load stored, so loadTelephonyInfo
 * must run before they are read.
 */
package com.eldevan.picc.utility;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class CTelephoneInfo
{
  private static final String TAG = CTelephoneInfo.class.getSimpleName();
  /**
   * Resolved once, when the class is first loaded, so ContextUtil must already be constructed;
   * otherwise ContextUtil.getInstance() returns null and class initialisation throws a
   * NullPointerException.
   */
  private static Context context = ContextUtil.getInstance().getContext();
  private static CTelephoneInfo instance;
  private String deviceId;
  private String deviceIdSlot2;
  private String subscriberId;
  private String subscriberIdSlot2;
  private boolean simReady;
  private boolean simReadySlot2;
  /**
   * Holds the string form of a data-state result; it stays "0" until a load sets it, and may
   * become null if the reflective call returns null.
   */
  private String dataState = "0";
  private String dataStateSlot2 = "0";
  private String simOperator;
  private String simOperatorSlot2;

  private CTelephoneInfo()
  {
  }

  /**
   * Finds a public method with one int parameter by name on the runtime class of the
   * TelephonyManager and calls it with the slot index. It returns the result's toString(), or null
   * when the method returns null. Any failure, including a missing method or an exception thrown
   * inside the call, is rethrown as GeminiMethodNotFoundException, which makes loadTelephonyInfo
   * switch to its fallback names.
   */
  private static String invokeTelephonyString(Context paramContext, String paramString, int paramInt)
    throws CTelephoneInfo.GeminiMethodNotFoundException
  {
    TelephonyManager localTelephonyManager = (TelephonyManager)paramContext.getSystemService("phone");
    String str2;
    try
    {
      Method localMethod = Class.forName(localTelephonyManager.getClass().getName()).getMethod(paramString, new Class[] { Integer.TYPE });
      Object[] arrayOfParams = new Object[1];
      arrayOfParams[0] = paramInt;
      Object str1 = (Object) localMethod.invoke(localTelephonyManager, arrayOfParams);
      if (str1 != null) {
    	  str2 = str1.toString();
    	  return str2;  
      }
    }
    catch (Exception ex)
    {
    	ex.printStackTrace();
    	throw new GeminiMethodNotFoundException(paramString);
    }
    	return null;
  }

  /**
   * Calls the named slot-indexed method the same way. It returns true only when the result parses
   * as an int equal to SIM_STATE_READY, and a null result gives false. A non-numeric result fails
   * parsing inside the try and is rethrown as GeminiMethodNotFoundException.
   */
  private static boolean invokeTelephonyBoolean(Context paramContext, String paramString, int paramInt)
    throws CTelephoneInfo.GeminiMethodNotFoundException
  {
    TelephonyManager localTelephonyManager = (TelephonyManager)paramContext.getSystemService("phone");
    try
    {
      Method localMethod = Class.forName(localTelephonyManager.getClass().getName()).getMethod(paramString, new Class[] { Integer.TYPE });
      Object[] arrayOfParams = new Object[1];
      arrayOfParams[0] = paramInt;
      Object str = (Object) localMethod.invoke(localTelephonyManager, arrayOfParams);
      if ((str != null) && (Integer.parseInt(str.toString()) == localTelephonyManager.SIM_STATE_READY))
    	  return true;
    }
    catch (Exception ex)
    {
    	ex.printStackTrace();
    	throw new GeminiMethodNotFoundException(paramString);
    }
      return false;
  }

  public static synchronized CTelephoneInfo getInstance()
  {
    if (instance == null)
      instance = new CTelephoneInfo();
    return instance;
  }

  public String getDeviceId()
  {
    return this.deviceId;
  }

  public String getDeviceIdSlot2()
  {
    return this.deviceIdSlot2;
  }

  public String getSubscriberId()
  {
    return this.subscriberId;
  }

  public String getSubscriberIdSlot2()
  {
    return this.subscriberIdSlot2;
  }

  public boolean isSimReady()
  {
    return this.simReady;
  }

  public boolean isSimReadySlot2()
  {
    return this.simReadySlot2;
  }

  /**
   * True only when the last load stored a second device ID; getActiveSimOperator uses the same
   * test before it considers slot 2.
   */
  public boolean hasDeviceIdSlot2()
  {
    return this.deviceIdSlot2 != null;
  }

  /**
   * Only "1" and "2" count as connected, so the initial "0" or a null left by a load reads as not
   * connected.
   */
  public boolean isDataConnected()
  {
    return (TextUtils.equals(this.dataState, "2")) || (TextUtils.equals(this.dataState, "1"));
  }

  public boolean isDataConnectedSlot2()
  {
    return (TextUtils.equals(this.dataStateSlot2, "2")) || (TextUtils.equals(this.dataStateSlot2, "1"));
  }
  public String getSimOperator()
  {
    return this.simOperator;
  }

  public String getSimOperatorSlot2() {
	    return this.simOperatorSlot2;
  }

  /**
   * When a second slot is known, returns the first operator longer than one character, checking
   * slot 1 before slot 2. For example, simOperator "" and simOperatorSlot2 "12345" gives "12345".
   * Otherwise, including when neither operator qualifies, returns simOperator as is, which may be
   * null or empty.
   */
  public String getActiveSimOperator()
  {
    if (this.deviceIdSlot2 != null) {
      if ((this.simOperator != null) && (this.simOperator.length() > 1))
        return this.simOperator;
      if ((this.simOperatorSlot2 != null) && (this.simOperatorSlot2.length() > 1)) {
        return this.simOperatorSlot2;
      }
    }
    return this.simOperator;
  }

  /**
   * Writes into the static instance rather than this, so getInstance() must have run first. Each
   * reflective batch sets the fields in order. If a call throws partway through, the fields
   * already written keep their new values and the rest keep their earlier ones until the fallback
   * batch rewrites them.
   */
  public void loadTelephonyInfo()
  {
    TelephonyManager localTelephonyManager = (TelephonyManager)context.getSystemService("phone");
    instance.deviceId = localTelephonyManager.getDeviceId();
    // Slot 2 is cleared so that it stays null, and hasDeviceIdSlot2 stays false, when neither
    // reflective batch gets as far as setting it.
    instance.deviceIdSlot2 = null;
    instance.subscriberId = localTelephonyManager.getSubscriberId();
    instance.subscriberIdSlot2 = null;
    // Dual-SIM "Gemini" methods are tried first, then the slot-indexed standard methods.
    try {
      instance.deviceId = invokeTelephonyString(context, "getDeviceIdGemini", 0);
      instance.deviceIdSlot2 = invokeTelephonyString(context, "getDeviceIdGemini", 1);
      instance.subscriberId = invokeTelephonyString(context, "getSubscriberIdGemini", 0);
      instance.subscriberIdSlot2 = invokeTelephonyString(context, "getSubscriberIdGemini", 1);
      instance.simOperator = invokeTelephonyString(context, "getSimOperatorGemini", 0);
      instance.simOperatorSlot2 = invokeTelephonyString(context, "getSimOperatorGemini", 1);
      instance.dataState = invokeTelephonyString(context, "getDataStateGemini", 0);
      instance.dataStateSlot2 = invokeTelephonyString(context, "getDataStateGemini", 1);
    }
    catch (CTelephoneInfo.GeminiMethodNotFoundException e) {
      e.printStackTrace();
      try {
        instance.deviceId = invokeTelephonyString(context, "getDeviceId", 0);
        instance.deviceIdSlot2 = invokeTelephonyString(context, "getDeviceId", 1);
        instance.subscriberId = invokeTelephonyString(context, "getSubscriberId", 0);
        instance.subscriberIdSlot2 = invokeTelephonyString(context, "getSubscriberId", 1);
        instance.simOperator = invokeTelephonyString(context, "getSimOperator", 0);
        instance.simOperatorSlot2 = invokeTelephonyString(context, "getSimOperator", 1);
        instance.dataState = invokeTelephonyString(context, "getDataState", 0);
        instance.dataStateSlot2 = invokeTelephonyString(context, "getDataState", 1);
      }
      catch (CTelephoneInfo.GeminiMethodNotFoundException localGeminiMethodNotFoundException1)
      {
        localGeminiMethodNotFoundException1.printStackTrace();
      }
    }
    // SIM readiness follows the same pattern: a standard default for slot 1 and false for slot 2,
    // then the Gemini lookup, then the fallback lookup.
    instance.simReady = (localTelephonyManager.getSimState() == localTelephonyManager.SIM_STATE_READY);
    instance.simReadySlot2 = false;
    try
    {
      instance.simReady = invokeTelephonyBoolean(context, "getSimStateGemini", 0);
      instance.simReadySlot2 = invokeTelephonyBoolean(context, "getSimStateGemini", 1);
    }
    catch (CTelephoneInfo.GeminiMethodNotFoundException e) {
      e.printStackTrace();
      try {
        instance.simReady = invokeTelephonyBoolean(context, "getSimState", 0);
        instance.simReadySlot2 = invokeTelephonyBoolean(context, "getSimState", 1);
      } catch (CTelephoneInfo.GeminiMethodNotFoundException localGeminiMethodNotFoundException2) {
        localGeminiMethodNotFoundException2.printStackTrace();
      }
    }
  }

  /**
   * Raised for any failure of a reflective telephony call, not only a missing method; its message
   * is the method name that was tried.
   */
  private static class GeminiMethodNotFoundException extends Exception
  {
    private static final long serialVersionUID = -3241033488141442594L;

    public GeminiMethodNotFoundException(String info)
    {
      super(info);
    }
  }
}
