/*
 * Forwards device and telephony queries to the system TelephonyManager. The manager is fetched
 * once from the context held by ContextUtil. getDeviceModel is the one method that reads
 * Build.MODEL instead of the manager. getInstance creates the object on first use, and the
 * constructor records itself in instance, so later calls reuse the same TelephonyManager. Android
 * guards several of these queries behind phone-state or location permissions and throws
 * SecurityException when the app lacks them. These include device id, line number, SIM serial,
 * subscriber id and cell location.
 */
package com.eldevan.picc.manager;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import com.eldevan.picc.utility.ContextUtil;

import java.util.List;

public class PhoneInfo {

	/**
	 * Assigned once in the constructor; every forwarding method depends on it.
	 */
	private TelephonyManager telephonyManager = null;
	private static PhoneInfo instance = null;

	private PhoneInfo() {
		instance = this;
		// ContextUtil must already hold a Context before the first getInstance call, because the
		// constructor dereferences getContext() directly.
		telephonyManager = (TelephonyManager) ContextUtil.getInstance()
				.getContext().getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * The constructor stores itself in instance, so only the first call builds an object.
	 */
	public static PhoneInfo getInstance() {
		if (instance == null)
			return new PhoneInfo();
		else
			return instance;
	}

	/**
	 * Returns one of the TelephonyManager CALL_STATE_* constants.
	 */
	public int getCallState() {
		return telephonyManager.getCallState();
	}

	public CellLocation getCellLocation() {
		return telephonyManager.getCellLocation();
	}

	public String getDeviceId() {
		return telephonyManager.getDeviceId();
	}

	public String getDeviceModel() {
		// Build.MODEL is a static platform constant and needs neither the telephony service nor
		// any permission.
		return Build.MODEL;
	}

	public String getSoftwareVersion() {
		return telephonyManager.getDeviceSoftwareVersion();
	}

	public String getLine1Number() {
		return telephonyManager.getLine1Number();
	}

	public List getNeighboringCellInfo() {
		return telephonyManager.getNeighboringCellInfo();
	}

	public String getNetworkCountryIso() {
		return telephonyManager.getNetworkCountryIso();
	}

	/**
	 * Returns the numeric MCC+MNC code of the current network operator.
	 */
	public String getNetworkOperator() {
		return telephonyManager.getNetworkOperator();
	}

	public String getNetworkOperatorName() {
		return telephonyManager.getNetworkOperatorName();
	}

	/**
	 * Returns one of the TelephonyManager NETWORK_TYPE_* constants.
	 */
	public int getNetworkType() {
		return telephonyManager.getNetworkType();
	}

	public int getPhoneType() {
		return telephonyManager.getPhoneType();
	}

	public String getSimCountryIso() {
		return telephonyManager.getSimCountryIso();
	}

	public String getSimOperator() {
		return telephonyManager.getSimOperator();
	}

	public int getDataState() {
		return telephonyManager.getDataState();
	}

	public String getSimOperatorName() {
		return telephonyManager.getSimOperatorName();
	}

	public String getSimSerialNumber() {
		return telephonyManager.getSimSerialNumber();
	}

	/**
	 * Returns one of the TelephonyManager SIM_STATE_* constants.
	 */
	public int getSimState() {
		return telephonyManager.getSimState();
	}

	public String getSubscriberId() {
		return telephonyManager.getSubscriberId();
	}

	public String getVoiceMailAlphaTag() {
		return telephonyManager.getVoiceMailAlphaTag();
	}

	public String getVoiceMailNumber() {
		return telephonyManager.getVoiceMailNumber();
	}

	public boolean hasIccCard() {
		return telephonyManager.hasIccCard();
	}

	public boolean isNetworkRoaming() {
		return telephonyManager.isNetworkRoaming();
	}
}
