/*
 * Plain stand-in for China Mobile's MM billing SDK (billing service, not rebuilt): init reports
 * that it has finished, and every purchase answers unpaid. a(code) gives a code's text; 102 and
 * 104 would be paid.
 */
package mm.purchasesdk;

import android.content.Context;

public class b_2 {
	static final int INIT_FINISHED = 100;
	static final int UNPAID = 401;
	private static b_2 instance;

	b_2() {
	}

	public static synchronized b_2 a() {
		if (instance == null) {
			instance = new b_2();
		}
		return instance;
	}

	public static String a(int code) {
		switch (code) {
		case INIT_FINISHED:
			return "初始化完成";
		case 102:
		case 104:
			return "订购成功";
		case UNPAID:
			return "未付费，订购未完成";
		default:
			return "未知结果:" + code;
		}
	}

	/** The app id and key; nothing checks them here. */
	public void a(String appId, String appKey) {
	}

	public void init(Context context, a_2 listener) {
		listener.a(INIT_FINISHED);
	}

	public void purchase(Context context, String paycode, int count, a_2 listener) {
		listener.a(UNPAID, null);
	}
}
