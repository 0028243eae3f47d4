package app.health;

import android.os.Build;

import com.eldevan.picc.VO.S_Statistical;
import com.eldevan.picc.VO.S_StatisticalStatus;
import com.eldevan.picc.VO.S_UserData;
import com.eldevan.picc.network.LoaderCallback;
import com.eldevan.picc.network.URLLoadingState;
import com.eldevan.picc.utility.CTelephoneInfo;
import com.eldevan.picc.utility.ContextUtil;
import com.eldevan.picc.utility.JsonBeanMapper;
import com.eldevan.picc.widget.ErrorCode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Usage statistics: clicks, log in and register, log out. Each record (S_Statistical) is sent to
 * the server as jsondata; a record the server did not take is kept in the local database and sent
 * again after the next upload that succeeds.
 */
public class StatisticsManager extends HealthEventBridge {

	private static StatisticsManager instance = null;

	public static StatisticsManager getInstance() {
		if (instance == null) {
			instance = new StatisticsManager();
		}
		return instance;
	}

	private String imei;
	private String imsi;
	private boolean telephonyRead;

	/** A click on a module's control: code and name identify it. */
	public void trackClick(int module, int code, String name) {
		S_Statistical record = newRecord(module);
		record.click_name = code;
		record.click_content = name;
		upload(record);
	}

	/** Same record as trackClick, used by the health-file screens. */
	public void recordEvent(int module, int code, String name) {
		trackClick(module, code, name);
	}

	/** A log in or register of the user uid. */
	public void trackUser(int type, String uid) {
		S_Statistical record = newRecord(type);
		record.uid = uid;
		upload(record);
	}

	/** The end of a session (log out). */
	public void findMethodByEvent(int type) {
		S_Statistical record = newRecord(type);
		record.destory = record.reg_time;
		upload(record);
	}

	/** A record of the given kind (its id), stamped with the user, time, version and device. */
	private S_Statistical newRecord(int type) {
		S_Statistical record = new S_Statistical();
		record.id = type;
		S_UserData user = UserManager.getInstance().getUserData();
		record.uid = user == null ? "0" : user.uid;
		record.reg_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		record.version = UserManager.getInstance().getRegisterTicket();
		record.machine = Build.MODEL;
		ContextUtil context = ContextUtil.getInstance();
		if (context != null) {
			if (record.version == null)
				record.version = context.getVerInfo();
			record.mac = context.getMacAddress();
			try {
				record.channel_id = Integer.parseInt(context.getChannelCode());
			} catch (NumberFormatException e) {
				record.channel_id = 0;
			}
			readTelephony();
		}
		record.imei = imei;
		record.imsi = imsi;
		return record;
	}

	/** Device and SIM ids, read once; without the phone permission they stay empty. */
	private void readTelephony() {
		if (telephonyRead)
			return;
		telephonyRead = true;
		try {
			CTelephoneInfo info = CTelephoneInfo.getInstance();
			info.loadTelephonyInfo();
			imei = info.getDeviceId();
			imsi = info.getSubscriberId();
		} catch (RuntimeException e) {
			imei = "";
			imsi = "";
		}
	}

	void upload(S_Statistical record) {
		Map map = new TreeMap();
		map.put("type", "" + record.id);
		map.put("jsondata", JsonBeanMapper.toJson(record));
		sendRequest("/uc/statistics/save", map, new UploadCallback(this, record), URLLoadingState.N0_LAYOUT);
	}

	/** Keeps a record the server did not take. */
	void keep(S_Statistical record) {
		if (ContextUtil.getInstance() != null)
			ContextUtil.getInstance().dbHelper.insertObject(record, S_Statistical.class);
	}

	/** Sends the kept records again. */
	void resendKept() {
		if (ContextUtil.getInstance() == null)
			return;
		List kept = ContextUtil.getInstance().dbHelper.queryAll(S_Statistical.class);
		if (kept.isEmpty())
			return;
		ContextUtil.getInstance().dbHelper.deleteAll(S_Statistical.class);
		for (Object o : kept)
			upload((S_Statistical) o);
	}

	static class UploadCallback implements LoaderCallback {
		final StatisticsManager manager;
		final S_Statistical record;
		S_StatisticalStatus status;

		UploadCallback(StatisticsManager manager, S_Statistical record) {
			this.manager = manager;
			this.record = record;
		}

		@Override
		public void onResponse(JSONObject object, JSONArray array) {
			status = object == null ? null : (S_StatisticalStatus) JsonBeanMapper.toBean(object, S_StatisticalStatus.class);
		}

		@Override
		public void onComplete() {
			if (status != null && status.status == 1) {
				manager.resendKept();
			} else {
				manager.keep(record);
			}
		}

		@Override
		public void onError(ErrorCode errorCode) {
			manager.keep(record);
		}
	}
}
