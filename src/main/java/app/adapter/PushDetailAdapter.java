package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldevan.picc.R;
import com.eldevan.picc.VO.S_JpushData;
import com.eldevan.picc.utility.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PushDetailAdapter extends BaseAdapter {

    private Context context;
    private List messages;

    public PushDetailAdapter(Context context, List messages) {
        this.context = context;
        this.messages = messages;
    }

    /**
     * time is a millisecond timestamp string. Both dates are reduced to their digits with dashes
     * removed and compared as numbers.
     */
    public String formatTime(String time) {
        String nowDate = "" + new Date().getTime();

        String dateStr = StringUtil.formatDashDate(time);
        String nowDateStr = StringUtil.formatDashDate(nowDate);

        String[] date = dateStr.split("-");
        String[] nowStr = nowDateStr.split("-");

        String temp = "";
        for (int i = 0; i < date.length; i++) {
            temp += date[i];
        }
        String tempNow = "";

        for (int i = 0; i < nowStr.length; i++) {
            tempNow += nowStr[i];
        }

        // Any non-digit left after removing dashes makes parseLong throw NumberFormatException.
        long deame = Long.parseLong(temp);
        long number = Long.parseLong(tempNow);
        long pastTime = Long.parseLong(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String d = format.format(new Date(pastTime));

        long mus = number - deame;
        //日期数值相差不超过1时只显示时间部分
        if (mus <= 1) {
            return d.split(" ")[1];
        }
        return dateStr;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PushDetailHolder holder = null;

        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jpush_msg_item, parent, false);
            holder = new PushDetailHolder();
            holder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
            holder.messageText = (TextView) convertView.findViewById(R.id.msg_tv);
            convertView.setTag(holder);
        } else {
            holder = (PushDetailHolder) convertView.getTag();
        }

        // A non-numeric msg.time makes formatTime throw while binding this row.
        S_JpushData msg = (S_JpushData) messages.get(position);
        String date = msg.time;
        String messageText = msg.message;
        String dateStr = formatTime(date);
        holder.timeText.setText(dateStr);
        holder.messageText.setText(messageText);
        return convertView;
    }

    static class PushDetailHolder {
        TextView timeText;
        TextView messageText;

    }
}
