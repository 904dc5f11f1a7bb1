package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

public final class TimeStamp {
	private Calendar calendar;

	/**
	 * 初始化当前时间
	 */
	public TimeStamp() {
        // indexOf > 0 skips a platform name that begins with "wtk". Matching platforms get GMT+8
        // and others the device zone. The calendar is taken once, so every getter reports this
        // construction instant.
        if (System.getProperty("microedition.platform").toLowerCase()
                .indexOf("wtk") > 0) {
            calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        } else {
        	calendar = Calendar.getInstance(TimeZone.getDefault());
        }
	}

	/**
	 * 返回当前年
	 * 
	 * @return String 当前年
	 */
	public final String getYear() {
		return Integer.toString(calendar.get(Calendar.YEAR));
	}

	/**
	 * 返回当前月
	 * 
	 * @return String 当前月
	 */
	public final String getMonth() {
		// Calendar months run from 0 to 11.
		return pad(calendar.get(Calendar.MONTH) + 1);
	}

	/**
	 * 返回当前天
	 * 
	 * @return String 当前天
	 */
	public final String getDay() {
		return pad(calendar.get(Calendar.DATE));
	}

	/**
	 * 返回当前的小时
	 * 
	 * @return String 当前的小时
	 */
	public final String getHour() {
		return pad(calendar.get(Calendar.HOUR_OF_DAY));
	}

	/**
	 * 返回当前的分钟
	 * 
	 * @return String 当前的分钟
	 */
	public final String getMinute() {
		return pad(calendar.get(Calendar.MINUTE));
	}

	/**
	 * 将时间信息格式化为String 对象
	 * 
	 * @return String 格式化后的时间
	 */
	public final String toString() {
		// Format is year:MM:dd:HH:mm:ss.
		StringBuffer buffer = new StringBuffer(20);

		buffer.append(getYear());
		buffer.append(":");
		buffer.append(getMonth());
		buffer.append(":");
		buffer.append(getDay());
		buffer.append(":");
		buffer.append(getHour());
		buffer.append(":");
		buffer.append(getMinute());
		buffer.append(":");
		buffer.append(pad(calendar.get(Calendar.SECOND)));

		return buffer.toString();
	}

	/**
	 * 格式化
	 * 
	 * @param value
	 *            int 需要格式化的int 数值
	 * @return String 格式化以后的int 数值字符
	 */
	private static String pad(int value) {
		StringBuffer result = new StringBuffer(2);
		// Values 0..9 get a leading zero, so 7 becomes "07"; larger values print as is.
		if (value < 10) {
			result.append(0);
			result.append(value);
		} else {
			result.append(value);
		}

		return result.toString();
	}
}
